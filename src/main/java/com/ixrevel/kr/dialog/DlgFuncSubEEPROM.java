/*
 * Builds a panel with two seek bars, address and data, that edit two text fields supplied by the
 * caller. The constructor inflates the layout and then runs initControls, which sets a font, wires
 * both bars and then loads each field's current number into its bar. After that, every progress
 * change writes the number into the caller's field and into a label beside the bar, whether it
 * came from a drag or from code. The touch listener keeps a scrolling parent from taking drags
 * away from the bars.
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

public class DlgFuncSubEEPROM extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;
	
	/**
	 * Supplied by the caller and shared with it: read once for the starting address, then
	 * rewritten on every address bar change.
	 */
	private EditText mEditTextAddress = null;
	private EditText mEditTextData = null;
	
	private SeekBar mSeekBarAddress = null;
	private SeekBar mSeekBarData = null;
	
	private TextView mTextViewAddress = null;
	private TextView mTextViewData = null;
			
	public DlgFuncSubEEPROM(Context context, EditText editAddress, EditText editData) {
		super(context);
		
		mContext = context;

		mEditTextAddress = editAddress;
		mEditTextData = editData;

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the parent with attachToRoot false gives the inflated root LayoutParams
		// of this layout's type, and addView then attaches it.
		addView(inflater.inflate(R.layout.dlg_sub_eeprom, this, false));

	    // Must run after the inflate, because every findViewById lookup in it searches the views
	    // just added.
	    initControls();
		
	    this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
	}

	private void initControls() {
		Typeface typeFaceT = Typeface.createFromAsset(mContext.getAssets(),"fonts/SangSangTitleB.ttf");
		
		mTextViewAddress = findViewById(R.id.dlgEEPROMSub_tvValueAddress);
		mTextViewData = findViewById(R.id.dlgEEPROMSub_tvValueData);
		
		mSeekBarAddress = findViewById(R.id.dlgEEPROMSub_sbAddress);
		mSeekBarData = findViewById(R.id.dlgEEPROMSub_sbData);
		
		((TextView) findViewById(R.id.dlgEEPROMSub_tvItemAddress)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgEEPROMSub_tvItemData)).setTypeface(typeFaceT, Typeface.NORMAL);

		((TextView) findViewById(R.id.dlgEEPROMSub_tvAddressGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgEEPROMSub_tvDataGauge1)).setTypeface(typeFaceT, Typeface.NORMAL);
		
		((TextView) findViewById(R.id.dlgEEPROMSub_tvAddressGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);
		((TextView) findViewById(R.id.dlgEEPROMSub_tvDataGauge2)).setTypeface(typeFaceT, Typeface.NORMAL);
		
		mTextViewAddress.setTypeface(typeFaceT, Typeface.NORMAL);
		mTextViewData.setTypeface(typeFaceT, Typeface.NORMAL);

		mSeekBarAddress.setOnTouchListener(this);
		mSeekBarData.setOnTouchListener(this);
		    
		mSeekBarAddress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// fromUser is ignored, so programmatic setProgress calls also rewrite the caller's
				// field, including the load at the end of initControls.
				mEditTextAddress.setText(String.valueOf(progress));
				mTextViewAddress.setText(String.valueOf(progress));
			}
		});
		    
		mSeekBarData.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				mEditTextData.setText(String.valueOf(progress));
				mTextViewData.setText(String.valueOf(progress));
			}
		});    

		// Runs after both listeners are attached so a loaded value also reaches the label.
		// setProgress clamps the value to the bar's range, and the callback writes the clamped
		// number back, so an address of -5 becomes 0 if the bar's minimum is 0. A value equal to
		// the current progress fires no callback, so the label keeps its layout text.
		if (!mEditTextAddress.getText().toString().isEmpty()) {
                     if (Pattern.matches("^-?[0-9]+$", mEditTextAddress.getText().toString())) {
                        int nValue = Integer.valueOf(mEditTextAddress.getText().toString());
                       mSeekBarAddress.setProgress(nValue);
                    }
                 }				    

		if (!mEditTextData.getText().toString().isEmpty()) {
                     if (Pattern.matches("^-?[0-9]+$", mEditTextData.getText().toString())) {
                        int nValue = Integer.valueOf(mEditTextData.getText().toString());
                        mSeekBarData.setProgress(nValue);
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
		
		// Returning true stops dispatch from calling the bar's onTouchEvent again, so the manual
		// forward above means each event is handled once.
		return true;
		}
}
