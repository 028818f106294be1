/*
 * Edits the velocity for servo motor number m_nNumber, loaded from a block's "val" field, with the
 * field set to "0" when none is stored. The shared input panel and the motor sub-panel both
 * receive the same velocity field, and the sub-panel is nested in the common panel's function
 * area. OK passes the dialog to the caller's dismiss listener once the field is non-empty, and
 * Cancel restores an edited stored value before notifying it. The getters give the number, the
 * current velocity and the stored velocity.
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

public class DlgSMotorX extends Dialog implements View.OnClickListener {
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	
	private DlgFuncSubSMotorX mSubSMotorX = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextVelocity = null;
	private String m_strVelocity = "";
	/**
	 * Motor number from the caller; it is used only for the title and getNumber.
	 */
	private int m_nNumber = 1;
	
	public DlgSMotorX(Context context, OnDismissListener dismissListener, String strClassID, int nNumber, Block blockInfo) {
		super(context);
		
		mContext = context;
		// The context must be a MainActivity, because onCreate reads its define, variable and
		// function lists.
		mMainActivity = (MainActivity)context;
		
		mOnDismissListener = dismissListener;
		m_nNumber = nNumber;
		
		if (blockInfo != null) {
			m_strVelocity = blockInfo.getFieldByName("val").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		
		// Title is the first servo motor label without its trailing digit, followed by this motor's number
		String strFuncName = mContext.getText(R.string.ma_left_btn_servo_motor_smotor1).toString();
		// substring(0, length - 1) drops the last character, so the label must be at least one
		// character long; for motor 3 the title is the label minus its last character, followed by
		// "3".
		String strChangedName = strFuncName.substring(0, strFuncName.length() - 1);
		
		setContentView(R.layout.dlg_smotor_x);
		
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		tvTitle.setText(strChangedName + String.valueOf(m_nNumber));
		
		mMainLayout = findViewById(R.id.dlgSMotorX_MainLayout);
		
		mEditTextVelocity = findViewById(R.id.dlgSMotorX_etVelocity);
		// "0" is the starting text when no velocity is stored, so OK passes without typing
		// anything.
		mEditTextVelocity.setText("0");
		if (!m_strVelocity.isEmpty()) {
			mEditTextVelocity.setText(m_strVelocity);
		}
		
		mSubSMotorX = new DlgFuncSubSMotorX(mContext, mEditTextVelocity);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextVelocity, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
		
		ImageButton okButton = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelButton = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton resetButton = findViewById(R.id.dlgSMotorX_ibResetVelocity);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		mEditTextVelocity.setPrivateImeOptions("defaultInputmode=english;"); //한글 입력 막기
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		String strLanguage = Locale.getDefault().getLanguage();
		// Outside a Chinese locale, the title and item label get the asset font, bold and normal
		// respectively.
		if (!strLanguage.equals("zh")) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(typeface, Typeface.BOLD);
			
			TextView tvItem = findViewById(R.id.dlgSMotorX_tvItem);
			tvItem.setTypeface(typeface, Typeface.NORMAL);
		}
	}
	
	public String getNumber() {
		return String.valueOf(m_nNumber);
	}
	
	public String getVelocity() {
		return mEditTextVelocity.getText().toString();
	}
	
	public String getPrevVelocity() {
		return m_strVelocity;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dlgCommon_ibOk) {
			// Empty text, as left by Reset, is refused with a toast and the dialog stays open.
			if (mEditTextVelocity.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_smotor_x_error_no_velocity), Toast.LENGTH_SHORT).show();
				return;
			}else {
				mOnDismissListener.onDismiss(this);					
			}
		}
		
		if(view.getId() == R.id.dlgCommon_ibCancel) {
			// An edited velocity is restored to the block's value before the listener runs, so the
			// listener sees the original. An unchanged velocity, or none stored, just closes the
			// dialog.
			if (!getPrevVelocity().isEmpty() && !getPrevVelocity().equals(getVelocity())) {
				mEditTextVelocity.setText(m_strVelocity);
				mOnDismissListener.onDismiss(this);
			}else {
				dismiss();
			}
		}
		
		if (view.getId() == R.id.dlgSMotorX_ibResetVelocity) {
			// Clears the field rather than restoring "0", so OK refuses until something is typed.
			mEditTextVelocity.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the dialog closes only through OK or Cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
