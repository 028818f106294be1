/*
 * Edits four motor values for a block in a full-screen dialog. The constructor copies the block's
 * motor1 to motor4 field values, and onCreate shows them in four EditTexts, falling back to "0".
 * onCreate also wires those same fields into a DlgFuncSubAllMotor panel nested inside a
 * DlgCommonInputs panel, whose target follows whichever field has focus. OK checks that all four
 * fields are non-empty and then hands this dialog to the dismiss listener, which can read new
 * values with getM1 to getM4 and the originals with getPrevM1 to getPrevM4. Back presses and
 * outside touches do not close it.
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
import android.view.ViewGroup.LayoutParams;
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

public class DlgAllMotor extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Same object as mContext, cast in the constructor so onCreate can fetch the define, variable
	 * and function lists from it.
	 */
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	/**
	 * Called directly by onClick after a valid OK; this class never registers it with
	 * setOnDismissListener.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;

	// function layout.
	private DlgFuncSubAllMotor mSubAllMotor = null;
	// common input layout.
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextM1 = null;
	private EditText mEditTextM2 = null;
	private EditText mEditTextM3 = null;
	private EditText mEditTextM4 = null;

	/**
	 * Values read from the block at construction; they stay empty when no block is given, so
	 * onCreate keeps its "0" defaults.
	 */
	private String m_strM1 = "";
	private String m_strM2 = "";
	private String m_strM3 = "";
	private String m_strM4 = "";
	
	// constructor.
	public DlgAllMotor(Context ctx, DialogInterface.OnDismissListener l, String strTitle, Block block) {
		super(ctx);
		
		mContext = ctx;
		mMainActivity = (MainActivity) mContext;
		mOnDismissListener = l;
		
		if (block != null) {
			m_strM1 = block.getFieldByName("motor1").getSerializedValue();
			m_strM2 = block.getFieldByName("motor2").getSerializedValue();
			m_strM3 = block.getFieldByName("motor3").getSerializedValue();
			m_strM4 = block.getFieldByName("motor4").getSerializedValue();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, because Android rejects window features requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_all_motor);
		// Stretches the dialog window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		((TextView)findViewById(R.id.dlgCommon_tvTitle)).setText(mContext.getText(R.string.dlg_all_motor_title));
		
		mMainLayout = findViewById(R.id.dlgAllMotor_MainLayout);
		
		mEditTextM1	= findViewById(R.id.dlgAllMotor_etM1);
		mEditTextM2	= findViewById(R.id.dlgAllMotor_etM2);
		mEditTextM3	= findViewById(R.id.dlgAllMotor_etM3);
		mEditTextM4	= findViewById(R.id.dlgAllMotor_etM4);

		// Every field starts at "0" so a block with no stored values still passes the OK check.
		// Stored values replace it below: motor2 "50" shows 50 while the others stay 0.
		mEditTextM1.setText("0");
		mEditTextM2.setText("0");
		mEditTextM3.setText("0");
		mEditTextM4.setText("0");

		if (!m_strM1.isEmpty())
			mEditTextM1.setText(m_strM1);
		if (!m_strM2.isEmpty())
			mEditTextM2.setText(m_strM2);
		if (!m_strM3.isEmpty())
			mEditTextM3.setText(m_strM3);
		if (!m_strM4.isEmpty())
			mEditTextM4.setText(m_strM4);

		// Both panels work on the same EditText objects, so text they write lands in the fields
		// read by getM1 to getM4 and checked in onClick. M1 is the starting target until focus
		// moves.
		mSubAllMotor = new DlgFuncSubAllMotor(mContext, mEditTextM1, mEditTextM2, mEditTextM3, mEditTextM4);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextM1, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		// mCommonInputs must already exist before its mMainFuncLayout can receive the function
		// panel, which fixes this order.
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubAllMotor);
		
		ImageButton ibOk				= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel			= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibReset_m1			= findViewById(R.id.dlgAllMotor_ibResetM1);
		ImageButton ibReset_m2			= findViewById(R.id.dlgAllMotor_ibResetM2);
		ImageButton ibReset_m3			= findViewById(R.id.dlgAllMotor_ibResetM3);
		ImageButton ibReset_m4			= findViewById(R.id.dlgAllMotor_ibResetM4);

		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibReset_m1.setOnClickListener(this);
		ibReset_m2.setOnClickListener(this);
		ibReset_m3.setOnClickListener(this);
		ibReset_m4.setOnClickListener(this);
		
		// Focus events drive onFocusChange, which retargets the common input panel to the focused
		// field.
		mEditTextM1.setOnFocusChangeListener(this);
		mEditTextM2.setOnFocusChangeListener(this);
		mEditTextM3.setOnFocusChangeListener(this);
		mEditTextM4.setOnFocusChangeListener(this);
		
		mEditTextM1.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextM2.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextM3.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextM4.setPrivateImeOptions("defaultInputmode=english;");
		
		initFonts();
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		Typeface typeFace = null;
		
		// The bundled title font is applied only when the default language is not Chinese; for zh
		// the layout's own typefaces stay.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	
			((TextView)findViewById(R.id.dlgCommon_tvTitle)).setTypeface(typeFace, Typeface.BOLD);
			((TextView)findViewById(R.id.dlgAllMotor_tvItemM1)).setTypeface(typeFace, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgAllMotor_tvItemM2)).setTypeface(typeFace, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgAllMotor_tvItemM3)).setTypeface(typeFace, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgAllMotor_tvItemM4)).setTypeface(typeFace, Typeface.NORMAL);			
		}
	}

	public String getM1() {
		return mEditTextM1.getText().toString();
	}
	
	public String getM2() {
		return mEditTextM2.getText().toString();
	}
	
	public String getM3() {
		return mEditTextM3.getText().toString();
	}
	
	public String getM4() {
		return mEditTextM4.getText().toString();
	}

	/**
	 * Returns the construction-time value, or "" with no block, so a caller can compare it with
	 * getM1 to detect an edit.
	 */
	public String getPrevM1() {
		return m_strM1;
	}
	
	public String getPrevM2() {
		return m_strM2;
	}
	
	public String getPrevM3() {
		return m_strM3;
	}
	
	public String getPrevM4() {
		return m_strM4;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dlgCommon_ibOk) {
			// check if m1 is empty.
			if (mEditTextM1.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_all_motor_error_no_m1), Toast.LENGTH_SHORT).show();
				return;
			}
			// check if m2 is empty.
			if (mEditTextM2.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_all_motor_error_no_m2), Toast.LENGTH_SHORT).show();
				return;
			}
			// check if m3 is empty.
			if (mEditTextM3.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_all_motor_error_no_m3), Toast.LENGTH_SHORT).show();
				return;
			}
			// check if m4 is empty.
			if (mEditTextM4.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_all_motor_error_no_m4), Toast.LENGTH_SHORT).show();
				return;
			}

			// Reports acceptance; this path does not call dismiss() itself.
			mOnDismissListener.onDismiss(this);
		}
		
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// Closes without calling mOnDismissListener directly.
			dismiss();
		}

		if (v.getId() == R.id.dlgAllMotor_ibResetM1) {
			// Reset clears the field to empty, not "0", so OK refuses until the field is filled
			// again.
			mEditTextM1.setText("");
		}
		if (v.getId() == R.id.dlgAllMotor_ibResetM2) {
			mEditTextM2.setText("");
		}
		if (v.getId() == R.id.dlgAllMotor_ibResetM3) {
			mEditTextM3.setText("");
		}
		if (v.getId() == R.id.dlgAllMotor_ibResetM4) {
			mEditTextM4.setText("");
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The cast holds because only the four EditTexts register this listener; losing focus
			// leaves the current target unchanged.
			mCommonInputs.setTarget((EditText) v);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing the back key keeps the dialog open, so only OK or Cancel lead out; all other
		// keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
