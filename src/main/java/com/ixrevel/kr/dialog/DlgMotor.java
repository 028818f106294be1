/*
 * Edits the left, right and delay values of a motor block in a full-screen dialog. The constructor
 * snapshots the block's three field values. onCreate fills three EditTexts from that snapshot and
 * embeds a DlgCommonInputs panel with a DlgFuncSubMotor inside it. Focus changes point the panel
 * at whichever field was touched. OK checks that no field is empty and notifies the listener,
 * which reads the live values through getLeft(), getRight() and getDelay() and the snapshot
 * through the getPrev methods. Neither OK nor a Cancel that restores values calls dismiss() here.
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

public class DlgMotor extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	private DlgFuncSubMotor mSubMotor = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextLeft = null;
	private EditText mEditTextRight = null;
	private EditText mEditTextDelay = null;
	/**
	 * Snapshot of the block's values, taken once in the constructor. Cancel restores the fields
	 * from it, and nothing changes it afterwards.
	 */
	private String  m_strLeft = "";
	private String  m_strRight = "";
	private String  m_strDelay = "";
	
	/**
	 * ctx must be MainActivity, because the cast result supplies the define, variable and function
	 * lists in onCreate.
	 */
	public DlgMotor(Context ctx, DialogInterface.OnDismissListener onDismissListener, String strTitle, Block block) {
		super(ctx);

		mContext = ctx;
		mMainActivity = (MainActivity) ctx;
		mOnDismissListener = onDismissListener;		
		// With no block the previous values stay "". The block must have "val1", "val2" and
		// "val3" fields (left, right, delay), because each lookup result is used without a null
		// check.
		if (block != null) {
			m_strLeft = block.getFieldByName("val1").getSerializedValue();
			m_strRight = block.getFieldByName("val2").getSerializedValue();
			m_strDelay = block.getFieldByName("val3").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close the dialog, and onKeyDown swallows back, so only the
		// buttons decide how it ends.
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_motor);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		tvTitle.setText(mContext.getText(R.string.ma_left_btn_dc_motor_sub_motor));
		
		mMainLayout = findViewById(R.id.dlgMotor_MainLayout);
		mEditTextLeft = findViewById(R.id.dlgMotor_etLeft);
		mEditTextRight = findViewById(R.id.dlgMotor_etRight);
		mEditTextDelay = findViewById(R.id.dlgMotor_etDelay);
		
		// Fields start at "0" and are then overwritten by any non-empty snapshot value. For
		// example, a block with val1 "10" shows "10" on the left, while no block leaves all three
		// fields at "0".
		mEditTextLeft.setText("0");
		mEditTextRight.setText("0");
		mEditTextDelay.setText("0");
		if (!m_strLeft.isEmpty()) {
			mEditTextLeft.setText(m_strLeft);
		}
		if (!m_strRight.isEmpty()) {
			mEditTextRight.setText(m_strRight);
		}
		if (!m_strDelay.isEmpty()) {
			mEditTextDelay.setText(m_strDelay);
		}
		
		mSubMotor = new DlgFuncSubMotor(mContext, mEditTextLeft, mEditTextRight, mEditTextDelay);
		// The panel's first target is the left field, and onFocusChange retargets it later. The
		// sub-motor view goes into the panel's mMainFuncLayout, so the panel must be built first.
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextLeft, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubMotor);

		ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibReset1 = findViewById(R.id.dlgMotor_ibResetLeft);
		ImageButton ibReset2 = findViewById(R.id.dlgMotor_ibResetRight);
		ImageButton ibReset3 = findViewById(R.id.dlgMotor_ibResetDelay);
		
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibReset1.setOnClickListener(this);
		ibReset2.setOnClickListener(this);
		ibReset3.setOnClickListener(this);
		
		mEditTextLeft.setOnFocusChangeListener(this);
		mEditTextRight.setOnFocusChangeListener(this);
		mEditTextDelay.setOnFocusChangeListener(this);
		
		// Private IME hint asking keyboards that understand it to start in English input; other
		// keyboards ignore it.
		mEditTextLeft.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextRight.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextDelay.setPrivateImeOptions("defaultInputmode=english;");
		
		initFonts();
		
		// super.onCreate runs last, after the content view, child views and listeners are in
		// place.
		super.onCreate(savedInstanceState);
	}

	/**
	 * For a Chinese locale the bundled font is not loaded and the system font stays. Otherwise the
	 * asset must exist, since createFromAsset throws when it cannot load it.
	 */
	private void initFonts() {
		if (!Locale.getDefault().getLanguage().equals("zh")) {
	    	Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	    	
	    	TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(tfBold, Typeface.BOLD);
			
			TextView tvItemLeft = findViewById(R.id.dlgMotor_tvItemLeft);
			tvItemLeft.setTypeface(tfBold, Typeface.NORMAL);
			
			TextView tvItemRight = findViewById(R.id.dlgMotor_tvItemRight);
			tvItemRight.setTypeface(tfBold, Typeface.NORMAL);
			
			TextView tvItemDelay = findViewById(R.id.dlgMotor_tvItemDelay);
			tvItemDelay.setTypeface(tfBold, Typeface.NORMAL);
		}
	}
	
	/**
	 * Returns the field's live text exactly as typed, without checking that it is a number. The
	 * getPrev methods return the constructor snapshot instead.
	 */
	public String getLeft() {
		return mEditTextLeft.getText().toString();
	}

	public String getRight() {
		return mEditTextRight.getText().toString();
	}

	public String getDelay() {
		return mEditTextDelay.getText().toString();
	}
	
	public String getPrevLeft() {
		return m_strLeft;
	}

	public String getPrevRight() {
		return m_strRight;
	}

	public String getPrevDelay() {
		return m_strDelay;
	}

	@Override
	public void onClick(View v) {
		// Checks run in the order left, right, delay. The first empty field shows its toast and
		// returns, so only one message appears per press. Only emptiness is tested, so "abc"
		// passes.
		if(v.getId() == R.id.dlgCommon_ibOk) {
			if (mEditTextLeft.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_motor_error_no_left), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextRight.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_motor_error_no_right), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextDelay.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_motor_error_no_delay), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// OK does not dismiss here; the listener gets control with the fields left as typed.
			mOnDismissListener.onDismiss(this);
		}
		if(v.getId() == R.id.dlgCommon_ibCancel) {
			// Cancel with no edits only dismisses, and the listener is not called. If anything
			// changed, the fields are reset to the previous values before the listener runs.
			// getLeft() and the other getters then return the originals, e.g. "10" again after
			// "50" was typed. An empty previous value (with no block all three are "", while the
			// fields start at "0") is nothing OK would take, so Cancel then only dismisses too.
			if (getPrevLeft().isEmpty() || getPrevRight().isEmpty() || getPrevDelay().isEmpty()
					|| getPrevLeft().equals(getLeft()) && getPrevRight().equals(getRight()) && getPrevDelay().equals(getDelay())) {
				dismiss();
			} else {
				mEditTextLeft.setText(m_strLeft);
				mEditTextRight.setText(m_strRight);
				mEditTextDelay.setText(m_strDelay);
				mOnDismissListener.onDismiss(this);
			}
		}
		// A reset clears the field to "", so OK rejects it until something is typed again.
		if(v.getId() == R.id.dlgMotor_ibResetLeft) {
			mEditTextLeft.setText("");
		}
		if(v.getId() == R.id.dlgMotor_ibResetRight) {
			mEditTextRight.setText("");
		}
		if(v.getId() == R.id.dlgMotor_ibResetDelay) {
			mEditTextDelay.setText("");
		}
	}

	/**
	 * Only the three EditTexts register this listener, so the cast holds. Losing focus leaves the
	 * panel's target unchanged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mCommonInputs.setTarget((EditText)v);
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
