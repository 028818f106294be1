/*
 * Shows a title-less menu of six file actions (NewFile, Open, Build, Download, Save, SaveAs) and
 * reports the choice to the caller through a dismiss listener held in a field. The constructor
 * stores the current folder name and path, and onCreate binds one anonymous listener per button.
 * Each listener records an action name and calls dismissMenu(), which notifies the caller first
 * and then closes the dialog. For a folder under examples, Build, Download and Save instead ask
 * MainActivity for a save-as operation. The back key is swallowed, so it cannot close the menu.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;

import java.io.File;

/**
 * Menu of file actions. A button stores its action name and calls dismissMenu(). The caller reads
 * the choice with getName() and the paths with getm_strCurrFolderName() and getpath().
 */
public class DlgMenu extends Dialog implements View.OnClickListener {
	
	private MainActivity mMainActivity = null;
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;
	private LinearLayout mMainLayout = null;
	private DlgFuncSubBuzzer mSubBuzzer = null;
	private DlgCommonInputs mCommonInputs = null;
	
	
	private EditText mEditTextMelody = null;
	private EditText mEditTextCount = null;
	private EditText mEditTextOnTime = null;
	private EditText mEditTextOffTime = null;
	private String  m_strName = "";
	private String  m_strCurrFolderName = "";
	
	private boolean m_bIsChanged = false;
	private boolean m_bCancel = false;
	
	private String m_strPath = "";
	ImageButton btnNewFile;
	ImageButton btnOpen;
	ImageButton btnBuild;
	ImageButton btnDownload;
	ImageButton btnSave;
	ImageButton btnSaveAs;
	private String m_strHomePath = "";
	private String m_strgulcPath = "";
	private String m_strTempPath = "";
	
	boolean m_bFlag = false;
	private int m_nOperationID = 0;
	
	/**
	 * ctx must be the MainActivity itself, because it is cast here and later used for
	 * doSaveOperation(); any other Context makes the cast throw ClassCastException.
	 */
	public DlgMenu(Context ctx, DialogInterface.OnDismissListener onDismissListener, String strTitle,boolean change, String curname, String path) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mMainActivity = (MainActivity) ctx;
		mContext = ctx;
		mOnDismissListener = onDismissListener;
		m_bIsChanged = change;
		m_strCurrFolderName = curname;
		m_strPath = path;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_meun);
		// Paths are built from the external storage root, e.g. <root>/gulc2, then
		// <root>/gulc2/save and <root>/gulc2/temp. The two child paths depend on m_strgulcPath
		// being set first, so this order must stay.
		m_strgulcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2";
		this.m_strHomePath = this.m_strgulcPath + File.separator + "save";
		this.m_strTempPath = this.m_strgulcPath + File.separator + "temp";
		
			// Each ImageButton id must exist in dlg_meun. findViewById returns null otherwise, and
			// the matching setOnClickListener call below throws.
			btnNewFile = findViewById(R.id.imageButton2);
		btnOpen = findViewById(R.id.imageButton3);
		btnBuild = findViewById(R.id.imageButton4);
		btnDownload = findViewById(R.id.imageButton5);
		btnSave = findViewById(R.id.imageButton6);
		btnSaveAs = findViewById(R.id.imageButton7);

		

		btnNewFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// NewFile and Open never look at the folder name, so they always reach
				// dismissMenu().
				m_strName = "NewFile";
				dismissMenu();
			}
		});
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_strName = "Open";
				dismissMenu();
			}
		});
		btnBuild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Paths whose first "/" segment is "examples" (e.g. "examples/blink") are handled
				// as samples. Build, Download and Save then never reach dismissMenu(). They show a
				// toast, call doSaveOperation(3) and close without notifying the listener, so
				// getName() keeps its earlier value. A null curname throws here.
				if(m_strCurrFolderName.split("/")[0].equals("examples") ){
					Toast.makeText(getContext(), mContext.getString(R.string.DL_MSG_EX), Toast.LENGTH_SHORT).show();
					mMainActivity.doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AS);
					dismiss();
				} else{
					m_strName = "Build";
					dismissMenu();	
				}
			}
		});
		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_strCurrFolderName.split("/")[0].equals("examples") ){
					Toast.makeText(getContext(), mContext.getString(R.string.DL_MSG_EX), Toast.LENGTH_SHORT).show();
					mMainActivity.doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AS);
					dismiss();
				} else{
				m_strName = "Download";
				dismissMenu();
				}
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_strCurrFolderName.split("/")[0].equals("examples") ){
					Toast.makeText(getContext(), mContext.getString(R.string.DL_MSG_EX), Toast.LENGTH_SHORT).show();
					mMainActivity.doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AS);
					dismiss();
				} else{
					m_strName = "Save";
					dismissMenu();
				}
			}
		});
		// SaveAs has no examples check, so for a sample folder it is the one button that still
		// reports an action to the caller.
		btnSaveAs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					m_strName = "SaveAs";
					dismissMenu();
			}
		});

	}
	
	 

	
	/**
	 * The listener runs before dismiss(), so the caller can read getName(),
	 * getm_strCurrFolderName() and getpath() while the dialog is still showing. dismiss() only
	 * runs a listener registered through setOnDismissListener, which this class does not do. A
	 * null listener throws here.
	 */
	private void dismissMenu(){
		
		
		 mOnDismissListener.onDismiss(this);
		 dismiss();

	}

	

	/**
	 * Empty until the first button press that reaches dismissMenu().
	 */
	public String getName() {
		return  m_strName;
		
	}
    public String getm_strCurrFolderName() {
		return  m_strCurrFolderName;
		
	}
public boolean  getm() {
		
	return  m_bFlag;
	}

/**
 * Returns the constructor's path argument as given; nothing in this class changes it.
 */
public String getpath(){
	return m_strPath;
}


	/**
	 * Returning true consumes the back key, so the menu cannot be closed with it. Every other key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	
		
	}
	
	
}
