/*
 * Edits the "val" field of one block for a named melody operation in a full-screen dialog; the
 * name passed in is the title and comes back from getFuncName. onCreate shows the loaded value and
 * embeds the shared input panel with a DlgFuncSubMelodyOP helper in its function area, and both
 * are handed the note field. OK passes the dialog to the owner's listener only with a non-empty
 * value. Cancel passes it too and sets the flag behind isCancel, which the owner must check first.
 * The back key and outside touches are ignored.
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

public class DlgMelodyOP extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private MainActivity        mMainActivity = null;
    private Context             mContext = null;
    private OnDismissListener   mOnDismissListener = null;
    private LinearLayout        mMainLayout = null;
    private DlgFuncSubMelodyOP  mSubMelodyOP = null;
    /**
     * Created in onCreate and null before it; the helper sits in the panel's function area.
     */
    private DlgCommonInputs     mCommonInputs = null;

    private EditText        mEditTextNote = null;
    
    private String          m_strFuncName = "";
    /**
     * Defaults to "0", so a null block opens with 0 in the field; otherwise the block's "val" text
     * replaces it.
     */
    private String          m_strNote = "0";
    /**
     * Set only by Cancel and never cleared.
     */
    private boolean         m_bCancel = false;
    
    public DlgMelodyOP(Context context, OnDismissListener dismissListener, String strFuncName, String strTag, Block block) {
        super(context);

        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = dismissListener;

        m_strFuncName = strFuncName;

        if(block != null) {
            m_strNote = block.getFieldByName("val").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_melody_op);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        // The title is the operation name as passed in, not a string resource.
        tvTitle.setText(m_strFuncName);

        mMainLayout = findViewById(R.id.dlgMelodyOP_MainLayout);

        mEditTextNote = findViewById(R.id.dlgMelodyOP_etNote);

        // Only an empty serialized "val" leaves the field blank, since a new block has "0".
        if(!m_strNote.isEmpty()) {
            mEditTextNote.setText(m_strNote);
        }

        mSubMelodyOP = new DlgFuncSubMelodyOP(mContext, mEditTextNote);
        // The panel also receives the activity's define, variable and function lists.
        mCommonInputs = new DlgCommonInputs(mContext, mEditTextNote, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
        mMainLayout.addView(mCommonInputs);
        mCommonInputs.mMainFuncLayout.addView(mSubMelodyOP);

        ImageButton ibOK = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton ibResetNote = findViewById(R.id.dlgMelodyOP_ibResetNote);

        ibOK.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        ibResetNote.setOnClickListener(this);

        // Focus on the field makes it the panel's target again; see onFocusChange.
        mEditTextNote.setOnFocusChangeListener(this);
        mEditTextNote.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();

        super.onCreate(savedInstanceState);
    }


    private void initFonts() {
    	
    	String strLanguage = Locale.getDefault().getLanguage();
    	
    	// Other locales get the asset font: bold on the title, normal on the note label.
    	if(!strLanguage.equals("zh")) {	//중국어는 별도의 글자를 지원하지 않고 시스템에 등록된 폰트를 사용하도록 한다.
    	
	        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	        TextView tv = findViewById(R.id.dlgCommon_tvTitle);
	        tv.setTypeface(tf, Typeface.BOLD);
	        
	        tv = findViewById(R.id.dlgMelodyOP_tvItemNote);
	        tv.setTypeface(tf, Typeface.NORMAL);
    	}
    }


    public String getFuncName() {
        return m_strFuncName;
    }

    public String getNote() {
        // Reads the live field; valid only after onCreate.
        return mEditTextNote.getText().toString();
    }

    public String getPrevNote() {
        // Value as loaded, unchanged by edits, for comparison with getNote.
        return m_strNote;
    }

    public boolean isCancel() {
        return m_bCancel;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) // blocks the back button 
        {            
            return true; 
        } 
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dlgCommon_ibOk) {

            // An empty field shows a toast and stays open; "0" counts as a value and passes.
            if(getNote().length() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_tempo_error_no_data), Toast.LENGTH_SHORT).show();
                return;
            }

            mOnDismissListener.onDismiss(this);
        }

        if (v.getId() == R.id.dlgCommon_ibCancel) {
            // Same listener as OK; isCancel is what tells the owner the two apart.
            m_bCancel = true;
            mOnDismissListener.onDismiss(this);
        }

        if(v.getId() == R.id.dlgMelodyOP_ibResetNote) {
            mEditTextNote.setText("");
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if(hasFocus) {
			// The cast holds since this listener is set only on the note EditText.
			mCommonInputs.setTarget((EditText) v);
		}
	}
}
