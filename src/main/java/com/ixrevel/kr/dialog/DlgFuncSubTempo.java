/*
 * Binds one seek bar to a caller-supplied EditText so that the bar's progress is the tempo value
 * as a plain integer. Moving the bar writes the progress into both the EditText and a label. On
 * construction an integer already in the EditText sets the bar's starting position. Touches on the
 * bar are held back from the parent so a drag stays on the bar.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

public class DlgFuncSubTempo extends LinearLayout implements View.OnTouchListener{
    private Context mContext = null;

    /**
     * Caller's EditText that stores the value; it is written on every progress change.
     */
    private EditText mEditTextData = null;
    private SeekBar mSeekBarData = null;

    private TextView mTextViewData = null;

    /**
     * initControls runs after addView because its lookups search the inflated layout.
     */
    public DlgFuncSubTempo(Context context, EditText editText) {
        super(context);
        mContext = context;
        mEditTextData = editText;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_tempo, this, false));

        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initControls() {
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mTextViewData = this.findViewById(R.id.dlgTempoSub_tvValueData);
        mSeekBarData = this.findViewById(R.id.dlgTempoSub_sbData);

        mTextViewData.setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTempoSub_tvItemData)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTempoSub_tvDataGauge1)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTempoSub_tvDataGauge2)).setTypeface(typeFace, Typeface.NORMAL);

        mSeekBarData.setOnTouchListener(this);
        mSeekBarData.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps one to one: progress 120 writes "120" to both views.
                mEditTextData.setText(String.valueOf(progress));
                mTextViewData.setText(String.valueOf(progress));
            }
        });

        // The listener is attached above, so a progress change here also refreshes the label with
        // the same number. A value that is not an optionally signed integer leaves the bar at its
        // layout default.
        if (mEditTextData.getText().toString().isEmpty() == false){
            String number = "^-?[0-9]+$";
            if (java.util.regex.Pattern.matches(number, mEditTextData.getText().toString())) {
                mSeekBarData.setProgress(Integer.valueOf(mEditTextData.getText().toString()));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP :
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        v.onTouchEvent(event);
        return true;
    }
}
