/*
 * Builds a panel of four seek bars and keeps each one in step with one of four EditText fields
 * that the caller supplies. Each field holds 20 minus the matching bar's progress. The constructor
 * inflates the layout and then calls initControls, which finds the views, applies the asset font
 * to the labels and attaches the listeners. Only after that does it read each field's current text
 * to place the bar. The panel's onTouch handler is shared by all four bars and stops an enclosing
 * parent from taking over a drag while a bar is being moved.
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

public class DlgFuncSubAllMotor extends LinearLayout implements View.OnTouchListener
{
	private Context        mContext    = null;

	/**
	 * These four fields belong to the caller. Each bar writes its value into the matching field,
	 * so what the caller reads back there is the panel's result.
	 */
	private EditText       mEditTextM1 = null;
	private EditText       mEditTextM2 = null;
	private EditText       mEditTextM3 = null;
	private EditText       mEditTextM4 = null;

	private SeekBar        mSeekBarM1  = null;
	private SeekBar        mSeekBarM2  = null;
	private SeekBar        mSeekBarM3  = null;
	private SeekBar        mSeekBarM4  = null;

	/**
	 * m1 to m4 pair with bars M1 to M4 by position. Each field should already hold the starting
	 * value, because initControls reads it once to place the bar.
	 */
	public DlgFuncSubAllMotor(Context context, EditText m1, EditText m2, EditText m3, EditText m4)
	{
		super(context);

		mContext = context;
		mEditTextM1 = m1;
		mEditTextM2 = m2;
		mEditTextM3 = m3;
		mEditTextM4 = m4;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot set to false, the layout is inflated without being attached and then
		// added, so its root becomes this view's child. initControls must run after this line,
		// because its findViewById lookups search that child tree.
		addView(inflater.inflate(R.layout.dlg_sub_all_motor, this, false));

		initControls();

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void initControls()
	{
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mSeekBarM1 = findViewById(R.id.dlgAllMotorSub_sbM1);
		mSeekBarM2 = findViewById(R.id.dlgAllMotorSub_sbM2);
		mSeekBarM3 = findViewById(R.id.dlgAllMotorSub_sbM3);
		mSeekBarM4 = findViewById(R.id.dlgAllMotorSub_sbM4);

		((TextView) findViewById(R.id.dlgAllMotorSub_tvItemM1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvItemM2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvItemM3)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvItemM4)).setTypeface(tf, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgAllMotorSub_tvM1Gauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM2Gauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM3Gauge1)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM4Gauge1)).setTypeface(tf, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgAllMotorSub_tvM1Gauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM2Gauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM3Gauge2)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM4Gauge2)).setTypeface(tf, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgAllMotorSub_tvM1Gauge3)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM2Gauge3)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM3Gauge3)).setTypeface(tf, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgAllMotorSub_tvM4Gauge3)).setTypeface(tf, Typeface.NORMAL);

		// All four bars share this panel's onTouch, so a parent cannot take a drag away from any
		// of them.
		mSeekBarM1.setOnTouchListener(this);
		mSeekBarM2.setOnTouchListener(this);
		mSeekBarM3.setOnTouchListener(this);
		mSeekBarM4.setOnTouchListener(this);

		// The value is stored inverted: the field gets 20 minus the progress. Progress 0 gives
		// "20", progress 20 gives "0", and progress 25 would give "-5".
		mSeekBarM1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				mEditTextM1.setText(String.valueOf(20 - progress));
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

		mSeekBarM2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				mEditTextM2.setText(String.valueOf(20 - progress));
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

		mSeekBarM3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				mEditTextM3.setText(String.valueOf(20 - progress));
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

		mSeekBarM4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				mEditTextM4.setText(String.valueOf(20 - progress));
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

		// The listeners are attached above, so when the progress changes, setProgress here fires
		// onProgressChanged and rewrites the field from the progress actually applied. SeekBar
		// clamps progress to its range, so an out-of-range value can come back changed. Text "5"
		// gives progress 15 and comes back as "5". The pattern accepts a leading minus, so "-3"
		// gives progress 23. Empty or non-numeric text leaves the bar where the layout put it. A
		// digit string beyond the int range makes Integer.valueOf throw.
		if((!mEditTextM1.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextM1.getText().toString()) == true)
		{
			int nValue = 20 - Integer.valueOf(mEditTextM1.getText().toString());
			mSeekBarM1.setProgress(nValue);
		}
		if((!mEditTextM2.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextM2.getText().toString()) == true)
		{
			int nValue = 20 - Integer.valueOf(mEditTextM2.getText().toString());
			mSeekBarM2.setProgress(nValue);
		}
		if((!mEditTextM3.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextM3.getText().toString()) == true)
		{
			int nValue = 20 - Integer.valueOf(mEditTextM3.getText().toString());
			mSeekBarM3.setProgress(nValue);
		}
		if((!mEditTextM4.getText().toString().isEmpty()) && Pattern.matches("^-?[0-9]+$", mEditTextM4.getText().toString()) == true)
		{
			int nValue = 20 - Integer.valueOf(mEditTextM4.getText().toString());
			mSeekBarM4.setProgress(nValue);
		}
	}

	/**
	 * On ACTION_DOWN the parent is asked not to intercept touches, and this request passes up
	 * through the view's ancestors. That keeps a scrolling container from taking a sideways drag.
	 * ACTION_UP releases the request.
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

		// Returning true consumes the event, so it is passed to the bar here by hand. Without this
		// call the bar would never see the touch or change its progress.
		view.onTouchEvent(motionEvent);
		return true;
	}
}
