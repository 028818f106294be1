/*
 * Edits the velocity of one numbered motor in a full-screen dialog. The constructor keeps the
 * motor number and snapshots the block's "val" field. onCreate shows the number in the title and
 * fills the single velocity field. It also embeds a DlgCommonInputs panel holding a
 * DlgFuncSubMotorX, and both are bound to that one field. OK rejects an empty field and hands
 * control to the listener, which reads getNumber(), getVelocity() and getPrevVelocity(). The back
 * key is swallowed and touching outside is disabled, so the buttons drive every outcome.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.Locale;

public class DlgMotorX extends Dialog implements View.OnClickListener {
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	private DlgFuncSubMotorX mSubMotorX = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextVelocity = null;
	private String  m_strVelocity = "";
	/**
	 * Motor number shown after the title and returned by getNumber(). It defaults to 1, but the
	 * constructor always overwrites it.
	 */
	private int m_nNumber = 1;
	
	/**
	 * ctx must be MainActivity for the cast. A given block must have a "val" field, because the
	 * lookup result is used without a null check.
	 */
	public DlgMotorX(Context ctx, DialogInterface.OnDismissListener onDismissListener, String strTitle, int number, Block block) {
		super(ctx);

		mContext = ctx;
		mMainActivity = (MainActivity) ctx;
		mOnDismissListener = onDismissListener;
		m_nNumber = number;
		if (block != null) {
			m_strVelocity = block.getFieldByName("val").getSerializedValue(); 
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_motor_x);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		// The number is appended straight after the resource text with no separator; e.g. number 2
		// gives that text followed by "2".
		tvTitle.setText(mContext.getText(R.string.ma_left_btn_dc_motor_sub_motor) + String.valueOf(m_nNumber));
		
		mMainLayout = findViewById(R.id.dlgMotorX_MainLayout);
		mEditTextVelocity = findViewById(R.id.dlgMotorX_etVelocity);
		
		// The field starts at "0" and shows the snapshot only when the snapshot is non-empty.
		mEditTextVelocity.setText("0");
		if (!m_strVelocity.isEmpty()) {
			mEditTextVelocity.setText(m_strVelocity);
		}
		
		mSubMotorX = new DlgFuncSubMotorX(mContext, mEditTextVelocity);
		// With only one field there is no focus listener, so the panel's target stays the velocity
		// field throughout.
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextVelocity, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

		ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibReset1 = findViewById(R.id.dlgMotorX_ibResetVelocity);
		
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibReset1.setOnClickListener(this);
		
		mEditTextVelocity.setPrivateImeOptions("defaultInputmode=english;");
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		if (!Locale.getDefault().getLanguage().equals("zh")) {			
	    	Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	    	
	    	TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(tfBold, Typeface.BOLD);
			
			TextView tvItemVelocity = findViewById(R.id.dlgMotorX_tvItem);
			tvItemVelocity.setTypeface(tfBold, Typeface.NORMAL);
		}
	}
	
	/**
	 * Returns the number as text, e.g. "2" for number 2.
	 */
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
	public void onClick(View v) {
		// Only emptiness is checked, so any non-empty text passes. OK does not dismiss, which
		// leaves that to the listener.
		if(v.getId() == R.id.dlgCommon_ibOk) {
			if (mEditTextVelocity.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_motor_x_error_no_velocity), Toast.LENGTH_SHORT).show();
				return;
			}
			mOnDismissListener.onDismiss(this);
		}
		if(v.getId() == R.id.dlgCommon_ibCancel) {
			// Cancel with no edits, or with no stored value to go back to (e.g. no block, where the
			// field starts at "0"), only dismisses. Otherwise the field is reset to the previous
			// value and the listener is notified.
			if (getPrevVelocity().isEmpty() || getPrevVelocity().equals(getVelocity())) {
				dismiss();
			} else {
				mEditTextVelocity.setText(m_strVelocity);
				mOnDismissListener.onDismiss(this);
			}
		}
		// Clearing to "" means OK rejects until a value is typed again.
		if(v.getId() == R.id.dlgMotorX_ibResetVelocity) {
			mEditTextVelocity.setText("");
		}
	}
	
	/**
	 * Back is consumed, so the dialog cannot be closed with it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
