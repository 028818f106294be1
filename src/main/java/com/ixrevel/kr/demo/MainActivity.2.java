package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.ui.CopyCanView;
import com.ixrevel.kr.android.ui.TrashCanView;
import com.ixrevel.kr.dialog.DlgCommonConfirm;
import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgMeun;
import com.ixrevel.kr.dialog.DlgWait;
import com.ixrevel.kr.model.Block;
import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {

	LinearLayout Commonbts;
	Messenger btsmessenger;
	DisplayMetrics dm;
	DlgFileExplorer fileExplorerdlg;
	FrameLayout flipper;
	LinearLayout generatedCodeWrap;
	private HorizontalScrollView hScroll;
	private ScrollView vScroll;
	private LinearLayout layoutNumber;
	ImageButton i1, i2, i3, i4, i5, i6;
	LinearLayout incarea;
	ImageButton silebtn, plusbtn, minusbtn, resetbtn;
	ProgressBar progressBar;
	RelativeLayout right_var;
	LinearLayout rightdefine;
	int pointX;

	LinearLayout ifmMainLayout, whilemMainLayout, formMainLayout, switchmMainLayout;
	LinearLayout motorXmMainLayout, motormMainLayout, allmotormMainLayout, wheelXmotormMainLayout;
	LinearLayout servoXmotormMainLayout, smotorXmotormMainLayout, portOnmMainLayout, playmMainLayout;
	LinearLayout buzzermMainLayout, tempomMainLayout, melodyMainLayout, soundmMainLayout;
	LinearLayout melodyOPMainLayout, delayMainLayout, timerMainLayout, rgbledMainLayout;
	LinearLayout fndMainLayout, eepromMainLayout, directMainLayout;

	private boolean m_bIsChanged;

	private String m_strHomePath;

	private String m_strGULCPath;

	private String m_strTempPath;

	private String m_strCurrFolderName;

	private int m_nConfirmDialogID;

	private LinearLayout mMainLayout2;

	private TextView mGeneratedTextView;


	public TextView mTVFileName;

	LinearLayout overlayLeftCodeField, overlayLeftBtn;
	public boolean isPageOpen = false;
	boolean isPageOpen2;
	boolean isPageOpen3;
	TrashCanView trashView;
	int nDpWidth, Width;
	public DlgWait mDlgWait;
	CopyCanView imgb;
	boolean imgbtc;
	ImageButton im;

	ArrayList<Messenger> mlist;
	boolean safetouch;
	boolean flo;
	Block selectblock;
	Block rblock;
	boolean savecon;

	@Override
	@SuppressLint({"ResourceType", "ClickableViewAccessibility"})
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		flo = false;


		// All save, temp and compile paths hang off the "gulc2" folder at the external storage
		// root.
		m_strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2";
		m_strHomePath = m_strGULCPath + File.separator + "save";
		m_strTempPath = m_strGULCPath + File.separator + "temp";

		incarea = findViewById(R.id.incarea);

		flipper = findViewById(R.id.flipper);
		i1 = findViewById(R.id.imageButton2);
		i2 = findViewById(R.id.imageButton3);
		i3 = findViewById(R.id.imageButton4);
		i4 = findViewById(R.id.imageButton5);
		i5 = findViewById(R.id.imageButton6);
		i6 = findViewById(R.id.imageButton7);

		right_var = (RelativeLayout) findViewById(R.id.right_var);
		rightdefine = (LinearLayout)findViewById(R.id.rightdefine);


		Commonbts = (LinearLayout)findViewById(R.id.dlgCommonbts_MainLayout2);

		ifmMainLayout = (LinearLayout) findViewById(R.id.if_MainLayout);
		whilemMainLayout = (LinearLayout) findViewById(R.id.While_MainLayout);
		formMainLayout = (LinearLayout) findViewById(R.id.For_MainLayout);
		switchmMainLayout = (LinearLayout) findViewById(R.id.switch_MainLayout);
		motorXmMainLayout = (LinearLayout) findViewById(R.id.MotorX_MainLayout);
		motormMainLayout = (LinearLayout) findViewById(R.id.Motor_MainLayout);
		allmotormMainLayout = (LinearLayout) findViewById(R.id.AllMotor_MainLayout);
		wheelXmotormMainLayout = (LinearLayout) findViewById(R.id.WheelX_MainLayout);
		servoXmotormMainLayout = (LinearLayout) findViewById(R.id.ServoX_MainLayout);
		smotorXmotormMainLayout = (LinearLayout) findViewById(R.id.SMotorX_MainLayout);
		portOnmMainLayout = (LinearLayout) findViewById(R.id.Port_MainLayout);
		playmMainLayout = (LinearLayout) findViewById(R.id.Play_MainLayout);
		buzzermMainLayout = (LinearLayout) findViewById(R.id.Buzzer_MainLayout);
		tempomMainLayout = (LinearLayout) findViewById(R.id.Tempo_MainLayout);
		melodyMainLayout = (LinearLayout) findViewById(R.id.Melody_MainLayout);
		soundmMainLayout = (LinearLayout) findViewById(R.id.Sound_MainLayout);
		melodyOPMainLayout = (LinearLayout) findViewById(R.id.MelodyOP_MainLayout);
		delayMainLayout = (LinearLayout) findViewById(R.id.Delay_MainLayout);
		timerMainLayout = (LinearLayout) findViewById(R.id.Timer_MainLayout);
		rgbledMainLayout = (LinearLayout) findViewById(R.id.RGBLED_MainLayout);
		fndMainLayout = (LinearLayout) findViewById(R.id.Fnd_MainLayout);
		eepromMainLayout = (LinearLayout) findViewById(R.id.EEPROM_MainLayout);
		directMainLayout = (LinearLayout) findViewById(R.id.Direct_MainLayout);


		dm = getApplicationContext().getResources().getDisplayMetrics();
		nDpWidth = dm.widthPixels;
		// The code panel starts pushed right by a third of the screen width, e.g. 1080 px wide
		// gives 360.
		Width = nDpWidth / 3;


		btsmessenger = null;

		flipper = (FrameLayout) findViewById(R.id.flipper);


		mDlgWait = new DlgWait(this);
		generatedCodeWrap = findViewById(R.id.generated_code_wrap);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mMainLayout2 = (LinearLayout) findViewById(R.id.main_layout);

		mTVFileName = (TextView) findViewById(R.id.MA_tvFileName);

		mGeneratedTextView = (TextView) findViewById(R.id.generated_code);
		overlayLeftBtn = findViewById(R.id.blockly_overlay_buttons);
		overlayLeftCodeField = findViewById(R.id.flipper_wrap);
		trashView = findViewById(R.id.blockly_trash_icon);
		mlist = new ArrayList<Messenger>();


		silebtn = (ImageButton) findViewById(R.id.pageSildingbtn);
		plusbtn = (ImageButton) findViewById(R.id.blockly_zoom_in_button);
		minusbtn = (ImageButton) findViewById(R.id.blockly_zoom_out_button);
		resetbtn = (ImageButton) findViewById(R.id.blockly_center_view_button);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		rightdefine = (LinearLayout) findViewById(R.id.rightdefine);
		layoutNumber = findViewById(R.id.layout_number);
		vScroll = findViewById(R.id.vScroll);
		hScroll = findViewById(R.id.hScroll);
		setTextViewAppend(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "gulc2" + File.separator + "temp" + File.separator + "main.c"));

		imgb=(CopyCanView)findViewById(R.id.blockly_center_view_button2);

		onLoadWorkspace2();

		initHashs();
		im = (ImageButton)findViewById(R.id.imageButton);
		im = (ImageButton)findViewById(R.id.imageButton);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// The menu button is a ninth of the screen height, e.g. 1920 px gives 213.
		int height = displayMetrics.heightPixels / 9;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.height = height;
		im.setLayoutParams(params);

		Display display =  getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		int width1 = size.x;
		// message 11 from the trash can refreshes the generated code
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 11) {
					sendTouchBlock(null, 10);
				}
			}
		};

		Messenger mMsg = new Messenger(mHandler);
		trashView.setMessenger(mMsg);



		plusbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						plusbtn.setImageResource(R.drawable.edit_menu_plus_d);
						break;
					case MotionEvent.ACTION_UP:
						plusbtn.setImageResource(R.drawable.edit_menu_plus_n);
						break;
				}

				// Returning false lets the button still receive its click; this listener only
				// swaps the pressed image.
				return false;
			}
		});
		minusbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						minusbtn.setImageResource(R.drawable.edit_menu_minus_n);
						break;
					case MotionEvent.ACTION_UP:
						minusbtn.setImageResource(R.drawable.edit_menu_minus_d);
						break;
				}

				return false;
			}
		});
		resetbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						resetbtn.setImageResource(R.drawable.edit_menu_arrange_d);
						break;
					case MotionEvent.ACTION_UP:
						resetbtn.setImageResource(R.drawable.edit_menu_arrange_n);
						break;
				}

				return false;
			}
		});

		overlayLeftCodeField.animate().translationX(Width).withLayer();


		silebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Three states: open and not flagged closes the panel; open with isPageOpen2 stays
				// open and clears that flag; closed opens it and sets isPageOpen3.
				if (isPageOpen && !isPageOpen2) {

					overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
					mGeneratedTextView.setVisibility(View.INVISIBLE);
					incarea.setVisibility(View.VISIBLE);
					isPageOpen = false;
					popupG();
				} else if (isPageOpen && isPageOpen2) {
					popupG();
					mGeneratedTextView.setVisibility(View.VISIBLE);
					overlayLeftCodeField.animate().translationX(0).withLayer();

					trashView.animate().translationX(0).withLayer();
					incarea.setVisibility(View.GONE);
					isPageOpen = true;
					isPageOpen2 = false;


				} else {
					popupG();
					mGeneratedTextView.setVisibility(View.VISIBLE);
					overlayLeftCodeField.animate().translationX(0).withLayer();
					trashView.animate().translationX(0).withLayer();
					incarea.setVisibility(View.GONE);
					isPageOpen = true;
					isPageOpen3 = true;

				}

				// Code is regenerated only when the panel ends up open.
				if(isPageOpen) {
					silebtn.setImageResource(R.drawable.copy_n);
					onRunCode();
					Log.i("onRunCode","1");
					isPageOpen = true;
				}
				else {
					silebtn.setImageResource(R.drawable.copy_d);
					isPageOpen = false;

				}


			}
		});
		imgb.setBackgroundResource(R.drawable.paste_d);
		imgb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles paste mode; the next touched block is then copied rather than opened.
				if (imgbtc) {
					imgbtc = false;
					imgb.setBackgroundResource(R.drawable.paste_d);

				} else {
					imgbtc = true;
					imgb.setBackgroundResource(R.drawable.paste_n);
				}
			}
		});



		im.setOnClickListener(new View.OnClickListener(){
      			@Override
				public void onClick(View v) {
					openMenu();
			}
		});




	}

	@Override
	public  boolean cheangedCode1(boolean bSave){
		changecode();

		return true;
	}


	private void openMenu(){
		// Code is regenerated and temp-saved before the menu opens, so the dialog receives current
		// text. Paste mode is cancelled and the code panel is closed first.
		onRunCode();
		Log.i("onRunCode","2");
		autotempsave();
		if(imgbtc){
			imgbtc=false;
			imgb.setBackgroundResource(R.drawable.paste_d);
		}
		silebtn.setImageResource(R.drawable.copy_d);
		overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
		mGeneratedTextView.setVisibility(View.INVISIBLE);
		incarea.setVisibility(View.VISIBLE);
		isPageOpen=false;
		Log.i("onRunCode","3");
		DlgMeun dlgmenu = new DlgMeun(this,this,"",m_bIsChanged, m_strCurrFolderName,mGeneratedTextView.getText().toString());
		dlgmenu.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {



		switch (item.getItemId()) {
			case R.id.MA_btnCodeTopNewFile:

				if (!m_bIsChanged) {
					new DlgCommonConfirm(this, this, getText(R.string.ma_new_msg_confirm).toString()).show();
					// The ID records which prompt is pending. show() returns before the dialog is
					// dismissed, so setting it after show() still happens before any answer.
					m_nConfirmDialogID = 9;
				} else {
					new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
					m_nConfirmDialogID = 10;
				}




				break;

			case R.id.action_download:

				doDownload();
				break;

			case R.id.action_build:
				// savecon is set once a file has been opened; the current folder is then saved and
				// compiled in place. Otherwise the temp folder is compiled.
				if(savecon) {
					saveCode(m_strCurrFolderName);
					new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName,savecon).show();
				}else {
					Log.i("넘겨주는 주소21:::", m_strTempPath);
					new DlgCompile(this,this,m_strTempPath,false).show();
				}
				break;

			case R.id.action_open:
				Log.i("action_open=","action_open");
				if(!m_bIsChanged) {
					fileExplorerdlg = new DlgFileExplorer(this, this);
					fileExplorerdlg.show();
					savecon = true;
				}else{
					m_nConfirmDialogID = 11;
					new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
				}
				break;


			case R.id.action_save_as:
				doSaveOperation(3);
				break;
			case R.id.action_save:
				doSaveOperation(2);
				break;
			case R.id.action_load:
				Log.i("action_load=","action_load");
				break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		View v = findViewById(R.id.flipper);

		// The flipper width is 0 until layout, so it is read once the window has focus.
		pointX = v.getWidth();
	}


	@Override
	public boolean getsafetouch(){
		return safetouch;
	}

	// false when the block is a main block or its chain holds one, unless it is a var/defineType block
	public boolean checkmain(Block block){

		boolean rst = true;
		if(block!=null) {
			boolean chainRst = false;
			// For a non-main block the whole chain is walked; any "main" further down makes the
			// result false. A "main" block itself leaves chainRst false.
			if(!block.getType().equals("main")){
				Block ck = block.getNextBlock();
				chainRst = true;
				while (ck != null) {

					if(ck.getType().equals("main")){
						Log.i("checkmain::",ck.getType());
						chainRst =false;
					}
					ck = ck.getNextBlock();
				}
			}

			// "var" and "defineType" blocks always pass, main in chain or not. Example: "if"
			// followed by "main" gives false, "var" followed by "main" gives true, null gives
			// true.
			if(!block.getType().equals("var") && !block.getType().equals("defineType")){
				rst = chainRst;
			}
			Log.i("checkmain::","end;");
		}

		return rst ;
	}

	/**
	 * Central handler for block touches. A non-null block is either pasted as a copy (paste mode)
	 * or opened in its popup; a null block carries a mode code instead. Whatever the path, the
	 * workspace is temp-saved, changecode() runs and code is regenerated, and the result is always
	 * null.
	 */
	@Override
	protected Block sendTouchBlock(Block newBlock, final int nBlockTouchMode){


		// getsafetouch() reports true only while this method is running.
		safetouch = true;
		if(newBlock!=null){
			// Paste mode is one-shot: imgbtc is cleared after any touched block, whether or not a
			// copy was added.
			if(imgbtc) {
				// A "main_con" block is never copied; only the paste icon is reset.
				if(!newBlock.getType().equals("main_con")) {
					try {
						Block deepCopy = newBlock.deepCopy2();
						// A copy is dropped when checkmain() rejects it, so a second main block
						// cannot enter the workspace through paste.
						if(checkmain(deepCopy)) {
							getController().addBlockFromTrash2(deepCopy);
							imgb.setBackgroundResource(R.drawable.paste_d);
						}
					}catch (IllegalStateException e){
						Log.i("복사","복사실패");
					}
				}else{
					imgb.setBackgroundResource(R.drawable.paste_d);
				}
				imgbtc = false;

			}else {


				if(selectblock!=null){
					rblock = selectblock;
				}

				if (!newBlock.getType().equals("main_con")) {

					CharSequence cs = mGeneratedTextView.getText();
					Thread mVarDefine = new ThreadVarDefine(cs.toString());
					// run() executes on the calling thread, so the variable parse of the generated
					// text finishes before doPopup() opens.
					mVarDefine.run();
					popupG();
					doPopup(newBlock);
					selectblock = newBlock;
				}
			}
		}else{
			switch (nBlockTouchMode){
				case 6:
					if(isPageOpen && !isPageOpen2) {
						autotempsave();
						onRunCode();
					}

					break;

				case 9:
					// isPageOpen3 is set when the slide button opens the code panel from the
					// closed state, so the first mode 9 after that only clears the flag instead of
					// closing the panel again.
					if(!isPageOpen3) {
						if (isPageOpen) {
							overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
							Log.i("open::","9");
							onCloseRight();

						}
					}else{
						isPageOpen3 = false;
					}


					break;


				// Mode 10 is the one the trash can triggers through message 11.
				case 10:
					onRunCode();
					break;
			}
		}
		safetouch = false;

		autotempsave();
		changecode();
		onRunCode();

		return null;
	}
}
