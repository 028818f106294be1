/*
 * Edits the count of a delay block in a full-screen dialog. The count field starts at "0" or at
 * the block's val field, and is handed to a DlgFuncSubDelay and to a DlgCommonInputs built from
 * MainActivity's define, variable and function lists; the latter gets the field again as its
 * target whenever it gains focus. OK calls the dismiss listener with this dialog, and the caller
 * reads getCount and getPrevCount.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DlgDelay extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private MainActivity mMainActivity = null;
    private Context mContext = null;
    private DialogInterface.OnDismissListener mOnDismissListener = null;

    private LinearLayout mMainLayout = null;

    private DlgFuncSubDelay mSubDelay = null;
    private DlgCommonInputs mCommonInputs = null;

    private EditText mEditTextCount = null;
    private String m_strCount = "";

    /**
     * A null block leaves m_strCount empty, so the field shows "0"; the context must be a
     * MainActivity, since it is cast to one.
     */
    public DlgDelay(Context context,
                    DialogInterface.OnDismissListener onDismissListener,
                    String strType,
                    Block block){
        super( context );

        mContext = context;
        mMainActivity = (MainActivity) mContext;
        mOnDismissListener = onDismissListener;

        if( block != null ) {
            m_strCount = block.getFieldByName("val").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_delay);
        getWindow().setLayout( LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT);

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        tvTitle.setText( mContext.getText(R.string.ma_left_btn_delay ));

        mMainLayout = findViewById(R.id.dlgDelay_MainLayout);

        mEditTextCount = findViewById(R.id.dlgDelay_etCount);
        // Default text, replaced by the stored count when there is one.
        mEditTextCount.setText("0");

        if( !m_strCount.isEmpty() ) {
            mEditTextCount.setText(m_strCount);
        }

        // mCommonInputs is added to the main layout first, and mSubDelay then goes into its
        // mMainFuncLayout, so both end up inside this dialog's layout.
        mSubDelay = new DlgFuncSubDelay( mContext, mEditTextCount );
        mCommonInputs = new DlgCommonInputs( mContext, mEditTextCount, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList() );
        mMainLayout.addView( mCommonInputs );
        mCommonInputs.mMainFuncLayout.addView( mSubDelay );

        ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton ibResetCount = findViewById(R.id.dlgDelay_ibResetCount);

        ibOk.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        ibResetCount.setOnClickListener(this);

        mEditTextCount.setOnFocusChangeListener(this);
        mEditTextCount.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();
        super.onCreate( savedInstanceState );
    }

    /**
     * Outside a "zh" locale, the one asset font replaces the layout font on the title (bold) and
     * on the count and unit labels.
     */
    private void initFonts() {
        Locale currentLocale = Locale.getDefault();
        String currentLanguage = currentLocale.getLanguage();

        if(!currentLanguage.equals("zh"))
        {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

            TextView tvTitle = findViewById( R.id.dlgCommon_tvTitle );
            tvTitle.setTypeface( typeface, Typeface.BOLD );

            TextView tvCount = findViewById( R.id.dlgDelay_tvItemCount );
            tvCount.setTypeface( typeface, Typeface.NORMAL );

            TextView tvCountUnit = findViewById( R.id.dlgDelay_tvItemCountUnit );
            tvCountUnit.setTypeface( typeface, Typeface.NORMAL );
        }
    }

    public String getCount() { return mEditTextCount.getText().toString(); }

    public String getPrevCount() { return m_strCount; }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlgCommon_ibOk) {
            // Only emptiness is checked, so the default "0" passes and the listener gets called.
            if (mEditTextCount.getText().toString().length() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_delay_error_no_count), Toast.LENGTH_SHORT).show();
                return;
            }

            // The listener receives this dialog and reads the count; this click does not dismiss
            // it.
            mOnDismissListener.onDismiss(this);
        }

        if (v.getId() == R.id.dlgCommon_ibCancel) {
            dismiss();
        }

        if( v.getId() == R.id.dlgDelay_ibResetCount ) {
            mEditTextCount.setText( "" );
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if( hasFocus ) {
            // Only mEditTextCount registers this listener, so v is always that field.
            mCommonInputs.setTarget((EditText) v);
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
