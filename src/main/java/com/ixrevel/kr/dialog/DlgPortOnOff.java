/*
 * Shows a full-screen editor for one port output value, loaded from a block's "val" field and
 * typed into a single edit field that the shared input panel and a port sub-panel both receive.
 * The constructor captures the stored value, onCreate builds the views and wires the OK, Cancel
 * and Reset buttons, and onClick decides how the dialog ends. OK with text, and Cancel with an
 * empty field, hand the dialog to the caller's dismiss listener instead of closing it, and the
 * public getters expose the function name, current text and stored value.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.Locale;

public class DlgPortOnOff extends Dialog implements View.OnClickListener {
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	
	/**
	 * Called on OK and on an empty Cancel with this dialog as its argument, so the getters below
	 * are how it reaches the result.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	
	private DlgFuncSubPort mSubPort = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextOutput = null;
	/**
	 * The block's value as loaded; it stays empty when no block is given, and onCreate copies it
	 * into the field only when it is non-empty.
	 */
	private String m_strOutput = "";
	private String m_strFuncName = "";
	
	public DlgPortOnOff(Context context, OnDismissListener dismissListener, String strClassID, String strFuncName, Block blockInfo) {
		super(context);
		
		mContext = context;
		// The context must be a MainActivity, since onCreate pulls the define, variable and
		// function lists from it; any other context throws ClassCastException here.
		mMainActivity = (MainActivity)context;
		
		mOnDismissListener = dismissListener;
		m_strFuncName = strFuncName;
		
		if (blockInfo != null) {
			m_strOutput = blockInfo.getFieldByName("val").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_port);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		tvTitle.setText(m_strFuncName);
		
		mMainLayout = findViewById(R.id.dlgPort_MainLayout);
		
		mEditTextOutput = findViewById(R.id.dlgPort_etOutput);
		if (!m_strOutput.isEmpty()) {
			mEditTextOutput.setText(m_strOutput);
		}
		
		mSubPort = new DlgFuncSubPort(mContext, mEditTextOutput);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextOutput, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		// The sub-panel is nested in the common panel's function area rather than in the dialog's
		// own layout.
		mCommonInputs.mMainFuncLayout.addView(mSubPort);
		
		ImageButton okButton = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelButton = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton resetButton = findViewById(R.id.dlgPort_ibResetOutput);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		mEditTextOutput.setPrivateImeOptions("defaultInputmode=english;"); //한글 입력 막기
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		String strLanguage = Locale.getDefault().getLanguage();
		if (!strLanguage.equals("zh")) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(typeface, Typeface.BOLD);
			
			TextView tvItem = findViewById(R.id.dlgPort_tvItem);
			tvItem.setTypeface(typeface, Typeface.NORMAL);
		}
	}
	
	public String getFuncName() {
		return m_strFuncName;
	}
	
	public String getOutput() {
		return mEditTextOutput.getText().toString();
	}
	
	public String getPrevOutput() {
		return m_strOutput;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dlgCommon_ibOk) {
			// Empty text, which Reset leaves behind, is refused with a toast and the dialog stays
			// open.
			if (mEditTextOutput.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_port_error_no_output), Toast.LENGTH_SHORT).show();
				return;
			}else {
				mOnDismissListener.onDismiss(this);					
			}
		}
		
		if(view.getId() == R.id.dlgCommon_ibCancel) {
			// Only an empty field goes to the listener; any text closes the dialog through
			// dismiss.
			if (getOutput().isEmpty()) {
				mOnDismissListener.onDismiss(this);					
			}else {
				dismiss();				
			}
		}
		
		if (view.getId() == R.id.dlgPort_ibResetOutput) {
			mEditTextOutput.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and outside touches do not cancel, so the buttons are the only way out
		// from within the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
