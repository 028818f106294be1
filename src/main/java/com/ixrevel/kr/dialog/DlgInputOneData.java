/*
 * Asks for one short name and passes the dialog to a dismiss listener so the caller can read it
 * with getInputData. Characters are filtered as they are entered to Latin letters, digits, Hangul
 * syllables and jamo, and a few listed punctuation code points, capped at ten characters. For the
 * listed save operations, an existing folder of that name under external storage "gulc2/save"
 * first raises a confirm dialog, whose closing is routed back through onDismiss before the caller
 * is notified. m_nOperationID chooses between that check and a direct hand-off.
 */
package com.ixrevel.kr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.demo.R;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Implements OnDismissListener to hear the overwrite confirm dialog closing and, with the MenuItem
 * constructor, its own hand-off.
 */
public class DlgInputOneData extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener  {

    public Context mContext = null;
    
    private OnDismissListener mOnDismissListener = null;
    
    private EditText        mEditTextValue = null;
    
    private String          m_strMessage = "";
    private String          m_strValue = "";
    /**
     * Chooses how OK behaves: any of the six listed Definer save IDs turns on the overwrite check,
     * any other value hands off at once.
     */
    private int             m_nOperationID = 0;

    /**
     * A non-empty strMessage replaces the layout's message text; strValue fills the field after
     * the filters are set.
     */
    public DlgInputOneData(Context context, OnDismissListener dismissListener, int nOperationID, String strMessage, String strValue) {
        super(context);
        
        mContext = context;
        mOnDismissListener = dismissListener;
        
        m_strMessage = strMessage;
        m_strValue = strValue;
        m_nOperationID = nOperationID;
    }

    // Uses this dialog itself as the dismiss listener.
    public DlgInputOneData(Context context, MenuItem dismissListener, int nOperationID, String strValue) {
        super(context);

        mContext = context;
        mOnDismissListener = this;

        // m_strMessage stays empty, so this form keeps the layout's own message text.
        m_strValue = strValue;
        m_nOperationID = nOperationID;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must precede setContentView, as window features cannot be requested after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_input_one_data);

        initControls();
        
        super.onCreate(savedInstanceState);
    }
    
    private void initControls() {
        
        mEditTextValue = findViewById(R.id.dlgInputFN_etValue);
        
        mEditTextValue.setPrivateImeOptions("defaultInputmode=english;");

        // setFilters replaces any filters from the layout; the character filter runs first, then
        // the length cap.
        mEditTextValue.setFilters(new InputFilter[] {
                new InputFilter() {
                    // Receives only the inserted text as source; returning source keeps it,
                    // returning "" drops the whole insertion. Pasting "ab-c" inserts nothing,
                    // since "-" is outside the class, rather than "abc".
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Pattern ps = Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
                        if (source.equals("") || ps.matcher(source).matches()) {
                            return source;
                        }
                        Toast.makeText(getContext(), "한글, 영문, 숫자만 입력 가능합니다.", Toast.LENGTH_SHORT).show();
                        return "";
                    }
                },
                new InputFilter.LengthFilter(10)});
        // setText runs the filters too, so a prefilled value over ten characters is cut to ten.
        mEditTextValue.setText(m_strValue);

        ImageButton ibReset = findViewById(R.id.dlgInputFN_ibReset);
        ibReset.setOnClickListener(this);
        
        if(!m_strMessage.isEmpty()) {
            TextView tvMessage = findViewById(R.id.dlgInputFN_tvMessage);
            tvMessage.setText(m_strMessage);
        }

        Button btnOK = findViewById(R.id.dlgInputFN_btnOK);
        btnOK.setOnClickListener(this);

        Button btnCancel = findViewById(R.id.dlgInputFN_btnCancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        
        int nViewId = v.getId();

        if(nViewId == R.id.dlgInputFN_ibReset) {
            mEditTextValue.setText("");
        }

        if(nViewId == R.id.dlgInputFN_btnOK) {
            String strName = mEditTextValue.getText().toString();
            
            // An empty name does nothing and leaves the dialog open.
            if(!strName.isEmpty()) {
                // For these operations, ask before overwriting an existing save folder of the same name.
                if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE ||
                    m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AS ||
                    m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_NEW ||
                    m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_OPEN ||
                    m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_COMPILE ||
                    m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_EXIT) {

                    // For the name "demo" this checks <external storage>/gulc2/save/demo; only a
                    // directory prompts, not a plain file of that name.
                    String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + "gulc2" + File.separator + "save" + File.separator + strName;
                    File _file = new File(strPath);
                    if(_file.exists() && _file.isDirectory()) {
                        // This dialog is the confirm dialog's listener, so its closing arrives in
                        // onDismiss below.
                        DlgCommonConfirm dlg = new DlgCommonConfirm(mContext, this, mContext.getText(R.string.ma_save_msg_confirm_overwrite).toString());
                        dlg.show();
                    }
                    else {
                        mOnDismissListener.onDismiss(this);
                    }
                }
                else {
                    mOnDismissListener.onDismiss(this);
                }
            }
        }
        
        if(nViewId == R.id.dlgInputFN_btnCancel) {
            // Cancel only closes; no stored listener is called directly.
            this.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Exact class match, so only a DlgCommonConfirm itself takes this branch, not a subclass.
        if(dialog.getClass().equals(DlgCommonConfirm.class)) {

            dialog.dismiss();

            if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE ||
                m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AS ||
                m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_NEW ||
                m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_OPEN ||
                m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_COMPILE ||
                m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_EXIT) {
                // With the MenuItem constructor the listener is this dialog. The call then
                // re-enters onDismiss and closes it below.
                mOnDismissListener.onDismiss(this);
            }
        }

        // With the MenuItem constructor OK arrives here: the dialog closes, and its owner reads
        // getInputData from the dialog's own dismiss listener.
        if(dialog == this) {
            dismiss();
        }
    }

    /**
     * Reads the live field; valid only after onCreate.
     */
    public String getInputData() {
        return mEditTextValue.getText().toString();
    }

}
