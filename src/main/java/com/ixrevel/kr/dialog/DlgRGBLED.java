/*
 * Edits a value for one of four RGB LED functions chosen from a spinner, with the shared input
 * panel and an RGB LED sub-panel both built on the same edit field. The selected name starts as
 * "rgbled1" or the caller's non-empty name, appears as the title and follows the spinner. OK and
 * Cancel first call stopEffectThread on the sub-panel and then either pass the dialog to the
 * caller's dismiss listener or simply dismiss it. getFunction, getValue and getPrevValue expose
 * the choice, the current text and the stored value.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.ArrayList;
import java.util.Locale;

public class DlgRGBLED extends Dialog implements View.OnClickListener {
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	
	private DlgFuncSubRGBLED mSubRGBLED = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private Spinner mSpinnerFunction = null;
	private DlgCommonSpinnerAdapter mSpinnerAdapter = null;

	private EditText mEditTextValue = null;
	private ArrayList<String> mFunctionList = null;
	
	/**
	 * m_strValue holds the block's "val" as loaded and is what Cancel restores. The function name
	 * keeps its default when the caller passes an empty name.
	 */
	private String m_strValue = "", m_strSelectedFunction = "rgbled1";
	
	public DlgRGBLED(Context context, DialogInterface.OnDismissListener dismissListener, String strFunctionName, String strClassID, Block blockInfo) {
		super(context);
		
		mContext = context;
		mMainActivity = (MainActivity)context;
		
		mOnDismissListener = dismissListener;
		
		// The name must not be null, since isEmpty is called on it; an empty string keeps the
		// default.
		if (!strFunctionName.isEmpty()) {
			m_strSelectedFunction = strFunctionName;
		}
		
		if (blockInfo != null) {
			m_strValue = blockInfo.getFieldByName("val").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_rgbled);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		tvTitle.setText(m_strSelectedFunction);
		
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		mMainLayout = findViewById(R.id.dlgRGBLED_MainLayout);
		mSpinnerFunction = findViewById(R.id.dlgRGBLED_spFunction);
		mEditTextValue = findViewById(R.id.dlgRGBLED_etValue);
		if (!m_strValue.isEmpty()) {
			mEditTextValue.setText(m_strValue);
		}
		
		mSubRGBLED = new DlgFuncSubRGBLED(mContext, mEditTextValue);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextValue, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubRGBLED);
		
		// The four choices are fixed, and the spinner rows follow this order.
		mFunctionList = new ArrayList<String>();
		mFunctionList.add("rgbled1");
		mFunctionList.add("rgbled2");
		mFunctionList.add("rgbled3");
		mFunctionList.add("rgbled4");
		
		// The adapter gets an array copy of the list, sized to its four entries.
		mSpinnerAdapter = new DlgCommonSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, mFunctionList.toArray(new String[mFunctionList.size()]));
		
		mSpinnerFunction.setAdapter(mSpinnerAdapter);
		// Preselects the row matching the starting name before the selection listener is attached.
		mSpinnerFunction.setSelection(mSpinnerAdapter.getPosition(m_strSelectedFunction));
		mSpinnerFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				// Reads the selected item rather than using the position and copies it into the
				// title, so getFunction reports the latest spinner choice.
				m_strSelectedFunction = mSpinnerFunction.getSelectedItem().toString();
				
				TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
				tvTitle.setText(m_strSelectedFunction);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		ImageButton okButton = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelButton = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton resetButton = findViewById(R.id.dlgRGBLED_ibResetValue);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		mEditTextValue.setPrivateImeOptions("defaultInputmode=english;"); //한글 입력 막기
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}
	
	private void initFonts() {
		String strLanguage = Locale.getDefault().getLanguage();
		// Only the title gets the asset font here; in a Chinese locale it keeps the layout's font.
		if (!strLanguage.equals("zh")) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(typeface, Typeface.BOLD);
		}
	}

	public String getFunction() {
		return m_strSelectedFunction;
	}
	
	public String getValue() {
		return mEditTextValue.getText().toString();
	}
	
	public String getPrevValue() {
		return m_strValue;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dlgCommon_ibOk) {
			if (mEditTextValue.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_rgb_led_error_no_input), Toast.LENGTH_SHORT).show();
				return;
			}else {
				// The effect thread is stopped on both button exits, before the listener or
				// dismiss runs.
				mSubRGBLED.stopEffectThread();
				mOnDismissListener.onDismiss(this);					
			}
		}
		
		if(view.getId() == R.id.dlgCommon_ibCancel) {
			mSubRGBLED.stopEffectThread();
			
			// An edited value is put back to the block's value before the listener is notified, so
			// the listener reads the original. An unchanged value, or none stored, just closes the
			// dialog.
			if (!getPrevValue().isEmpty() && !getPrevValue().equals(getValue())) {
				mEditTextValue.setText(m_strValue);
				mOnDismissListener.onDismiss(this);					
			}else {
				dismiss();
			}
		}
		
		if (view.getId() == R.id.dlgRGBLED_ibResetValue) {
			// Reset goes through the sub-panel's resetLED instead of clearing the field here.
			mSubRGBLED.resetLED();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back, together with setCanceledOnTouchOutside(false), leaves the buttons as
		// the only way to close, so stopEffectThread is reached on each exit made from inside the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
