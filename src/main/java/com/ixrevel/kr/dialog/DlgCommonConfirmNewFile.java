/*
 * Shows a message with OK and Cancel buttons in the new-file layout, applying the bundled text
 * font in every locale. OK hands the dialog to the dismiss listener with isCancel false; Cancel
 * dismisses it and sets the cancel flag.
 */
package com.ixrevel.kr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

public class DlgCommonConfirmNewFile extends Dialog implements View.OnClickListener {

	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;

	private boolean m_bCancel = false;
	private String m_strMessage = "";

	
	// consturctor.
	public DlgCommonConfirmNewFile(Context context, DialogInterface.OnDismissListener l, String strMessage) {
		super(context);

		mContext = context;
		mOnDismissListener = l;
		
		m_strMessage = strMessage;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_common_new_file);
		Log.i("newfile::", "setContentView");

		initControls();
		super.onCreate(savedInstanceState);
	}


	private void initControls() {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
		typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/BMJUA_ttf.ttf");
		
		((TextView)findViewById(R.id.dlgCP_tvMessage)).setTypeface(typeFace, Typeface.BOLD);
		((TextView)findViewById(R.id.dlgCP_tvMessage)).setText(m_strMessage);
		((Button)findViewById(R.id.dlgCP_btnOK)).setTypeface(typeFace, Typeface.NORMAL);
		((Button)findViewById(R.id.dlgCP_btnOK)).setOnClickListener(this);
		((Button)findViewById(R.id.dlgCP_btnCancel)).setTypeface(typeFace, Typeface.NORMAL);
		((Button)findViewById(R.id.dlgCP_btnCancel)).setOnClickListener(this);
	}
	

	/**
	 * True only after Cancel; stays false when OK notifies the listener.
	 */
	public boolean isCancel() { 
		return m_bCancel; 
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dlgCP_btnOK:
				// This path does not call dismiss() itself.
				mOnDismissListener.onDismiss(this);
				break;
			case R.id.dlgCP_btnCancel:
				// Cancel never calls mOnDismissListener directly; the flag is set only after
				// dismiss() returns.
				dismiss();
				m_bCancel = true;
				break;
		}
	}

}
