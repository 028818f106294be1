/*
 * Full-screen modal dialog for editing a switch, case or default block. The user picks one of the
 * three kinds from a spinner and types a condition. The constructor seeds the kind and the
 * condition from an existing Block, and onCreate builds the views from those two fields. On OK the
 * dialog checks its input, then calls the supplied dismiss listener with itself. That listener
 * reads getType, getCondition and getPrevCondition. The Back key is swallowed, so the buttons are
 * the only way out.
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

public class DlgSwitch extends Dialog implements View.OnClickListener {
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private LinearLayout	mMainLayout = null;
	
	private DlgCommonInputs					mCommonInputs 			= null;
	private Spinner 						mSpinnerType				= null;
	private DlgCommonSpinnerAdapter			mSpinnerAdapter			= null;
	private EditText						mEditTextCondition		= null;
	
	private ArrayList<String> 			mTypeList 				= null;
	
	private String							m_strCondition			= "";
	
	/**
	 * Stays "switch" unless the block's type is "case" or "default", so a new block or any other
	 * block type opens as a switch.
	 */
	private String							m_strSelectedType		= "switch";
  
	/**
	 * The context is cast to MainActivity, so it must be one or construction throws. The kind is
	 * taken from the block first, because the condition lookup below depends on it.
	 */
	public DlgSwitch(Context context, DialogInterface.OnDismissListener onDismissListener,
				String strCode, String strCodeTrim, Block currentBlock) {
		
		super(context);
		mContext = context;
		mMainActivity	= (MainActivity) context;
		mOnDismissListener = onDismissListener;
		
		if (currentBlock != null) {
			if (currentBlock.getType().equals("switch")) {
				m_strSelectedType	= "switch";
			}
			if (currentBlock.getType().equals("case")) {
				m_strSelectedType	= "case";
			}
			if (currentBlock.getType().equals("default")) {
				m_strSelectedType	= "default";
			}
		}
		
		if (currentBlock != null) {
			if (m_strSelectedType.equals("switch")) {
				// Block types other than case or default leave the kind at "switch", so they also
				// reach this read of the "val" field.
				m_strCondition	= currentBlock.getFieldByName("val").getSerializedValue(); 
			} else if (m_strSelectedType.equals("case")) {
				m_strCondition	= currentBlock.getFieldByName("val").getSerializedValue(); 
			} else if (!strCodeTrim.endsWith("default")) {
				m_strCondition	= ""; 
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView; Android rejects it once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_switch);
		
	    // 다이얼 로그의 크기 설정. 
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
		TextView title	= findViewById(R.id.dlgCommon_tvTitle);
		title.setText(m_strSelectedType);
	    
		mMainLayout = findViewById(R.id.dlgSwitch_MainLayout);
		
		mSpinnerType 			= findViewById(R.id.dlgSwitch_spType);
		mEditTextCondition		= findViewById(R.id.dlgSwitch_etCondition);
		
		mTypeList = new ArrayList<String>();
		mTypeList.add("switch");
		mTypeList.add("case");
		mTypeList.add("default");
		
		TextView dlgTitle 	= findViewById(R.id.dlgCommon_tvTitle);
		dlgTitle.setText(m_strSelectedType);
		
		mSpinnerAdapter = new DlgCommonSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, mTypeList.toArray(new String[mTypeList.size()]));
		mSpinnerType.setAdapter(mSpinnerAdapter);
		// The spinner starts on the kind seeded by the constructor. The title set above shows the
		// same value.
		mSpinnerType.setSelection(mSpinnerAdapter.getPosition(m_strSelectedType));
		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				// Each spinner choice updates both the stored kind and the title, so getType
				// always matches what is on screen.
				m_strSelectedType = mSpinnerType.getSelectedItem().toString();
				dlgTitle.setText(m_strSelectedType);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		// The field is only filled when there is a stored condition; otherwise the layout's own
		// text stays.
		if (!m_strCondition.isEmpty())
			mEditTextCondition.setText(m_strCondition);

		ImageButton ibOk		= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel	= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibResetCondition	= findViewById(R.id.dlgSwitch_ibResetCondition);
				
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibResetCondition.setOnClickListener(this);
		
		// Asks the input method to open in English mode; keyboards that don't know this private
		// option ignore it.
		mEditTextCondition.setPrivateImeOptions("defaultInputmode=english;");

		initFonts();
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Interface Font 초기화
	 */
	private void initFonts() {

		// The bold asset font is applied only when the language is not "zh"; Chinese keeps the
		// system font on the title.
		final String strLanguage = Locale.getDefault().getLanguage();

		if (!strLanguage.equals("zh")) {

			Typeface tfTextBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

			//Dialog Title
			TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(tfTextBold, Typeface.BOLD);
		}
	}

	public String getType() {
		return m_strSelectedType;
	}
	
	/**
	 * Returns the live text, which can differ from getPrevCondition when the user has edited the
	 * field.
	 */
	public String getCondition() {
		return mEditTextCondition.getText().toString();
	}
	
	/**
	 * Returns the condition loaded from the block in the constructor, so the listener can compare
	 * old and new values.
	 */
	public String getPrevCondition() {
		return m_strCondition;
	}
	
	@Override
	public void onClick(View v) {
		// 확인
		if (v.getId() == R.id.dlgCommon_ibOk) {
			
			// An empty condition is rejected for switch and case with a toast and the dialog stays
			// open. For default it is accepted. If default has text, the text is cleared, so
			// getCondition returns "" for a default block.
			if (mEditTextCondition.getText().toString().length() == 0) {
				if (!m_strSelectedType.equals("default")) {
					Toast.makeText(mContext, mContext.getString(R.string.dlg_switch_error_no_condition), Toast.LENGTH_SHORT).show();
					return;	
				}
			} else {
				if (m_strSelectedType.equals("default"))
					mEditTextCondition.setText("");
			}
			
			// The dialog does not close itself here. It hands itself to the listener, which reads
			// the getters.
			mOnDismissListener.onDismiss(this);
		}
		// 취소
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// Cancel with an empty field goes through the listener, just like OK. Otherwise
			// dismiss() closes the dialog without calling mOnDismissListener directly.
			if (getCondition().isEmpty())
				mOnDismissListener.onDismiss(this);
			else
				dismiss();
		}
		
		// 초기화
		if (v.getId() == R.id.dlgSwitch_ibResetCondition) {
			mEditTextCondition.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. Together with setCanceledOnTouchOutside(false), this means the dialog
        // cannot be dropped without a button.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
            return true;
        
        return super.onKeyDown(keyCode, event);
    }
}
