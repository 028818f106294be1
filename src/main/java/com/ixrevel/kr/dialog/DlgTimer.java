/*
 * Dialog for entering a timer value for a block. The constructor reads the block's "val" field.
 * onCreate puts that value, or "0", into an edit field, and nests a DlgFuncSubTimer panel inside a
 * DlgCommonInputs panel, both writing to that field. OK passes non-empty text to the supplied
 * listener. Cancel restores the stored value and notifies the listener only when there is
 * something to undo; otherwise it just closes the dialog.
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

public class DlgTimer extends Dialog implements View.OnClickListener , View.OnFocusChangeListener{
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private LinearLayout	mMainLayout = null;
	
	private DlgFuncSubTimer						mSubTimer				= null;
	private DlgCommonInputs					mCommonInputs 			= null;
	
	private EditText						mEditTextData			= null;
	/**
	 * Empty means no stored value. The Cancel branch relies on this to decide whether there is
	 * anything to restore.
	 */
	private String							m_strData				= "";
  
	public DlgTimer(Context context, DialogInterface.OnDismissListener onDismissListener,
				String strCode, Block currentBlock) {
		
		super(context);
		mContext = context;
		// The context must be a MainActivity; its define, variable and function lists feed the
		// input panel.
		mMainActivity	= (MainActivity) context;
		mOnDismissListener = onDismissListener;
		
		if (currentBlock != null) {
			m_strData	= currentBlock.getFieldByName("val").getSerializedValue(); 
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_timer);
			
	    // 다이얼 로그의 크기 설정. 
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
		TextView title	= findViewById(R.id.dlgCommon_tvTitle);
		title.setText(mContext.getText(R.string.ma_left_btn_timer));
	    
		mMainLayout = findViewById(R.id.dlgTimer_MainLayout);
		
		mEditTextData			= findViewById(R.id.dlgTimer_etData);
		
		// A new timer opens showing "0". A stored value overwrites it, but m_strData itself stays
		// "" for a new timer.
		mEditTextData.setText("0");
		if (!m_strData.isEmpty())
			mEditTextData.setText(m_strData);

		// The timer panel is added into the common panel's mMainFuncLayout, so the common panel is
		// built first. Both share mEditTextData.
		mSubTimer	= new DlgFuncSubTimer(mContext, mEditTextData);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextData, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubTimer);
		
		ImageButton ibOk		= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel	= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibResetData	= findViewById(R.id.dlgTimer_ibResetData);
				
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibResetData.setOnClickListener(this);

		// Gaining focus on the field makes it the input panel's target; see onFocusChange.
		mEditTextData.setOnFocusChangeListener(this);
		mEditTextData.setPrivateImeOptions("defaultInputmode=english;");

		initFonts();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Interface Font 초기화
	 */
	private void initFonts() {

		final String strLanguage = Locale.getDefault().getLanguage();

		if (!strLanguage.equals("zh")) {

			Typeface tfTextBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

			//Dialog Title
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(tfTextBold, Typeface.BOLD);
			TextView tvItemData = findViewById(R.id.dlgTimer_tvItemData);
			tvItemData.setTypeface(tfTextBold, Typeface.NORMAL);
			// The unit label gets the same normal-weight asset font as the data label, except when
			// the language is "zh".
			TextView tvItemDataUnit = findViewById(R.id.dlgTimer_tvItemDataUnit);
			tvItemDataUnit.setTypeface(tfTextBold, Typeface.NORMAL);
		}
	}

	public String getData() {
		return mEditTextData.getText().toString();
	}
	
	public String getPrevData() {
		return m_strData;
	}
	
	@Override
	public void onClick(View v) {
		// 확인
		if (v.getId() == R.id.dlgCommon_ibOk) {
			
			// Empty text shows a toast and keeps the dialog open. The message is the delay
			// dialog's "no count" string.
			if (mEditTextData.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_delay_error_no_count), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mOnDismissListener.onDismiss(this);
		}
		// 취소
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// If the text was edited, it is restored first, so the listener reads getData() equal
			// to getPrevData(). If nothing changed, or there is no stored value to restore, the
			// dialog just closes.
			if (!getPrevData().isEmpty() && !getPrevData().equals(getData())) {
				// Example: the stored value is "500" and the field shows "1200". The field is
				// reset to "500", then the listener is called and sees no change.
				mEditTextData.setText(m_strData);
				mOnDismissListener.onDismiss(this);	
			} else
			dismiss();
		}
		
		// 초기화
		if (v.getId() == R.id.dlgTimer_ibResetData) {
			// Clears the field only; m_strData keeps the original value for Cancel to restore.
			mEditTextData.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the dialog closes only through OK or Cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
            return true;
        
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The cast holds because this listener is set only on mEditTextData.
			mCommonInputs.setTarget((EditText)v);
		}
	}
}
