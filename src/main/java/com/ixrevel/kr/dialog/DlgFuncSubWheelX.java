/*
 * Edits two values, left and right, each bound to its own caller-supplied EditText, seek bar and
 * label. Both bars run inverted, so a value equals 20 minus progress. Any bar change writes that
 * value into the EditText and the label. On construction an integer in either EditText is shown
 * and turned back into a progress, and the two sides share no state. Touches on both bars are held
 * back from the parent while dragging.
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

import java.util.Locale;

public class DlgFuncSubWheelX extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;

	/**
	 * Caller's EditTexts for the left and right values; each is written only by its own bar's
	 * listener.
	 */
	private EditText mEditTextLeft = null;
	private EditText mEditTextRight = null;
	private SeekBar mSeekBarLeft = null;
	private SeekBar mSeekBarRight = null;

	private TextView mTextViewLeft = null;
	private TextView mTextViewRight = null;

	/**
	 * initControls runs after addView because its lookups search the inflated layout.
	 */
	public DlgFuncSubWheelX(Context context, EditText left, EditText right) {
		super(context);
		mContext = context;

		mEditTextLeft = left;
		mEditTextRight = right;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_wheel_x, this, false));

		initControls();

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initControls() {
		// Assigned only inside the locale check; outside it the labels keep their layout typeface.
		Typeface typeFace;

		mTextViewLeft = this.findViewById(R.id.dlgWheelXSub_tvValueLeft);
		mTextViewRight = this.findViewById(R.id.dlgWheelXSub_tvValueRight);
		mSeekBarLeft = this.findViewById(R.id.dlgWheelXSub_sbLeft);
		mSeekBarRight = this.findViewById(R.id.dlgWheelXSub_sbRight);

		// the custom font is not applied for Chinese
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			typeFace = Typeface.createFromAsset(
					mContext.getAssets(), "fonts/SangSangTitleB.ttf");

			((TextView) this.findViewById(R.id.dlgWheelXSub_tvItemLeft)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvItemRight)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvLeftGauge1)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvRightGauge1)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvLeftGauge2)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvRightGauge2)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvLeftGauge3)).setTypeface(
					typeFace, Typeface.NORMAL);
			((TextView) this.findViewById(R.id.dlgWheelXSub_tvRightGauge3)).setTypeface(
					typeFace, Typeface.NORMAL);

			mTextViewLeft.setTypeface(typeFace, Typeface.NORMAL);
			mTextViewRight.setTypeface(typeFace, Typeface.NORMAL);
		}

		// One onTouch serves both bars, acting on whichever view it receives.
		mSeekBarLeft.setOnTouchListener(this);
		mSeekBarRight.setOnTouchListener(this);

		// the seek bars run inverted: progress 0 means a value of 20
		mSeekBarLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: progress 0 gives 20, and progress 8 gives 12.
				int n = 20-progress;
				mEditTextLeft.setText(String.valueOf(n));
				mTextViewLeft.setText(String.valueOf(n));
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
				// Same inversion as the left bar, applied to the right side's views.
				int n = 20-progress;
				mEditTextRight.setText(String.valueOf(n));
				mTextViewRight.setText(String.valueOf(n));
			}
		});

		if (mEditTextLeft.getText().toString().isEmpty() == false) {
			String number = "^-?[0-9]+$";
			if (java.util.regex.Pattern.matches(number, mEditTextLeft.getText().toString())) {
				// Inverse mapping: "12" gives progress 8. The label is set from the text directly,
				// so it is filled even when the progress already matches and the listener does not
				// run.
				int n = 20-Integer.valueOf(mEditTextLeft.getText().toString());
				mTextViewLeft.setText(mEditTextLeft.getText().toString());
				mSeekBarLeft.setProgress(n);
			}
		}

		if (mEditTextRight.getText().toString().isEmpty() == false) {
			String number = "^-?[0-9]+$";
			if (java.util.regex.Pattern.matches(number, mEditTextRight.getText().toString())) {
				// Same as the left side; when the progress moves, the listener writes 20 −
				// progress back, which is the same number.
				int n = 20-Integer.valueOf(mEditTextRight.getText().toString());
				mTextViewRight.setText(mEditTextRight.getText().toString());
				mSeekBarRight.setProgress(n);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}

		v.onTouchEvent(event);
		return true;
	}
}
