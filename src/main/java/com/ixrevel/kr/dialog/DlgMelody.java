/*
 * Edits the text of a block's "note" field in a full-screen dialog. onCreate shows the loaded text
 * and embeds a shared input panel, with a melody helper in its function area, and both are handed
 * the melody field. OK passes the dialog to the owner's listener only with a non-empty melody.
 * Cancel passes it too but sets the flag read by isCancel, so the owner must check isCancel before
 * using getMelody. The back key and outside touches are ignored, leaving the buttons as the exits.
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

public class DlgMelody extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private MainActivity    mMainActivity = null;
    private Context         mContext = null;
    private OnDismissListener mOnDismissListener = null;
    private LinearLayout    mMainLayout = null;
    /**
     * Created in onCreate, so both are null before it; the helper lives inside the panel, not in
     * mMainLayout.
     */
    private DlgFuncSubMelody mSubMelody = null;
    private DlgCommonInputs mCommonInputs = null;

    private EditText        mEditTextMelody = null;
    
    /**
     * Text loaded from the block; edits never change it, so getPrevMelody can be compared with
     * getMelody.
     */
    private String          m_strMelody = "";
    /**
     * Set only by Cancel and never cleared; OK leaves it false.
     */
    private boolean         m_bCancel = false;
    
    public DlgMelody(Context context, OnDismissListener dismissListener, String strTag, Block block) {
        super(context);

        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = dismissListener;

        if(block != null) {
            // A null block keeps the melody empty, so the field opens blank.
            m_strMelody = block.getFieldByName("note").getSerializedValue();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_melody);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        tvTitle.setText(mContext.getText(R.string.ma_left_btn_sound_sub_melody));

        mMainLayout = findViewById(R.id.dlgMelody_MainLayout);

        mEditTextMelody = findViewById(R.id.dlgMelody_etMelody);

        if(!m_strMelody.isEmpty()) {
            mEditTextMelody.setText(m_strMelody);
        }

        mSubMelody = new DlgFuncSubMelody(mContext, mEditTextMelody);
        // The panel also receives the activity's define, variable and function lists.
        mCommonInputs = new DlgCommonInputs(mContext, mEditTextMelody, mMainActivity.getDefineList(), mMainActivity.getVariableList(), mMainActivity.getFunctionList());
        mMainLayout.addView(mCommonInputs);
        mCommonInputs.mMainFuncLayout.addView(mSubMelody);

        ImageButton ibOK = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton ibResetMelody = findViewById(R.id.dlgMelody_ibResetMelody);

        ibOK.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        ibResetMelody.setOnClickListener(this);

        // Focus on the field hands it back to the panel; see onFocusChange.
        mEditTextMelody.setOnFocusChangeListener(this);
        mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();

        super.onCreate(savedInstanceState);
    }


    private void initFonts() {
    	
    	String strLanguage = Locale.getDefault().getLanguage();
    	
    	// Every other locale gets the asset font: bold on the title, normal on the melody label.
    	if(!strLanguage.equals("zh")) {	//중국어는 별도의 글자를 지원하지 않고 시스템에 등록된 폰트를 사용하도록 한다.
    	
	        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	        TextView tv = findViewById(R.id.dlgCommon_tvTitle);
	        tv.setTypeface(tf, Typeface.BOLD);
	        
	        tv = findViewById(R.id.dlgMelody_tvItemMelody);
	        tv.setTypeface(tf, Typeface.NORMAL);
    	}
    }

    public String getMelody() {
        // Reads the live field; valid only after onCreate.
        return mEditTextMelody.getText().toString();
    }

    public String getPrevMelody() {
        return m_strMelody;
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

            // An empty melody shows a toast and keeps the dialog open without calling the
            // listener.
            if(getMelody().length() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.dlg_melody_error_no_melody), Toast.LENGTH_SHORT).show();
                return;
            }

            mOnDismissListener.onDismiss(this);
        }

        if (v.getId() == R.id.dlgCommon_ibCancel) {
            // Cancel reaches the same listener as OK; only this flag tells the two apart.
            m_bCancel = true;
            mOnDismissListener.onDismiss(this);
        }

        if(v.getId() == R.id.dlgMelody_ibResetMelody) {
            mEditTextMelody.setText("");
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Only gaining focus retargets the panel; the cast holds because this listener is set only
		// on the melody EditText.
		if(hasFocus) {
			mCommonInputs.setTarget((EditText) v);
		}
	}
}
