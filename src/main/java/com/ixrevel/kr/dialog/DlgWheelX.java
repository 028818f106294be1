/*
 * Edits a pair of left and right wheel values for a block in a full-screen dialog without a title
 * bar. The constructor keeps the block's left and right fields as the previous values, and
 * onCreate puts them into two text fields and attaches an input panel and a wheel sub-panel that
 * both work on those fields. Focus changes move the input panel's target between the fields. OK
 * and Cancel report back through the dismiss listener given to the constructor, which can then
 * read getLeft, getRight and the previous values.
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

public class DlgWheelX extends Dialog implements View.OnClickListener, View.OnFocusChangeListener{
	/**
	 * Same object as mContext, cast so the define, variable and function lists can be fetched; the
	 * constructor throws ClassCastException if the context is not a MainActivity.
	 */
	private MainActivity mMainActivity = null;
	private Context mContext = null;

	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private LinearLayout mMainLayout = null;
	
	private DlgFuncSubWheelX mSubWheelX = null;
	private DlgCommonInputs	mCommonInputs = null;
	private EditText mEditTextLeft = null;
	private EditText mEditTextRight = null;
	
	/**
	 * Serialized values read from the block and kept unchanged as the previous values; they stay
	 * empty when no block is given.
	 */
	private String m_strLeft = "";
	private String m_strRight = "";
	private int m_nNumber = 1;
	
	public DlgWheelX(Context context, DialogInterface.OnDismissListener dismissListener,
						String funcName, int subNumber, Block block) {
		super(context);
		
		mContext = context;
		mMainActivity = (MainActivity) context;
		
		mOnDismissListener = dismissListener;
		
		m_nNumber = subNumber;
		if(block != null) {
			m_strLeft = block.getFieldByName("left").getSerializedValue();
			m_strRight = block.getFieldByName("right").getSerializedValue();
		}
    }

 	@SuppressLint("NewApi")
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀바 제거

		setCanceledOnTouchOutside(false);				// 다이얼로그 밖의 화면은 터치 불가능하게
		setContentView(R.layout.dlg_wheel_x);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
//////////////////// 타이틀 바
		String title = mContext.getText(R.string.ma_left_btn_dc_motor_sub_wheel).toString();
		
		// Only the second sub wheel gets a suffix, so subNumber 2 makes the title the base text
		// followed by 2, while 1 or any other number leaves it unchanged.
		if( m_nNumber == 2 )
			title += String.valueOf(m_nNumber);
		
		((TextView) findViewById(R.id.dlgCommon_tvTitle)).setText(title);
		
		mMainLayout =findViewById(R.id.dlgWheelX_MainLayout);
		
		mEditTextLeft = findViewById(R.id.dlgWheelX_etLeft);
		mEditTextRight = findViewById(R.id.dlgWheelX_etRight);
		
		// Fields start at 0,0, and a non-empty loaded value then replaces that default.
		mEditTextLeft.setText("0,0");
		mEditTextRight.setText("0,0");
		
		if( !m_strLeft.isEmpty() )
			mEditTextLeft.setText( m_strLeft );
		
		if( !m_strRight.isEmpty() )
			mEditTextRight.setText( m_strRight );
		
		mSubWheelX = new DlgFuncSubWheelX(mContext, mEditTextLeft, mEditTextRight);
		// The input panel is built with the left field as its first target; onFocusChange later
		// switches it to whichever field gains focus.
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextLeft, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		// The wheel sub-panel is nested inside the input panel's function layout rather than in
		// the dialog's main layout.
		mCommonInputs.mMainFuncLayout.addView(mSubWheelX);
		
///////////////// 버튼
		ImageButton okBtn = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelBtn = findViewById(R.id.dlgCommon_ibCancel);
		
		ImageButton resetLeftBtn = findViewById(R.id.dlgWheelX_ibResetLeft);
		ImageButton resetRightBtn = findViewById(R.id.dlgWheelX_ibResetRight);
		
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		resetLeftBtn.setOnClickListener(this);
		resetRightBtn.setOnClickListener(this);
		
		mEditTextLeft.setOnFocusChangeListener(this);
		mEditTextRight.setOnFocusChangeListener(this);
		
		// Set English keyboard
 	    mEditTextLeft.setPrivateImeOptions("defaultInputmode=english;");
 	    mEditTextRight.setPrivateImeOptions("defaultInputmode=english;");
 		
 	    initFonts();
 	    
		super.onCreate(savedInstanceState);
 	}
 	
 	private void initFonts(){
		String strLanguage = Locale.getDefault().getLanguage();
		
		// The bundled font is skipped when the device language is Chinese, which leaves the
		// layout's own typefaces.
		if(!strLanguage.equals("zh")) {
			Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			((TextView) findViewById(R.id.dlgCommon_tvTitle)).setTypeface(typeFace, Typeface.BOLD);
			((TextView) findViewById(R.id.dlgWheelX_tvItemLeft)).setTypeface(typeFace, Typeface.NORMAL);
			((TextView) findViewById(R.id.dlgWheelX_tvItemRight)).setTypeface(typeFace, Typeface.NORMAL);
		}
	}
 	
 	public String getNumber(){
 		return String.valueOf(m_nNumber);
 	}
 	
 	public String getLeft(){
 		return mEditTextLeft.getText().toString();
 	}
 	
 	public String getRight(){
 		return mEditTextRight.getText().toString();
 	}
 	
 	public String getPrevLeft(){
 		return m_strLeft;
 	}
 	
 	public String getPrevRight(){
 		return m_strRight;
 	}
	
	@Override
	public void onClick(View v) {
		
		// Both fields must be non-empty before the listener is told, and this branch does not call
		// dismiss() itself.
		if( v.getId() == R.id.dlgCommon_ibOk ){
			// 왼쪽 바퀴수가 비어있는지 체크
			if( mEditTextLeft.getText().toString().length() == 0 ){
				Toast.makeText(mContext, mContext.getString(R.string.dlg_wheel_x_error_no_left) , Toast.LENGTH_SHORT).show();
				return;
			}

			// 오른쪽 바퀴수가 비어있는지 체크
			if( mEditTextRight.getText().toString().length() == 0 ){
				Toast.makeText(mContext, mContext.getString(R.string.dlg_wheel_x_error_no_right) , Toast.LENGTH_SHORT).show();
				return;
			}

			mOnDismissListener.onDismiss(this);
		}
		
		if( v.getId() == R.id.dlgCommon_ibCancel ){
			
			// Cancel with no edits, or with an empty loaded value (no block), just closes, and the
			// listener is not told.
			if( getPrevLeft().isEmpty() || getPrevRight().isEmpty() || getPrevLeft().equals(getLeft()) && getPrevRight().equals(getRight()) ){
				dismiss();
			}
			else {
				// Edits are rolled back before the listener runs, so getLeft and getRight then
				// return the loaded values.
				mEditTextLeft.setText(m_strLeft);
				mEditTextRight.setText(m_strRight);
				
				mOnDismissListener.onDismiss(this);
			}
			
		}
		
		// Reset clears a field to empty, not to 0,0, so OK refuses it until something is entered.
		if( v.getId() == R.id.dlgWheelX_ibResetLeft ){
			mEditTextLeft.setText("");
		}
		
		if( v.getId() == R.id.dlgWheelX_ibResetRight ){
			mEditTextRight.setText("");
		}

	}
	
	/**
	 * Only gaining focus retargets, so losing focus leaves the input panel's target as it is.
	 */
	@Override public void onFocusChange(View v, boolean hasFocus) {
		if( hasFocus ){
        	mCommonInputs.setTarget((EditText) v);
        }
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the dialog can only be closed through its OK and Cancel buttons.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
