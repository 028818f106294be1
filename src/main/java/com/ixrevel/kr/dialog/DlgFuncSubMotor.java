/*
 * Builds a panel with three seek bars that edit three text fields supplied by the caller. The left
 * and right values are stored inverted against 20. The delay is stored in milliseconds but shown
 * in whole seconds. The constructor inflates the layout and runs initControls, which sets a font,
 * wires each bar's listener and loads each field's starting number into its bar by the inverse
 * formula. Every progress change, from a drag or from code, rewrites the matching field, and a
 * touch listener keeps a scrolling parent from taking drags off the bars.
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

public class DlgFuncSubMotor extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;

	/**
	 * Supplied by the caller; the three fields are read once for start values and rewritten on
	 * each change of their bar.
	 */
	private EditText mEditTextLeft = null;
	private EditText mEditTextRight = null;
	private EditText mEditTextDelay = null;

	private SeekBar mSeekBarLeft = null;
	private SeekBar mSeekBarRight = null;
	private SeekBar mSeekBarDelay = null;

	/**
	 * Only the delay bar has a value label that this class updates; the left and right values
	 * appear only in their fields.
	 */
	private TextView mTextViewDelay = null;

	public DlgFuncSubMotor(Context context, EditText left, EditText right, EditText delay) {
		super(context);

		mContext = context;

		mEditTextLeft = left;
		mEditTextRight = right;
		mEditTextDelay = delay;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_motor, this, false));

		initControls();

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initControls() {
		Typeface typeFaceT = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mTextViewDelay = findViewById(R.id.dlgMotorSub_tvValueDelay);
		mSeekBarLeft = findViewById(R.id.dlgMotorSub_sbLeft);
		mSeekBarRight = findViewById(R.id.dlgMotorSub_sbRight);
		mSeekBarDelay = findViewById(R.id.dlgMotorSub_sbDelay);

		((TextView) findViewById(R.id.dlgMotorSub_tvItemLeft)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvItemRight)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvItemDelay)).setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgMotorSub_tvLeftGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvRightGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvDelayGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgMotorSub_tvLeftGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvRightGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvDelayGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgMotorSub_tvLeftGauge3)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMotorSub_tvRightGauge3)).setTypeface(typeFaceT, Typeface.NORMAL);

		mTextViewDelay.setTypeface(typeFaceT, Typeface.NORMAL);

		mSeekBarLeft.setOnTouchListener(this);
		mSeekBarRight.setOnTouchListener(this);
		mSeekBarDelay.setOnTouchListener(this);

		mSeekBarLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Inverts the bar: progress 0 writes 20 and progress 20 writes 0, so a bar at 5
				// stores 15.
				mEditTextLeft.setText(String.valueOf(20 - progress));
			}
		});

		mSeekBarRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int nValue = 20 - progress;

				// Logs the progress and the derived value on every change, including changes made
				// in code.
				Log.i("nMAX", "= 20-progress=" + progress + "===" + nValue);

				mEditTextRight.setText(String.valueOf(nValue));
			}
		});

		mSeekBarDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The field gets milliseconds and the label gets seconds: progress 3 writes 3000
				// and shows 3.
				mEditTextDelay.setText(String.valueOf(1000 * progress));
				mTextViewDelay.setText(String.valueOf(progress));
			}
		});

		if (!mEditTextLeft.getText().toString().isEmpty()) {
			if (Pattern.matches("^-?[0-9]+$", mEditTextLeft.getText().toString())) {
				int nValue = Integer.valueOf(mEditTextLeft.getText().toString());

				// Inverse of the listener: a stored 15 moves the bar to 5, and the callback writes
				// 20 - 5 = 15 back. A stored 25 gives -5, which setProgress clamps to the bar's
				// range before the callback rewrites the field.
				mSeekBarLeft.setProgress(20 - nValue);
			}
		}

		if (!mEditTextRight.getText().toString().isEmpty()) {
			if (Pattern.matches("^-?[0-9]+$", mEditTextRight.getText().toString())) {
				int nValue = Integer.valueOf(mEditTextRight.getText().toString());

				mSeekBarRight.setProgress(20 - nValue);
			}
		}

		if (!mEditTextDelay.getText().toString().isEmpty()) {
			if (Pattern.matches("^-?[0-9]+$", mEditTextDelay.getText().toString())) {
				int nValue = Integer.valueOf(mEditTextDelay.getText().toString());

				// Integer division truncates: a stored 2500 sets the label and bar to 2, and if
				// the bar moves, the callback rewrites the field as 2000. The label is set here
				// because a value equal to the current progress fires no callback.
				mTextViewDelay.setText(String.valueOf(nValue / 1000));

				mSeekBarDelay.setProgress(nValue / 1000);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Disallow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Allow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Handle seekbar touch events.
		v.onTouchEvent(event);

		// Returning true keeps dispatch from calling the bar's onTouchEvent again after the manual
		// forward above.
		return true;
	}
}
