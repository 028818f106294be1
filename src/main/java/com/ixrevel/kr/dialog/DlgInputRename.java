/*
 * Collects a new name for one path and keeps it in the same folder. The constructor splits the
 * source into folder and name, and the field starts with the old name. OK passes the dialog to the
 * listener only when the entered name is non-empty and differs from the old one. The owner then
 * reads getSourcePath and getDestinationPath.
 */
package com.ixrevel.kr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.demo.R;

import java.io.File;

public class DlgInputRename extends Dialog implements View.OnClickListener  {

    public Context mContext = null;
    
    private OnDismissListener mOnDismissListener = null;
    
    private EditText        mEditTextValue = null;

    /**
     * All three are set once in the constructor; the folder and name parts are reused for the
     * destination and the unchanged check.
     */
    private String          m_strSourcePath = "";
    private String          m_strFilePath = "";
    private String          m_strFileName = "";

    public DlgInputRename(Context context, OnDismissListener dismissListener, String strSourcePath) {
        super(context);
        
        mContext = context;
        mOnDismissListener = dismissListener;

        m_strSourcePath = strSourcePath;
        m_strFilePath = Utils.getPathWithoutFileName(strSourcePath);
        m_strFileName = Utils.getFileName(strSourcePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_input_file_rename);

        initControls();
        
        super.onCreate(savedInstanceState);
    }

    private void initControls() {

        // Loaded for every locale, with no Chinese exception here.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
        
        mEditTextValue = findViewById(R.id.dlgInputFileRename_etValue);
        mEditTextValue.setPrivateImeOptions("defaultInputmode=english;");
        mEditTextValue.setText(m_strFileName);

        ImageButton ibReset = findViewById(R.id.dlgInputFileRename_ibReset);
        ibReset.setOnClickListener(this);
        
        TextView tvMessage = findViewById(R.id.dlgInputFileRename_tvMessage);
        tvMessage.setTypeface(tf, Typeface.BOLD);

        Button btnOK = findViewById(R.id.dlgInputFileRename_btnOK);
        btnOK.setTypeface(tf, Typeface.NORMAL);
        btnOK.setOnClickListener(this);

        Button btnCancel = findViewById(R.id.dlgInputFileRename_btnCancel);
        btnCancel.setTypeface(tf, Typeface.NORMAL);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        
        int nViewId = v.getId();

        if(nViewId == R.id.dlgInputFileRename_ibReset) {
            mEditTextValue.setText("");
        }

        if(nViewId == R.id.dlgInputFileRename_btnOK) {
            String strNewName = mEditTextValue.getText().toString();
            
            // Empty or unchanged input does nothing and leaves the dialog open, e.g. keeping
            // "a.txt" as "a.txt".
            if(!strNewName.isEmpty() && !strNewName.equals(m_strFileName)) {
                mOnDismissListener.onDismiss(this);
            }
        }
        
        if(nViewId == R.id.dlgInputFileRename_btnCancel) {
            // Closes without calling the stored listener.
            this.dismiss();
        }
    }

    public String getSourcePath() {
        return m_strSourcePath;
    }

    /**
     * Joins the original folder and the live text with File.separator; typing "b" yields folder +
     * "/b" on Android, with no extension added.
     */
    public String getDestinationPath() {
        return m_strFilePath + File.separator + mEditTextValue.getText().toString();
    }

}
