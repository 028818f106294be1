/*
 * Builds a keypad-like panel that inserts text into a target EditText when the user taps a button
 * or a table row. It inflates one layout and wires six groups of buttons to a single shared click
 * handler. It also fills three tables with rows built from the define, variable and function maps.
 * applyInputArea shows one scroll area at a time and remembers which one is shown in
 * m_nSelectArea. Choosing the area already shown switches to the main function area instead. The
 * same switch can be driven from outside by sending message codes 1 to 6 through the Messenger
 * that wraps mHdReceiver.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

import java.util.HashMap;

/**
 * One listener instance, this view, serves every fixed button: the six area tabs plus the remote,
 * input and servo keys. Rows in the three tables use their own anonymous listeners instead.
 */
public class DlgCommonInputs extends LinearLayout implements View.OnClickListener {
	//입력영역선택을 위한 부분 List. 함수영역, 변수영역
	public HashMap<String, String> mHashDefine = null;
	/**
	 * Each map pairs a key, shown in the left column and inserted into the text, with a
	 * description shown in the right column. These maps are read once, while the constructor
	 * builds the tables, so reassigning or changing them afterwards does not add or remove rows.
	 */
	public HashMap<String, String> mHashVariable = null;
	/**
	 * Must be non-null before construction, because initFunctionArea iterates its key set with no
	 * null check.
	 */
	public HashMap<String, String> mHashFunc = null;
	
	private Context mContext = null;
	/**
	 * Every insertion goes into this field, read at click time, so a later setTarget call
	 * redirects inserts from all existing buttons and rows.
	 */
	private EditText mEditTextTarget = null;
	
	/**
	 * Codes 1 to 6 each name one selectable area, and the same numbers are the msg.what values
	 * that mHdReceiver accepts.
	 */
	public static final int  DEF_AREA_CODE_REMOTE = 1;
	public static final int  DEF_AREA_CODE_INPUT = 2;
	public static final int  DEF_AREA_CODE_SERVO = 3;
	public static final int  DEF_AREA_CODE_FUNCTION = 4;
	public static final int  DEF_AREA_CODE_DEFINE = 5;
	public static final int  DEF_AREA_CODE_VARIABLE = 6;
	/**
	 * Has no tab button; applyInputArea records this code only when a tap re-selects the area that
	 * is already visible.
	 */
	public static final int  DEF_AREA_CODE_MAINFUNC = 7;
	
	/**
	 * Set after initControls has run; it exposes the main function layout so callers can put their
	 * own views into it.
	 */
	public LinearLayout mMainFuncLayout = null;
	
	/**
	 * Code of the area currently visible. It starts at REMOTE so that the constructor's first
	 * applyInputArea(REMOTE) call matches it and opens the panel on the main function area.
	 */
	private int m_nSelectArea = DEF_AREA_CODE_REMOTE;
	
	/**
	 * The Messenger handed out by getMsger; messages sent through it are delivered to mHdReceiver
	 * on the thread that created this view.
	 */
	private Messenger mMessenger = null;
	
	/**
	 * All three maps and the EditText must be non-null, because the table builders and setValue
	 * dereference them without checks. Construct this on a thread with a Looper, as explained on
	 * mHdReceiver.
	 */
	public DlgCommonInputs(Context context, EditText editTextTarget, HashMap<String, String> hashDefine, HashMap<String, String> hashVariable, HashMap<String, String> hashFunc) {
		super(context);
		
		mContext = context;
		mEditTextTarget = editTextTarget;
		mHashDefine = hashDefine;
		mHashVariable = hashVariable;
		mHashFunc = hashFunc;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the parent with attachToRoot false resolves the layout root's
        // params against a LinearLayout; the root is then attached explicitly by addView below.
        View view = inflater.inflate(R.layout.dlg_common_inputs, this,false);
        
        mMessenger = new Messenger(mHdReceiver);
        
        // The inflated tree must be added before initControls runs, because every findViewById
        // lookup in the init methods searches this view's children.
        addView(view);
        
        // Sets fonts and listeners, builds the three tables, and then calls
        // applyInputArea(REMOTE). Since m_nSelectArea already equals REMOTE, that call opens the
        // panel on the main function area.
        initControls();
        
        // Fills the parent in both directions; the other constructor differs only in using a
        // wrapped height.
        setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        // The lookup works at this point only because the inflated tree was already added above.
        mMainFuncLayout = findViewById(R.id.dlgCIMainFunc_MainLayout);
	}
	
	/**
	 * The content height is WRAP_CONTENT rather than MATCH_PARENT.
	 */
	public DlgCommonInputs(Context context, EditText editTextTarget, HashMap<String, String> hashDefine, HashMap<String, String> hashVariable, HashMap<String, String> hashFunc, Messenger messenger) {
		super(context);
		
		mContext = context;
		mEditTextTarget = editTextTarget;
		mHashDefine = hashDefine;
		mHashVariable = hashVariable;
		mHashFunc = hashFunc;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_common_inputs, this,false);
        mMessenger = new Messenger(mHdReceiver);
        addView(view);
        initControls();
        // The height wraps the content, so the panel sizes to whichever area is visible, while the
        // width still fills the parent.
        setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        mMainFuncLayout = findViewById(R.id.dlgCIMainFunc_MainLayout);
	}
	
	private void initControls() {
		// This one typeface is shared by every button, the define and variable headers, and all
		// generated table cells.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
		
		((Button) findViewById(R.id.dlgCIB_btnRemote)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIB_btnInput)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIB_btnServo)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIB_btnFunction)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIB_btnDefine)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIB_btnVariable)).setTypeface(tf, Typeface.NORMAL);
		
		((Button) findViewById(R.id.dlgCIB_btnRemote)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnInput)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnServo)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnFunction)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnDefine)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIB_btnVariable)).setOnClickListener(this);
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Remote area
		initRemoteArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Input area
		initInputArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Servo area
		initServoArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Function area
		initFunctionArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Defines area
		initDefineArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		///////////////////////////////////////////////////////////////////////////////////////
		//Variables area
		initVariableArea(tf);
		///////////////////////////////////////////////////////////////////////////////////////
		
		applyInputArea(DEF_AREA_CODE_REMOTE);
	}
	
	/**
	 * Every id used here must exist in the inflated layout; a missing one makes findViewById
	 * return null, and the chained call then throws NullPointerException.
	 */
	private void initRemoteArea(Typeface tf) {
		((Button) findViewById(R.id.dlgCIRemote_btnL1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btnL2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btnR1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btnR2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn5)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn6)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn7)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIRemote_btn8)).setTypeface(tf, Typeface.NORMAL);
		
		((Button) findViewById(R.id.dlgCIRemote_btnL1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btnL2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btnR1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btnR2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn5)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn6)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn7)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIRemote_btn8)).setOnClickListener(this);
	}
	
	/**
	 * Registers six button groups of four (A, AA, FEA, REA, BEA, CA, each numbered 1 to 4), 24
	 * buttons in all. onClick inserts each button's visible label.
	 */
	private void initInputArea(Typeface tf) {
		((Button) findViewById(R.id.dlgCIInput_btnA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnA4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnAA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnAA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnAA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnAA4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnFEA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnFEA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnFEA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnFEA4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnREA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnREA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnREA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnREA4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnBEA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnBEA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnBEA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnBEA4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnCA1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnCA2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnCA3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIInput_btnCA4)).setTypeface(tf, Typeface.NORMAL);
		
		((Button) findViewById(R.id.dlgCIInput_btnA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnA4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnAA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnAA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnAA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnAA4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnFEA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnFEA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnFEA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnFEA4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnREA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnREA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnREA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnREA4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnBEA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnBEA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnBEA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnBEA4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnCA1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnCA2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnCA3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIInput_btnCA4)).setOnClickListener(this);
	}
	
	/**
	 * Registers a four-by-four grid of servo buttons, S1_1 to S4_4. Like the input keys, each one
	 * inserts its own label text.
	 */
	private void initServoArea(Typeface tf) {
		((Button) findViewById(R.id.dlgCIServo_btnS1_1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS1_2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS1_3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS1_4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS2_1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS2_2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS2_3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS2_4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS3_1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS3_2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS3_3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS3_4)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS4_1)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS4_2)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS4_3)).setTypeface(tf, Typeface.NORMAL);
		((Button) findViewById(R.id.dlgCIServo_btnS4_4)).setTypeface(tf, Typeface.NORMAL);
		
		((Button) findViewById(R.id.dlgCIServo_btnS1_1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS1_2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS1_3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS1_4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS2_1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS2_2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS2_3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS2_4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS3_1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS3_2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS3_3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS3_4)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS4_1)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS4_2)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS4_3)).setOnClickListener(this);
		((Button) findViewById(R.id.dlgCIServo_btnS4_4)).setOnClickListener(this);
	}
	
	/**
	 * Adds one two-cell row per entry in mHashFunc below the table's header cells.
	 */
	private void initFunctionArea(Typeface tf) {
		///////////////////////////////////////////////////////////////////////////////////////
		//Function area

		TableLayout tl = findViewById(R.id.dlgCIFunction_tl);
				
		// A second typeface is loaded here for the two header cells only; the generated rows still
		// use tf.
		Typeface tf_BMJUA = Typeface.createFromAsset(mContext.getAssets(), "fonts/BMJUA_ttf.ttf");
		((TextView)findViewById(R.id.dlgCIFunction_tvItem1)).setTypeface(tf_BMJUA, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgCIFunction_tvItem2)).setTypeface(tf_BMJUA, Typeface.NORMAL);
		
		// HashMap iteration order is unspecified, so row order does not follow insertion order and
		// can change as keys are added. An empty map leaves only the header cells.
		for (final String str : mHashFunc.keySet()) {

			TableRow tr = new TableRow(mContext);
			tr.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			final TextView tv_func = new TextView(mContext);
			final TextView tv_note = new TextView(mContext);
		
			tv_func.setTypeface(tf, Typeface.NORMAL);

			tv_func.setGravity(Gravity.CENTER_VERTICAL);
			// Padding values are raw pixels (left 3, top 20, right 3, bottom 20), so rows look
			// shorter on denser screens.
			tv_func.setPadding(3, 20, 3, 20); // set padding
			tv_func.setText(str);
			tv_func.setTextSize(15.0f);
			tv_func.setTextColor(Color.WHITE);
			// Alpha 100 out of 255, about 39 percent opacity, over a dark grey of RGB 57, 59, 56.
			tv_func.setBackgroundColor(Color.argb(100, 57, 59, 56));
			
			tv_note.setTextSize(15.0f);
			tv_note.setBackgroundColor(Color.argb(100, 57, 59, 56));
			
			tv_note.setTextColor(Color.WHITE);
			
			tv_note.setTypeface(tf, Typeface.NORMAL);
			tv_note.setGravity(Gravity.CENTER_VERTICAL);
			tv_note.setPadding(3, 20, 3, 20); // set padding
			tv_note.setText(mHashFunc.get(str));
			
			tv_func.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// Reads the text back from the view rather than using str, so it inserts
					// exactly what the row shows, which is the map key.
					setValue(tv_func.getText().toString());
											
				}
			});
			
			tv_note.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// Tapping the description cell also inserts the key, not the description, so
					// the whole row acts as one target.
					setValue(tv_func.getText().toString());
				}
			});
			
			TableRow.LayoutParams trlp1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			// The key cell spans two table columns and the description takes a third. With weight
			// 1.0 on both cells, the extra width is shared between them.
			trlp1.span = 2;
			tr.addView(tv_func, trlp1);
			tr.addView(tv_note, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
			
			// Each row goes into the TableLayout from the layout file, after its header cells.
			tl.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
		}
		
		///////////////////////////////////////////////////////////////////////////////////////
	}
	
	/**
	 * Builds define rows the same way as the function rows, from mHashDefine, but styles the two
	 * header cells with the shared typeface tf.
	 */
	private void initDefineArea(Typeface tf) {
		TableLayout tl = findViewById(R.id.dlgCIDefine_tl);
		
		((TextView)findViewById(R.id.dlgCIDefine_tvItem1)).setTypeface(tf, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgCIDefine_tvItem2)).setTypeface(tf, Typeface.NORMAL);

		for (final String str : mHashDefine.keySet()) {
			TableRow tr = new TableRow(mContext);
			tr.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			final TextView tv_func = new TextView(mContext);
			final TextView tv_note = new TextView(mContext);
			
			tv_func.setTypeface(tf, Typeface.NORMAL);
			
			tv_func.setGravity(Gravity.CENTER_VERTICAL);
			tv_func.setPadding(3, 20, 3, 20); // set padding
			tv_func.setTextSize(15.0f);
			tv_func.setTextColor(Color.WHITE);
			tv_func.setText(str);
			tv_func.setBackgroundColor(Color.argb(100, 57, 59, 56));

			tv_note.setTypeface(tf, Typeface.NORMAL);
			tv_note.setGravity(Gravity.CENTER_VERTICAL);
			tv_note.setTextSize(15.0f);
			tv_note.setTextColor(Color.WHITE);
			tv_note.setBackgroundColor(Color.argb(100, 57, 59, 56));
			tv_note.setPadding(3, 20, 3, 20); // set padding
			// The define's value is only displayed here; taps insert the name from tv_func.
			tv_note.setText(mHashDefine.get(str));
			
			tv_func.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setValue(tv_func.getText().toString());
				}
			});
			
			tv_note.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// As in the function table, both cells insert the define name.
					setValue(tv_func.getText().toString());
				}
			});
			
			TableRow.LayoutParams trlp1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			trlp1.span = 2;
			tr.addView(tv_func, trlp1);
			tr.addView(tv_note, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

			tl.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Builds variable rows from mHashVariable with the same cell layout, colours and click
	 * behaviour as the define table.
	 */
	private void initVariableArea(Typeface tf) {
		TableLayout tl = findViewById(R.id.dlgCIVariable_tl);
		
		((TextView)findViewById(R.id.dlgCIVariable_tvItem1)).setTypeface(tf, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgCIVariable_tvItem2)).setTypeface(tf, Typeface.NORMAL);
		
		for (final String str : mHashVariable.keySet())
		{
			TableRow tr = new TableRow(mContext);
			tr.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			final TextView tv_func = new TextView(mContext);
			final TextView tv_note = new TextView(mContext);
			
			tv_func.setTypeface(tf, Typeface.NORMAL);
			
			tv_func.setGravity(Gravity.CENTER_VERTICAL);
			tv_func.setTextSize(15.0f);
			tv_func.setTextColor(Color.WHITE);
			tv_func.setBackgroundColor(Color.argb(100, 57, 59, 56));
			tv_func.setPadding(3, 20, 3, 20); // set padding
			tv_func.setText(str);

			tv_note.setTextSize(15.0f);
			tv_note.setTextColor(Color.WHITE);
			tv_note.setBackgroundColor(Color.argb(100, 57, 59, 56));
			tv_note.setPadding(3, 20, 3, 20); // set padding
			tv_note.setTypeface(tf, Typeface.NORMAL);
			tv_note.setGravity(Gravity.CENTER_VERTICAL);
			tv_note.setText(mHashVariable.get(str));
			
			tv_func.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setValue(tv_func.getText().toString());
				}
			});
			
			tv_note.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Both cells insert the variable name, never its description.
					setValue(tv_func.getText().toString());
				}
			});
			
			TableRow.LayoutParams trlp1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			trlp1.span = 2;
			tr.addView(tv_func, trlp1);
			tr.addView(tv_note, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

			tl.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Dispatches on view id: tab buttons switch areas, and keys insert text. Ids not listed do
	 * nothing. Switching on R.id values compiles only while those ids are compile-time constants.
	 */
	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		
		switch (btnId) {
			// Tapping the tab of the area already shown passes the same code again, which
			// applyInputArea turns into a switch to the main function area.
			case R.id.dlgCIB_btnRemote:
				applyInputArea(DEF_AREA_CODE_REMOTE);
				break;
			case R.id.dlgCIB_btnInput:
				applyInputArea(DEF_AREA_CODE_INPUT);
				break;
			case R.id.dlgCIB_btnServo:
				applyInputArea(DEF_AREA_CODE_SERVO);
				break;
			case R.id.dlgCIB_btnFunction:
				applyInputArea(DEF_AREA_CODE_FUNCTION);
				break;
			case R.id.dlgCIB_btnDefine:
				applyInputArea(DEF_AREA_CODE_DEFINE);
				break;
			case R.id.dlgCIB_btnVariable:
				applyInputArea(DEF_AREA_CODE_VARIABLE);
				break;
				
			//Remote
			case R.id.dlgCIRemote_btnL1:
				// Remote keys insert fixed tokens from this switch, whatever text the button
				// shows, so changing a button's label does not change what it inserts.
				setValue("R_L1");
				break;
			case R.id.dlgCIRemote_btnL2:
				setValue("R_L2");
				break;
			case R.id.dlgCIRemote_btnR1:
				setValue("R_R1");
				break;
			case R.id.dlgCIRemote_btnR2:
				setValue("R_R2");
				break;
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
				
			//Input
			case R.id.dlgCIInput_btnA1:
			case R.id.dlgCIInput_btnAA1:
			case R.id.dlgCIInput_btnFEA1:
			case R.id.dlgCIInput_btnREA1:
			case R.id.dlgCIInput_btnBEA1:
			case R.id.dlgCIInput_btnCA1:
			case R.id.dlgCIInput_btnA2:
			case R.id.dlgCIInput_btnAA2:
			case R.id.dlgCIInput_btnFEA2:
			case R.id.dlgCIInput_btnREA2:
			case R.id.dlgCIInput_btnBEA2:
			case R.id.dlgCIInput_btnCA2:
			case R.id.dlgCIInput_btnA3:
			case R.id.dlgCIInput_btnAA3:
			case R.id.dlgCIInput_btnFEA3:
			case R.id.dlgCIInput_btnREA3:
			case R.id.dlgCIInput_btnBEA3:
			case R.id.dlgCIInput_btnCA3:
			case R.id.dlgCIInput_btnA4:
			case R.id.dlgCIInput_btnAA4:
			case R.id.dlgCIInput_btnFEA4:
			case R.id.dlgCIInput_btnREA4:
			case R.id.dlgCIInput_btnBEA4:
			case R.id.dlgCIInput_btnCA4:
				// Input keys insert their own label, so the text in the layout decides what ends
				// up in the EditText.
				setValue(((Button)v).getText().toString());
				break;
			
			//Servo
			case R.id.dlgCIServo_btnS1_1:
			case R.id.dlgCIServo_btnS2_1:
			case R.id.dlgCIServo_btnS3_1:
			case R.id.dlgCIServo_btnS4_1:
			case R.id.dlgCIServo_btnS1_2:
			case R.id.dlgCIServo_btnS2_2:
			case R.id.dlgCIServo_btnS3_2:
			case R.id.dlgCIServo_btnS4_2:
			case R.id.dlgCIServo_btnS1_3:
			case R.id.dlgCIServo_btnS2_3:
			case R.id.dlgCIServo_btnS3_3:
			case R.id.dlgCIServo_btnS4_3:
			case R.id.dlgCIServo_btnS1_4:
			case R.id.dlgCIServo_btnS2_4:
			case R.id.dlgCIServo_btnS3_4:
			case R.id.dlgCIServo_btnS4_4:
				// Servo keys also insert their label; for example, a key labelled S2_3 would
				// insert S2_3.
				setValue(((Button)v).getText().toString());
				break;
			
		}
	}
	
	/**
	 * 입력영역전환
	 * 
	 * @param areaCode
	 *            1.조종기 , 2.입력련결, 3.서보, 4.함수, 5. 정의, 6.변수
	 */
	@SuppressLint("NewApi")
	public void applyInputArea(int areaCode) {
		// The six tab areas are hidden first, so at most one of them is visible once the branch
		// below has run.
		final Resources resources = mContext.getResources();
		final Drawable selDrawable = resources.getDrawable(R.drawable.img_bg_dialog_cib_selected);
		
		((ScrollView)findViewById(R.id.dlgCIRemote_sv)).setVisibility(GONE);
		((ScrollView)findViewById(R.id.dlgCIInput_sv)).setVisibility(GONE);
		((ScrollView)findViewById(R.id.dlgCIServo_sv)).setVisibility(GONE);
		((ScrollView)findViewById(R.id.dlgCIFunction_sv)).setVisibility(GONE);
		((ScrollView)findViewById(R.id.dlgCIDefine_sv)).setVisibility(GONE);
		((ScrollView)findViewById(R.id.dlgCIVariable_sv)).setVisibility(GONE);
		
		// Selecting the already shown area switches to the main function area
		if (m_nSelectArea == areaCode) {
			((ScrollView)findViewById(R.id.dlgCIMainFunc_sv)).setVisibility(VISIBLE);
			// Trace: the panel opens with 1, and a call with 1 lands here and records 7. A later
			// call with 1 no longer matches, so it takes the else branch and shows the remote area
			// again.
			m_nSelectArea = DEF_AREA_CODE_MAINFUNC;
			
		} else {
			((ScrollView)findViewById(R.id.dlgCIMainFunc_sv)).setVisibility(GONE);
			
			// A code outside 1 to 6 matches none of these checks; it leaves every area hidden, but
			// is still stored as the current selection.
			if (areaCode == DEF_AREA_CODE_REMOTE) {
				((ScrollView)findViewById(R.id.dlgCIRemote_sv)).setVisibility(VISIBLE);
			}
			
			if (areaCode == DEF_AREA_CODE_INPUT) {
				((ScrollView)findViewById(R.id.dlgCIInput_sv)).setVisibility(VISIBLE);			
			}
			
			if (areaCode == DEF_AREA_CODE_SERVO) {
				((ScrollView)findViewById(R.id.dlgCIServo_sv)).setVisibility(VISIBLE);
			}
			
			if (areaCode == DEF_AREA_CODE_FUNCTION) {
				((ScrollView)findViewById(R.id.dlgCIFunction_sv)).setVisibility(VISIBLE);
			}
			
			if (areaCode == DEF_AREA_CODE_DEFINE) {
				((ScrollView)findViewById(R.id.dlgCIDefine_sv)).setVisibility(VISIBLE);
			}
			
			if (areaCode == DEF_AREA_CODE_VARIABLE) {
				((ScrollView)findViewById(R.id.dlgCIVariable_sv)).setVisibility(VISIBLE);
			}
			// Storing the code here makes the next call with the same code toggle back to the main
			// function area.
			m_nSelectArea = areaCode;
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * view, so the view must be created on a thread with a Looper (normally the main thread).
	 * Field initializers run before the constructor body, so mHdReceiver already exists when the
	 * constructors wrap it in a Messenger.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHdReceiver = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only msg.what is used to pick the area; msg.obj is logged for codes 1 and 2 and
			// otherwise ignored. Any what value outside 1 to 6, including 7, is ignored.
			super.handleMessage(msg);
			
			switch(msg.what) {
			case DEF_AREA_CODE_REMOTE:
			{
				Log.i("11123:=",""+msg.obj);
				// This goes through the same toggle as a tab tap, so sending the code of the area
				// already visible switches to the main function area.
				applyInputArea(DEF_AREA_CODE_REMOTE);
			}
			break;
			
			case DEF_AREA_CODE_INPUT:
			{
				Log.i("22456:=",""+msg.obj);
				applyInputArea(DEF_AREA_CODE_INPUT);
			}
			break;
			
			case DEF_AREA_CODE_SERVO:
			{
				applyInputArea(DEF_AREA_CODE_SERVO);
			}
			break;
			
			case DEF_AREA_CODE_FUNCTION:
			{
				applyInputArea(DEF_AREA_CODE_FUNCTION);
			}
			break;
			
			case DEF_AREA_CODE_DEFINE:
			{
				applyInputArea(DEF_AREA_CODE_DEFINE);
			}
			break;
			
			case DEF_AREA_CODE_VARIABLE:
			{
				applyInputArea(DEF_AREA_CODE_VARIABLE);
			}
			break;
			}
		}
	};
	
	/**
	 * Other components send msg.what 1 to 6 through this Messenger to switch tabs from outside.
	 */
	public Messenger getMsger() {
		// Returns the Messenger created in the constructor.
		return mMessenger;
	}
	
	private void setValue(String value) {
		// Inserts at the start of the current selection and leaves any selected text in place, so
		// the value lands before it. For example, with text ab and the cursor between a and b,
		// inserting R_1 gives aR_1b.
		mEditTextTarget.getText().insert(mEditTextTarget.getSelectionStart(), value);
	}
	
	public void setTarget(EditText targetEditText) {
		// Only the target changes; the tables, fonts and listeners stay as built, and later taps
		// write into the new field.
		mEditTextTarget = targetEditText;
	}

}
