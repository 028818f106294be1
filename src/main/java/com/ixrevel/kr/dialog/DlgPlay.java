/*
 * Edits the melody (block field "key") and the note of a play block in a full-screen dialog. The
 * constructor snapshots both fields. onCreate copies the non-empty snapshots into two EditTexts
 * and embeds a DlgCommonInputs panel with a DlgFuncSubPlay inside, and focus changes retarget the
 * panel. OK requires both fields to be non-empty, while Cancel sets a flag; both then call the
 * listener, which must check isCancel() before using getMelody() and getNote(). Unlike the motor
 * dialogs, Cancel restores nothing, and neither button dismisses here.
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

public class DlgPlay extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	private DlgFuncSubPlay mSubPlay = null;
	private DlgCommonInputs mCommonInputs = null;
	
	private EditText mEditTextMelody = null;
	private EditText mEditTextNote = null;
	private String  m_strMelody = "";
	private String  m_strNote = "";
	
	/**
	 * Set only by Cancel and never cleared, so once true it stays true for this instance.
	 */
	private boolean m_bCancel = false;
	
	/**
	 * ctx must be MainActivity, because the cast result supplies the define, variable and function
	 * lists in onCreate.
	 */
	public DlgPlay(Context ctx, DialogInterface.OnDismissListener onDismissListener, String strTitle, Block block) {
		super(ctx);

		mContext = ctx;
		mMainActivity = (MainActivity) ctx;
		mOnDismissListener = onDismissListener;
		// The block must have "key" and "note" fields, because each lookup result is used without
		// a null check.
		if (block != null) {
			m_strMelody = block.getFieldByName("key").getSerializedValue();
			m_strNote = block.getFieldByName("note").getSerializedValue();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_play);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
		tvTitle.setText(mContext.getText(R.string.ma_left_btn_sound_sub_play));
		
		mMainLayout = findViewById(R.id.dlgPlay_MainLayout);
		mEditTextMelody = findViewById(R.id.dlgPlay_etMelody);
		mEditTextNote = findViewById(R.id.dlgPlay_etNote);
		
		// There is no "0" default here. Without a block, or with an empty snapshot, the fields
		// keep what the layout gives them, and OK then needs both filled in.
		if (!m_strMelody.isEmpty()) {
			mEditTextMelody.setText(m_strMelody);
		}
		if (!m_strNote.isEmpty()) {
			mEditTextNote.setText(m_strNote);
		}
		
		mSubPlay = new DlgFuncSubPlay(mContext, mEditTextMelody, mEditTextNote);
		// The panel starts by targeting the melody field, and onFocusChange switches it when the
		// note field gets focus. The sub-play view goes into the panel's mMainFuncLayout, so the
		// panel is built first.
		mCommonInputs = new DlgCommonInputs(mContext, mEditTextMelody, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
		mMainLayout.addView(mCommonInputs);
		mCommonInputs.mMainFuncLayout.addView(mSubPlay);

		ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
		ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
		ImageButton ibReset1 = findViewById(R.id.dlgPlay_ibResetMelody);
		ImageButton ibReset2 = findViewById(R.id.dlgPlay_ibResetNote);
		
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
		ibReset1.setOnClickListener(this);
		ibReset2.setOnClickListener(this);
		
		mEditTextMelody.setOnFocusChangeListener(this);
		mEditTextNote.setOnFocusChangeListener(this);
		
		mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");
		mEditTextNote.setPrivateImeOptions("defaultInputmode=english;");
		
		initFonts();
		
		super.onCreate(savedInstanceState);
	}

	private void initFonts() {
		
		// For a Chinese locale the bundled font is skipped. Otherwise a missing asset makes
		// createFromAsset throw.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
	    	Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	    	
	    	TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
			tvTitle.setTypeface(tfBold, Typeface.BOLD);
			
			TextView tvItemMelody = findViewById(R.id.dlgPlay_tvItemMelody);
			tvItemMelody.setTypeface(tfBold, Typeface.NORMAL);
			
			TextView tvItemNote = findViewById(R.id.dlgPlay_tvItemNote);
			tvItemNote.setTypeface(tfBold, Typeface.NORMAL);
		}
	}
	
	public String getMelody() {
		return mEditTextMelody.getText().toString();
	}

	public String getNote() {
		return mEditTextNote.getText().toString();
	}

	/**
	 * Return the constructor snapshot; the live getters above may differ after editing.
	 */
	public String getPrevMelody() {
		return m_strMelody;
	}

	public String getPrevNote() {
		return m_strNote;
	}

	public boolean isCancel() {
		return m_bCancel;
	}

	@Override
	public void onClick(View v) {
		// Melody is checked before note, and the first empty field shows its toast and returns.
		if(v.getId() == R.id.dlgCommon_ibOk) {
			if (mEditTextMelody.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_play_error_no_melody), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEditTextNote.getText().toString().length() == 0) {
				Toast.makeText(mContext,  mContext.getString(R.string.dlg_play_error_no_note), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mOnDismissListener.onDismiss(this);
		}
		if(v.getId() == R.id.dlgCommon_ibCancel) {
			// The flag is set before the listener runs, so the listener sees isCancel() as true.
			// The fields keep any edits.
			m_bCancel = true;
			mOnDismissListener.onDismiss(this);
		}
		// Reset clears a field to "", which OK then rejects.
		if(v.getId() == R.id.dlgPlay_ibResetMelody) {
			mEditTextMelody.setText("");
		}
		if(v.getId() == R.id.dlgPlay_ibResetNote) {
			mEditTextNote.setText("");
		}
	}

	/**
	 * Only the two EditTexts register this listener, so the cast holds.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mCommonInputs.setTarget((EditText)v);
		}
	}
	
	/**
	 * Back is consumed, leaving OK and Cancel as the ways to finish.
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
