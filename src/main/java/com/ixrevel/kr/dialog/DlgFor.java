/*
 * Shows a full-screen dialog for editing three loop conditions, loaded from a block's "time",
 * "bool" and "from" fields. onCreate fills the fields and attaches the shared input panel
 * DlgCommonInputs. Focus changes move that panel to whichever condition field is being edited. OK
 * hands the dialog to the listener with no checks. Cancel calls the listener only when all three
 * fields are empty; otherwise it just closes. The caller reads the current and loaded values
 * through the getters.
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

import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.Locale;

public class DlgFor extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private MainActivity		mMainActivity		= null;
    private Context				mContext			= null;
    private OnDismissListener	mOnDismissListener	= null;

    private LinearLayout		mMainLayout			= null;
    private DlgCommonInputs		mCommonInputs		= null;
    private EditText			mEditTextCondition1	= null;
    private EditText			mEditTextCondition2	= null;
    private EditText			mEditTextCondition3	= null;

    /**
     * The three loaded conditions, kept unchanged so the getPrev getters return the block's values
     * after edits.
     */
    private String					m_strCondition1			= "";
    private String					m_strCondition2			= "";
    private String					m_strCondition3			= "";

    public DlgFor(Context context, OnDismissListener onDismissListener, String strTitle, Block _block) {
        super(context);
        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = onDismissListener;

        // Without a block all three loaded values stay "", and the fields keep the layout's own
        // text.
        if( _block != null ) {
            m_strCondition1 = _block.getFieldByName("time").getSerializedValue();
            m_strCondition2 = _block.getFieldByName("bool").getSerializedValue();
            m_strCondition3 = _block.getFieldByName("from").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_for);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.for_tvTitle)).setText(mContext.getText(R.string.ma_left_btn_for));

        mMainLayout = findViewById(R.id.dlgFor_MainLayout);

        mEditTextCondition1	= findViewById(R.id.dlgFor_etCondition1);
        mEditTextCondition2	= findViewById(R.id.dlgFor_etCondition2);
        mEditTextCondition3	= findViewById(R.id.dlgFor_etCondition3);

        // Unlike the other dialogs, no "0" default is written here, so a field without a loaded
        // value shows whatever the layout defines.
        if( !m_strCondition1.isEmpty() )
            mEditTextCondition1.setText(m_strCondition1);

        if( !m_strCondition2.isEmpty() )
            mEditTextCondition2.setText(m_strCondition2);

        if( !m_strCondition3.isEmpty() )
            mEditTextCondition3.setText(m_strCondition3);

        // The shared panel starts out aimed at the first condition field, and the focus listeners
        // below move it to another field.
        mCommonInputs = new DlgCommonInputs(mContext, mEditTextCondition1, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
        mMainLayout.addView(mCommonInputs);

        ImageButton btnOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton btnCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton btnResetCondition1 = findViewById(R.id.dlgFor_ibResetCondition1);
        ImageButton btnResetCondition2 = findViewById(R.id.dlgFor_ibResetCondition2);
        ImageButton btnResetCondition3 = findViewById(R.id.dlgFor_ibResetCondition3);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnResetCondition1.setOnClickListener(this);
        btnResetCondition2.setOnClickListener(this);
        btnResetCondition3.setOnClickListener(this);

        mEditTextCondition1.setPrivateImeOptions("defaultInputmode=english;");
        mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");
        mEditTextCondition3.setPrivateImeOptions("defaultInputmode=english;");

        // Each condition field registers focus so the shared panel follows the user from field to
        // field.
        mEditTextCondition1.setOnFocusChangeListener(this);
        mEditTextCondition2.setOnFocusChangeListener(this);
        mEditTextCondition3.setOnFocusChangeListener(this);

        initFonts();

        super.onCreate(savedInstanceState);
    }

    private void initFonts() {
        if( !Locale.getDefault().getLanguage().equals("zh") ) {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

            ((TextView)	findViewById(R.id.dlgCommon_tvTitle)).setTypeface(tf, Typeface.BOLD);
            ((TextView)	findViewById(R.id.dlgFor_tvItem)).setTypeface(tf, Typeface.NORMAL);
        }
    }

    public String getCondition1() {
        return mEditTextCondition1.getText().toString();
    }

    public String getCondition2() {
        return mEditTextCondition2.getText().toString();
    }

    public String getCondition3() {
        return mEditTextCondition3.getText().toString();
    }

    public String getPrevCondition1() {
        return m_strCondition1;
    }

    public String getPrevCondition2() {
        return m_strCondition2;
    }

    public String getPrevCondition3() {
        return m_strCondition3;
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.dlgCommon_ibOk ) {
            // No field is validated, so the listener can get any mix of empty and filled
            // conditions.
            mOnDismissListener.onDismiss(this);
        }

        if( view.getId() == R.id.dlgCommon_ibCancel ) {
            // The listener is called only when all three fields are empty, for example after
            // pressing all three reset buttons. If any one field still has text, the dialog closes
            // without notifying the listener.
            if( getCondition1().isEmpty() && getCondition2().isEmpty() && getCondition3().isEmpty() )
                mOnDismissListener.onDismiss(DlgFor.this);
            else
                dismiss();
        }

        // Each reset button clears only its own field to "", and the shared panel's target is left
        // unchanged.
        if( view.getId() == R.id.dlgFor_ibResetCondition1 ) {
            mEditTextCondition1.setText("");
        }
        if( view.getId() == R.id.dlgFor_ibResetCondition2 ) {
            mEditTextCondition2.setText("");
        }
        if( view.getId() == R.id.dlgFor_ibResetCondition3 ) {
            mEditTextCondition3.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus retargets the panel. The cast holds because only the three EditTexts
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
