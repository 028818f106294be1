/*
 * Dialog for declaring a variable: a type chosen from the R.array.var_types spinner, a name, and
 * an optional value. The constructor seeds the previous type, name and value from the block. The
 * getters pair each live entry with its previous value, so the dismiss listener can compare them.
 * OK requires a spinner selection and a non-empty name. Cancel calls the listener only when both
 * text fields are empty; otherwise it just closes the dialog.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.Locale;

public class DlgVariable extends Dialog implements View.OnClickListener {
	
	public Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private Spinner							mSpinnerType				= null;
	private DlgCommonSpinnerAdapter			mSpinnerAdapter			= null;
	private EditText						mEditTextName			= null;
	private EditText						mEditTextValue			= null;
	
	private String							m_strType				= "";
	/**
	 * Filled only by the spinner listener, so it stays "" until the spinner reports a selection;
	 * OK checks this.
	 */
	private String							m_strSelectedType				= "";
	private String							m_strName				= "";
	private String							m_strValue				= "";
  
	public DlgVariable(Context context, DialogInterface.OnDismissListener onDismissListener,
				String strCode, Block currentBlock) {
		
		super(context);
		mContext = context;
		mOnDismissListener = onDismissListener;
		
		if (currentBlock != null) {
			// The declaration is split on single spaces after removing ";". "unsigned int a = 5;"
			// gives five parts: type "unsigned int", name "a", value "5". "byte a=3;" gives two
			// parts; the "=" in the second part then splits it into name "a" and value "3".
			// Doubled spaces add empty parts and change the count.
			String[] strSplit	= strCode.replace(";", "").split(" ");
			
			// byte a;
			if (strSplit.length == 2) {
				m_strType	= strSplit[0].trim();
				m_strName	= strSplit[1].trim();
				if (m_strName.indexOf("=") != -1) {
					m_strName	= strSplit[1].trim().substring(0, strSplit[1].trim().indexOf("="));
					m_strValue	= strSplit[1].trim().substring(strSplit[1].trim().indexOf("=") + 1);
				}
			}
			else if (strSplit.length == 3) {
				m_strType	= strSplit[0].trim()+" "+strSplit[1].trim();
				m_strName	= strSplit[2].trim();
				if (m_strName.indexOf("=") != -1) {
					m_strName	= strSplit[2].trim().substring(0, strSplit[2].trim().indexOf("="));
					m_strValue	= strSplit[2].trim().substring(strSplit[2].trim().indexOf("=") + 1);
				}
			}
			else if (strSplit.length == 4) {
				m_strType	= strSplit[0].trim();
				m_strName	= strSplit[1].trim();
				m_strValue	= strSplit[3].trim();
			}
			else if (strSplit.length == 5) {
				m_strType	= strSplit[0].trim()+" "+strSplit[1].trim();
				m_strName	= strSplit[2].trim();
				m_strValue	= strSplit[4].trim();
			}
			
			// These reads replace whatever the parse above produced, so the dialog is seeded from
			// the block's OBJECT, NAME and VAL fields.
			m_strType		= currentBlock.getFieldByName("OBJECT").getSerializedValue(); 
			m_strName		= currentBlock.getFieldByName("NAME").getSerializedValue(); 
			m_strValue		= currentBlock.getFieldByName("VAL").getSerializedValue(); 
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_variable);
			    
		TextView title	= findViewById(R.id.dlgCommon_tvTitle);
		title.setText(mContext.getText(R.string.ma_left_btn_variable));
	    
		mSpinnerType 			= findViewById(R.id.dlgVariable_spType);
		mEditTextName			= findViewById(R.id.dlgVariable_etName);
		mEditTextValue			= findViewById(R.id.dlgVariable_etValue);
		
		mEditTextName.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextValue.setPrivateImeOptions("defaultInputmode=english;");
		
		// The type list comes from the var_types string array. A stored type is matched against
		// these entries by getPosition below.
		mSpinnerAdapter = new DlgCommonSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, mContext.getResources().getStringArray(R.array.var_types));
		mSpinnerType.setAdapter(mSpinnerAdapter);
		
		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				// The selection is stored as the item's text, so getType returns the same string
				// shown in the spinner.
				m_strSelectedType = mSpinnerType.getSelectedItem().toString(); 
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		TextView dlgTitle 	= findViewById(R.id.dlgCommon_tvTitle);
		dlgTitle.setText(mContext.getText(R.string.ma_left_btn_variable));
		
		// Each stored value is applied only when non-empty, so a new variable keeps the layout's
		// defaults.
		if (!m_strType.isEmpty())
			mSpinnerType.setSelection(mSpinnerAdapter.getPosition(m_strType));
		
		if (!m_strName.isEmpty())
			mEditTextName.setText(m_strName);
		
		if (!m_strValue.isEmpty())
			mEditTextValue.setText(m_strValue);

		
		ImageButton ibOk		= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel	= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibResetName	= findViewById(R.id.dlgVariable_ibResetName);
		ImageButton ibResetValue	= findViewById(R.id.dlgVariable_ibResetValue);
				
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibResetName.setOnClickListener(this);
		ibResetValue.setOnClickListener(this);
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the type chosen now; getPrevType returns the block's OBJECT field.
	 */
	public String getType() {
		return m_strSelectedType;
	}
	
	public String getPrevType() {
		return m_strType;
	}
	
	public String getName() {
		return mEditTextName.getText().toString();
	}
	
	public String getPrevName() {
		return m_strName;
	}
	
	public String getValue() {
		return mEditTextValue.getText().toString();
	}
	
	public String getPrevValue() {
		return m_strValue;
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
			TextView tvItemType = findViewById(R.id.dlgVariable_tvType);
			tvItemType.setTypeface(tfTextBold, Typeface.NORMAL);
			TextView tvItemName = findViewById(R.id.dlgVariable_tvName);
			tvItemName.setTypeface(tfTextBold, Typeface.NORMAL);
			TextView tvItemValue = findViewById(R.id.dlgVariable_tvValue);
			tvItemValue.setTypeface(tfTextBold, Typeface.NORMAL);
		}

	}


	@Override
	public void onClick(View v) {
		// 확인
		if (v.getId() == R.id.dlgCommon_ibOk) {
			
			// Checked first, so a missing type is reported even if the name is also empty.
			if (m_strSelectedType.length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_variable_error_no_type), Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the name is required; an empty value passes.
			if (mEditTextName.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_variable_error_no_name), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The dialog hands itself to the listener instead of closing here.
			mOnDismissListener.onDismiss(this);
		}
		// 취소
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// With both fields empty, Cancel reaches the listener just as OK would. Any text in
			// either field makes it close via dismiss() without calling mOnDismissListener
			// directly.
			if (getName().isEmpty() && getValue().isEmpty())
				mOnDismissListener.onDismiss(this);
			else
				dismiss();
		}
		
		// 초기화
		if (v.getId() == R.id.dlgVariable_ibResetName) {
			mEditTextName.setText("");
		}
		// 초기화
		if (v.getId() == R.id.dlgVariable_ibResetValue) {
			mEditTextValue.setText("");
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so only the buttons end the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
            return true;
        
        return super.onKeyDown(keyCode, event);
    }
}
