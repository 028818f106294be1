/*
 * Builds a panel with one note seek bar that edits a text field supplied by the caller. The
 * constructor inflates the layout and runs initControls, which sets a font and copies every
 * progress change into the field and a label. It then loads the field's starting number into the
 * bar. A touch listener keeps a scrolling parent from taking drags off the bar.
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

public class DlgFuncSubMelodyOP extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;

	/**
	 * Supplied by the caller; read for the start value and rewritten on each change of the bar.
	 */
	private EditText mEditTextNote = null;
	private SeekBar mSeekBarNote = null;

	private TextView mTextViewNote = null;

	public DlgFuncSubMelodyOP(Context context, EditText note) {
		super(context);

		mContext = context;
		mEditTextNote = note;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_melody_op, this, false));

		initControls();

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initControls() {
		Typeface typeFaceT = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mTextViewNote = findViewById(R.id.dlgMelodyOPSub_tvValueNote);
		mSeekBarNote = findViewById(R.id.dlgMelodyOPSub_sbNote);

		mTextViewNote.setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgMelodyOPSub_tvItemNote)).setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgMelodyOPSub_tvNoteGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgMelodyOPSub_tvNoteGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);

		mSeekBarNote.setOnTouchListener(this);

		mSeekBarNote.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so the load below also writes the clamped number back. If
				// the bar's minimum is 0, a stored -2 becomes "0" in the field.
				mEditTextNote.setText(String.valueOf(progress));
				mTextViewNote.setText(String.valueOf(progress));
			}
		});

		// Runs after the listener is attached so the loaded value reaches the label too. Values
		// outside the bar's range are clamped. A value equal to the current progress fires no
		// callback, so the label is set from the value first.
		if (!mEditTextNote.getText().toString().isEmpty()) {
			if (Pattern.matches("^-?[0-9]+$", mEditTextNote.getText().toString())) {
				int nValue = Integer.valueOf(mEditTextNote.getText().toString());

				mTextViewNote.setText(mEditTextNote.getText().toString());
				mSeekBarNote.setProgress(nValue);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only down and up change the parent's interception; moves and other actions just pass
		// through to the bar.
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

		// Returning true stops dispatch from also calling the bar's onTouchEvent, so each event
		// reaches the bar once, through the forward above.
		return true;
	}

}
