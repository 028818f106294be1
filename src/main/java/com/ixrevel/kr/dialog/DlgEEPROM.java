/*
 * Shows a full-screen dialog for editing an address/data pair, loaded from a block's "ui" and "uc"
 * fields. onCreate adds the shared input panel DlgCommonInputs to the main layout and puts the
 * DlgFuncSubEEPROM panel inside it. Both panels write into the two EditTexts. Focus changes point
 * the shared panel at whichever field the user is editing. OK requires both fields non-empty, and
 * cancel restores the loaded pair before telling the listener. The caller reads the result through
 * the getters.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

public class DlgEEPROM extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private MainActivity		mMainActivity		= null;
    private Context				mContext			= null;
    private OnDismissListener	mOnDismissListener	= null;

    private LinearLayout		mMainLayout			= null;
    private DlgFuncSubEEPROM	mSubEEPROM			= null;
    private DlgCommonInputs		mCommonInputs		= null;
    private EditText			mEditTextAddress	= null;
    private EditText			mEditTextData		= null;

    /**
     * The pair loaded from the block, kept unchanged so the cancel branch can compare against it
     * and restore it.
     */
    private String					m_strAddress			= "";
    private String					m_strData				= "";

    public DlgEEPROM(Context context, OnDismissListener onDismissListener, String strTitle, Block _block) {
        super(context);
        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = onDismissListener;

        // Without a block both loaded values stay "", which later makes cancel just close the
        // dialog.
        if( _block != null ) {
        	m_strAddress = _block.getFieldByName("ui").getSerializedValue();
            m_strData = _block.getFieldByName("uc").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_eeprom);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.dlgCommon_tvTitle)).setText(mContext.getText(R.string.dlg_eeprom_title).toString());

        mMainLayout			= findViewById(R.id.dlgEEPROM_MainLayout);
        mEditTextAddress	= findViewById(R.id.dlgEEPROM_etAddress);
        mEditTextData		= findViewById(R.id.dlgEEPROM_etData);
        
        // Both fields start at "0", and a non-empty loaded value then replaces each one. A dialog
        // opened without a block therefore shows "0" and "0".
        mEditTextAddress.setText("0");
        mEditTextData.setText("0");
        
        if( !m_strAddress.isEmpty() )
        	mEditTextAddress.setText(m_strAddress);
        
        if( !m_strData.isEmpty() )
        	mEditTextData.setText(m_strData);

		// The EEPROM sub-panel gets both fields. The shared panel starts out aimed at the address
		// field until a focus change moves it.
		mSubEEPROM = new DlgFuncSubEEPROM(mContext, mEditTextAddress, mEditTextData);
        mCommonInputs = new DlgCommonInputs(mContext, mEditTextAddress, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
        mMainLayout.addView(mCommonInputs);
        // The sub-panel goes into the shared panel's mMainFuncLayout, so the shared panel must be
        // created before this line.
        mCommonInputs.mMainFuncLayout.addView(mSubEEPROM);

        ImageButton btnOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton btnCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton btnResetAddress = findViewById(R.id.dlgEEPROM_ibResetAddress);
        ImageButton btnResetData = findViewById(R.id.dlgEEPROM_ibResetData);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnResetAddress.setOnClickListener(this);
        btnResetData.setOnClickListener(this);

        // Both fields report focus here, which is what lets onFocusChange redirect the shared
        // input panel.
        mEditTextAddress.setOnFocusChangeListener(this);
        mEditTextData.setOnFocusChangeListener(this);

        mEditTextAddress.setPrivateImeOptions("defaultInputmode=english;");
        mEditTextData.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();

        super.onCreate(savedInstanceState);
    }

    private void initFonts() {
        if( !Locale.getDefault().getLanguage().equals("zh") ) {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

            ((TextView)	findViewById(R.id.dlgCommon_tvTitle)).setTypeface(tf, Typeface.BOLD);
            ((TextView)	findViewById(R.id.dlgEEPROM_tvItemAddress)).setTypeface(tf, Typeface.NORMAL);
            ((TextView)	findViewById(R.id.dlgEEPROM_tvItemData)).setTypeface(tf, Typeface.NORMAL);
        }
    }

    public String getAddress() {
        return mEditTextAddress.getText().toString();
    }

    public String getData() {
        return mEditTextData.getText().toString();
    }

    public String getPrevAddress() {
        return m_strAddress;
    }

    public String getPrevData() {
        return m_strData;
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.dlgCommon_ibOk ) {
            // The address is checked first. With both fields empty only the address toast appears,
            // and the method returns before the data check.
            if( mEditTextAddress.getText().toString().length() == 0 ) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_eeprom_error_no_address), Toast.LENGTH_SHORT).show();
                return;
            } else if( mEditTextData.getText().toString().length() == 0 ) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_eeprom_error_no_data), Toast.LENGTH_SHORT).show();
                return;
            }

            // This is reached only when both fields are non-empty, so the listener always gets a
            // complete pair from OK.
            mOnDismissListener.onDismiss(this);
        }

        if( view.getId() == R.id.dlgCommon_ibCancel ) {
            // The comparison is exact string equality, so "0" and "00" count as a change. When
            // something changed, both fields are restored to the loaded values before the listener
            // is called. The listener therefore reads back the original pair through getAddress()
            // and getData(). With a loaded value empty (no block) the dialog just closes.
            if( !getPrevAddress().isEmpty() && !getPrevData().isEmpty() &&
                    ( !getPrevAddress().equals(getAddress()) || !getPrevData().equals(getData()) ) ) {
                mEditTextAddress.setText(m_strAddress);
                mEditTextData.setText(m_strData);

                mOnDismissListener.onDismiss(this);
            } else
                dismiss();
        }

        // The reset buttons clear a field to "", not to "0", so pressing OK right after a reset is
        // refused by the checks above.
        if( view.getId() == R.id.dlgEEPROM_ibResetAddress ) {
            mEditTextAddress.setText("");
        }

        if( view.getId() == R.id.dlgEEPROM_ibResetData ) {
            mEditTextData.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus retargets the panel. The cast holds because only the two EditTexts
        // register this listener.
        if (hasFocus) {
            mCommonInputs.setTarget((EditText) v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves OK and cancel as the buttons that end the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
