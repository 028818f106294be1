/*
 * Shows one seek bar that edits a velocity kept as text in an EditText passed in by the caller,
 * which is the only state shared with the rest of the dialog. The constructor inflates the layout,
 * then initControls attaches a listener that writes 20 minus the progress to that EditText and a
 * label, and loads the current text back into the bar. onTouch stops a scrolling parent from
 * taking the bar's drag.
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

//Motor : x
public class DlgFuncSubMotorX extends LinearLayout implements View.OnTouchListener
{
    private Context mContext = null;

    /**
     * Caller-owned field: read once to set the bar's starting position, then rewritten on every
     * progress change.
     */
    private EditText mEditTextTarget = null;

    private SeekBar mSeekBarVelocity = null;
    private TextView mTextViewVelocity = null;

    public DlgFuncSubMotorX(Context context, EditText targetEditView)
    {
        super(context);

        mContext = context;

        mEditTextTarget = targetEditView;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_motor_x, this, false));

        // Must come after addView, because findViewById searches this view's children and finds
        // nothing before the layout is attached.
        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initControls()
    {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mTextViewVelocity = findViewById(R.id.dlgMotorXSub_tvValueVelocity);
        mSeekBarVelocity = findViewById(R.id.dlgMotorXSub_sbVelocity);

        mTextViewVelocity.setTypeface(typeface, Typeface.NORMAL);

        mSeekBarVelocity.setOnTouchListener(this);
        mSeekBarVelocity.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The bar runs backwards: progress 0 gives 20, and progress 5 gives 15.
                int velocity = 20 - progress;

                mEditTextTarget.setText(String.valueOf(velocity));
                mTextViewVelocity.setText(String.valueOf(velocity));
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        // Only text that is an optional minus sign followed by digits is loaded; any other text
        // leaves the bar and label as inflated.
        if (!mEditTextTarget.getText().toString().isEmpty())
        {
            if(Pattern.matches("^-?[0-9]+$", mEditTextTarget.getText().toString()) == true)
            {
                // Reverses the listener: text "15" gives progress 20 - 15 = 5. The label is also
                // set directly because setProgress calls the listener only when the progress
                // actually changes.
                int velocityValue = 20 - Integer.valueOf(mEditTextTarget.getText().toString());

                mTextViewVelocity.setText(mEditTextTarget.getText().toString());
                mSeekBarVelocity.setProgress(velocityValue);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // 터치할 경우 부모가 가로채지 못하게
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // 드래그를 놓으면 스크롤 다시 가능하게
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // 터치 핸들러는 실행되어야 함
        v.onTouchEvent(event);
        // Returning true consumes the event, so the seek bar moves only because onTouchEvent is
        // called by hand above.
        return true;
    }
}
