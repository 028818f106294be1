/*
 * Input panel with six area tabs and groups of value buttons for a target EditText. A tab click
 * highlights its area and sends a Message to the supplied Messenger, with what set to the area
 * code. A value button inserts text at the cursor. The constructor inflates the layout, then
 * initControls styles and wires the tabs and highlights Remote. Only the six tab buttons are given
 * this listener here; the Remote, Servo and Input value cases run only for buttons that have it
 * attached.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrevel.kr.demo.R;

import java.util.HashMap;
import java.util.Locale;

/*
 *   Dialog Common Insert Value Input Layout -> Include
 */
public class DlgCommonbts extends LinearLayout implements View.OnClickListener {
	/**
	 * Codes 1 to 6 match the tab buttons in order. MAINFUNC (7) has no tab, so applyInputArea(7)
	 * leaves every tab unhighlighted.
	 */
	public static final int DEF_AREA_CODE_REMOTE = 1;
	public static final int DEF_AREA_CODE_INPUT = 2;
	public static final int DEF_AREA_CODE_SERVO = 3;
	public static final int DEF_AREA_CODE_FUNCTION = 4;
	public static final int DEF_AREA_CODE_DEFINE = 5;
	public static final int DEF_AREA_CODE_VARIABLE = 6;
	public static final int DEF_AREA_CODE_MAINFUNC = 7;

	public HashMap<String, String> mHashDefine = null;
	public HashMap<String, String> mHashVariable = null;
	public HashMap<String, String> mHashFunc = null;

	private Context mContext = null;
	private EditText mEditTextTarget = null;
	public LinearLayout mMainFuncLayout = null;

	/**
	 * Holds the last code passed to applyInputArea, including codes that highlight nothing.
	 */
	private int m_nSelectArea = DEF_AREA_CODE_REMOTE;

	/**
	 * Receives one Message per tab click; it must be non-null before any tab is clicked.
	 */
	private Messenger msger = null;

	public DlgCommonbts(Context context, EditText editText,Messenger messenger) {
		super(context);

		mContext = context;
		mEditTextTarget = editText;
		this.msger = messenger;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_common_inputs, this, false));
		
		// Must run after the inflate, because it looks up the tab buttons inside the inflated
		// layout.
		initControls();
				

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		this.setLayoutParams(params);

		mMainFuncLayout = findViewById(R.id.dlgCIMainFunc_MainLayout);


	}

	private void initControls() {
		// The custom font is skipped when the default language is "zh"; the tabs keep their layout
		// font but are still wired below.
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			Typeface.createFromAsset(mContext.getAssets(),
					"fonts/SangSangTitleB.ttf");
			Typeface tfT = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/BMJUA_ttf.ttf");

			((Button) findViewById(R.id.dlgCIB_btnRemote)).setTypeface(tfT,
					Typeface.NORMAL);
			((Button) findViewById(R.id.dlgCIB_btnInput)).setTypeface(tfT,
					Typeface.NORMAL);
			((Button) findViewById(R.id.dlgCIB_btnServo)).setTypeface(tfT,
					Typeface.NORMAL);
			((Button) findViewById(R.id.dlgCIB_btnFunction)).setTypeface(tfT,
					Typeface.NORMAL);
			((Button) findViewById(R.id.dlgCIB_btnDefine)).setTypeface(tfT,
					Typeface.NORMAL);
			((Button) findViewById(R.id.dlgCIB_btnVariable)).setTypeface(tfT,
					Typeface.NORMAL);
		}
				
		((Button) findViewById(R.id.dlgCIB_btnRemote)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnInput)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnServo)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnFunction))
				.setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnDefine)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnVariable)).setOnClickListener(this);

		// The starting state is Remote highlighted, and no message is sent at construction.
		applyInputArea(DEF_AREA_CODE_REMOTE);
	}

	Message msg =null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlgCIB_btnRemote:
			applyInputArea(DEF_AREA_CODE_REMOTE);
			// A new Message is made for each click, so a message already handed to the Messenger
			// is never reused.
			msg = new Message();
			msg.what = DEF_AREA_CODE_REMOTE;
			// A failed send is only logged; the highlight has already changed, so the panel and
			// the receiver can disagree about the area.
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dlgCIB_btnInput:
			applyInputArea(DEF_AREA_CODE_INPUT);
			msg = new Message();
			msg.what = DEF_AREA_CODE_INPUT;
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dlgCIB_btnServo:
			applyInputArea(DEF_AREA_CODE_SERVO);
			msg = new Message();
			msg.what = DEF_AREA_CODE_SERVO;
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dlgCIB_btnFunction:
			applyInputArea(DEF_AREA_CODE_FUNCTION);
			msg = new Message();
			msg.what = DEF_AREA_CODE_FUNCTION;
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dlgCIB_btnDefine:
			applyInputArea(DEF_AREA_CODE_DEFINE);
			msg = new Message();
			msg.what = DEF_AREA_CODE_DEFINE;
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dlgCIB_btnVariable:
			applyInputArea(DEF_AREA_CODE_VARIABLE);
			msg = new Message();
			msg.what = DEF_AREA_CODE_VARIABLE;
			try {
				msger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;

		/* Remote */
		case R.id.dlgCIRemote_btn1:
			setValue("R_1");
			break;
		case R.id.dlgCIRemote_btn2:
			setValue("R_2");
			break;
		case R.id.dlgCIRemote_btn3:
			setValue("R_3");
			break;
		case R.id.dlgCIRemote_btn4:
			setValue("R_4");
			break;
		case R.id.dlgCIRemote_btn5:
			setValue("R_5");
			break;
		case R.id.dlgCIRemote_btn6:
			setValue("R_6");
			break;
		case R.id.dlgCIRemote_btn7:
			setValue("R_7");
			break;
		case R.id.dlgCIRemote_btn8:
			setValue("R_8");
			break;
		case R.id.dlgCIRemote_btnR1:
			setValue("R_R1");
			break;
		case R.id.dlgCIRemote_btnR2:
			setValue("R_R2");
			break;
		case R.id.dlgCIRemote_btnL1:
			setValue("R_L1");
			break;
		case R.id.dlgCIRemote_btnL2:
			setValue("R_L2");
			break;
		/* Servo */
		case R.id.dlgCIServo_btnS1_1:
		case R.id.dlgCIServo_btnS1_2:
		case R.id.dlgCIServo_btnS1_3:
		case R.id.dlgCIServo_btnS1_4:
		case R.id.dlgCIServo_btnS2_1:
		case R.id.dlgCIServo_btnS2_2:
		case R.id.dlgCIServo_btnS2_3:
		case R.id.dlgCIServo_btnS2_4:
		case R.id.dlgCIServo_btnS3_1:
		case R.id.dlgCIServo_btnS3_2:
		case R.id.dlgCIServo_btnS3_3:
		case R.id.dlgCIServo_btnS3_4:
		case R.id.dlgCIServo_btnS4_1:
		case R.id.dlgCIServo_btnS4_2:
		case R.id.dlgCIServo_btnS4_3:
		case R.id.dlgCIServo_btnS4_4:

		/* Input */
		case R.id.dlgCIInput_btnA1:
		case R.id.dlgCIInput_btnA2:
		case R.id.dlgCIInput_btnA3:
		case R.id.dlgCIInput_btnA4:
		case R.id.dlgCIInput_btnAA1:
		case R.id.dlgCIInput_btnAA2:
		case R.id.dlgCIInput_btnAA3:
		case R.id.dlgCIInput_btnAA4:
		case R.id.dlgCIInput_btnCA1:
		case R.id.dlgCIInput_btnCA2:
		case R.id.dlgCIInput_btnCA3:
		case R.id.dlgCIInput_btnCA4:
		case R.id.dlgCIInput_btnFEA1:
		case R.id.dlgCIInput_btnFEA2:
		case R.id.dlgCIInput_btnFEA3:
		case R.id.dlgCIInput_btnFEA4:
		case R.id.dlgCIInput_btnBEA1:
		case R.id.dlgCIInput_btnBEA2:
		case R.id.dlgCIInput_btnBEA3:
		case R.id.dlgCIInput_btnBEA4:
		case R.id.dlgCIInput_btnREA1:
		case R.id.dlgCIInput_btnREA2:
		case R.id.dlgCIInput_btnREA3:
		case R.id.dlgCIInput_btnREA4:
			setValue(((Button) v).getText().toString());
			break;

		// Clicks on any other view are ignored.
		default:
			break;
		}
	}

	// Resets every area button to the unselected background, then marks the given area's button.
	@SuppressLint("NewApi")
	public void applyInputArea(int nAreaCode) {
		// setBackground requires API 16, which the NewApi suppression covers.
		Drawable selDrawable = mContext.getResources().getDrawable(
				R.drawable.img_bg_dialog_cib_selected);
		((Button) findViewById(R.id.dlgCIB_btnRemote))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		((Button) findViewById(R.id.dlgCIB_btnInput))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		((Button) findViewById(R.id.dlgCIB_btnServo))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		((Button) findViewById(R.id.dlgCIB_btnFunction))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		((Button) findViewById(R.id.dlgCIB_btnDefine))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		((Button) findViewById(R.id.dlgCIB_btnVariable))
				.setBackground(mContext.getResources().getDrawable(
						R.drawable.img_bg_dialog_cib));
		// The order must follow the area codes, because index = code - 1; for example,
		// DEF_AREA_CODE_SERVO (3) selects index 2, dlgCIB_btnServo.
		int[] areaButtons = { R.id.dlgCIB_btnRemote, R.id.dlgCIB_btnInput, R.id.dlgCIB_btnServo,
				R.id.dlgCIB_btnFunction, R.id.dlgCIB_btnDefine, R.id.dlgCIB_btnVariable };
		if (nAreaCode >= DEF_AREA_CODE_REMOTE && nAreaCode <= DEF_AREA_CODE_VARIABLE)
			((Button) findViewById(areaButtons[nAreaCode - 1])).setBackground(selDrawable);
		m_nSelectArea = nAreaCode;
	}

	public Messenger getMsger() {
		return msger;
	}

	/**
	 * Inserts at the selection start of the current target without replacing a selected range.
	 */
	private void setValue(String value) {
		mEditTextTarget.getText().insert(mEditTextTarget.getSelectionStart(),
				value);
	}

	/**
	 * Changes only where values go; tab state and the Messenger are unchanged.
	 */
	public void setTarget(EditText target) {
		mEditTextTarget = target;
	}
}
