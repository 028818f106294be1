/*
 * Edits the name and value of a define block in a dialog. The constructor takes both from the
 * block's NAME and VAL fields; they become the edit texts' starting text and the values returned
 * by getPrevName and getPrevValue. OK, with a non-empty name, calls the dismiss listener with this
 * dialog so the caller can read getName and getValue.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

public class DlgDefine extends Dialog implements View.OnClickListener {

    public Context mContext = null;
    private DialogInterface.OnDismissListener mOnDismissListener = null;

    private EditText mEditTextName = null;
    private EditText mEditTextValue = null;

    private String m_strName = "";
    private String m_strValue = "";

    public DlgDefine(Context context,
                    DialogInterface.OnDismissListener onDismissListener,
                    String strDefine, Block block) {
        super(context);

        mContext = context;
        mOnDismissListener = onDismissListener;

        // Tabs become spaces and one pass folds each pair of spaces, so three spaces leave two.
        // "#define LED 13" splits into three tokens, giving name "LED" and value "13"; a value is
        // taken only when there are exactly three tokens.
        strDefine= strDefine.replace("\t"," ");
        strDefine=strDefine.replace("  "," ");
        if( !strDefine.isEmpty() ) {
            String[] arrDefine = strDefine.split(" ");
            if (arrDefine.length > 1) {
                m_strName = arrDefine[1].trim();
            }
            if (arrDefine.length == 3) {
                m_strValue = arrDefine[2].trim();
            }
        }

        // These overwrite whatever was parsed above, so block must be non-null and carry both
        // fields.
        m_strName = block.getFieldByName("NAME").getSerializedValue();
        m_strValue = block.getFieldByName("VAL").getSerializedValue();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView( R.layout.dlg_define );

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        tvTitle.setText( mContext.getText(R.string.ma_left_btn_define ));

        mEditTextName = findViewById(R.id.dlgDefine_etName);
        mEditTextValue = findViewById(R.id.dlgDefine_etValue);

        if( !m_strName.isEmpty() ) {
            mEditTextName.setText(m_strName);
        }

        if( !m_strValue.isEmpty() ) {
            mEditTextValue.setText(m_strValue);
        }

        ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton ibReset1 = findViewById(R.id.dlgDefine_ibReset1);
        ImageButton ibReset2 = findViewById(R.id.dlgDefine_ibReset2);

        ibOk.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        ibReset1.setOnClickListener(this);
        ibReset2.setOnClickListener(this);

        // Private IME hint, read only by keyboards that recognize this option.
        mEditTextName.setPrivateImeOptions("defaultInputmode=english;");
        mEditTextValue.setPrivateImeOptions("defaultInputmode=english;");

        super.onCreate( savedInstanceState );
    }

    /**
     * Reads the current field text, so it works only after onCreate; getPrevName returns the value
     * set in the constructor.
     */
    public String getName() { return mEditTextName.getText().toString(); }

    public String getPrevName() { return m_strName; }

    public String getValue() { return mEditTextValue.getText().toString(); }

    public String getPrevValue() { return m_strValue; }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlgCommon_ibOk) {
            // An empty name keeps the dialog open with a toast; the value may stay empty.
            if( mEditTextName.getText().toString().length() == 0 ) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_define_error_no_name), Toast.LENGTH_SHORT).show();
                return;
            }

            // The listener receives this dialog and decides what to read; this click does not
            // dismiss it.
            mOnDismissListener.onDismiss(this);
        }
        if (v.getId() == R.id.dlgCommon_ibCancel) {
            dismiss();
        }
        if( v.getId() == R.id.dlgDefine_ibReset1 ) {
            mEditTextName.setText( "" );
        }
        if( v.getId() == R.id.dlgDefine_ibReset2 ) {
            mEditTextValue.setText( "" );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            // Back is consumed, so only OK or cancel closes the dialog.
            case KeyEvent.KEYCODE_BACK: return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
