/*
 * Dialog for entering a tempo value for a block. The constructor reads the block's "val" field
 * into m_strData. onCreate shows that value in an edit field and stacks two panels bound to the
 * same field: DlgCommonInputs, with a DlgFuncSubTempo panel inside it. OK requires non-empty text.
 * Cancel sets a flag and still calls the listener, so the listener must check isCancel before
 * using getData.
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

public class DlgTempo extends Dialog implements View.OnClickListener , View.OnFocusChangeListener{
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private LinearLayout	mMainLayout = null;
	
	private DlgFuncSubTempo					mSubTempo				= null;
	private DlgCommonInputs					mCommonInputs 			= null;
	
	private EditText						mEditTextData			= null;
	/**
	 * "0" is the starting value for a new block; an existing block replaces it in the constructor.
	 */
	private String							m_strData				= "0";
	
	private boolean							m_bCancel				= false;
  
	public DlgTempo(Context context, DialogInterface.OnDismissListener onDismissListener,
				String strCode, Block currentBlock) {
		
		super(context);
		mContext = context;
		// The context must be a MainActivity; onCreate uses it for the define, variable and
		// function lists.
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
		setContentView(R.layout.dlg_tempo);
		
	    // 다이얼 로그의 크기 설정. 
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView title	= findViewById(R.id.dlgCommon_tvTitle);
		title.setText(mContext.getText(R.string.ma_left_btn_sound_sub_tempo));
	    
		mMainLayout = findViewById(R.id.dlgTempo_MainLayout);
		
		mEditTextData			= findViewById(R.id.dlgTempo_etData);
		
		// An empty serialized value leaves whatever text the layout defines.
		if (!m_strData.isEmpty())
			mEditTextData.setText(m_strData);

		// Both helpers receive mEditTextData. The tempo panel is placed inside the common panel's
		// mMainFuncLayout, so the common panel must be created first.
		mSubTempo	= new DlgFuncSubTempo(mContext, mEditTextData);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextData, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubTempo);

		ImageButton ibOk		= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel	= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibResetData	= findViewById(R.id.dlgTempo_ibResetData);
				
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibResetData.setOnClickListener(this);
		
		// Focus changes point the input panel at this field, in onFocusChange below.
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
			// The item label gets the same asset font as the title, at normal weight, except in
			// Chinese.
			TextView tvItemData = findViewById(R.id.dlgTempo_tvItemData);
			tvItemData.setTypeface(tfTextBold, Typeface.NORMAL);
		}
	}

	public String getData() {
		return mEditTextData.getText().toString();
	}
	
	public String getPrevData() {
		return m_strData;
	}
	
	/**
	 * Set only by Cancel and never cleared, so a dialog instance reports cancelled for the rest of
	 * its life after one Cancel.
	 */
	public boolean isCancel() {
		return m_bCancel;
	}
	
	@Override
	public void onClick(View v) {
		// 확인
		if (v.getId() == R.id.dlgCommon_ibOk) {
			
			// Empty text is rejected with a toast and the listener is not called; any non-empty
			// text passes, with no numeric check here.
			if (mEditTextData.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_tempo_error_no_data), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mOnDismissListener.onDismiss(this);
		}
		// 취소
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// Cancel always reaches the listener. The flag is how it tells a cancel from an OK.
			m_bCancel	= true;
			mOnDismissListener.onDismiss(this);
		}
		
		// 초기화
		if (v.getId() == R.id.dlgTempo_ibResetData) {
			// Clears only the visible text; getPrevData still returns the value loaded from the
			// block.
			mEditTextData.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
            return true;
        
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus retargets. The cast holds because this listener is registered only on
		// mEditTextData.
		if (hasFocus) {
			mCommonInputs.setTarget((EditText)v);
		}
	}
}
