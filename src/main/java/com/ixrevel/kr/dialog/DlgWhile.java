/*
 * Edits the condition of a while block in a full-screen dialog without a title bar. The
 * constructor takes the block's VAL field as the previous condition, and onCreate shows it in a
 * single text field. OK and Cancel both hand the dialog to the dismiss listener given to the
 * constructor. The listener tells them apart with isCancel and can read the edited text with
 * getCondition and the loaded one with getPrevCondition.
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
import android.view.ViewGroup;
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

public class DlgWhile extends Dialog implements View.OnClickListener{
	private MainActivity mMainActivity = null;
	private Context mContext = null;

	private DialogInterface.OnDismissListener mOnDismissListener = null;
	
	private LinearLayout mMainLayout = null;
	
	private DlgCommonInputs mCommonInputs = null;
	private EditText mEditTextCondition = null;
	
	/**
	 * Defaults to 1 when no block is given; a block's VAL value replaces it, even if that value is
	 * empty.
	 */
	private String m_strCondition = "1";
	/**
	 * Set only by Cancel and never cleared, so once true it stays true for this dialog.
	 */
	private boolean m_bCancel = false;
	
	public DlgWhile(Context context, DialogInterface.OnDismissListener dismissListener,
						String funcName, Block block) {
		super(context);
		
		mContext = context;
		mMainActivity = (MainActivity) context;
		
		mOnDismissListener = dismissListener;
		
		if( block != null ){
			m_strCondition = block.getFieldByName("VAL").getSerializedValue();
		}
    }

 	@SuppressLint("NewApi")
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀바 제거

		setCanceledOnTouchOutside(false);				// 다이얼로그 밖의 화면은 터치 불가능하게
		setContentView(R.layout.dlg_while);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
//////////////////// 타이틀 바
		CharSequence title = mContext.getText(R.string.ma_left_btn_while);
		((TextView) findViewById(R.id.dlgCommon_tvTitle)).setText(title);
		
		mMainLayout =findViewById(R.id.dlgWhile_MainLayout);
		
		mEditTextCondition = findViewById(R.id.While_etCondition);
		
		// An empty loaded condition leaves whatever text the layout gives the field.
		if( !m_strCondition.isEmpty() )
			mEditTextCondition.setText( m_strCondition );
		
///////////////// 버튼
		ImageButton okBtn = findViewById(R.id.dlgCommon_ibOk);
		ImageButton cancelBtn = findViewById(R.id.dlgCommon_ibCancel);
		
		ImageButton resetConditionBtn = findViewById(R.id.dlgWhile_ibResetCondition);
		
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		resetConditionBtn.setOnClickListener(this);
		
		// Set English keyboard
 	    mEditTextCondition.setPrivateImeOptions("defaultInputmode=english;");
 		
 	    initFonts();
 	    
		super.onCreate(savedInstanceState);
 	}
 	
 	private void initFonts(){
		String strLanguage = Locale.getDefault().getLanguage();
		
		// The bundled font is skipped for Chinese, which leaves the layout's typefaces.
		if(!strLanguage.equals("zh")) {
			Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
			((TextView) findViewById(R.id.dlgCommon_tvTitle)).setTypeface(typeFace, Typeface.BOLD);
			((TextView) findViewById(R.id.dlgWhile_tvItem)).setTypeface(typeFace, Typeface.NORMAL);
		}
	}
 	
 	public String getCondition(){
 		return mEditTextCondition.getText().toString();
 	}
 	
 	public String getPrevCondition(){
 		return m_strCondition;
 	}
 	
 	public boolean isCancel(){
 		return m_bCancel;
 	}
	
	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.dlgCommon_ibOk ){
			// 조건식이 비어있는지 체크
			if( mEditTextCondition.getText().toString().length() == 0 ){
				Toast.makeText(mContext, mContext.getString(R.string.dlg_while_error_no_condition) , Toast.LENGTH_SHORT).show();
				return;
			}

			mOnDismissListener.onDismiss(this);
		}
		
		// Unlike OK, Cancel skips the empty check and leaves the edited text in place; m_bCancel
		// is set before the listener runs so the listener can see the cancel.
		if( v.getId() == R.id.dlgCommon_ibCancel ){
			m_bCancel = true;
			mOnDismissListener.onDismiss(this);
		}
		
		if( v.getId() == R.id.dlgWhile_ibResetCondition ){
			mEditTextCondition.setText("");
		}

	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed, so the dialog closes only through OK or Cancel.
			if( keyCode == KeyEvent.KEYCODE_BACK ){
				return true;
			}

			return super.onKeyDown(keyCode, event);
	}
}
