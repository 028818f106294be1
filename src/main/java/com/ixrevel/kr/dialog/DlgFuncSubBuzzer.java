/*
 * Builds the buzzer settings panel. It has a repeat count and on and off times, set with three
 * seek bars, plus an embedded melody picker. Each bar writes its value into an EditText the caller
 * supplies and shows it on labels. After the listeners are attached, initControls reads those
 * fields once to position the bars. The on and off bars work in half-second steps and store
 * milliseconds. The melody field is handed straight to DlgFuncSubSoundCommonMelody. onTouch is
 * shared by the bars so that a parent cannot take over a drag.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

import java.util.regex.Pattern;

public class DlgFuncSubBuzzer extends LinearLayout implements View.OnTouchListener
{
	private Context                       mContext          = null;

	/**
	 * Container from the layout that receives the melody picker created in initControls.
	 */
	private LinearLayout                  mMelodyLayout     = null;

	private EditText                      mEditTextMelody   = null;
	/**
	 * Caller-owned result fields. The count is stored as is, and the on and off times are stored
	 * in milliseconds.
	 */
	private EditText                      mEditTextCount    = null;
	private EditText                      mEditTextOnTime   = null;
	private EditText                      mEditTextOffTime  = null;

	private SeekBar                       mSeekBarCount     = null;
	private SeekBar                       mSeekBarOnTime    = null;
	private SeekBar                       mSeekBarOffTime   = null;

	private TextView                      mTextViewCount    = null;
	/**
	 * The ...1 labels show seconds, and the ...2 labels show milliseconds, for the same bar.
	 */
	private TextView                      mTextViewOnTime1  = null;
	private TextView                      mTextViewOnTime2  = null;
	private TextView                      mTextViewOffTime1 = null;
	private TextView                      mTextViewOffTime2 = null;

	private DlgFuncSubSoundCommonMelody   mCommonMelody     = null;


	public DlgFuncSubBuzzer(Context context, EditText melody, EditText count, EditText onTime, EditText offTime)
	{
		super(context);

		mContext   = context;

		mEditTextMelody  = melody;
		mEditTextCount   = count;
		mEditTextOnTime  = onTime;
		mEditTextOffTime = offTime;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		addView(inflater.inflate(R.layout.dlg_sub_buzzer, this, false));

		initControls();

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void initControls()
	{
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mMelodyLayout     = findViewById(R.id.dlgBuzzerSub_llMelody);

		mTextViewCount    = findViewById(R.id.dlgBuzzerSub_tvValueCount);
		mTextViewOnTime1  = findViewById(R.id.dlgBuzzerSub_tvValue1OnTime);
		mTextViewOnTime2  = findViewById(R.id.dlgBuzzerSub_tvValue2OnTime);
		mTextViewOffTime1 = findViewById(R.id.dlgBuzzerSub_tvValue1OffTime);
		mTextViewOffTime2 = findViewById(R.id.dlgBuzzerSub_tvValue2OffTime);

		mSeekBarCount     = findViewById(R.id.dlgBuzzerSub_sbCount);
		mSeekBarOnTime    = findViewById(R.id.dlgBuzzerSub_sbOnTime);
		mSeekBarOffTime   = findViewById(R.id.dlgBuzzerSub_sbOffTime);

		// This class never reads or writes the melody field itself. It only passes it to
		// DlgFuncSubSoundCommonMelody, which is then placed in the melody container.
		mCommonMelody = new DlgFuncSubSoundCommonMelody(mContext, mEditTextMelody);
		mMelodyLayout.addView(mCommonMelody);

		mTextViewCount.setTypeface(tf, Typeface.NORMAL);
		mTextViewOnTime1.setTypeface(tf, Typeface.NORMAL);
		mTextViewOnTime2.setTypeface(tf, Typeface.NORMAL);
		mTextViewOffTime1.setTypeface(tf, Typeface.NORMAL);
		mTextViewOffTime2.setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvItemCount)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvCountGauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvCountGauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvOnTimeGauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvOnTimeGauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvOffTimeGauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgBuzzerSub_tvOffTimeGauge2)).setTypeface(tf, Typeface.NORMAL);

		mSeekBarCount.setOnTouchListener(this);
		mSeekBarOnTime.setOnTouchListener(this);
		mSeekBarOffTime.setOnTouchListener(this);

		mSeekBarCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The count is stored unscaled: the field and the label both get the raw progress.
				mEditTextCount.setText(String.valueOf(progress));
				mTextViewCount.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		mSeekBarOnTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Each progress step is half a second. Progress 3 gives 1.5 s and 1500 ms; the
				// field gets "1500", and the labels show "1.5" and "1500".
				float fSeconds = (float) progress / 2;
				int   nMilliseconds = (int) (fSeconds * 1000);

				mEditTextOnTime.setText(String.valueOf(nMilliseconds));
				mTextViewOnTime1.setText(String.valueOf(fSeconds));
				mTextViewOnTime2.setText(String.valueOf(nMilliseconds));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		mSeekBarOffTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Uses the same half-second scaling as the on-time bar: progress 4 gives 2.0 s and
				// 2000 ms.
				float fSeconds = (float) progress / 2;
				int   nMilliseconds = (int) (fSeconds * 1000);

				mEditTextOffTime.setText(String.valueOf(nMilliseconds));
				mTextViewOffTime1.setText(String.valueOf(fSeconds));
				mTextViewOffTime2.setText(String.valueOf(nMilliseconds));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		// The label is also set directly here. When setProgress does not change the progress, for
		// example a text of "0" with the bar already at 0, the listener does not fire and the
		// label would otherwise stay blank.
		if((!mEditTextCount.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextCount.getText().toString()) == true)
		{
			int nValue = Integer.valueOf(mEditTextCount.getText().toString());
			mSeekBarCount.setProgress(nValue);
			mTextViewCount.setText(mEditTextCount.getText().toString());
		}
		if((!mEditTextOnTime.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextOnTime.getText().toString()) == true)
		{
			// Milliseconds are turned back into half-second steps with integer division. 1500
			// becomes 3000/1000 = 3. 1200 becomes 2, so the listener rewrites the field as "1000".
			// Zero and negative values skip the scaling and go to setProgress raw, which clamps
			// them to the bar's minimum.
			int nValue = Integer.valueOf(mEditTextOnTime.getText().toString());
			if(nValue > 0)
			{
				// The log divides before doubling, so for 1500 it prints 1 and 2, while the line
				// below gives the bar 3.
				Log.i("mEditTextOnTime", nValue+"="+nValue/1000+"="+(nValue/1000)*2);
				nValue = nValue * 2 / 1000;
			}
			mSeekBarOnTime.setProgress(nValue);
		}
		if((!mEditTextOffTime.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextOffTime.getText().toString()) == true)
		{
			int nValue = Integer.valueOf(mEditTextOffTime.getText().toString());
			if(nValue > 0)
			{
				// Same conversion as the on time: 2500 ms becomes 5 steps, and 700 ms becomes 1
				// step, which is written back as "500".
				nValue = nValue * 2 / 1000;
			}
			mSeekBarOffTime.setProgress(nValue);
		}
	}

	/**
	 * This works the same as the other sub-panels. The parent is asked not to intercept touches
	 * from ACTION_DOWN until ACTION_UP, and the event is then passed to the bar. Returning true
	 * consumes the event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		switch(motionEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			view.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			view.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		view.onTouchEvent(motionEvent);

		return true;
	}
}
