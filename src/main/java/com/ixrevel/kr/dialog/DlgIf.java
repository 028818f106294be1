/*
 * Edits one conditional block whose type is "if", "else_if" or "else" in a full-screen dialog. The
 * constructor copies the type and the "bool" condition from an existing block, and onCreate fills
 * a type spinner and a condition field. OK or Cancel hands the dialog to the owner's listener,
 * which then reads getType, getCondition and getPrevCondition. OK refuses an empty condition
 * except for "else", and it clears any condition typed for "else", so an accepted "else" always
 * returns an empty condition.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.model.Block;

import java.util.ArrayList;
import java.util.Locale;

/**
 * OK does not close the dialog itself; it passes the dialog to the listener given to the
 * constructor.
 */
public class DlgIf extends Dialog implements View.OnClickListener {

    private MainActivity    mMainActivity = null;
    private Context         mContext = null;
    private OnDismissListener mOnDismissListener = null;
    private LinearLayout    mMainLayout = null;
    private DlgCommonInputs mCommonInputs = null;
    private Spinner         mSpinnerType = null;
    private DlgCommonSpinnerAdapter mSpinnerAdapter = null;
    private EditText        mEditTextCondition = null;

    private ArrayList<String> mTypeList = null;

    /**
     * Condition as loaded from the block; edits never change it, so getPrevCondition still returns
     * it after the user types.
     */
    private String          m_strCondition = "";
    /**
     * Always "if", "else_if" or "else" in block form: set by the constructor, then by every
     * spinner pick, and shown as the title.
     */
    private String          m_strSelectedType = "if";

    /**
     * A null block opens a new "if" with an empty condition. Only "if" and "else_if" blocks load
     * the "bool" field. An "else" block sets the type and keeps the condition empty. Any other
     * type keeps the defaults.
     */
    public DlgIf(Context context, OnDismissListener dismissListener, String strTag, String strName, Block block) {
        super(context);

        mContext = context;
        mMainActivity = (MainActivity) context;
        mOnDismissListener = dismissListener;

        if(block != null) {

            if(block.getType().equals("if"))  {
                m_strSelectedType = "if";
                // The serialized field text becomes both the initial field text and the value
                // getPrevCondition reports.
                m_strCondition = block.getFieldByName("bool").getSerializedValue();
            }
            else if(block.getType().equals("else_if")) {
                m_strSelectedType = "else_if";
                m_strCondition = block.getFieldByName("bool").getSerializedValue();
            }
            else if(block.getType().equals("else")) {
                m_strSelectedType = "else";
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_if);

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        tvTitle.setText(m_strSelectedType);

        // Applied after setContentView so the dialog fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mMainLayout = findViewById(R.id.dlgIf_MainLayout);

        mSpinnerType = findViewById(R.id.dlgIf_spType);
        mEditTextCondition = findViewById(R.id.dlgIf_etCondition);

        if(!m_strCondition.isEmpty()) {
            mEditTextCondition.setText(m_strCondition);
        }

        // Labels in spinner order: position 0 "if", 1 "else if", 2 "else".
        mTypeList = new ArrayList<String>();
        mTypeList.add("if");
        mTypeList.add("else if");
        mTypeList.add("else");

        mSpinnerAdapter = new DlgCommonSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, mTypeList.toArray(new String[mTypeList.size()]));
        mSpinnerType.setAdapter(mSpinnerAdapter);
        // The list says "else if" where the type is "else_if".
        mSpinnerType.setSelection(mSpinnerAdapter.getPosition(m_strSelectedType.replace('_', ' ')));
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Turns the label back into block form, e.g. "else if" becomes "else_if", so
                // getType gives the same names the constructor reads.
                m_strSelectedType = mSpinnerType.getSelectedItem().toString().replace(' ', '_');
                tvTitle.setText(m_strSelectedType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ImageButton ibOK = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
        ImageButton ibResetCondition = findViewById(R.id.dlgIf_ibResetCondition);

        ibOK.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        ibResetCondition.setOnClickListener(this);

        // A private hint asking the keyboard to start in English input; keyboards that do not know
        // the option are unaffected.
        mEditTextCondition.setPrivateImeOptions("defaultInputmode=english;");

        initFonts();

        super.onCreate(savedInstanceState);
    }

    /**
     * getLanguage gives "zh" for every Chinese locale whatever the region, so all of them skip
     * this; other locales load the asset font on each call and set it bold on the title only.
     */
    private void initFonts() {

    	String strLanguage = Locale.getDefault().getLanguage();
    	
    	if(!strLanguage.equals("zh")) {	//중국어는 별도의 글자를 지원하지 않고 시스템에 등록된 폰트를 사용하도록 한다.
        
	        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
	        TextView tv = findViewById(R.id.dlgCommon_tvTitle);
	        tv.setTypeface(tf, Typeface.BOLD);
    	}
    }

    public String getType() {
        return m_strSelectedType;
    }

    /**
     * Reads the live field, so it includes edits and resets; the field exists only after onCreate.
     */
    public String getCondition() {
        return mEditTextCondition.getText().toString();
    }

    public String getPrevCondition() {
        return m_strCondition;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dlgCommon_ibOk) {

            // With an empty field, "else" goes on to the listener while the other two types stay
            // open behind the toast.
            if(getCondition().length() == 0) {
                // IF, ELSEIF이면 경고 메시지 뛰워주기.
                if(!m_strSelectedType.equals("else")) {
                    Toast.makeText(mContext, mContext.getString(R.string.dlg_if_error_no_condition), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else {
                // A condition typed before switching to "else" is erased, so the owner reads ""
                // for an else block.
                if(m_strSelectedType.equals("else")) {
                    mEditTextCondition.setText("");
                }
            }

            mOnDismissListener.onDismiss(this);
        }

        // With an empty field Cancel reaches the listener just as OK does; with text it closes the
        // dialog and calls no stored listener.
        if (v.getId() == R.id.dlgCommon_ibCancel) {
            if(getCondition().isEmpty()) {
                mOnDismissListener.onDismiss(this);
            }
            else {
                this.dismiss();
            }
        }

        if (v.getId() == R.id.dlgIf_ibResetCondition) {
            mEditTextCondition.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // With setCanceledOnTouchOutside(false), this leaves the dialog's buttons as the only way
        // out.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) // blocks the back button 
        {            
            return true; 
        } 
        return super.onKeyDown(keyCode, event);
    }
}
