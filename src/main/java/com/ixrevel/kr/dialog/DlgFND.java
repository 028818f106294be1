/*
 * Shows a full-screen dialog for editing one display value, loaded from a block's "val" field.
 * onCreate adds the shared input panel DlgCommonInputs and places the DlgFuncSubFND panel inside
 * it. Both write into the single EditText. OK needs a non-empty value. Cancel puts back the loaded
 * value and notifies the listener only when it was changed. The reset button returns both the
 * field and the sub-panel to their starting state.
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

public class DlgFND extends Dialog implements View.OnClickListener {
    private MainActivity		mMainActivity		= null;
    private Context				mContext			= null;
    private OnDismissListener	mOnDismissListener	= null;

    private LinearLayout		mMainLayout			= null;
    private DlgFuncSubFND		mSubFnd				= null;
    private DlgCommonInputs		mCommonInputs		= null;
    private EditText			mEditTextFND        = null;

    /**
     * The loaded value, kept unchanged so cancel can compare the field against it and restore it.
     */
    private String					m_strFND				= "";

    public DlgFND(Context context, OnDismissListener onDismissListener, String strTitle, Block _block) {
        super(context);
        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = onDismissListener;

        if( _block != null ) {
            m_strFND = _block.getFieldByName("val").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_fnd);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.dlgCommon_tvTitle)).setText(mContext.getText(R.string.dlg_fnd_title));

        mMainLayout		    = findViewById(R.id.dlgFnd_MainLayout);
        mEditTextFND        = findViewById(R.id.dlgFnd_text);

        // The field starts at "0" and is replaced only by a non-empty loaded value, so a new
        // dialog shows "0".
        mEditTextFND.setText("0");

        if( !m_strFND.isEmpty() )
            mEditTextFND.setText(m_strFND);

        // With only one field there is no focus listener, and the shared panel stays aimed at this
        // field for the dialog's lifetime.
        mSubFnd = new DlgFuncSubFND(mContext, mEditTextFND);
        mCommonInputs = new DlgCommonInputs(mContext, mEditTextFND, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
        mMainLayout.addView(mCommonInputs);
        mCommonInputs.mMainFuncLayout.addView(mSubFnd);

        ImageButton btnOk					= findViewById(R.id.dlgCommon_ibOk);
        ImageButton btnCancel				= findViewById(R.id.dlgCommon_ibCancel);
        ImageButton btnResetPosition		= findViewById(R.id.dlgFnd_ibResetPosition);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnResetPosition.setOnClickListener(this);

        mEditTextFND.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();

        super.onCreate(savedInstanceState);
    }

    private void initFonts() {
        if( !Locale.getDefault().getLanguage().equals("zh") ) {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

            ((TextView)	findViewById(R.id.dlgCommon_tvTitle)).setTypeface(tf, Typeface.BOLD);
            ((TextView)	findViewById(R.id.dlgFnd_tvItem)).setTypeface(tf, Typeface.NORMAL);
        }
    }

    public String getFND() {
        return mEditTextFND.getText().toString();
    }

    public String getPrevPosition() {
        return m_strFND;
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.dlgCommon_ibOk ) {
            // Empty text shows a toast and returns, keeping the dialog open without calling the
            // listener.
            if( mEditTextFND.getText().toString().length() == 0 ) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_fnd_error_no_position), Toast.LENGTH_SHORT).show();
                return;
            } else
                mOnDismissListener.onDismiss(this);
        }

        if( view.getId() == R.id.dlgCommon_ibCancel ) {
            // A changed value is put back to the loaded one before the listener is called. With no
            // loaded value there is nothing to put back, so the dialog just closes.
            if( getPrevPosition().isEmpty() ) {
                dismiss();
            } else if( !getPrevPosition().equals(getFND()) ) {
                mEditTextFND.setText(m_strFND);
                mOnDismissListener.onDismiss(this);
            } else
                dismiss();
        }

        if( view.getId() == R.id.dlgFnd_ibResetPosition ) {
            // Reset writes "0" rather than "", so OK right after a reset passes the empty check.
            // setSubReset also returns the sub-panel to its start state.
            mEditTextFND.setText("0");
            mSubFnd.setSubReset();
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
