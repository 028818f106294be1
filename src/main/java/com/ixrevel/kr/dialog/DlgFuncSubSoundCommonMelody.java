/*
 * Lets the user build a melody value, a note name plus an octave digit such as "sol5", and stores
 * it in an EditText supplied by the caller. A note button replaces the whole value with that note
 * and the current octave. The octave seek bar rewrites only the trailing digit of the value
 * already there. Both paths share the octave through m_strOctave, which the seek bar listener sets
 * to progress + 4. On construction the last digit of the existing value positions the bar, and
 * touches on the bar are held back from the parent so a drag stays on it.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

public class DlgFuncSubSoundCommonMelody extends LinearLayout implements View.OnClickListener, View.OnTouchListener{
    /**
     * Context used for the layout inflater and for the font asset.
     */
    private Context mContext = null;

    /**
     * Caller's EditText holding the melody value; every read and write goes straight to it, so the
     * caller sees each change at once.
     */
    private EditText mEditTextTarget = null;
    private SeekBar mSeekBarOctave = null;

    /**
     * Label that mirrors each value written to the target EditText.
     */
    private TextView mTextViewValueMelody = null;

    /**
     * Octave digit appended to a chosen note; "4" matches seek bar progress 0, since the listener
     * stores progress + 4.
     */
    private  String m_strOctave = "4";

    /**
     * Inflates the sub layout, wires its controls to the given EditText and fills the parent in
     * both directions. initControls must run after addView, because every findViewById in it
     * searches the inflated children.
     */
    public DlgFuncSubSoundCommonMelody(Context context, EditText editText) {
        super(context);
        mContext = context;
        mEditTextTarget = editText;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_common_sound, this, false));

        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initControls() {
        // One font asset is loaded per construction and applied to the labels and buttons below.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mTextViewValueMelody = this.findViewById(R.id.dlgSubCommonSound_tvValueOctave);
        mSeekBarOctave = this.findViewById(R.id.dlgSubCommonSound_sbOctave);

        mTextViewValueMelody.setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgSubCommonSound_tvItemMelody)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgSubCommonSound_tvOctaveGauge1)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgSubCommonSound_tvOctaveGauge2)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgSubCommonSound_tvOctaveGauge3)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgSubCommonSound_tvOctaveGauge4)).setTypeface(typeFace, Typeface.NORMAL);

        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnDo)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnRe)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnMi)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnPa)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnSol)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnRa)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnSi)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnXdo)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnXre)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnXpa)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnXsol)).setTypeface(typeFace, Typeface.NORMAL);
        ((Button) this.findViewById(R.id.dlgSubCommonSound_btnXra)).setTypeface(typeFace, Typeface.NORMAL);

        // All twelve note buttons share onClick, which tells them apart by view id.
        this.findViewById(R.id.dlgSubCommonSound_btnDo).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnRe).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnMi).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnPa).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnSol).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnRa).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnSi).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnXdo).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnXre).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnXpa).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnXsol).setOnClickListener(this);
        this.findViewById(R.id.dlgSubCommonSound_btnXra).setOnClickListener(this);

        // onTouch keeps the parent from intercepting the drag, while the change listener below
        // turns progress into an octave.
        mSeekBarOctave.setOnTouchListener(this);
        mSeekBarOctave.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String strValue = mEditTextTarget.getText().toString();

                // Recorded before any checks, so a later note button press uses the new octave
                // even when the current value is empty or short. Example: progress 1 gives "5".
                m_strOctave = String.valueOf(progress+4);

                if (strValue.isEmpty() == false){
                    // Only values of three or more characters are rewritten; the shortest note
                    // plus digit, such as "do4", passes.
                    if(strValue.length() > 2)
                    {
                        // the value is a note name followed by a single octave digit
                        String last   = strValue.substring(strValue.length()-1);
                        // cmd ends at the first occurrence of the last character; note names hold
                        // no digits, so for "xsol4" last is "4" and cmd is "xsol".
                        String cmd    = strValue.substring(0, strValue.indexOf(last));
                        String number = "^-?[0-9]+$";

                        // Since last is one character, only a digit matches; anything else leaves
                        // the value unchanged. Example: "sol4" with progress 1 becomes "sol5" in
                        // both the EditText and the label.
                        if (java.util.regex.Pattern.matches(number, last)) {
                            mEditTextTarget.setText(cmd + m_strOctave);
                            mTextViewValueMelody.setText(cmd + m_strOctave);
                        }
                    }
                }
            }
        });

        // Positions the seek bar from a value already in the EditText. The change listener is
        // attached above, so when the progress moves it also runs and sets m_strOctave and the
        // label from the existing value.
        if (mEditTextTarget.getText().toString().isEmpty() == false)
        {
            String strValue = mEditTextTarget.getText().toString();
            if(strValue.isEmpty() == false && strValue.length() > 2) {
                String last   = strValue.substring(strValue.length()-1);
                String cmd    = strValue.substring(0, strValue.indexOf(last));
                String number = "^-?[0-9]+$";
                if (java.util.regex.Pattern.matches(number, last)) {
                    // Inverse of the progress + 4 mapping: "mi6" gives progress 2.
                    mSeekBarOctave.setProgress(Integer.valueOf(last)-4);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN asks the parent chain not to intercept this gesture and ACTION_UP lifts that
        // request; other actions only pass through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP :
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // The seek bar still gets the event, so its thumb and progress move; returning true
        // consumes the event here.
        v.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Stays empty for an id not listed below, and then nothing is written.
        String cmd ="";
        switch (v.getId()){
            case R.id.dlgSubCommonSound_btnDo :
                cmd = "do";
                break;
            case R.id.dlgSubCommonSound_btnRe :
                cmd = "re";
                break;
            case R.id.dlgSubCommonSound_btnMi :
                cmd = "mi";
                break;
            case R.id.dlgSubCommonSound_btnPa :
                cmd = "pa";
                break;
            case R.id.dlgSubCommonSound_btnSol :
                cmd = "sol";
                break;
            case R.id.dlgSubCommonSound_btnRa :
                cmd = "ra";
                break;
            case R.id.dlgSubCommonSound_btnSi :
                cmd = "si";
                break;
            case R.id.dlgSubCommonSound_btnXdo :
                cmd = "xdo";
                break;
            case R.id.dlgSubCommonSound_btnXre :
                cmd = "xre";
                break;
            case R.id.dlgSubCommonSound_btnXpa :
                cmd = "xpa";
                break;
            case R.id.dlgSubCommonSound_btnXsol :
                cmd = "xsol";
                break;
            case R.id.dlgSubCommonSound_btnXra :
                cmd = "xra";
                break;
       }

       // Replaces the whole value, not just the note: with m_strOctave "5", the Xsol button writes
       // "xsol5".
       if(cmd.isEmpty() == false)
       {
           mEditTextTarget.setText(cmd + m_strOctave);
           mTextViewValueMelody.setText(cmd + m_strOctave);
       }
    }
}
