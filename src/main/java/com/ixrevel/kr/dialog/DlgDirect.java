/*
 * Shows a full-screen dialog for editing one text value, prefilled from the given block's "val"
 * field when a block is passed. onCreate inflates the layout, fills the field and routes the OK,
 * cancel and reset buttons to onClick. OK with non-empty text hands the dialog to the listener
 * given at construction, which can then read getInput() and getPrevInput(). The back key is
 * consumed, so the buttons are the way to leave.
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

public class DlgDirect extends Dialog implements View.OnClickListener {
    /**
     * The context is cast to MainActivity, so constructing this dialog from any other context
     * throws ClassCastException.
     */
    private MainActivity		mMainActivity		= null;
    private Context				mContext			= null;
    private OnDismissListener	mOnDismissListener	= null;

    private LinearLayout		mMainLayout			= null;
    private DlgCommonInputs		mCommonInputs		= null;
    private EditText			mEditTextInput		= null;

    /**
     * Holds the block's value as it was when the dialog was built and is never changed afterwards,
     * so getPrevInput() still returns the original after the user edits the field.
     */
    private String					m_strInput				= "";

    public DlgDirect(Context context, OnDismissListener onDismissListener, String strTitle, Block _block) {
        super(context);
        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = onDismissListener;

        // Without a block the loaded value stays "", and onCreate then leaves the field with the
        // layout's own text.
        if( _block != null ) {
        	m_strInput = _block.getFieldByName("val").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView, because the window's features cannot be changed
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_direct);
        // Done after setContentView so the inflated layout is stretched to fill the whole screen
        // instead of the default dialog size.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.dlgCommon_tvTitle)).setText(mContext.getText(R.string.ma_left_btn_direct_input));

        mMainLayout = findViewById(R.id.dlgDirect_MainLayout);

        mEditTextInput = findViewById(R.id.dlgDirect_etInput);

        if( !m_strInput.isEmpty() )
        	mEditTextInput.setText(m_strInput);

        ImageButton btnOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton btnCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton btnResetInput = findViewById(R.id.dlgDirect_ibResetInput);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnResetInput.setOnClickListener(this);

        // Passes an input-mode hint to the on-screen keyboard through the private IME options;
        // keyboards that do not know the key ignore it.
        mEditTextInput.setPrivateImeOptions("defaultInputmode=english;");

		initFonts();

        super.onCreate(savedInstanceState);
    }

	private void initFonts() {
		// The custom title font is loaded only when the device language is not "zh"; for Chinese
		// the layout's own font stays.
		if( !Locale.getDefault().getLanguage().equals("zh") ) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

			((TextView)	findViewById(R.id.dlgCommon_tvTitle)).setTypeface(tf, Typeface.BOLD);
		}
	}

    public String getInput() {
        return mEditTextInput.getText().toString();
    }

    public String getPrevInput() {
        return m_strInput;
    }

    @Override
    public void onClick(View view) {
        // Each button id is tested in turn, and a view matches at most one id, so only one branch
        // runs per click.
        if( view.getId() == R.id.dlgCommon_ibOk ) {
            // Empty text shows a short toast and returns, which leaves the dialog open and does
            // not call the listener.
            if( mEditTextInput.getText().toString().length() == 0 ) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_direct_error_no_input), Toast.LENGTH_SHORT).show();
                return;
            } else
                mOnDismissListener.onDismiss(this);
        }

        if( view.getId() == R.id.dlgCommon_ibCancel ) {
            // Closes the dialog without calling the stored listener, so the caller does not get
            // the edited text.
            dismiss();
        }

        if( view.getId() == R.id.dlgDirect_ibResetInput ) {
            mEditTextInput.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here instead of passing it on to Dialog's own key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
