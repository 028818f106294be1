/*
 * Edits a buzzer block's melody, count, on time and off time in a full-screen dialog. The
 * constructor copies the block's key, count, ontime and offtime field values, and onCreate shows
 * the non-empty ones in four EditTexts. onCreate also nests a DlgFuncSubBuzzer panel, built on the
 * same four fields, inside a DlgCommonInputs panel whose target follows input focus. OK requires
 * all four fields to be non-empty and then passes this dialog to the dismiss listener, which reads
 * current values through the getters and originals through the getPrev getters. Cancel sets a
 * flag, readable through isCancel, before dismissing.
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

public class DlgBuzzer  extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	
	private MainActivity mMainActivity = null;
	
	private Context mContext = null;
	/**
	 * Invoked by onClick after a valid OK; it is not registered with setOnDismissListener here.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;

	// function layout.
	private DlgFuncSubBuzzer mSubBuzzer = null;
	// common input layout.
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextMelody = null;
	private EditText mEditTextCount = null;
	private EditText mEditTextOnTime = null;
	private EditText mEditTextOffTime = null;

	/**
	 * Values read from the block at construction, or "" without a block.
	 */
	private String m_strMelody = "";
	private String m_strCount = "";
	private String m_strOnTime = "";
	private String m_strOffTime = "";
	
	/**
	 * Set only by the Cancel button, so a caller reading isCancel after OK sees false.
	 */
	private boolean m_bCancel = false;


	// constructor.
	public DlgBuzzer(Context ctx, DialogInterface.OnDismissListener l, String strTitle, Block block) {
		super(ctx);
		
		mContext = ctx;
		mMainActivity = (MainActivity) mContext;
		mOnDismissListener = l;
		
		if (null != block) {
			// The melody comes from the block field named key.
			m_strMelody = block.getFieldByName("key").getSerializedValue();
			m_strCount = block.getFieldByName("count").getSerializedValue();
			m_strOnTime = block.getFieldByName("ontime").getSerializedValue();
			m_strOffTime = block.getFieldByName("offtime").getSerializedValue();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to precede setContentView, because Android rejects window features requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_buzzer);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		((TextView)findViewById(R.id.dlgCommon_tvTitle)).setText(mContext.getText(R.string.ma_left_btn_sound_sub_buzzer));
		
		mMainLayout = findViewById(R.id.dlgBuzzer_MainLayout);
		mEditTextMelody = findViewById(R.id.dlgBuzzer_etMelody);
		mEditTextCount = findViewById(R.id.dlgBuzzer_etCount);
		mEditTextOnTime = findViewById(R.id.dlgBuzzer_etOnTime);
		mEditTextOffTime = findViewById(R.id.dlgBuzzer_etOffTime);
		
		// Only non-empty stored values overwrite the fields. Otherwise a field keeps the text
		// defined in the layout, which fails the OK check if that text is empty.
		if (!m_strMelody.isEmpty())
			mEditTextMelody.setText(m_strMelody);
		
		if (!m_strCount.isEmpty())
			mEditTextCount.setText(m_strCount);
		
		if (!m_strOnTime.isEmpty())
			mEditTextOnTime.setText(m_strOnTime);
		
		if (!m_strOffTime.isEmpty())
			mEditTextOffTime.setText(m_strOffTime);

		// The function panel and the common input panel act on these same EditText objects; the
		// melody field is the starting target.
		mSubBuzzer = new DlgFuncSubBuzzer(mContext, mEditTextMelody, mEditTextCount, mEditTextOnTime, mEditTextOffTime);
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextMelody, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		// Adding into mMainFuncLayout needs mCommonInputs to exist, so this line follows its
		// construction.
		mCommonInputs.mMainFuncLayout.addView(mSubBuzzer);
		
		ImageButton ibOk 				= findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel 			= findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibReset_Melody 		= findViewById(R.id.dlgBuzzer_ibResetMelody);
		ImageButton ibReset_Count 		= findViewById(R.id.dlgBuzzer_ibResetCount);
		ImageButton ibReset_OnTime 		= findViewById(R.id.dlgBuzzer_ibResetOnTime);
		ImageButton ibReset_OffTime 	= findViewById(R.id.dlgBuzzer_ibResetOffTime);
		
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibReset_Melody.setOnClickListener(this);
		ibReset_Count.setOnClickListener(this);
		ibReset_OnTime.setOnClickListener(this);
		ibReset_OffTime.setOnClickListener(this);
		
		// Focus events drive onFocusChange, which points the common input panel at the focused
		// field.
		mEditTextMelody.setOnFocusChangeListener(this);
		mEditTextCount.setOnFocusChangeListener(this);
		mEditTextOnTime.setOnFocusChangeListener(this);
		mEditTextOffTime.setOnFocusChangeListener(this);
		
		mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextCount.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextOnTime.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextOffTime.setPrivateImeOptions("defaultInputmode=english;");
		
		initFonts();
		super.onCreate(savedInstanceState);
	}
	
	private void initFonts() {
		Typeface typeface = null;
		
		// The title font is applied unless the default language is Chinese.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			
			((TextView)findViewById(R.id.dlgCommon_tvTitle)).setTypeface(typeface, Typeface.BOLD);
			((TextView)findViewById(R.id.dlgBuzzer_tvItemMelody)).setTypeface(typeface, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgBuzzer_tvItemCount)).setTypeface(typeface, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgBuzzer_tvItemOnTime)).setTypeface(typeface, Typeface.NORMAL);
			((TextView)findViewById(R.id.dlgBuzzer_tvItemOffTime)).setTypeface(typeface, Typeface.NORMAL);
		}
	}

	public String getMelody() {
		return mEditTextMelody.getText().toString();
	}
	
	public String getCount() {
		return mEditTextCount.getText().toString();
	}

	public String getOnTime() {
		return mEditTextOnTime.getText().toString();
	}
	
	public String getOffTime() {
		return mEditTextOffTime.getText().toString();
	}
	
	/**
	 * Returns the construction-time value, letting a caller compare it with getMelody to detect an
	 * edit.
	 */
	public String getPrevMelody() {
		return m_strMelody;
	}
	
	public String getPrevCount() {
		return m_strCount;
	}

	public String getPrevOnTime() {
		return m_strOnTime;
	}
	
	public String getPrevOffTime() {
		return m_strOffTime;
	}
	
	/**
	 * True only after Cancel was pressed; OK leaves it false.
	 */
	public boolean isCancel() {
		return m_bCancel;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dlgCommon_ibOk) {
			// Fields are checked in order melody, count, on time, off time. The first empty one
			// shows its toast and stops, keeping the dialog open.
			if (mEditTextMelody.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_buzzer_error_no_melody), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextCount.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_buzzer_error_no_count), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextOnTime.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_buzzer_error_no_ontime), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextOffTime.getText().toString().length() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.dlg_buzzer_error_no_offtime), Toast.LENGTH_SHORT).show();
				return;
			}

			// Signals acceptance; this path does not call dismiss() itself.
			mOnDismissListener.onDismiss(this);
		}
		
		if (v.getId() == R.id.dlgCommon_ibCancel) {
			// The flag is set before dismiss(), so anything reacting to the dismissal already sees
			// the cancel.
			m_bCancel = true;
			dismiss();
		}

		if (v.getId() == R.id.dlgBuzzer_ibResetMelody) {
			// Reset buttons empty the field, and OK rejects an empty field until new text is
			// entered.
			mEditTextMelody.setText("");
		}
		if (v.getId() == R.id.dlgBuzzer_ibResetCount) {
			mEditTextCount.setText("");
		}
		if (v.getId() == R.id.dlgBuzzer_ibResetOnTime) {
			mEditTextOnTime.setText("");
		}
		if (v.getId() == R.id.dlgBuzzer_ibResetOffTime) {
			mEditTextOffTime.setText("");
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The cast holds because only the four EditTexts register this listener; losing focus
			// keeps the current target.
			mCommonInputs.setTarget((EditText) v);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means the dialog can only be left through OK or Cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
