/*
 * Shows a message with OK and Cancel buttons and reports the choice through a dismiss listener and
 * isCancel. OK always calls the listener. Cancel sets the cancel flag, then calls the listener for
 * the save-confirmation message and simply dismisses for any other message.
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

import java.util.Locale;

public class DlgCommonConfirm extends Dialog implements View.OnClickListener {

	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;

	/**
	 * Set by Cancel; since both buttons can reach onDismiss, the listener tells them apart only
	 * through isCancel.
	 */
	private boolean m_bCancel = false;
	private String m_strMessage = "";

	
	// consturctor.
	public DlgCommonConfirm(Context context, DialogInterface.OnDismissListener l, String strMessage) {
		super(context);

		mContext = context;
		mOnDismissListener = l;
		
		m_strMessage = strMessage;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dlg_common_confirm);
		Log.i("newfile::", "setContentView");

		initControls();
		super.onCreate(savedInstanceState);
	}

	private void initControls() {
		Log.i("Ra", Locale.getDefault().getLanguage());
		// Outside Chinese locales the bundled text font goes on the message (bold) and on the
		// Cancel button; the OK button keeps its layout typeface.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			Typeface typeface_title = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			Typeface typeface_text = Typeface.createFromAsset(mContext.getAssets(), "fonts/BMJUA_ttf.ttf");

			((TextView)findViewById(R.id.dlgCP_tvMessage)).setTypeface(typeface_text, Typeface.BOLD);
			((Button)findViewById(R.id.dlgCP_btnCancel)).setTypeface(typeface_text, Typeface.NORMAL);
		}
		
		((TextView)findViewById(R.id.dlgCP_tvMessage)).setText(m_strMessage);

		((Button)findViewById(R.id.dlgCP_btnOK)).setOnClickListener(this);
		((Button)findViewById(R.id.dlgCP_btnCancel)).setOnClickListener(this);
	}
	
	public boolean isCancel() { 
		return m_bCancel; 
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dlgCP_btnOK:
				// OK does not call dismiss() itself.
				mOnDismissListener.onDismiss(this);
				break;
			// With the message equal to the ma_msg_save_confirm text, Cancel yields onDismiss with
			// isCancel() true; any other message just closes the dialog.
			case R.id.dlgCP_btnCancel:
				m_bCancel = true;
				// cancelling the save confirmation still notifies the listener.
				if (m_strMessage.equals(mContext.getText(R.string.ma_msg_save_confirm).toString()))
					mOnDismissListener.onDismiss(this);
				else
					dismiss();
				break;
		}
	}

}
