/*
 * Drives a two-digit display that edits a text field supplied by the caller, using a seek bar,
 * plus and minus buttons and an off check box. Each control ends in a setProgress on the bar. The
 * bar's listener writes the number into the field and picks one digit image for the tens place and
 * one for the ones place. The off box also writes a text marker into the field, hides both digits
 * and swaps the background. initControls wires all of this in the constructor and then loads the
 * field's starting number into the bar.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixrevel.kr.demo.R;

import java.util.regex.Pattern;

public class DlgFuncSubFND extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;

	/**
	 * Supplied by the caller. Holds either a number or the off marker, and is read for the start
	 * value and rewritten on every change.
	 */
	private EditText mEditTextTarget = null;
	private SeekBar mSeekBarPosition = null;

	private ImageView mImageViewFnd10 = null;
	private ImageView mImageViewFnd0 = null;
	private ImageView mImageViewbase = null;

	private ImageButton mBtnFNDPlus1 = null;
	private ImageButton mBtnFNDMinus1 = null;
	private CheckBox mChkFNDOff = null;

	public DlgFuncSubFND(Context context, EditText edit) {
		super(context);

		mContext = context;
		mEditTextTarget = edit;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_fnd, this, false));

		initControls();

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initControls() {
		mImageViewFnd10 = findViewById(R.id.dlgFndSub_fnd10_0);
		mImageViewFnd0 = findViewById(R.id.dlgFndSub_fnd0_0);
		mSeekBarPosition = findViewById(R.id.dlgFndSub_sbPosition);

		mBtnFNDPlus1 = findViewById(R.id.dlgFndSub_fnd_plus);
		mBtnFNDMinus1 = findViewById(R.id.dlgFndSub_fnd_minus);

		mImageViewbase = findViewById(R.id.dlgFndSub_ivGauge);

		mBtnFNDPlus1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field makes the button do nothing. The range check drops any step that
				// would leave 0..99, so 99 stays 99. A field holding text that is not a number,
				// such as the off marker, restarts the count at 1.
				if (v.getId() == R.id.dlgFndSub_fnd_plus) {
					if (!mEditTextTarget.getText().toString().isEmpty()) {
						if (Pattern.matches("^-?[0-9]+$", mEditTextTarget.getText().toString())) {
							int nValue = Integer.valueOf(mEditTextTarget.getText().toString());

							nValue += 1;

							if (nValue < 100 && nValue > -1) {
								// setProgress comes first because its listener already writes this
								// number and updates the digits. The setText also covers a bar
								// already at this value, which fires no callback.
								mSeekBarPosition.setProgress(nValue);
								mEditTextTarget.setText(String.valueOf(nValue));
							}

						} else {
							mEditTextTarget.setText("1");
							mSeekBarPosition.setProgress(1);
						}
					}
				}
			}
		});

		mBtnFNDMinus1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.dlgFndSub_fnd_minus) {
					if (!mEditTextTarget.getText().toString().isEmpty()) {
						if (Pattern.matches("^-?[0-9]+$", mEditTextTarget.getText().toString())) {
							int nValue = Integer.valueOf(mEditTextTarget.getText().toString());

							nValue -= 1;

							// Stepping down from 0 gives -1, which fails the check, so the value
							// stays at 0.
							if (nValue < 100 && nValue > -1) {
								mSeekBarPosition.setProgress(nValue);
								mEditTextTarget.setText(String.valueOf(nValue));
							}

						} else {
							mEditTextTarget.setText("0");
							mSeekBarPosition.setProgress(0);
						}
					}
				}
			}
		});

		mChkFNDOff = findViewById(R.id.dlgFNDSub_fnd_off);

		mChkFNDOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				// setProgress runs before setText so the off marker overwrites the listener's "0"
				// rather than the other way round.
				if (check) {
					mSeekBarPosition.setProgress(0);
					mEditTextTarget.setText("FNDOFF");

					mImageViewFnd10.setVisibility(View.INVISIBLE);
					mImageViewFnd0.setVisibility(View.INVISIBLE);

					mImageViewbase.setImageResource(R.drawable.img_bg_dialog_fnd_ixrevel2);
				} else {
					mSeekBarPosition.setProgress(0);
					mEditTextTarget.setText("0");

					mImageViewFnd10.setVisibility(View.VISIBLE);
					mImageViewFnd0.setVisibility(View.VISIBLE);

					mImageViewbase.setImageResource(R.drawable.img_bg_dialog_fnd_ixrevel);
				}
			}
		});

		mSeekBarPosition.setOnTouchListener(this);

		mSeekBarPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mEditTextTarget.setText(String.valueOf(progress));

				// Splits the value into digits: 47 gives 4 for the tens image and 7 for the ones
				// image.
				int nTen = progress / 10;
				int nOne = progress % 10;

				mImageViewFnd10.setImageResource(getNumberImageId(nTen));
				mImageViewFnd0.setImageResource(getNumberImageId(nOne));
			}

			@Override
            public void onStartTrackingTouch(SeekBar seekBar) {
               						
			}

			@Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	
			}
		});

		// Placed after the listener so a loaded value also updates the digit images. A value equal
		// to the bar's current progress fires no callback. A non-numeric field such as the off
		// marker is skipped, leaving the bar, digits and check box as the layout sets them.
		if (!mEditTextTarget.getText().toString().isEmpty()) {
			if (Pattern.matches("^-?[0-9]+$", mEditTextTarget.getText().toString())) {
				int nValue = Integer.valueOf(mEditTextTarget.getText().toString());

				mSeekBarPosition.setProgress(nValue);
			}
		}
	}
	
	 /**
	  * Moves the bar to 0, and the listener then writes "0" into the field and shows 00, unless
	  * the bar is already at 0.
	  */
	 public void setSubReset() {
		 mSeekBarPosition.setProgress(0);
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

		// Returning true keeps dispatch from calling the bar's onTouchEvent a second time after
		// the manual forward above.
		return true;
	}

	private int getNumberImageId(int point) {
		int nResID = 0;

		if (point == 0) {
			nResID = R.drawable.img_dialog_fnd_0;

		} else if (point == 1) {
			nResID = R.drawable.img_dialog_fnd_1;

		} else if (point == 2) {
			nResID = R.drawable.img_dialog_fnd_2;

		} else if (point == 3) {
			nResID = R.drawable.img_dialog_fnd_3;

		} else if (point == 4) {
			nResID = R.drawable.img_dialog_fnd_4;

		} else if (point == 5) {
			nResID = R.drawable.img_dialog_fnd_5;

		} else if (point == 6) {
			nResID = R.drawable.img_dialog_fnd_6;

		} else if (point == 7) {
			nResID = R.drawable.img_dialog_fnd_7;

		} else if (point == 8) {
			nResID = R.drawable.img_dialog_fnd_8;

		} else if (point == 9) {
			nResID = R.drawable.img_dialog_fnd_9;

		}

		return nResID;
	}

}
