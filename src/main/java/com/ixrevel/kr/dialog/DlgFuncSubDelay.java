/*
 * Builds a one-bar delay panel. Each progress step is a tenth of a second. The bar writes
 * milliseconds into an EditText the caller supplies and shows seconds on a label. initControls
 * attaches the listener first and then places the bar from the field's current text. onTouch keeps
 * a parent from taking over the bar while it is being dragged.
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

public class DlgFuncSubDelay extends LinearLayout implements View.OnTouchListener
{
	private Context   mContext    = null;

	/**
	 * Caller-owned field that holds the delay in milliseconds.
	 */
	private EditText  mEditTextCount   = null;

	private SeekBar   mSeekBarCount    = null;

	private TextView  mTextViewCount   = null;


	public DlgFuncSubDelay(Context context, EditText count)
	{
		super(context);

		mContext    = context;

		mEditTextCount = count;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		addView(inflater.inflate(R.layout.dlg_sub_delay, this, false));

		initControls();

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void initControls()
	{
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mTextViewCount    = findViewById(R.id.dlgDelaySub_tvValueCount);

		mSeekBarCount     = findViewById(R.id.dlgDelaySub_sbCount);

		mTextViewCount.setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgDelaySub_tvItemCount)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgDelaySub_tvCountGauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgDelaySub_tvCountGauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgDelaySub_tvValueCountUnit)).setTypeface(tf, Typeface.NORMAL);

		mSeekBarCount.setOnTouchListener(this);

		mSeekBarCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress 15 stores "1500" in the field and shows "1.5" on the label.
				mEditTextCount.setText(String.valueOf(progress * 100));
				mTextViewCount.setText(String.valueOf(progress / 10F));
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

		// Milliseconds are turned back into steps by integer division by 100. 1550 gives 15, and
		// the listener then rewrites the field as "1500". Zero and negatives go to setProgress
		// raw.
		if((!mEditTextCount.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextCount.getText().toString()) == true)
		{
			int nValue = Integer.valueOf(mEditTextCount.getText().toString());
			if(nValue > 0)
			{
				nValue = nValue / 100;
			}
			mSeekBarCount.setProgress(nValue);
		}
	}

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

		// The event is passed to the bar by hand because returning true consumes it, and without
		// this call the bar would not move.
		view.onTouchEvent(motionEvent);

		return true;
	}
}
