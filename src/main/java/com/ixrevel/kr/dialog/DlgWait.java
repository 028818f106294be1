/*
 * Small dialog with no title bar that shows a waiting message and ignores touches outside it. The
 * message is set either from a format string filled with a caller's text, or from a fixed parser
 * string.
 */
package com.ixrevel.kr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

public class DlgWait extends Dialog {

	public Context mContext  = null;

	public DlgWait(Context context) {
		
		super(context);
		mContext  = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_wait);
		
		// The layout is set above; the title view exists only after this first runs, on the first
		// show().
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The text is built from the dlg_wait_title format string with strMsg as its argument. Call
	 * this after show(), because the view is looked up in the content set by onCreate.
	 */
	public void setText(String strMsg) {
		String strTitle = mContext.getString(R.string.dlg_wait_title, strMsg);
		TextView dlgTitle	= findViewById(R.id.dlgWait_tvTitle);
		dlgTitle.setText(strTitle);
	}
	
	/**
	 * Replaces the title with the fixed dlg_parser_c_to_xml text. Like setText, it needs onCreate
	 * to have run.
	 */
	public void setTextParser() {
		TextView dlgTitle	= findViewById(R.id.dlgWait_tvTitle);
		dlgTitle.setText(mContext.getText(R.string.dlg_parser_c_to_xml));
	}
}
