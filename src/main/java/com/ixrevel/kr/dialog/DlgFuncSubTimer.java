/*
 * Binds a seek bar to a caller-supplied EditText for a timer value, with a change of scale between
 * the two. The EditText holds 100 times the progress, while the label shows the progress in tenths
 * next to a unit label. On construction the stored number is divided back down to set the bar.
 * Touches on the bar are held back from the parent during a drag.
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

public class DlgFuncSubTimer extends LinearLayout implements View.OnTouchListener{
    private Context mContext = null;

    /**
     * Caller's EditText; after any bar change it holds progress × 100.
     */
    private EditText mEditTextData = null;
    private SeekBar mSeekBarData = null;

    private TextView mTextViewData = null;

    public DlgFuncSubTimer(Context context, EditText editText) {
        super(context);
        mContext = context;
        mEditTextData = editText;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_timer, this, false));

        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initControls() {
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mTextViewData = this.findViewById(R.id.dlgTimerSub_tvValueData);
        mSeekBarData = this.findViewById(R.id.dlgTimerSub_sbData);

        mTextViewData.setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTimerSub_tvItemData)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTimerSub_tvDataGauge1)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTimerSub_tvDataGauge2)).setTypeface(typeFace, Typeface.NORMAL);
        ((TextView) this.findViewById(R.id.dlgTimerSub_tvValueDataUnit)).setTypeface(typeFace, Typeface.NORMAL);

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
                // Example: progress 25 writes "2500" to the EditText and "2.5" to the label, so
                // the stored number is 1000 times the shown one.
                mEditTextData.setText(String.valueOf(progress * 100));
                mTextViewData.setText(String.valueOf(progress / 10.0f));
            }
        });

        if (mEditTextData.getText().toString().isEmpty() == false){
            String number = "^-?[0-9]+$";
            if (java.util.regex.Pattern.matches(number, mEditTextData.getText().toString())) {
                int data = Integer.valueOf(mEditTextData.getText().toString());
                // Integer division undoes the × 100 and truncates, so "2550" gives progress 25.
                // Zero and negatives go to setProgress unchanged.
                if (data > 0) data /= 100;

                // The listener is already attached, so when the progress changes it rewrites the
                // EditText as progress × 100, turning "2550" into "2500".
                mSeekBarData.setProgress(data);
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
