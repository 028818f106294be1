/*
 * Edits the position for servo number m_nNumber, loaded from a block's "val" field, with the field
 * set to "0" when none is stored. The shared input panel and the servo sub-panel both receive the
 * same position field, with the sub-panel nested in the common panel's function area. OK passes
 * the dialog to the caller's dismiss listener when the field has text. Cancel restores an edited
 * stored position before notifying the listener, and otherwise just dismisses.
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

public class DlgServoX extends Dialog implements View.OnClickListener {
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	
	private DlgFuncSubServoX mSubServoX = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextPosition = null;
	private String m_strPosition = "";
	/**
	 * Servo number from the caller; it appears in the title and getNumber.
	 */
	private int m_nNumber = 1;
	
	public DlgServoX(Context context, OnDismissListener dismissListener, String strClassID, int nNumber, Block blockInfo) {
		super(context);
		
		mContext = context;
		mMainActivity = (MainActivity)context;
		
		mOnDismissListener = dismissListener;
		m_nNumber = nNumber;
		
		if (blockInfo != null) {
			m_strPosition = blockInfo.getFieldByName("val").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_servo_x);
		
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		// The number is appended with no separator, so servo 2 shows the title string followed
		// directly by "2".
		tvTitle.setText(mContext.getText(R.string.dlg_servo_x_title) + String.valueOf(m_nNumber));
		
		mMainLayout = findViewById(R.id.dlgServoX_MainLayout);
		
		mEditTextPosition = findViewById(R.id.dlgServoX_etPosition);
		// The field starts at "0", and the stored position replaces it only when one exists.
		mEditTextPosition.setText("0");
		if (!m_strPosition.isEmpty()) {
			mEditTextPosition.setText(m_strPosition);
		}
		
		mSubServoX = new DlgFuncSubServoX(mContext, mEditTextPosition);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextPosition, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubServoX);
		
		ImageButton okButton = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelButton = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton resetButton = findViewById(R.id.dlgServoX_ibResetPosition);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;"); //한글 입력 막기
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		String strLanguage = Locale.getDefault().getLanguage();
		// Outside a Chinese locale, the title gets the asset font in bold and the item label in
		// normal weight.
		if (!strLanguage.equals("zh")) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(typeface, Typeface.BOLD);
			
			TextView tvItem = findViewById(R.id.dlgServoX_tvItem);
			tvItem.setTypeface(typeface, Typeface.NORMAL);
		}
	}
	
	public String getNumber() {
		return String.valueOf(m_nNumber);
	}
	
	public String getPosition() {
		return mEditTextPosition.getText().toString();
	}
	
	public String getPrevPosition() {
		return m_strPosition;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dlgCommon_ibOk) {
			// An empty field is refused with a toast, and the dialog stays open for input.
			if (mEditTextPosition.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_motor_x_error_no_velocity), Toast.LENGTH_SHORT).show();
				return;
			}else {
				mOnDismissListener.onDismiss(this);					
			}
		}
		
		if(view.getId() == R.id.dlgCommon_ibCancel) {
			// An edited position is put back to the block's value before the listener is notified,
			// so the listener reads the original. With no stored position there is nothing to put
			// back, so the dialog just closes.
			if (getPrevPosition().isEmpty()) {
				dismiss();				
			}else if (!getPrevPosition().equals(getPosition())) {
				mEditTextPosition.setText(m_strPosition);
				mOnDismissListener.onDismiss(this);
			}else {
				// An unchanged position closes without notifying the listener.
				dismiss();
			}
		}
		
		if (view.getId() == R.id.dlgServoX_ibResetPosition) {
			// Clears the field entirely; OK then refuses until a position is typed.
			mEditTextPosition.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so only the buttons can close the dialog from inside it.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
