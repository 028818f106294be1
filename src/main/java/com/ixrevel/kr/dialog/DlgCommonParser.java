/*
 * Confirmation dialog that carries a path, a folder name and a file path back to its caller. OK
 * passes the dialog to the supplied listener without closing it. Cancel sets a flag and dismisses,
 * so the caller reads isCancel() and the getters from the dialog it receives.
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

public class DlgCommonParser extends Dialog implements View.OnClickListener
{
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private boolean m_bCancel = false;

	private String m_strPath = "";
	private String m_strCurrFolderName = "";
	private String m_strFilePath = "";	//file path 경로
	
	private String[] m_strFileName;
	
	public DlgCommonParser(Context context, DialogInterface.OnDismissListener callback, String strPath, String currfoldername, String strfilepath)
	{
		super(context);
		
		mContext = context; 
		mOnDismissListener = callback;
		
		m_strPath = strPath;
		m_strCurrFolderName = currfoldername;
		m_strFilePath = strfilepath;
		
		// Splitting on "/" makes the last element the file name, e.g. "a/b/c.txt" gives
		// ["a","b","c.txt"]. Because split drops trailing empty strings, "a/b/" gives ["a","b"]. A
		// null strfilepath throws here.
		m_strFileName = m_strFilePath.split("/");
	}
	
	
	
	public String getStrPath()
	{
		return m_strPath;
	}
	
	public String getFolderName()
	{
		return m_strCurrFolderName;
	}
	
	
	public String getFileName()
	{
		// Returns the last segment from the constructor's split: "c.txt" for "a/b/c.txt", "b" for
		// "a/b/", and "" for an empty path.
		return m_strFileName[m_strFileName.length-1];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close the dialog, so only the two buttons end it.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_common_parser);
		
		
		
		Log.i("newfile::","setContentView");
		
		initControls();
		
		super.onCreate(savedInstanceState);
	}
	
	
	public boolean isCancel()
	{
		return m_bCancel;
	}

	@SuppressWarnings("deprecation")
	private void initControls()
	{
		Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
		Typeface tfT = Typeface.createFromAsset(mContext.getAssets(), "fonts/BMJUA_ttf.ttf");
		TextView tv = findViewById(R.id.dlgCP_tvMessage);
		tv.setTypeface(tfT, Typeface.BOLD);
		
		((Button) findViewById(R.id.dlgCP_btnOK)).setTypeface(tfT, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCP_btnOK)).setOnClickListener(this);
		
		((Button) findViewById(R.id.dlgCP_btnCancel)).setTypeface(tfT, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCP_btnCancel)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		int nViewId = v.getId();
		
		// OK leaves m_bCancel false and does not dismiss the dialog; closing it is left to the
		// listener.
		if(nViewId == R.id.dlgCP_btnOK)
		{
			mOnDismissListener.onDismiss(this);
		}

		
		// The flag is set before dismiss() so anything run on dismissal already sees isCancel() as
		// true.
		if(nViewId == R.id.dlgCP_btnCancel)
		{
			m_bCancel = true;
			dismiss();
		}
	}
}
