/*
 * Builds a slider panel that edits a servo position held in a caller-owned EditText. The
 * constructor inflates the layout, then initControls wires the bar and restores it from the
 * EditText's text, so the EditText must already hold its value. Each progress change, whether from
 * a drag or from setProgress, writes the number to both the EditText and the label, and onTouch
 * keeps scrolling parents from taking the drag.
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

import java.util.regex.Pattern;

//Servo : x
/**
 * Position control for servoN(VAL): the seek bar's progress (0 to 180) is written unchanged into
 * the caller's EditText and the label.
 */
public class DlgFuncSubServoX extends LinearLayout implements View.OnTouchListener
{
    private Context mContext = null;

    /**
     * Owned by the caller; this view only writes into it, on every progress change, including the
     * one the restore below may cause.
     */
    private EditText mEditTextTarget = null;

    private SeekBar mSeekBarPosition = null;
    private TextView mTextViewPosition = null;

    public DlgFuncSubServoX(Context context, EditText targetEditView)
    {
        super(context);

        mContext = context;

        mEditTextTarget = targetEditView;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_servo_x, this, false));

        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initControls()
    {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mTextViewPosition = findViewById(R.id.dlgServoXSub_tvValuePosition);
        mSeekBarPosition = findViewById(R.id.dlgServoXSub_sbPosition);

        ((TextView)findViewById(R.id.dlgServoXSub_tvItemPosition)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgServoXSub_tvGauge1)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgServoXSub_tvGauge2)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgServoXSub_tvGauge3)).setTypeface(typeface, Typeface.NORMAL);

        mTextViewPosition.setTypeface(typeface, Typeface.NORMAL);

        mSeekBarPosition.setOnTouchListener(this);
        mSeekBarPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is ignored, so the restoring setProgress also rewrites the EditText when
            // the progress changes: text "007" sets progress 7 and both views then show "7", and a
            // number above the bar's maximum is clamped and the clamped value is written back.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mEditTextTarget.setText(String.valueOf(progress));
                mTextViewPosition.setText(String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        // Only a plain integer is restored; other text (a define, a variable) keeps the bar at 0.
        // The label shows the text first, because setProgress to the current progress fires no
        // callback.
        String position = mEditTextTarget.getText().toString();
        // At most nine digits keep Integer.valueOf within int range, since 999999999 is below
        // 2147483647.
        if (Pattern.matches("^[0-9]{1,9}$", position))
        {
            mTextViewPosition.setText(position);
            mSeekBarPosition.setProgress(Integer.valueOf(position));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The parent may not take the drag while the bar is pressed.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Returning true makes the view skip its own touch handling, so the event is passed to the
        // bar by hand to keep it draggable.
        v.onTouchEvent(event);
        return true;
    }
}
