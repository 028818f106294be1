package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.codegen.CodeGenerationRequest;
import com.ixrevel.kr.android.ui.CopyCanView;
import com.ixrevel.kr.android.ui.TrashCanView;
import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.dialog.DlgCommonConfirm;
import com.ixrevel.kr.dialog.DlgCommonConfirmNewFile;
import com.ixrevel.kr.dialog.DlgCommonInputs;
import com.ixrevel.kr.dialog.DlgCommonParser;
import com.ixrevel.kr.dialog.DlgCommonSc;
import com.ixrevel.kr.dialog.DlgCommonSpinnerAdapter;
import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgDownload;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgFuncSubAllMotor;
import com.ixrevel.kr.dialog.DlgFuncSubBuzzer;
import com.ixrevel.kr.dialog.DlgFuncSubDelay;
import com.ixrevel.kr.dialog.DlgFuncSubEEPROM;
import com.ixrevel.kr.dialog.DlgFuncSubFND;
import com.ixrevel.kr.dialog.DlgFuncSubMelody;
import com.ixrevel.kr.dialog.DlgFuncSubMelodyOP;
import com.ixrevel.kr.dialog.DlgFuncSubMotor;
import com.ixrevel.kr.dialog.DlgFuncSubMotorX;
import com.ixrevel.kr.dialog.DlgFuncSubPlay;
import com.ixrevel.kr.dialog.DlgFuncSubPort;
import com.ixrevel.kr.dialog.DlgFuncSubRGBLED;
import com.ixrevel.kr.dialog.DlgFuncSubSMotorX;
import com.ixrevel.kr.dialog.DlgFuncSubServoX;
import com.ixrevel.kr.dialog.DlgFuncSubSound;
import com.ixrevel.kr.dialog.DlgFuncSubTempo;
import com.ixrevel.kr.dialog.DlgFuncSubTimer;
import com.ixrevel.kr.dialog.DlgFuncSubWheelX;
import com.ixrevel.kr.dialog.DlgInputOneData;
import com.ixrevel.kr.dialog.DlgMenu;
import com.ixrevel.kr.dialog.DlgWait;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.BlockFactory;
import com.ixrevel.kr.model.DefaultBlocks;
import com.ixrevel.kr.utils.BlockLoadingException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Activity that hosts the block workspace and turns generated block code into a complete program;
 * it also receives dialog dismissals through OnDismissListener.
 * <p>
 * Block editor screen. All the block layouts below share the single mCommonSc and mCommonInputs
 * instances.
 * <p>
 * Activity that opens a side panel for editing the selected block. doPopup wires the
 * input fields, reset buttons, special-character pickers and focus handling for each
 * block type.
 * <p>
 * Activity that handles every dialog's dismissal in onDismiss. Each branch matches the dialog's
 * exact class, so subclasses are not matched. m_nConfirmDialogID records which prompt a
 * DlgCommonConfirm or DlgCommonConfirmNewFile dismissal belongs to.
 * <p>
 * Blockly activity that also receives dialog dismiss callbacks. It maps example paths to localized
 * titles from string resources.
 */
//전체블록 조합
public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private final String TAG = "MainActivity";

    public MAProgressThread mPTStatus = null;
    /**
     * The explicit save and the autosave use different file names, so an autosave never overwrites
     * the workspace the user saved on purpose.
     */
    private final String SAVE_FILENAME = "demo_workspace.xml";
    private final String AUTOSAVE_FILENAME = "autosave_workspace.xml";

    /**
     * Loaded once per activity instance when it is constructed, before onCreate runs.
     */
    private final List<String> BLOCK_DEFINITIONS = DefaultBlocks.getAllBlockDefinitions();

    public DlgWait mDlgWait = null;

    private float curX, curY;
    private float mx, my;
    DisplayMetrics dm;
    int Width;
    int nWidthPixels;

    FrameLayout flipper;
    CopyCanView copyCanView = null;
    TrashCanView trashView;



    // UI
    /**
     * Shared by the defineType and var branches and rebound on each open. Listeners read the field
     * when they fire, so they act on whichever input the latest of those branches assigned.
     */
    EditText dlgDefine_etName;
    EditText dlgDefine_etValue;



    Animation translateLeftAnim;
    Animation translateRightAnim;
    Animation translateLeftAnimBtn;

    LinearLayout overlayLeftBtn;
    LinearLayout overlayLeftCodeField;
    InputMethodManager imm;


    LinearLayout incarea, rightdefine, define, Commonbts;
    RelativeLayout right_var;
    ImageButton slidebtn, resetbtn;
    ImageButton minusbtn, plusbtn;
    ImageButton dlgCommon_ibOk;
    ImageButton dlgCommon_ibCancel;
    /**
     * Created in the field initializer, so it already exists before any lifecycle method or code
     * generation callback can post to it.
     */
    private Handler mHandler = new MAHandler(this);


    LinearLayout generatedCodeWrap;

    private TextView mGeneratedTextView;
    private String mNoCodeText;

    private HorizontalScrollView hScroll;
    private ScrollView vScroll;
    private HorizontalScrollView scrollTop;
    private ScrollView scrollName;
    private LinearLayout layoutTop;
    private LinearLayout layoutName;
    private LinearLayout layoutNumber;

    ProgressBar progressBar;
    Messenger btsmessenger;
    DlgDownload downloadDlg;
    ThreadParserFile tpf;
    /**
     * These hold the port, track and loop values of the last opened sound block. Its cancel button
     * reads these fields when clicked, so it restores the values of the most recent sound open.
     */
    String soundPortBefore, soundTrackBefore, soundLoopBefore;

    // m_strGULCPath/save
    private String m_strHomePath = "";
    private String m_strGULCPath = "";
    private String m_strTempPath = "";
    // 현재 작업공간이름 (로드된 공간이름)
    private String m_strCurrFolderName = "";
    private String m_strRootPath = "";
    // 현재 파일이 수정됬는지
    private boolean m_bIsChanged = false;
    private String m_strAvrPath = "";

    /**
     * Broadcast actions are matched by exact string, so these must stay identical to the strings
     * the sender uses.
     */
    public final String ACTION_USB_PERMISSION_GRANTED = "com.felhr.usbservice.USB_PERMISSION_GRANTED";
    public final String ACTION_USB_PERMISSION_NOT_GRANTED = "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED";

    // 임시로 보관하는 작업ID
    private int m_nOperationID = 0;

    // 파일 읽기, 삭제모장
    DlgFileExplorer fileExplorerdlg;

    private int m_nConfirmDialogID = 0;

    /**
     * Set once the code field and trash can have slid in; while it is true, doPopup does not
     * repeat the animation.
     */
    public boolean isPageOpen = false;
    boolean isPageOpen2 = false;
    boolean isPageOpen3 = false;
    public ProgressDialog mPDStatus = null;

    boolean start = false;
    /**
     * The block whose fields this activity writes when onCloseRight runs. When it is null, no
     * block fields change.
     */
    Block selectblock = null;
    /**
     * doPopup sets this true for every type that passes the type check, before any branch runs.
     */
    boolean popup = false;

    private Spinner mSpinnerType = null;
    private DlgCommonSpinnerAdapter mSpinnerAdapter = null;
    private DlgFuncSubServoX mSubServoX = null;
    /**
     * Holds the variable type that the var case stores in the block's OBJECT field.
     * Text of the last type chosen in the var spinner.
     */
    private String m_strSelectedType = "";
    private String m_strType = "";
    private String m_strName = "";
    private String m_strValue = "";
    private LinearLayout mMainLayout = null;
    private LinearLayout mMainLayout2 = null;
    /**
     * These two views are shared by all the block layouts, so each can be attached to at most one
     * of them at a time.
     */
    private DlgCommonInputs mCommonInputs = null;
    private DlgCommonSc mCommonSc = null;
    private DlgFuncSubWheelX mSubWheelX = null;
    private DlgFuncSubMotorX mSubMotorX = null;
    private DlgFuncSubMotor mSubMotor = null;
    /**
     * The same EditTexts are shared by many block types. Which ones are read depends on the
     * selected block's type.
     */
    private EditText mEditTextCondition = null;
    private EditText mEditTextLeft = null;
    private EditText mEditTextRight = null;
    private EditText mEditTextDelay = null;
    private String m_strCondition = "1";
    private String m_strCondition1 = "";
    private String m_strCondition2 = "";
    private String m_strCondition3 = "";
    private EditText mEditTextCondition1 = null;
    private EditText mEditTextCondition2 = null;
    private EditText mEditTextCondition3 = null;
    private EditText mEditTextCondition1f = null;
    private EditText mEditTextCondition2f = null;
    private EditText mEditTextCondition3f = null;
    private String m_strLeft = "";
    private String m_strRight = "";
    private String m_strDelay = "";
    private DlgFuncSubAllMotor mSubAllMotor = null;
    private EditText mEditTextM1 = null;
    private EditText mEditTextM2 = null;
    private EditText mEditTextM3 = null;
    private EditText mEditTextM4 = null;
    private String m_strM1 = "";
    private String m_strM2 = "";
    private String m_strM3 = "";
    private String m_strM4 = "";
    private String m_strPosition = "";
    private EditText mEditTextPosition = null;
    private DlgFuncSubSMotorX mSubSMotorX = null;
    private EditText mEditTextVelocity = null;
    private String m_strVelocity = "";
    private DlgFuncSubPort mSubPort = null;
    private DlgFuncSubSound mSubSound = null;
    private EditText mEditTextOutput = null;
    private EditText mEditTextOutput2 = null;
    private EditText mEditTextOutput3 = null;
    private DlgFuncSubPlay mSubPlay = null;
    private EditText mEditTextMelody = null;
    private EditText mEditTextNote = null;
    private String m_strMelody = "";
    private String m_strNote = "";
    private String m_strOutput = "";
    private String m_strOutput2 = "";
    private String m_strOutput3 = "";
    private DlgFuncSubBuzzer mSubBuzzer = null;
    private EditText mEditTextCount = null;
    private EditText mEditTextOnTime = null;
    private EditText mEditTextOffTime = null;
    private String m_strCount = "";
    private String m_strOnTime = "";
    private String m_strOffTime = "";
    private DlgFuncSubTempo mSubTempo = null;
    private DlgFuncSubMelody mSubMelody = null;
    private EditText mEditTextData = null;
    private DlgFuncSubMelodyOP mSubMelodyOP = null;
    private String m_strData = "0";
    private DlgFuncSubDelay mSubDelay = null;
    private DlgFuncSubTimer mSubTimer = null;
    private DlgFuncSubRGBLED mSubRGBLED = null;
    private DlgFuncSubEEPROM mSubEEPROM = null;
    private EditText mEditTextAddress = null;
    private String m_strAddress = "";
    private Spinner mSpinnerFunction = null;
    private EditText mEditTextValue = null;
    private ArrayList<String> mFunctionList = null;
    private DlgFuncSubFND mSubFnd = null;
    private EditText mEditTextFND = null;
    private EditText mEditTextInput = null;
    private String m_strInput = "";
    private String m_strFND = "";
    public TextView mTVFileName = null;
    boolean isPasteMode = false;
    boolean sc = true;
    private String m_strSelectedFunction = "rgbled1";
    ArrayList<Messenger> mlist = null;
    boolean safetouch = false;
    /**
     * Last complete program text; stays "" until the first code generation finishes, and is
     * replaced each time one finishes.
     */
    String callbackcode = "";

    // Wraps the generated block code into a complete program and shows it in the code view.
    CodeGenerationRequest.CodeGeneratorCallback mCodeGeneratorCallback = new CodeGenerationRequest.CodeGeneratorCallback() {
        @Override
        public void onFinishCodeGeneration(final String generatedCode) {
            // Fields and views change only inside the posted Runnable, so callbackcode is not yet
            // updated when this method returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The appended tail closes exactly one brace, so generatedCode must leave
                    // exactly one block open. For example, if generatedCode ends inside a function
                    // body, the result ends with "    end();\n    return 0;\n}". The on-screen
                    // text below is built from the same pieces and must be changed together with
                    // this string.
                    callbackcode = "#include \"api.h\"\n" + generatedCode
                            + "    end();\n    return 0;\n}";
                    Log.i("callbackcode", callbackcode);
                    updateTextMinWidth();
                    // setText first clears the previous program; the appends that follow only add
                    // to it, so this call must come before them.
                    mGeneratedTextView.setText("#include \"api.h\"\n");
                    mGeneratedTextView.append(generatedCode);
                    mGeneratedTextView.append("    end();");
                    mGeneratedTextView.append("\n    return 0;");
                    mGeneratedTextView.append("\n}");
                    autotempsave();
                }
            });
            generatedCode.split("\n");
        }
    };

    // 자동 불러오기를 한 번만 하도록 표시
    boolean isAutoloaded = false;
    Block prevSelectblock = null;
    AbstractBlocklyActivity.openDV opendv = null;
    /**
     * When true, Build saves to m_strCurrFolderName and compiles from m_strHomePath/that folder.
     * When false, it compiles m_strTempPath without saving.
     */
    boolean saveToFolder = false;

    ImageButton btnMenu,
            btnNewFile, btnOpen, btnBuild, btnDownload, btnSave, btnSaveAs;

    /**
     * Every *_lspecialcharacter field below is looked up in doPopup with
     * R.id.dlg_common_specialcharacter, so all of them hold the same special-character panel. The
     * single sc flag drives every show/hide toggle on it.
     */
    LinearLayout buzzer_lspecialcharacter,
            melody_lspecialcharacter,
            melody_op_lspecialcharacter,
            eeprom_lspecialcharacter, direct_lspecialcharacter,
            while_lspecialcharacter,
            for_lspecialcharacter1, motor_lspecialcharacter,
            smotor_lspecialcharacter,
            port_lspecialcharacter,
            fnd_lspecialcharacter,
            sound_lspecialcharacter, sound_lspecialcharacter2, sound_lspecialcharacter3,
            play_lspecialcharacter,
            motor1_lspecialcharacter, motor2_lspecialcharacter, motor3_lspecialcharacter, motor4_lspecialcharacter,
            delay_lspecialcharacter, tempo_lspecialcharacter,
            timer_lspecialcharacter, rgbled_lspecialcharacter,
            if_lspecialcharacter, switch_lspecialcharacter, server_lspecialcharacter1, wheelX_motor_lspecialcharacter;

    ImageButton wheelX_motor_specialcharacter1, wheelX_motor_specialcharacter2;
    ImageButton buzzer_specialcharacter1, buzzer_specialcharacter2, buzzer_specialcharacter3, buzzer_specialcharacter4;
    ImageButton melody_specialcharacter,
            melody_op_specialcharacter,
            eeprom_specialcharacter1, eeprom_specialcharacter2, direct_specialcharacter,
            while_specialcharacter,
            for_specialcharacter1, for_specialcharacter2, for_specialcharacter3,
            motor_specialcharacter1, motor_specialcharacter2, motor_specialcharacter3,
            fnd_specialcharacter,
            smotor_specialcharacter,
            port_specialcharacter,
            sound_specialcharacter, sound_specialcharacter2, sound_specialcharacter3,
            play_specialcharacter1, play_specialcharacter2,
            motor1_specialcharacter, motor2_specialcharacter, motor3_specialcharacter, motor4_specialcharacter,
            delay_specialcharacter, tempo_specialcharacter,
            timer_specialcharacter, rgbled_specialcharacter,
            if_specialcharacter, switch_specialcharacter, server_specialcharacter1, server_specialcharacter2;

    LinearLayout motormMainLayout;
    LinearLayout motorXmMainLayout;
    LinearLayout wheelXmotormMainLayout;
    LinearLayout allmotormMainLayout;
    LinearLayout smotorXmotormMainLayout;
    LinearLayout portOnmMainLayout;
    LinearLayout soundmMainLayout;
    LinearLayout playmMainLayout;
    LinearLayout buzzermMainLayout;
    LinearLayout tempomMainLayout;
    LinearLayout melodyMainLayout;
    LinearLayout melodyOPMainLayout;
    LinearLayout eepromMainLayout;
    LinearLayout whilemMainLayout;
    LinearLayout formMainLayout;
    LinearLayout delayMainLayout;
    LinearLayout timerMainLayout;
    LinearLayout rgbledMainLayout;
    LinearLayout switchmMainLayout;
    LinearLayout servoXmotormMainLayout;
    LinearLayout fndMainLayout;
    LinearLayout dlgWhile_MainLayout;
    LinearLayout ifmMainLayout;
    LinearLayout directMainLayout;

    ImageButton while_ibOk;
    ImageButton while_ibCancel;
    ImageButton allmotor_specialcharacter1, allmotor_specialcharacter2, allmotor_specialcharacter3, allmotor_specialcharacter4;

    Typeface typeface;

    int pointX;

    LinearLayout allmotor_lspecialcharacter;


    ImageButton var_ibOk;
    ImageButton var_ibCancel;

    /**
     * Keyed by name. A duplicate name replaces the earlier type, and all three maps are public, so
     * code outside this class can change them as well.
     */
    public HashMap<String, String> mHashDefine = new HashMap<String, String>();
    public HashMap<String, String> mHashVariable = new HashMap<String, String>();

    public HashMap<String, String> mHashFunc = new HashMap<String, String>();

    boolean xyXml = false;

    /**
     * A second call with the same key keeps only the latest type, because HashMap.put overwrites
     * the earlier value.
     */
    public void addDefine(String key, String type) {
        mHashDefine.put(key, type);
    }

    /**
     * Same overwrite rule as addDefine: the last type registered for a name wins.
     */
    public void addVariable(String key, String type) {
        mHashVariable.put(key, type);
    }



	@Override
	@SuppressLint({"ResourceType", "ClickableViewAccessibility"})
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		isAutoloaded = false;


		// All save, temp and compile paths hang off the "gulc2" folder at the external storage
		// root.
		m_strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2";
		m_strHomePath = m_strGULCPath + File.separator + "save";
		m_strTempPath = m_strGULCPath + File.separator + "temp";

		incarea = findViewById(R.id.incarea);

		flipper = findViewById(R.id.flipper);
		btnNewFile = findViewById(R.id.imageButton2);
		btnOpen = findViewById(R.id.imageButton3);
		btnBuild = findViewById(R.id.imageButton4);
		btnDownload = findViewById(R.id.imageButton5);
		btnSave = findViewById(R.id.imageButton6);
		btnSaveAs = findViewById(R.id.imageButton7);

		right_var = findViewById(R.id.right_var);
		rightdefine = findViewById(R.id.rightdefine);


		Commonbts = findViewById(R.id.dlgCommonbts_MainLayout2);

		ifmMainLayout = findViewById(R.id.if_MainLayout);
		whilemMainLayout = findViewById(R.id.While_MainLayout);
		formMainLayout = findViewById(R.id.For_MainLayout);
		switchmMainLayout = findViewById(R.id.switch_MainLayout);
		motorXmMainLayout = findViewById(R.id.MotorX_MainLayout);
		motormMainLayout = findViewById(R.id.Motor_MainLayout);
		allmotormMainLayout = findViewById(R.id.AllMotor_MainLayout);
		wheelXmotormMainLayout = findViewById(R.id.WheelX_MainLayout);
		servoXmotormMainLayout = findViewById(R.id.ServoX_MainLayout);
		smotorXmotormMainLayout = findViewById(R.id.SMotorX_MainLayout);
		portOnmMainLayout = findViewById(R.id.Port_MainLayout);
		playmMainLayout = findViewById(R.id.Play_MainLayout);
		buzzermMainLayout = findViewById(R.id.Buzzer_MainLayout);
		tempomMainLayout = findViewById(R.id.Tempo_MainLayout);
		melodyMainLayout = findViewById(R.id.Melody_MainLayout);
		soundmMainLayout = findViewById(R.id.Sound_MainLayout);
		melodyOPMainLayout = findViewById(R.id.MelodyOP_MainLayout);
		delayMainLayout = findViewById(R.id.Delay_MainLayout);
		timerMainLayout = findViewById(R.id.Timer_MainLayout);
		rgbledMainLayout = findViewById(R.id.RGBLED_MainLayout);
		fndMainLayout = findViewById(R.id.Fnd_MainLayout);
		eepromMainLayout = findViewById(R.id.EEPROM_MainLayout);
		directMainLayout = findViewById(R.id.Direct_MainLayout);


		dm = getApplicationContext().getResources().getDisplayMetrics();
		nWidthPixels = dm.widthPixels;
		// The code panel starts pushed right by a third of the screen width, e.g. 1080 px wide
		// gives 360.
		Width = nWidthPixels / 3;


		btsmessenger = null;

		flipper = findViewById(R.id.flipper);


		mDlgWait = new DlgWait(this);
		generatedCodeWrap = findViewById(R.id.generated_code_wrap);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mMainLayout2 = findViewById(R.id.main_layout);

		mTVFileName = findViewById(R.id.MA_tvFileName);

		mGeneratedTextView = findViewById(R.id.generated_code);
		overlayLeftBtn = findViewById(R.id.blockly_overlay_buttons);
		overlayLeftCodeField = findViewById(R.id.flipper_wrap);
		trashView = findViewById(R.id.blockly_trash_icon);
		mlist = new ArrayList<Messenger>();


		slidebtn = findViewById(R.id.pageSildingbtn);
		plusbtn = findViewById(R.id.blockly_zoom_in_button);
		minusbtn = findViewById(R.id.blockly_zoom_out_button);
		resetbtn = findViewById(R.id.blockly_center_view_button);

		progressBar = findViewById(R.id.progressBar);
		rightdefine = findViewById(R.id.rightdefine);
		layoutNumber = findViewById(R.id.layout_number);
		vScroll = findViewById(R.id.vScroll);
		hScroll = findViewById(R.id.hScroll);
		setTextViewAppend(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "gulc2" + File.separator + "temp" + File.separator + "main.c"));

		copyCanView=findViewById(R.id.blockly_center_view_button2);

		onLoadWorkspace2();

		initHashs();
		btnMenu = findViewById(R.id.imageButton);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The menu button is a ninth of the screen height, e.g. 1920 px gives 213.
		int height = displayMetrics.heightPixels / 9;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.height = height;
		btnMenu.setLayoutParams(params);

		// message 11 from the trash can refreshes the generated code
		Handler trashHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 11) {
					sendTouchBlock(null, 10);
				}
			}
		};

		Messenger mMsg = new Messenger(trashHandler);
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
						minusbtn.setImageResource(R.drawable.edit_menu_minus_d);
						break;
					case MotionEvent.ACTION_UP:
						minusbtn.setImageResource(R.drawable.edit_menu_minus_n);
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


		slidebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Three states: open and not flagged closes the panel; open with isPageOpen2 stays
				// open and clears that flag; closed opens it and sets isPageOpen3.
				if (isPageOpen && !isPageOpen2) {

					overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
					mGeneratedTextView.setVisibility(View.INVISIBLE);
					incarea.setVisibility(View.VISIBLE);
					isPageOpen = false;
					hidePanels();
				} else if (isPageOpen && isPageOpen2) {
					hidePanels();
					mGeneratedTextView.setVisibility(View.VISIBLE);
					overlayLeftCodeField.animate().translationX(0).withLayer();

					trashView.animate().translationX(0).withLayer();
					incarea.setVisibility(View.GONE);
					isPageOpen = true;
					isPageOpen2 = false;


				} else {
					hidePanels();
					mGeneratedTextView.setVisibility(View.VISIBLE);
					overlayLeftCodeField.animate().translationX(0).withLayer();
					trashView.animate().translationX(0).withLayer();
					incarea.setVisibility(View.GONE);
					isPageOpen = true;
					isPageOpen3 = true;

				}

				// Code is regenerated only when the panel ends up open.
				if(isPageOpen) {
					slidebtn.setImageResource(R.drawable.copy_n);
					onRunCode();
					Log.i("onRunCode","1");
					isPageOpen = true;
				}
				else {
					slidebtn.setImageResource(R.drawable.copy_d);
					isPageOpen = false;

				}


			}
		});
		copyCanView.setBackgroundResource(R.drawable.paste_d);
		copyCanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles paste mode; the next touched block is then copied rather than opened.
				if (isPasteMode) {
					isPasteMode = false;
					copyCanView.setBackgroundResource(R.drawable.paste_d);

				} else {
					isPasteMode = true;
					copyCanView.setBackgroundResource(R.drawable.paste_n);
				}
			}
		});



		btnMenu.setOnClickListener(new View.OnClickListener(){
      			@Override
				public void onClick(View v) {
					openMenu();
			}
		});




	}

	@Override
	public  boolean changedCode(boolean bSave){
		changecode();

		return true;
	}


	private void openMenu(){
		// Code is regenerated and temp-saved before the menu opens, so the dialog receives current
		// text. Paste mode is cancelled and the code panel is closed first.
		onRunCode();
		Log.i("onRunCode","2");
		autotempsave();
		if(isPasteMode){
			isPasteMode=false;
			copyCanView.setBackgroundResource(R.drawable.paste_d);
		}
		slidebtn.setImageResource(R.drawable.copy_d);
		overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
		mGeneratedTextView.setVisibility(View.INVISIBLE);
		incarea.setVisibility(View.VISIBLE);
		isPageOpen=false;
		Log.i("onRunCode","3");
		DlgMenu dlgmenu = new DlgMenu(this,this,"",m_bIsChanged, m_strCurrFolderName,mGeneratedTextView.getText().toString());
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
					m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_NEW;
				} else {
					new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
					m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_NEW;
				}




				break;

			case R.id.action_download:

				doDownload();
				break;

			case R.id.action_build:
				// saveToFolder is set once a file has been opened; the current folder, if one is
				// named, is then saved and compiled in place. Otherwise the temp folder is compiled.
				if(saveToFolder && !m_strCurrFolderName.isEmpty()) {
					saveCode(m_strCurrFolderName);
					new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName,saveToFolder).show();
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
					saveToFolder = true;
				}else{
					m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_OPEN;
					new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
				}
				break;


			case R.id.action_save_as:
				doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AS);
				break;
			case R.id.action_save:
				doSaveOperation(Definer.DEF_DIALOG_ID_SAVE);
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
			// Paste mode is one-shot: isPasteMode and the paste icon are reset after any touched
			// block, whether or not a copy was added.
			if(isPasteMode) {
				// A "main" block is never copied.
				if(!newBlock.getType().equals("main")) {
					try {
						Block deepCopy = newBlock.deepCopy2();
						// A copy is dropped when checkmain() rejects it, so a second main block
						// cannot enter the workspace through paste.
						if(checkmain(deepCopy)) {
							getController().addBlockFromTrash2(deepCopy);
						}
					}catch (IllegalStateException e){
						Log.i("복사","복사실패");
					}
				}
				copyCanView.setBackgroundResource(R.drawable.paste_d);
				isPasteMode = false;

			}else {


				if(selectblock!=null){
					prevSelectblock = selectblock;
				}

				if (!newBlock.getType().equals("main")) {

					CharSequence cs = mGeneratedTextView.getText();
					Thread mVarDefine = new ThreadVarDefine(cs.toString());
					// run() executes on the calling thread, so the variable parse of the generated
					// text finishes before doPopup() opens.
					mVarDefine.run();
					hidePanels();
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
							isPageOpen = false;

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

    /**
     * Needed because the touch listener set below handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onCloseRight() {//actoncode 블럭에서 텍스트를 받아오기 위한 function
        Log.i("changecode(","onCloseRight");
        // The copy and paste icons are reset to their copy_d and paste_d images on every call,
        // even when no block is selected.
        slidebtn.setImageResource(R.drawable.copy_d);
        copyCanView.setBackgroundResource(R.drawable.paste_d);
        if (selectblock != null) {
            switch (selectblock.getType()) {//선택한 블럭의 타입 확인

                case "defineType":  //#define 블럭의 경우
                    dlgDefine_etName.setText(delblank(dlgDefine_etName.getText().toString()));//#define 블럭의 값을 저장
                    dlgDefine_etValue.setText(delblank(dlgDefine_etValue.getText().toString()));
                    // Both block fields are set before addDefine runs, and addDefine gets the same
                    // cleaned strings. A name typed as "LED PIN" is stored and registered as
                    // whatever delblank returns for it.
                    selectblock.getFieldByName("NAME").setFromString(dlgDefine_etName.getText().toString());
                    selectblock.getFieldByName("VAL").setFromString(dlgDefine_etValue.getText().toString());
                    addDefine(dlgDefine_etName.getText().toString(), dlgDefine_etValue.getText().toString());//#define 블럭 생성
                    break;

                case "var":     //변수 블럭의 경우

                    dlgDefine_etName.setText(delblank(dlgDefine_etName.getText().toString()));
                    dlgDefine_etValue.setText(delblank(dlgDefine_etValue.getText().toString()));

                    // The variable type comes from m_strSelectedType, not from any EditText, so it
                    // must be set before this method runs.
                    selectblock.getFieldByName("OBJECT").setFromString(m_strSelectedType);//변수 타입을 저장
                    selectblock.getFieldByName("NAME").setFromString(dlgDefine_etName.getText().toString());
                    // The "=" sign is written only when a value was entered. An empty value clears
                    // the sign, so the block shows a bare declaration and never a dangling "=".
                    if(!dlgDefine_etValue.getText().toString().equals(""))                          //값이 있으면 = 표시
                        selectblock.getFieldByName("EQUALS").setFromString("=");
                    else
                        selectblock.getFieldByName("EQUALS").setFromString("");//아니면 초기화
                    selectblock.getFieldByName("VAL").setFromString(dlgDefine_etValue.getText().toString());//변수 블럭 저장
                    // addVariable receives the cleaned name and value, and the value may be empty.
                    addVariable(dlgDefine_etName.getText().toString(), dlgDefine_etValue.getText().toString());

                    break;
                case "while":   //while loop block

                    // mEditTextCondition2 is shared by while, if, else_if, switch, case and motor1
                    // to motor4. Its text only has meaning together with the selected block's
                    // type.
                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));
                    selectblock.getFieldByName("VAL").setFromString(mEditTextCondition2.getText().toString());

                    break;
                case "for":    //for loop block
                    mEditTextCondition1f.setText(delblank(mEditTextCondition1f.getText().toString()));
                    mEditTextCondition2f.setText(delblank(mEditTextCondition2f.getText().toString()));
                    mEditTextCondition3f.setText(delblank(mEditTextCondition3f.getText().toString()));

                    // The three for-loop inputs map in order to TIME, BOOL and FROM.
                    selectblock.getFieldByName("TIME").setFromString(mEditTextCondition1f.getText().toString());//for 문의 저장 조건
                    selectblock.getFieldByName("BOOL").setFromString(mEditTextCondition2f.getText().toString());
                    selectblock.getFieldByName("FROM").setFromString(mEditTextCondition3f.getText().toString());

                    break;
                case "if":      //if block
                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));
                    selectblock.getFieldByName("BOOL").setFromString(mEditTextCondition2.getText().toString());//if 문의 참,거짓 저장

                    break;
                case "else_if":      //if_else block

                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));
                    selectblock.getFieldByName("BOOL").setFromString(mEditTextCondition2.getText().toString());

                    break;
                case "switch":    //switch block
                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextCondition2.getText().toString());

                    break;
                case "case":    //case block
                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextCondition2.getText().toString());

                    break;

                case "motor1":    //모터1개 블럭
                case "motor2":
                case "motor3":
                case "motor4":
                    mEditTextCondition2.setText(delblank(mEditTextCondition2.getText().toString()));
                    selectblock.getFieldByName("VAL").setFromString(mEditTextCondition2.getText().toString());

                    break;
                // mEditTextLeft and mEditTextRight are also read by the wheel and wheel2 cases.
                // Here a third input, mEditTextDelay, goes to VAL3.
                case "motor":       // 각각의 모터 블럭들 (M1,M2 속도값, 지연값 받아옴)
                    mEditTextLeft.setText(delblank(mEditTextLeft.getText().toString()));
                    mEditTextRight.setText(delblank(mEditTextRight.getText().toString()));
                    mEditTextDelay.setText(delblank(mEditTextDelay.getText().toString()));

                    selectblock.getFieldByName("VAL1").setFromString(mEditTextLeft.getText().toString());
                    selectblock.getFieldByName("VAL2").setFromString(mEditTextRight.getText().toString());
                    selectblock.getFieldByName("VAL3").setFromString(mEditTextDelay.getText().toString());
                    break;
                case "allmotor":        //4개모터 동시 제어 블럭(M1,M2,M3,M4 속도값 받아옴)
                    mEditTextM1.setText(delblank(mEditTextM1.getText().toString()));
                    mEditTextM2.setText(delblank(mEditTextM2.getText().toString()));
                    mEditTextM3.setText(delblank(mEditTextM3.getText().toString()));
                    mEditTextM4.setText(delblank(mEditTextM4.getText().toString()));
                    selectblock.getFieldByName("MOTOR1").setFromString(mEditTextM1.getText().toString());
                    selectblock.getFieldByName("MOTOR2").setFromString(mEditTextM2.getText().toString());
                    selectblock.getFieldByName("MOTOR3").setFromString(mEditTextM3.getText().toString());
                    selectblock.getFieldByName("MOTOR4").setFromString(mEditTextM4.getText().toString());

                    break;
                case "wheel":       //바퀴 2개 블럭(왼쪽, 오른쪽 값 받아옴)
                    mEditTextLeft.setText(delblank(mEditTextLeft.getText().toString()));
                    mEditTextRight.setText(delblank(mEditTextRight.getText().toString()));
                    selectblock.getFieldByName("LEFT").setFromString(mEditTextLeft.getText().toString());
                    selectblock.getFieldByName("RIGHT").setFromString(mEditTextRight.getText().toString());
                    break;
                case "wheel2":      //바퀴 2개 블럭(왼쪽, 오른쪽 값 받아옴)
                    mEditTextLeft.setText(delblank(mEditTextLeft.getText().toString()));
                    mEditTextRight.setText(delblank(mEditTextRight.getText().toString()));
                    selectblock.getFieldByName("LEFT").setFromString(mEditTextLeft.getText().toString());
                    selectblock.getFieldByName("RIGHT").setFromString(mEditTextRight.getText().toString());


                    break;
                case "servo1":  //서보모터 제어
                case "servo2":
                case "servo3":
                case "servo4":
                    mEditTextPosition.setText(delblank(mEditTextPosition.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextPosition.getText().toString());

                    break;
                case "smotor1":     //smotor 블럭 위치값 저장
                case "smotor2":
                case "smotor3":
                case "smotor4":
                    mEditTextPosition.setText(delblank(mEditTextPosition.getText().toString()));


                    selectblock.getFieldByName("VAL").setFromString(mEditTextPosition.getText().toString());

                    break;
                case "porton":
                case "portoff":
                    mEditTextOutput.setText(delblank(mEditTextOutput.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextOutput.getText().toString());

                    break;
                case "play":    //멜로디 재생
                    mEditTextMelody.setText(delblank(mEditTextMelody.getText().toString()));
                    mEditTextNote.setText(delblank(mEditTextNote.getText().toString()));

                    selectblock.getFieldByName("KEY").setFromString(mEditTextMelody.getText().toString());
                    selectblock.getFieldByName("NOTE").setFromString(mEditTextNote.getText().toString());

                    break;
                case "buzzer":  //부저 멜로디 제어
                    // The buzzer shares mEditTextMelody with play and melody, and mEditTextCount
                    // with delay.
                    mEditTextMelody.setText(delblank(mEditTextMelody.getText().toString()));
                    mEditTextCount.setText(delblank(mEditTextCount.getText().toString()));
                    mEditTextOnTime.setText(delblank(mEditTextOnTime.getText().toString()));
                    mEditTextOffTime.setText(delblank(mEditTextOffTime.getText().toString()));

                    selectblock.getFieldByName("KEY").setFromString(mEditTextMelody.getText().toString());
                    selectblock.getFieldByName("COUNT").setFromString(mEditTextCount.getText().toString());
                    selectblock.getFieldByName("ONTIME").setFromString(mEditTextOnTime.getText().toString());
                    selectblock.getFieldByName("OFFTIME").setFromString(mEditTextOffTime.getText().toString());
                    break;
                case "tempo":   //빠르기 제어
                    // mEditTextData also feeds the timer and eepromwrite cases.
                    mEditTextData.setText(delblank(mEditTextData.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextData.getText().toString());

                    break;
                case "melody":      //멜로디를 노트블럭에 한번에 저장
                    mEditTextMelody.setText(delblank(mEditTextMelody.getText().toString()));

                    selectblock.getFieldByName("NOTE").setFromString(mEditTextMelody.getText().toString());

                    break;
                case "startmelody":     //시작 장단 멜로디
                    mEditTextNote.setText(delblank(mEditTextNote.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextNote.getText().toString());

                    break;
                case "endmelody":       //끝 장단 멜로디
                    mEditTextNote.setText(delblank(mEditTextNote.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextNote.getText().toString());

                    break;
                case "sound":       //멜로디 재생블럭(저장된 멜로디,트랙,루프 횟수 받아옴)

                    mEditTextOutput.setText(delblank(mEditTextOutput.getText().toString()));
                    mEditTextOutput2.setText(delblank(mEditTextOutput2.getText().toString()));
                    mEditTextOutput3.setText(delblank(mEditTextOutput3.getText().toString()));


                    selectblock.getFieldByName("PORT").setFromString(mEditTextOutput.getText().toString());
                    selectblock.getFieldByName("TRACK").setFromString(mEditTextOutput2.getText().toString());
                    selectblock.getFieldByName("LOOP").setFromString(mEditTextOutput3.getText().toString());

                    break;
                case "levelupmelody":   //레벨업 멜로디
                    mEditTextNote.setText(delblank(mEditTextNote.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextNote.getText().toString());

                    break;
                case "leveldownmelody": //레벨다운 멜로디
                    mEditTextNote.setText(delblank(mEditTextNote.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextNote.getText().toString());

                    break;
                case "delay":       // 지연값
                    mEditTextCount.setText(delblank(mEditTextCount.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextCount.getText().toString());

                    break;
                case "timer":       // 타이머
                    mEditTextData.setText(delblank(mEditTextData.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextData.getText().toString());

                    break;
                case "rgbled1":
                    mEditTextValue.setText(delblank(mEditTextValue.getText().toString()));

                    // This case writes to a field named "val" in lower case, while rgbled2 to
                    // rgbled4 write to "VAL".
                    selectblock.getFieldByName("val").setFromString(mEditTextValue.getText().toString());

                    break;
                case "rgbled2":
                    mEditTextValue.setText(delblank(mEditTextValue.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextValue.getText().toString());

                    break;
                case "rgbled3":
                    mEditTextValue.setText(delblank(mEditTextValue.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextValue.getText().toString());

                    break;
                case "rgbled4":
                    mEditTextValue.setText(delblank(mEditTextValue.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextValue.getText().toString());

                    break;
                case "fnd":
                    mEditTextFND.setText(delblank(mEditTextFND.getText().toString()));

                    selectblock.getFieldByName("VAL").setFromString(mEditTextFND.getText().toString());

                    break;
                case "eepromwrite":     // 내부 메모리
                    mEditTextAddress.setText(delblank(mEditTextAddress.getText().toString()));
                    mEditTextData.setText(delblank(mEditTextData.getText().toString()));

                    // The address goes to UI and the data goes to UC.
                    selectblock.getFieldByName("UI").setFromString(mEditTextAddress.getText().toString());
                    selectblock.getFieldByName("UC").setFromString(mEditTextData.getText().toString());

                    break;
                case "selfwrite":       // 자유 입력 블럭
                    // The only case that skips delblank, so blanks typed into the free input block
                    // are kept as typed.
                    selectblock.getFieldByName("VAL").setFromString(mEditTextInput.getText().toString());
                    break;
                default:
                    break;
            }
        }

        // Both views are looked up again on every call, so these references always point at views
        // in the current layout.
        mGeneratedTextView = findViewById(R.id.generated_code);
        overlayLeftBtn = findViewById(R.id.blockly_overlay_buttons);

        // Returning true consumes every touch on the code field, so touches never reach the views
        // beneath it. The listener is set again on each call and replaces the previous one.
        overlayLeftCodeField.setOnTouchListener(new View.OnTouchListener() {    // actioncode필드 터치

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The generated code text is hidden each time the dialog closes.
        mGeneratedTextView.setVisibility(View.INVISIBLE);// 액션코드 박스 이름 표시 유무
        // When the second page flag is set, the code field slides right by the flipper's current
        // width. If the flipper has not been laid out yet, that width is 0 and the field does not
        // move.
        if(isPageOpen2){ // 박스 이동
            overlayLeftCodeField.animate().translationX(flipper.getWidth()).withLayer();
            // Only isPageOpen is cleared here. isPageOpen2 keeps its value.
            isPageOpen = false;
        }
        // Runs last, after all field writes and the overlay reset, so it sees the block's updated
        // values.
        changecode();
    }
	
	// Hides the side panels and every block layout, detaching the shared dialogs from them
	public void hidePanels()
	{
		// Every layout field must be bound before this runs. Any null one throws
		// NullPointerException partway through, leaving the earlier layouts hidden and the later
		// ones untouched.
		slidebtn.setImageResource(R.drawable.copy_d);

		
		incarea.setVisibility(View.GONE);
		rightdefine.setVisibility(View.GONE);
		right_var.setVisibility(View.GONE);
		
		whilemMainLayout.setVisibility(View.GONE);
		// removeView does nothing when the view is not a child of this layout, so every layout is
		// cleared without tracking which one holds the dialogs. They must be detached because a
		// view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException.
		whilemMainLayout.removeView(mCommonSc);
		whilemMainLayout.removeView(mCommonInputs);
		
		formMainLayout.setVisibility(View.GONE);
		formMainLayout.removeView(mCommonSc);
		formMainLayout.removeView(mCommonInputs);
		
		ifmMainLayout.setVisibility(View.GONE);
		ifmMainLayout.removeView(mCommonSc);
		ifmMainLayout.removeView(mCommonInputs);
		
		switchmMainLayout.setVisibility(View.GONE);
		switchmMainLayout.removeView(mCommonSc);
		switchmMainLayout.removeView(mCommonInputs);
		
		motorXmMainLayout.setVisibility(View.GONE);
		motorXmMainLayout.removeView(mCommonSc);
		motorXmMainLayout.removeView(mCommonInputs);
		
		motormMainLayout.setVisibility(View.GONE);
		motormMainLayout.removeView(mCommonSc);
		motormMainLayout.removeView(mCommonInputs);
		
		allmotormMainLayout.setVisibility(View.GONE);
		allmotormMainLayout.removeView(mCommonSc);
		allmotormMainLayout.removeView(mCommonInputs);
		
		wheelXmotormMainLayout.setVisibility(View.GONE);
		wheelXmotormMainLayout.removeView(mCommonSc);
		wheelXmotormMainLayout.removeView(mCommonInputs);
		
		servoXmotormMainLayout.setVisibility(View.GONE);
		servoXmotormMainLayout.removeView(mCommonSc);
		servoXmotormMainLayout.removeView(mCommonInputs);
		
		smotorXmotormMainLayout.setVisibility(View.GONE);
		smotorXmotormMainLayout.removeView(mCommonSc);
		smotorXmotormMainLayout.removeView(mCommonInputs);
		
		portOnmMainLayout.setVisibility(View.GONE);
		portOnmMainLayout.removeView(mCommonSc);
		portOnmMainLayout.removeView(mCommonInputs);
			
		playmMainLayout.setVisibility(View.GONE);
		playmMainLayout.removeView(mCommonSc);
		playmMainLayout.removeView(mCommonInputs);
		
		buzzermMainLayout.setVisibility(View.GONE);
		buzzermMainLayout.removeView(mCommonSc);
		buzzermMainLayout.removeView(mCommonInputs);

		tempomMainLayout.setVisibility(View.GONE);
		tempomMainLayout.removeView(mCommonSc);
		tempomMainLayout.removeView(mCommonInputs);

		soundmMainLayout.setVisibility(View.GONE);
		soundmMainLayout.removeView(mCommonSc);
		soundmMainLayout.removeView(mCommonInputs);
		
		melodyMainLayout.setVisibility(View.GONE);
		melodyMainLayout.removeView(mCommonSc);
		melodyMainLayout.removeView(mCommonInputs);
		
		melodyOPMainLayout.setVisibility(View.GONE);
		melodyOPMainLayout.removeView(mCommonSc);
		melodyOPMainLayout.removeView(mCommonInputs);
			
		delayMainLayout.setVisibility(View.GONE);
		delayMainLayout.removeView(mCommonSc);
		delayMainLayout.removeView(mCommonInputs);
		
		timerMainLayout.setVisibility(View.GONE);
		timerMainLayout.removeView(mCommonSc);
		timerMainLayout.removeView(mCommonInputs);
	
		rgbledMainLayout.setVisibility(View.GONE);
		rgbledMainLayout.removeView(mCommonSc);
		rgbledMainLayout.removeView(mCommonInputs);
		
		fndMainLayout.setVisibility(View.GONE);
		fndMainLayout.removeView(mCommonSc);
		fndMainLayout.removeView(mCommonInputs);
		
		eepromMainLayout.setVisibility(View.GONE);
		eepromMainLayout.removeView(mCommonSc);
		eepromMainLayout.removeView(mCommonInputs);
		
		directMainLayout.setVisibility(View.GONE);
		directMainLayout.removeView(mCommonSc);
		directMainLayout.removeView(mCommonInputs);
	
	}
	
	// Strips all whitespace from the string
	public String delblank ( String s )
	{
		// \s matches only ASCII whitespace (space, tab, newline, carriage return, form feed,
		// vertical tab). So " a b\t1\n" becomes "ab1", while a non-breaking space is kept. A null
		// s throws NullPointerException.
		return s.replaceAll("\\s", "");
	}

    /**
     * Opens the right-hand editor for block and wires it for the block's type. main, default,
     * break and else get no editor, though incarea is still made visible for them. Each branch
     * does the same four things: it captures the block's current field values for its cancel
     * button, fills its inputs, appends a new DlgCommonSc and DlgCommonInputs pair to its layout,
     * and binds the reset and special-character buttons. block must be non-null and must carry
     * every field name its branch reads, because the getFieldByName results are dereferenced
     * without a check. The lint suppression covers the title touch listeners, which never call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void doPopup(Block block) {
        // incarea is used here before the lookup below, so it must already be bound on the first
        // call. This line runs for every block type, including those the check below excludes.
        incarea.setVisibility(View.VISIBLE);

        // main, default, break and else skip everything below, including the slide-in and the
        // popup flag.
        if (
                !block.getType().equals("main")
                        &&
                        !block.getType().equals("default")
                        &&
                        !block.getType().equals("break")
                        &&
                        !block.getType().equals("else")
        ) {
            isPageOpen2 = true;


            incarea = findViewById(R.id.incarea); //코드 들어가는 부분
            if (!isPageOpen) {
                // translationX(0) moves the code field back to its laid-out position. withLayer
                // draws it on a hardware layer while the animation runs.
                overlayLeftCodeField.animate()
                        .translationX(0)
                        .withLayer();

                trashView.animate()
                        .translationX(0)
                        .withLayer();
                isPageOpen = true;
                isPageOpen2 = true;
            }

            // Set before the type branches, so it is true even for a type that no branch below
            // handles.
            popup = true;  //doPopup() 에서 입력창이 열려있는 여부 체크하는 flag


            // defineType edits NAME and VAL. before and before2 keep the values at open so cancel
            // can put them back.
            if (block.getType().equals("defineType")) {

                String before = block.getFieldByName("NAME").getSerializedValue();
                String before2 = block.getFieldByName("VAL").getSerializedValue();


                rightdefine.setVisibility(View.VISIBLE);


                ((TextView) rightdefine.findViewById(R.id.Define_tvItem)).setText(getText(R.string.ma_left_btn_define)); //Item

                rightdefine.findViewById(R.id.Define_tvItem).setOnTouchListener(new View.OnTouchListener() {
                    // Returning false leaves the touch unconsumed, so the title's normal touch
                    // handling still runs after sendTouchBlock. The same holds for every title
                    // listener in this method.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                ImageButton NameReset = findViewById(R.id.dlgDefine_ibReset1);
                ImageButton Reset = findViewById(R.id.dlgDefine_ibReset);

                dlgDefine_etName = rightdefine.findViewById(R.id.dlgDefine_etName); //etName

                dlgDefine_etName.setText(block.getFieldByName("NAME").getSerializedValue());  //입력창 설정

                dlgDefine_etValue = rightdefine.findViewById(R.id.dlgDefine_etValue); //etValue


                dlgDefine_etName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            rightdefine.post(new Runnable() {
                                @Override
                                public void run() {
                                    dlgDefine_etValue.requestFocus();
                                    dlgDefine_etValue.setSelection(dlgDefine_etValue.length());
                                }
                            });
                        }
                        return false;
                    }
                });


                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Clears only the name; the value field keeps its text.
                NameReset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dlgDefine_etName.setText("");

                    }
                });

                // This reset only hides the soft keyboard; neither field's text changes.
                Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        imm.hideSoftInputFromWindow(dlgDefine_etName.getWindowToken(), 0);


                    }
                });

                dlgDefine_etName.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only Enter key-down is handled. It hides the keyboard and is consumed,
                        // so no newline reaches the name field. Key-up and other keys pass
                        // through.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(dlgDefine_etName.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }
                });

                dlgDefine_etName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // On NEXT, focus moves to the value field and the keyboard is asked to
                        // show for it. Returning true consumes the action, so the default
                        // next-focus handling does not run.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            dlgDefine_etValue.setFocusableInTouchMode(true);
                            dlgDefine_etValue.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(dlgDefine_etValue, 0);
                            return true;
                        }
                        return false;
                    }
                });


                dlgDefine_etValue.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정


                // Keyboards that recognise this private option start in English input mode; others
                // ignore it.
                dlgDefine_etName.setPrivateImeOptions("defaultInputmode=english;");
                dlgDefine_etValue.setPrivateImeOptions("defaultInputmode=english;");


                ImageButton cancel = findViewById(R.id.define_cancel_btn);
                // Restores the name and value captured at open and puts the caret at the end of
                // the value. It then closes the panel through onCloseRight.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlgDefine_etName.setText(before);
                        dlgDefine_etValue.setText(before2);
                        dlgDefine_etValue.setFocusableInTouchMode(true);
                        dlgDefine_etValue.setSelection(before2.length());
                        onCloseRight();
                    }
                });
            }//defineType


            // var edits OBJECT as the type shown in the spinner, plus NAME and VAL.
            if (block.getType().equals("var")) {
                String before = block.getFieldByName("OBJECT").getSerializedValue();
                String before2 = block.getFieldByName("NAME").getSerializedValue();
                String before3 = block.getFieldByName("VAL").getSerializedValue();

                right_var.setVisibility(View.VISIBLE);

                ImageButton NameReset = findViewById(R.id.Variable_ibResetName);
                ImageButton ValueReset = findViewById(R.id.Variable_ibResetValue);


                ((TextView) right_var.findViewById(R.id.var_tvTitle)).setText(getText(R.string.ma_left_btn_variable)); //title

                right_var.findViewById(R.id.var_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                // The adapter is rebuilt on every open from R.array.var_types, and spinner
                // positions follow that array's order.
                mSpinnerAdapter = new DlgCommonSpinnerAdapter(right_var.getContext(),
                        R.layout.spinner_item, getResources().getStringArray(R.array.var_types));

                mSpinnerType = right_var.findViewById(R.id.Variable_spType);

                mSpinnerType.setAdapter(mSpinnerAdapter);

                mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen type's text each time the selection changes; position
                        // and id are not used.
                        m_strSelectedType = mSpinnerType.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                ImageButton cancel = findViewById(R.id.var_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mSpinnerAdapter, dlgDefine_etName and dlgDefine_etValue are fields read
                        // at click time. dlgDefine_etName and dlgDefine_etValue are rebound below
                        // to the variable inputs, so cancel restores into those.
                        mSpinnerType.setSelection(mSpinnerAdapter.getPosition(before));
                        dlgDefine_etName.setText(before2);
                        dlgDefine_etValue.setText(before3);
                        dlgDefine_etValue.setFocusableInTouchMode(true);
                        dlgDefine_etValue.setSelection(before3.length());
                        onCloseRight();
                    }
                });


                // Copies of OBJECT, NAME and VAL taken at open. m_strType decides the spinner's
                // starting entry below.
                m_strType = block.getFieldByName("OBJECT").getSerializedValue();  // Type
                m_strName = block.getFieldByName("NAME").getSerializedValue(); // Name
                m_strValue = block.getFieldByName("VAL").getSerializedValue(); // Value


                dlgDefine_etName = right_var.findViewById(R.id.Variable_etName); //etName

                dlgDefine_etName.setText(block.getFieldByName("NAME").getSerializedValue());  //입력창 설정

                dlgDefine_etValue = right_var.findViewById(R.id.Variable_etValue); //etValue

                dlgDefine_etName.setPrivateImeOptions("defaultInputmode=english;");
                dlgDefine_etValue.setPrivateImeOptions("defaultInputmode=english;");

                dlgDefine_etValue.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정


                NameReset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dlgDefine_etName.setText("");
                    }

                });


                ValueReset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dlgDefine_etValue.setText("");

                    }
                });


                // The default NEXT handling runs first because this returns false. The posted
                // runnable then runs after the current event and leaves focus on the value field
                // with the caret at its end.
                dlgDefine_etName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            right_var.post(new Runnable() {
                                @Override
                                public void run() {
                                    dlgDefine_etValue.requestFocus();
                                    dlgDefine_etValue.setSelection(dlgDefine_etValue.length());
                                }
                            });
                        }
                        return false;
                    }
                });


                dlgDefine_etName.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter key-down is consumed so it never reaches the name field, and the
                        // keyboard stays as it is. Other keys pass through.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            return true;
                        }
                        return false;
                    }
                });


                dlgDefine_etValue.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // On NEXT from the value field, focus stays on it and the action is
                        // consumed, so default focus navigation does not leave the field.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            dlgDefine_etValue.setFocusableInTouchMode(true);
                            dlgDefine_etValue.requestFocus();
                            return true;
                        }
                        return false;
                    }
                });

                // An empty type leaves the spinner on the first entry, where setAdapter put it.
                if (!m_strType.isEmpty()) {
                    mSpinnerType.setSelection(mSpinnerAdapter.getPosition(m_strType));
                }
            }//vartype


            // while edits VAL in a single condition field.
            if (block.getType().equals("while")) {
                String before = block.getFieldByName("VAL").getSerializedValue();

                whilemMainLayout.setVisibility(View.VISIBLE);
                ((TextView) whilemMainLayout.findViewById(R.id.while_tvTitle)).setText(getText(R.string.ma_left_btn_while)); //Item

                whilemMainLayout.findViewById(R.id.while_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                ImageButton while_Reset = findViewById(R.id.While_ibResetCondition); //btnReset
                // mEditTextCondition2 is one field shared by the while, if, switch and motor1 to
                // motor4 branches. Listeners read it when they fire, not when they are set. They
                // therefore act on the field last assigned by whichever of these branches ran most
                // recently.
                mEditTextCondition2 = whilemMainLayout.findViewById(R.id.While_etCondition);  //etCondition


                while_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextCondition2.setText("");
                    }
                });

                ImageButton cancel = findViewById(R.id.while_cancel_btn);

                // Restores the VAL captured at open, with the caret at its end, then closes.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });


                // Both helpers start on the condition field, and the focus listener below
                // retargets them.
                mCommonSc = new DlgCommonSc(whilemMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(
                        whilemMainLayout.getContext(),
                        mEditTextCondition2,
                        getDefineList(),
                        getVariableList(),
                        getFunctionList());

                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정

                // Each open appends a new pair of helper views to this layout.
                whilemMainLayout.addView(mCommonSc);
                whilemMainLayout.addView(mCommonInputs);


                // Keeps both helpers writing into whichever field has focus.
                mEditTextCondition2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });


////////////////////////////////////////// while_specialCharacter part ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                while_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                while_specialcharacter = findViewById(R.id.While_ibspecialcharacter);

                // sc is the show/hide toggle for the shared special-character panel: true means
                // the next tap shows it, false means the next tap hides it. Setting it true here
                // makes the first tap after opening always show the panel.
                sc = true;
                while_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            while_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            while_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//while

            // for edits TIME, BOOL and FROM in conditions 1, 2 and 3.
            if (block.getType().equals("for")) {
                String before = block.getFieldByName("TIME").getSerializedValue();
                String before2 = block.getFieldByName("BOOL").getSerializedValue();
                String before3 = block.getFieldByName("FROM").getSerializedValue();


                formMainLayout.setVisibility(View.VISIBLE);

                m_strCondition1 = block.getFieldByName("TIME").getSerializedValue();
                m_strCondition2 = block.getFieldByName("BOOL").getSerializedValue();
                m_strCondition3 = block.getFieldByName("FROM").getSerializedValue();

                // Narrows formMainLayout to the inner For_MainLayout, and the views added below go
                // into that layout. findViewById also matches the view itself, so once the field
                // holds For_MainLayout, later opens get the same view back.
                formMainLayout = formMainLayout.findViewById(R.id.For_MainLayout);

                mEditTextCondition1f = formMainLayout.findViewById(R.id.For_etCondition1);
                mEditTextCondition2f = formMainLayout.findViewById(R.id.For_etCondition2);
                mEditTextCondition3f = formMainLayout.findViewById(R.id.For_etCondition3);


                mCommonSc = new DlgCommonSc(formMainLayout.getContext(), mEditTextCondition1f);
                mCommonInputs = new DlgCommonInputs(formMainLayout.getContext(), mEditTextCondition1f, getDefineList(), getVariableList(), getFunctionList());


                mEditTextCondition1f.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextCondition2f.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextCondition3f.setPrivateImeOptions("defaultInputmode=english;");


                mEditTextCondition1f.setText(m_strCondition1);  //입력창 설정
                mEditTextCondition2f.setText(block.getFieldByName("BOOL").getSerializedValue());  //입력창 설정
                mEditTextCondition3f.setText(block.getFieldByName("FROM").getSerializedValue());  //입력창 설정

                // Sets the default focus order 1 → 2 → 3; condition 3 has no next field set here.
                mEditTextCondition1f.setNextFocusDownId(R.id.For_etCondition2);  //다음 입력창 설정
                mEditTextCondition2f.setNextFocusDownId(R.id.For_etCondition3);  //다음 입력창 설정


                // Returning false lets the default NEXT handling run first. The posted runnable
                // runs after the current event, so it has the last word and leaves focus on
                // condition 2 with the caret at the end of its text.
                mEditTextCondition1f.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            formMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextCondition2f.requestFocus();
                                    mEditTextCondition2f.setSelection(mEditTextCondition2f.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                // Same posted move as above, this time from condition 2 to condition 3.
                mEditTextCondition2f.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            formMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextCondition3f.requestFocus();
                                    mEditTextCondition3f.setSelection(mEditTextCondition3f.length());
                                }
                            });
                        }
                        return false;
                    }
                });


                ((TextView) formMainLayout.findViewById(R.id.for_tvTitle)).setText(getText(R.string.ma_left_btn_for)); //Item

                formMainLayout.findViewById(R.id.for_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                ImageButton cancel = findViewById(R.id.for_cancel_btn);
                // Restores all three conditions captured at open, with the caret at the end of
                // condition 3.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition1f.setText(before);
                        mEditTextCondition2f.setText(before2);
                        mEditTextCondition3f.setText(before3);
                        mEditTextCondition3f.setFocusableInTouchMode(true);
                        mEditTextCondition3f.setSelection(before3.length());
                        onCloseRight();
                    }
                });

                formMainLayout.addView(mCommonSc);
                formMainLayout.addView(mCommonInputs);


//////////////////////////////////////////// for_specialCharacter part ///////////////////////////////////////////////////////////////////////////////////
                for_lspecialcharacter1 = findViewById(R.id.dlg_common_specialcharacter);
                for_specialcharacter1 = findViewById(R.id.For_ibspecialcharacter1);

                // The three buttons share one panel and the sc flag. Showing retargets both
                // helpers to the button's own field, while hiding leaves the targets as they are.
                // This branch does not reset sc, so the first tap acts on the state the previous
                // editor left.
                for_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {

                            for_lspecialcharacter1.setVisibility(View.VISIBLE);
                            sc = false;
                            mCommonSc.setTarget(mEditTextCondition1f);
                            mCommonInputs.setTarget(mEditTextCondition1f);
                        } else {
                            sc = true;
                            for_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });


                for_specialcharacter2 = findViewById(R.id.For_ibspecialcharacter2);

                for_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            for_lspecialcharacter1.setVisibility(View.VISIBLE);
                            sc = false;
                            mCommonSc.setTarget(mEditTextCondition2f);
                            mCommonInputs.setTarget(mEditTextCondition2f);
                        } else {
                            sc = true;
                            for_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });

                for_specialcharacter3 = findViewById(R.id.For_ibspecialcharacter3);

                for_specialcharacter3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextCondition3f);
                            mCommonInputs.setTarget(mEditTextCondition3f);
                            for_lspecialcharacter1.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            for_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });


                ImageButton for_Reset1 = findViewById(R.id.For_ibResetCondition1);  //btnReset
                ImageButton for_Reset2 = findViewById(R.id.For_ibResetCondition2);  //btnReset
                ImageButton for_Reset3 = findViewById(R.id.For_ibResetCondition3);  //btnReset


                for_Reset1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition1f.setText("");
                    }
                });

                for_Reset2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2f.setText("");
                    }
                });

                for_Reset3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition3f.setText("");
                    }
                });

                // Focusing any condition retargets both helpers to it, just as the picker buttons
                // do.
                mEditTextCondition1f.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });

                mEditTextCondition2f.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });

                mEditTextCondition3f.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });

            }// for_sub


            // if and else_if share one layout and both edit BOOL; only the title differs.
            if (block.getType().equals("if") || block.getType().equals("else_if")) {

                ifmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("BOOL").getSerializedValue();


                switch (block.getType()) {
                    case "if":
                        ((TextView) ifmMainLayout.findViewById(R.id.if_tvTitle)).setText(getText(R.string.ma_left_btn_if)); //btnName
                        break;

                    case "else_if":
                        ((TextView) ifmMainLayout.findViewById(R.id.if_tvTitle)).setText(getText(R.string.ma_left_btn_if_sub_elseif)); //btnName

                        break;

                }

                ifmMainLayout.findViewById(R.id.if_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // Narrowed to if_MainLayout, and the helpers below are added to this inner layout.
                ifmMainLayout = ifmMainLayout.findViewById(R.id.if_MainLayout);
                mEditTextCondition2 = ifmMainLayout.findViewById(R.id.if_etCondition); //etCondition
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                ImageButton if_Reset1 = findViewById(R.id.if_ibResetCondition);  //btnReset

                if_Reset1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                ImageButton cancel = findViewById(R.id.if_cancel_btn);

                // Restores the BOOL captured at open, then closes.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                mCommonSc = new DlgCommonSc(ifmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(ifmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                mEditTextCondition2.setText(block.getFieldByName("BOOL").getSerializedValue());  //입력창 설정


                ifmMainLayout.addView(mCommonSc);
                ifmMainLayout.addView(mCommonInputs);

                if_specialcharacter = findViewById(R.id.if_ibspecialcharacter);

                mEditTextCondition2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextCondition2);
                            mCommonInputs.setTarget(mEditTextCondition2);
                        }
                    }
                });
                sc = true;
                if_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                // Showing the panel also retargets both helpers to the condition field.
                if_specialcharacter.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (sc == true) {
                            if_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextCondition2);
                            mCommonInputs.setTarget(mEditTextCondition2);
                            sc = false;
                        } else {
                            sc = true;
                            if_lspecialcharacter.setVisibility(View.GONE);

                        }

                    }
                });
            }

            // switch and case share one layout and both edit VAL; only the title differs.
            if (block.getType().equals("switch") || block.getType().equals("case")) {

                switchmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();

                switch (block.getType()) {
                    case "switch":
                        ((TextView) switchmMainLayout.findViewById(R.id.switch_tvTitle)).setText(getText(R.string.ma_left_btn_switch)); //btnName

                        break;

                    case "case":
                        ((TextView) switchmMainLayout.findViewById(R.id.switch_tvTitle)).setText(getText(R.string.ma_left_btn_switch_sub_case)); //btnName
                        break;

                }

                switchmMainLayout.findViewById(R.id.switch_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                ImageButton switch_Reset = findViewById(R.id.switch_ibResetCondition);  //btnReset
                switch_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });


                ImageButton cancel = findViewById(R.id.switch_cancel_btn);

                // mEditTextCondition2 is read when clicked, so this restores into the
                // switch_etCondition field assigned below.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                // Narrowed to switch_MainLayout, and the helpers below are added there.
                switchmMainLayout = switchmMainLayout.findViewById(R.id.switch_MainLayout);
                mEditTextCondition2 = switchmMainLayout.findViewById(R.id.switch_etCondition); //etCondition
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(switchmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(switchmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정


                switchmMainLayout.addView(mCommonSc);
                switchmMainLayout.addView(mCommonInputs);


                mEditTextCondition2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });
                switch_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                switch_specialcharacter = findViewById(R.id.switch_ibspecialcharacter);

                // This branch does not reset sc, so the first tap acts on the state the previous
                // editor left.
                switch_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sc == true) {
                            switch_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            switch_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//switch

            // motor1 to motor4 share the MotorX layout and edit VAL as a velocity; only the title
            // differs.
            if (block.getType().equals("motor1")) {

                motorXmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub1)); //btnName


                ImageButton cancel = findViewById(R.id.motorx_cancel_btn);

                // mEditTextCondition2 is read when cancel is clicked. It therefore restores into
                // the MotorX_etVelocity field assigned below, not into the field it held when this
                // listener was set.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                motorXmMainLayout.findViewById(R.id.MotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // Narrowed to MotorX_MainLayout, and the helpers below are added there.
                motorXmMainLayout = motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);

                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());
                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                // mMainFuncLayout belongs to mCommonInputs, so the motor sub-panel can only be
                // added after mCommonInputs is created. Each open adds a new sub-panel to the new
                // instance.
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = findViewById(R.id.MotorX_ibResetVelocity);
                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

////////////////////////////////////////The part of Motor specialCharacter ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                sc = true;
                // sc was reset just above, so the first tap shows the panel.
                motor1_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                motor1_specialcharacter = findViewById(R.id.MotorX_ibspecialcharacter);
                motor1_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor1_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            motor1_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//motor1

            // Same as motor1, with its own title.
            if (block.getType().equals("motor2")) {

                motorXmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.motorx_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time, so this restores into the MotorX_etVelocity field
                        // assigned below.
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub2)); //btnName

                motorXmMainLayout.findViewById(R.id.MotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");


                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = findViewById(R.id.MotorX_ibResetVelocity);

                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor2_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                motor2_specialcharacter = findViewById(R.id.MotorX_ibspecialcharacter);
                motor2_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor2_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            motor2_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//motor2

            // Same as motor1, with its own title.
            if (block.getType().equals("motor3")) {

                motorXmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();

                ImageButton cancel = findViewById(R.id.motorx_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub3)); //btnName

                motorXmMainLayout.findViewById(R.id.MotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity

                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);

                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = findViewById(R.id.MotorX_ibResetVelocity);
                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor3_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                motor3_specialcharacter = findViewById(R.id.MotorX_ibspecialcharacter);
                motor3_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor3_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            motor3_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//motor3

            // Same as motor1, with its own title.
            if (block.getType().equals("motor4")) {

                motorXmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();

                ImageButton cancel = findViewById(R.id.motorx_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCondition2.setText(before);
                        mEditTextCondition2.setFocusableInTouchMode(true);
                        mEditTextCondition2.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub4)); //btnName

                motorXmMainLayout.findViewById(R.id.MotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");


                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = findViewById(R.id.MotorX_ibResetVelocity);

                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor4_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                motor4_specialcharacter = findViewById(R.id.MotorX_ibspecialcharacter);
                motor4_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor4_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            motor4_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });
            }//motor4

            // motor edits VAL1 to VAL3 as left, right and delay, and before to before3 hold them
            // for cancel.
            if (block.getType().equals("motor")) {


                motormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL1").getSerializedValue(); //left
                String before2 = block.getFieldByName("VAL2").getSerializedValue();
                String before3 = block.getFieldByName("VAL3").getSerializedValue();

                ImageButton cancel = findViewById(R.id.motor_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mEditTextLeft and mEditTextRight are fields also used by the wheel
                        // branches. Cancel reads them at click time, after the assignments below.
                        mEditTextLeft.setText(before);
                        mEditTextRight.setText(before2);
                        mEditTextDelay.setText(before3);
                        mEditTextDelay.setFocusableInTouchMode(true);
                        mEditTextDelay.setSelection(before3.length());
                        onCloseRight();
                    }
                });

                ((TextView) motormMainLayout.findViewById(R.id.Motor_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub_motor)); //btnName

                motormMainLayout.findViewById(R.id.Motor_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                motormMainLayout = motormMainLayout.findViewById(R.id.Motor_MainLayout);
                mEditTextLeft = motormMainLayout.findViewById(R.id.Motor_etLeft); //left
                mEditTextRight = motormMainLayout.findViewById(R.id.Motor_etRight); //right
                mEditTextDelay = motormMainLayout.findViewById(R.id.Motor_etDelay); //delay


                // Posted focus moves chain left → right → delay.
                mEditTextLeft.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            motormMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextRight.requestFocus();
                                    mEditTextRight.setSelection(mEditTextRight.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextRight.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            motormMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextDelay.requestFocus();
                                    mEditTextDelay.setSelection(mEditTextDelay.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                m_strLeft = block.getFieldByName("val1").getSerializedValue();
                m_strRight = block.getFieldByName("val2").getSerializedValue();
                m_strDelay = block.getFieldByName("val3").getSerializedValue();


                mEditTextLeft.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextRight.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextDelay.setPrivateImeOptions("defaultInputmode=english;");

                // An empty stored value leaves the field's current text as it is.
                if (!m_strLeft.isEmpty()) {
                    mEditTextLeft.setText(block.getFieldByName("val1").getSerializedValue());
                }
                if (!m_strRight.isEmpty()) {
                    mEditTextRight.setText(block.getFieldByName("val2").getSerializedValue());
                }
                if (!m_strDelay.isEmpty()) {
                    mEditTextDelay.setText(block.getFieldByName("val3").getSerializedValue());
                }


                // DlgFuncSubMotor receives all three fields, while the common helpers start on the
                // left field.
                mCommonSc = new DlgCommonSc(motormMainLayout.getContext(), mEditTextLeft);
                mSubMotor = new DlgFuncSubMotor(
                        motormMainLayout.getContext(),
                        mEditTextLeft,
                        mEditTextRight,
                        mEditTextDelay);
                mCommonInputs = new DlgCommonInputs(motormMainLayout.getContext(), mEditTextLeft, getDefineList(), getVariableList(), getFunctionList());

                motormMainLayout.addView(mCommonSc);
                motormMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotor);


                // Each field retargets both helpers to itself when it gains focus.
                mEditTextLeft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                        }
                    }
                });


                mEditTextRight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                        }
                    }
                });

                mEditTextDelay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextDelay);
                            mCommonInputs.setTarget(mEditTextDelay);
                        }
                    }
                });

                ImageButton left_Reset = findViewById(R.id.Motor_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = findViewById(R.id.Motor_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });
                ImageButton delay_Reset = findViewById(R.id.Motor_ibResetDelay);
                delay_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextDelay.setText("");
                    }
                });
                // The part of Motor specialCharacter
                sc = true;
                motor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                motor_specialcharacter1 = findViewById(R.id.Motor_ibspecialcharacter1);
                motor_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Showing the panel retargets both helpers to the left field.
                        if (sc == true) {
                            motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                            sc = false;
                        } else {
                            sc = true;
                            motor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });

                motor_specialcharacter2 = findViewById(R.id.Motor_ibspecialcharacter2);
                motor_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                            sc = false;
                        } else {
                            sc = true;
                            motor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });

                motor_specialcharacter3 = findViewById(R.id.Motor_ibspecialcharacter3);
                motor_specialcharacter3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextDelay);
                            mCommonInputs.setTarget(mEditTextDelay);
                            sc = false;
                        } else {
                            sc = true;
                            motor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//motor_sub

            // allmotor edits MOTOR1 to MOTOR4 in the four fields M1 to M4.
            if (block.getType().equals("allmotor")) {


                allmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("MOTOR1").getSerializedValue(); //mEditTextM1
                String before2 = block.getFieldByName("MOTOR2").getSerializedValue();
                String before3 = block.getFieldByName("MOTOR3").getSerializedValue();
                String before4 = block.getFieldByName("MOTOR4").getSerializedValue();

                ImageButton cancel = findViewById(R.id.allmotor_cancel_btn);
                // Restores all four captured values, with the caret at the end of M4.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextM1.setText(before);
                        mEditTextM2.setText(before2);
                        mEditTextM3.setText(before3);
                        mEditTextM4.setText(before4);
                        mEditTextM4.setFocusableInTouchMode(true);
                        mEditTextM4.setSelection(before4.length());
                        onCloseRight();
                    }
                });

                ((TextView) allmotormMainLayout.findViewById(R.id.AllMotor_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub_all)); //btnName


                allmotormMainLayout.findViewById(R.id.AllMotor_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                allmotormMainLayout = allmotormMainLayout.findViewById(R.id.AllMotor_MainLayout);
                mEditTextM1 = allmotormMainLayout.findViewById(R.id.AllMotor_etM1); //M1
                mEditTextM2 = allmotormMainLayout.findViewById(R.id.AllMotor_etM2); //M2
                mEditTextM3 = allmotormMainLayout.findViewById(R.id.AllMotor_etM3); //M3
                mEditTextM4 = allmotormMainLayout.findViewById(R.id.AllMotor_etM4); //M4


                // Posted focus moves chain M1 → M2 → M3 → M4.
                mEditTextM1.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            allmotormMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextM2.requestFocus();
                                    mEditTextM2.setSelection(mEditTextM2.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextM2.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            allmotormMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextM3.requestFocus();
                                    mEditTextM3.setSelection(mEditTextM3.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextM3.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            allmotormMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextM4.requestFocus();
                                    mEditTextM4.setSelection(mEditTextM4.length());
                                }
                            });
                        }
                        return false;
                    }
                });


                mEditTextM1.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextM2.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextM3.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextM4.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null) {
                    m_strM1 = block.getFieldByName("MOTOR1").getSerializedValue();
                    m_strM2 = block.getFieldByName("MOTOR2").getSerializedValue();
                    m_strM3 = block.getFieldByName("MOTOR3").getSerializedValue();
                    m_strM4 = block.getFieldByName("MOTOR4").getSerializedValue();
                }
                // Empty values leave the field's current text unchanged.
                if (!m_strM1.isEmpty())
                    mEditTextM1.setText(m_strM1);
                if (!m_strM2.isEmpty())
                    mEditTextM2.setText(m_strM2);
                if (!m_strM3.isEmpty())
                    mEditTextM3.setText(m_strM3);
                if (!m_strM4.isEmpty())
                    mEditTextM4.setText(m_strM4);


                mCommonSc = new DlgCommonSc(allmotormMainLayout.getContext(), mEditTextM1);
                // The sub-panel receives all four fields.
                mSubAllMotor = new DlgFuncSubAllMotor(allmotormMainLayout.getContext(), mEditTextM1, mEditTextM2, mEditTextM3, mEditTextM4);
                mCommonInputs = new DlgCommonInputs(allmotormMainLayout.getContext(), mEditTextM1, getDefineList(), getVariableList(), getFunctionList());

                allmotormMainLayout.addView(mCommonSc);
                allmotormMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubAllMotor);


                mEditTextM1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                mEditTextM2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });
                mEditTextM3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });
                mEditTextM4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);

                        }
                    }
                });

                ImageButton all_M1Reset = findViewById(R.id.AllMotor_ibResetM1);
                ImageButton all_ibResetM2 = findViewById(R.id.AllMotor_ibResetM2);
                ImageButton all_ibResetM3 = findViewById(R.id.AllMotor_ibResetM3);
                ImageButton all_ibResetM4 = findViewById(R.id.AllMotor_ibResetM4);

                all_M1Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextM1.setText("");
                    }
                });
                all_ibResetM2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextM2.setText("");
                    }
                });
                all_ibResetM3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextM3.setText("");
                    }
                });
                all_ibResetM4.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextM4.setText("");
                    }
                });

                sc = true;
                allmotor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                allmotor_specialcharacter1 = findViewById(R.id.AllMotor_ibspecialcharacter1);
                // Each of the four buttons retargets the helpers to its own field when showing the
                // panel.
                allmotor_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            allmotor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextM1);
                            mCommonInputs.setTarget(mEditTextM1);
                            sc = false;
                        } else {
                            sc = true;
                            allmotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                allmotor_specialcharacter2 = findViewById(R.id.AllMotor_ibspecialcharacter2);
                allmotor_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            allmotor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextM2);
                            mCommonInputs.setTarget(mEditTextM2);
                            sc = false;
                        } else {
                            sc = true;
                            allmotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                allmotor_specialcharacter3 = findViewById(R.id.AllMotor_ibspecialcharacter3);
                allmotor_specialcharacter3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            allmotor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextM3);
                            mCommonInputs.setTarget(mEditTextM3);
                            sc = false;
                        } else {
                            sc = true;
                            allmotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                allmotor_specialcharacter4 = findViewById(R.id.AllMotor_ibspecialcharacter4);
                allmotor_specialcharacter4.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            allmotor_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextM4);
                            mCommonInputs.setTarget(mEditTextM4);
                            sc = false;
                        } else {
                            sc = true;
                            allmotor_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });
            }//all_motor

            // wheel edits LEFT and RIGHT; wheel2 below differs only in its title.
            if (block.getType().equals("wheel")) {

                wheelXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("LEFT").getSerializedValue();
                String before2 = block.getFieldByName("RIGHT").getSerializedValue();

                ImageButton cancel = findViewById(R.id.wheelx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextLeft.setText(before);
                        mEditTextRight.setText(before2);
                        mEditTextRight.setFocusableInTouchMode(true);
                        mEditTextRight.setSelection(before2.length());
                        onCloseRight();
                    }
                });

                ((TextView) wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub_wheel)); //btnName

                wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                wheelXmotormMainLayout = wheelXmotormMainLayout.findViewById(R.id.WheelX_MainLayout);
                mEditTextLeft = wheelXmotormMainLayout.findViewById(R.id.WheelX_etLeft);
                mEditTextRight = wheelXmotormMainLayout.findViewById(R.id.WheelX_etRight);

                mEditTextLeft.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextRight.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null) {
                    m_strLeft = block.getFieldByName("LEFT").getSerializedValue();
                    m_strRight = block.getFieldByName("RIGHT").getSerializedValue();
                }
                if (!m_strLeft.isEmpty())
                    mEditTextLeft.setText(m_strLeft);
                if (!m_strRight.isEmpty())
                    mEditTextRight.setText(m_strRight);


                mCommonSc = new DlgCommonSc(wheelXmotormMainLayout.getContext(), mEditTextLeft);
                mSubWheelX = new DlgFuncSubWheelX(wheelXmotormMainLayout.getContext(), mEditTextLeft, mEditTextRight);
                mCommonInputs = new DlgCommonInputs(wheelXmotormMainLayout.getContext(), mEditTextLeft, getDefineList(), getVariableList(), getFunctionList());

                wheelXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubWheelX);
                wheelXmotormMainLayout.addView(mCommonInputs);


                mEditTextLeft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                        }
                    }
                });

                mEditTextRight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                        }
                    }
                });
                ImageButton left_Reset = findViewById(R.id.WheelX_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = findViewById(R.id.WheelX_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });

                // This branch does not reset sc, so the first tap acts on the state the previous
                // editor left.
                wheelX_motor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                wheelX_motor_specialcharacter1 = findViewById(R.id.WheelX_ibspecialcharacter1);
                wheelX_motor_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                            wheelX_motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            wheelX_motor_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });

                wheelX_motor_specialcharacter2 = findViewById(R.id.WheelX_ibspecialcharacter2);
                wheelX_motor_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                            wheelX_motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            wheelX_motor_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });
            }//wheel

            // Same as wheel, with its own title.
            if (block.getType().equals("wheel2")) {

                wheelXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("LEFT").getSerializedValue();
                String before2 = block.getFieldByName("RIGHT").getSerializedValue();

                ImageButton cancel = findViewById(R.id.wheelx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextLeft.setText(before);
                        mEditTextRight.setText(before2);
                        mEditTextRight.setFocusableInTouchMode(true);
                        mEditTextRight.setSelection(before2.length());
                        onCloseRight();
                    }
                });

                ((TextView) wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle)).setText(getText(R.string.ma_left_btn_dc_motor_sub_wheel2)); //btnName

                wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                wheelXmotormMainLayout = wheelXmotormMainLayout.findViewById(R.id.WheelX_MainLayout);
                mEditTextLeft = wheelXmotormMainLayout.findViewById(R.id.WheelX_etLeft);
                mEditTextRight = wheelXmotormMainLayout.findViewById(R.id.WheelX_etRight);

                mEditTextLeft.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextRight.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null) {
                    m_strLeft = block.getFieldByName("LEFT").getSerializedValue();
                    m_strRight = block.getFieldByName("RIGHT").getSerializedValue();
                }
                if (!m_strLeft.isEmpty())
                    mEditTextLeft.setText(m_strLeft);
                if (!m_strRight.isEmpty())
                    mEditTextRight.setText(m_strRight);


                mCommonSc = new DlgCommonSc(wheelXmotormMainLayout.getContext(), mEditTextLeft);
                mSubWheelX = new DlgFuncSubWheelX(wheelXmotormMainLayout.getContext(), mEditTextLeft, mEditTextRight);
                mCommonInputs = new DlgCommonInputs(wheelXmotormMainLayout.getContext(), mEditTextLeft, getDefineList(), getVariableList(), getFunctionList());

                wheelXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubWheelX);
                wheelXmotormMainLayout.addView(mCommonInputs);


                mEditTextLeft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                        }
                    }
                });

                mEditTextRight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                        }
                    }
                });
                ImageButton left_Reset = findViewById(R.id.WheelX_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = findViewById(R.id.WheelX_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });
                wheelX_motor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                wheelX_motor_specialcharacter1 = findViewById(R.id.WheelX_ibspecialcharacter1);

                wheelX_motor_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextLeft);
                            mCommonInputs.setTarget(mEditTextLeft);
                            wheelX_motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            wheelX_motor_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });

                wheelX_motor_specialcharacter2 = findViewById(R.id.WheelX_ibspecialcharacter2);

                wheelX_motor_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextRight);
                            mCommonInputs.setTarget(mEditTextRight);
                            wheelX_motor_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            wheelX_motor_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });

            }//wheel2

            // servo1 to servo4 share the ServoX layout and edit VAL as a position.
            if (block.getType().equals("servo1")) {

                servoXmotormMainLayout.setVisibility(View.VISIBLE);
                String before = block.getFieldByName("VAL").getSerializedValue();

                ImageButton cancel = findViewById(R.id.servox_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mEditTextPosition is a field also used by the smotor branches, and it is
                        // read at click time.
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_sub1)); //btnName

                servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // In servo1 the title is set up on the outer layout before this narrowing; servo2
                // to servo4 narrow first.
                servoXmotormMainLayout = servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);
                mEditTextPosition = servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);


                ImageButton servo_position_Reset = findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // servoX specialCharacter
                server_lspecialcharacter1 = findViewById(R.id.dlg_common_specialcharacter);

                // The servo branches do not reset sc, so the first tap acts on the state left
                // before.
                server_specialcharacter1 = findViewById(R.id.ServoX_ibspecialcharacter);

                server_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            server_lspecialcharacter1.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            server_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });
            }

            if (block.getType().equals("servo2")) {

                servoXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.servox_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_sub2)); //btnName

                // From servo2 on, the layout is narrowed before the title's touch listener is
                // attached. ServoX_tvTitle must therefore sit inside ServoX_MainLayout for the
                // lookup below to find it.
                servoXmotormMainLayout = servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);

                ImageButton servo_position_Reset = findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // servoX specialCharacter
                server_lspecialcharacter1 = findViewById(R.id.dlg_common_specialcharacter);
                server_specialcharacter1 = findViewById(R.id.ServoX_ibspecialcharacter);
                server_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            server_lspecialcharacter1.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            server_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });
            }//servo2

            if (block.getType().equals("servo3")) {

                servoXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.servox_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_sub3)); //btnName

                servoXmotormMainLayout = servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);

                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);

                ImageButton servo_position_Reset = findViewById(R.id.ServoX_ibResetPosition);
                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                server_lspecialcharacter1 = findViewById(R.id.dlg_common_specialcharacter);

                server_specialcharacter1 = findViewById(R.id.ServoX_ibspecialcharacter);

                server_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            server_lspecialcharacter1.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            server_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });
            }//servo3

            if (block.getType().equals("servo4")) {

                servoXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.servox_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });
                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_sub4)); //btnName

                servoXmotormMainLayout = servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);


                ImageButton servo_position_Reset = findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                server_lspecialcharacter1 = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                server_specialcharacter1 = findViewById(R.id.ServoX_ibspecialcharacter);

                server_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            server_lspecialcharacter1.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            server_lspecialcharacter1.setVisibility(View.GONE);

                        }
                    }
                });

            }//servo4

            // smotor1 to smotor4 share the SMotorX layout. VAL is edited in SMotorX_etVelocity
            // through the mEditTextPosition field.
            if (block.getType().equals("smotor1")) {

                smotorXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.smotorx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });


                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_smotor1)); //btnName

                smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                // m_strVelocity keeps VAL; the field's text comes from the setText below.
                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // smotor specialCharacter
                smotor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                smotor_specialcharacter = findViewById(R.id.SMotorX_ibspecialcharacter);

                smotor_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            smotor_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            smotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//smotor

            if (block.getType().equals("smotor2")) {

                smotorXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.smotorx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });
                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_smotor2)); //btnName

                smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                smotor_specialcharacter = findViewById(R.id.SMotorX_ibspecialcharacter);
                smotor_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            smotor_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            smotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//smotor2

            if (block.getType().equals("smotor3")) {

                smotorXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.smotorx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });
                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_smotor3)); //btnName

                smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);

                mEditTextPosition = smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());

                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기

                smotor_specialcharacter = findViewById(R.id.SMotorX_ibspecialcharacter);
                smotor_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            smotor_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            smotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//smotor3

            if (block.getType().equals("smotor4")) {

                smotorXmotormMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.smotorx_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextPosition.setText(before);
                        mEditTextPosition.setFocusableInTouchMode(true);
                        mEditTextPosition.setSelection(before.length());
                        onCloseRight();
                    }
                });
                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setText(getText(R.string.ma_left_btn_servo_motor_smotor4)); //btnName

                smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기

                smotor_specialcharacter = findViewById(R.id.SMotorX_ibspecialcharacter);
                smotor_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            smotor_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            smotor_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//smotor4

            // porton and portoff share portOnmMainLayout and edit VAL as the output; only the
            // title differs.
            if (block.getType().equals("porton")) {

                portOnmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.port_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextOutput.setText(before);
                        mEditTextOutput.setFocusableInTouchMode(true);
                        mEditTextOutput.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) portOnmMainLayout.findViewById(R.id.Port_tvTitle)).setText(getText(R.string.ma_left_btn_port_sub_on)); //btnName

                portOnmMainLayout.findViewById(R.id.Port_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                portOnmMainLayout = portOnmMainLayout.findViewById(R.id.Port_MainLayout);
                mEditTextOutput = portOnmMainLayout.findViewById(R.id.Port_etOutput); //etOutput
                mEditTextOutput.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput = block.getFieldByName("VAL").getSerializedValue();

                // An empty value leaves the field's current text unchanged.
                if (!m_strOutput.isEmpty()) {
                    mEditTextOutput.setText(m_strOutput);
                }


                mCommonSc = new DlgCommonSc(portOnmMainLayout.getContext(), mEditTextOutput);
                mSubPort = new DlgFuncSubPort(portOnmMainLayout.getContext(), mEditTextOutput);
                mCommonInputs = new DlgCommonInputs(portOnmMainLayout.getContext(), mEditTextOutput, getDefineList(), getVariableList(), getFunctionList());

                portOnmMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubPort);
                portOnmMainLayout.addView(mCommonInputs);

                ImageButton portOuput_Reset = findViewById(R.id.Port_ibResetOutput);
                portOuput_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });


                //SpecialCharacter 실행, 숨기기
                port_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                port_specialcharacter = findViewById(R.id.Port_ibspecialcharacter);
                port_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            port_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            port_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//portOn

            // Same as porton, with its own title.
            if (block.getType().equals("portoff")) {

                portOnmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();

                ImageButton cancel = findViewById(R.id.port_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextOutput.setText(before);
                        mEditTextOutput.setFocusableInTouchMode(true);
                        mEditTextOutput.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) portOnmMainLayout.findViewById(R.id.Port_tvTitle)).setText(getText(R.string.ma_left_btn_port_sub_off)); //btnName

                portOnmMainLayout.findViewById(R.id.Port_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                portOnmMainLayout = portOnmMainLayout.findViewById(R.id.Port_MainLayout);
                mEditTextOutput = portOnmMainLayout.findViewById(R.id.Port_etOutput); //etOutput
                mEditTextOutput.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strOutput = block.getFieldByName("VAL").getSerializedValue();

                if (!m_strOutput.isEmpty()) {
                    mEditTextOutput.setText(m_strOutput);
                }


                mCommonSc = new DlgCommonSc(portOnmMainLayout.getContext(), mEditTextOutput);
                mSubPort = new DlgFuncSubPort(portOnmMainLayout.getContext(), mEditTextOutput);
                mCommonInputs = new DlgCommonInputs(portOnmMainLayout.getContext(), mEditTextOutput, getDefineList(), getVariableList(), getFunctionList());

                portOnmMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubPort);
                portOnmMainLayout.addView(mCommonInputs);

                ImageButton portOuput_Reset = findViewById(R.id.Port_ibResetOutput);
                portOuput_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                port_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                port_specialcharacter = findViewById(R.id.Port_ibspecialcharacter);

                port_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            port_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            port_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//portOff

            // play edits KEY in the melody field and NOTE in the note field.
            if (block.getType().equals("play")) {

                playmMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("KEY").getSerializedValue();
                String before2 = block.getFieldByName("NOTE").getSerializedValue();

                ImageButton cancel = findViewById(R.id.play_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextMelody.setText(before);
                        mEditTextNote.setText(before2);
                        mEditTextNote.setFocusableInTouchMode(true);
                        mEditTextNote.setSelection(before2.length());
                        onCloseRight();
                    }
                });

                ((TextView) playmMainLayout.findViewById(R.id.Play_tvTitle)).setText(getText(R.string.ma_left_btn_sound_sub_play)); //btnName

                playmMainLayout.findViewById(R.id.Play_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                playmMainLayout = playmMainLayout.findViewById(R.id.Play_MainLayout);
                mEditTextMelody = playmMainLayout.findViewById(R.id.Play_etMelody); //etMelody
                mEditTextNote = playmMainLayout.findViewById(R.id.Play_etNote); //etNote

                mEditTextMelody.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            playmMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextNote.requestFocus();
                                    mEditTextNote.setSelection(mEditTextNote.length());
                                }
                            });
                        }
                        return false;
                    }
                });


                // m_strMelody and m_strNote are fields also written by the buzzer, melody and
                // melodyOP branches.
                m_strMelody = block.getFieldByName("KEY").getSerializedValue();
                m_strNote = block.getFieldByName("NOTE").getSerializedValue();

                // Empty values leave the field's current text unchanged.
                if (!m_strMelody.isEmpty())
                    mEditTextMelody.setText(m_strMelody);
                if (!m_strNote.isEmpty()) {
                    mEditTextNote.setText(m_strNote);
                }

                mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextNote.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(playmMainLayout.getContext(), mEditTextMelody);
                mSubPlay = new DlgFuncSubPlay(playmMainLayout.getContext(), mEditTextMelody, mEditTextNote);
                mCommonInputs = new DlgCommonInputs(playmMainLayout.getContext(), mEditTextMelody, getDefineList(), getVariableList(), getFunctionList());

                playmMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubPlay);
                playmMainLayout.addView(mCommonInputs);


                mEditTextMelody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextMelody);
                            mCommonInputs.setTarget(mEditTextMelody);
                        }
                    }
                });

                mEditTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextNote);
                            mCommonInputs.setTarget(mEditTextNote);
                        }
                    }
                });

                ImageButton play_melody_Reset = findViewById(R.id.Play_ibResetMelody);
                play_melody_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                ImageButton play_note_Reset = findViewById(R.id.Play_ibResetNote);
                play_note_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextNote.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                play_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                play_specialcharacter1 = findViewById(R.id.Play_ibspecialcharacter1);

                play_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextMelody);
                            mCommonInputs.setTarget(mEditTextMelody);
                            play_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            play_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });


                play_specialcharacter2 = findViewById(R.id.Play_ibspecialcharacter2);

                play_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextNote);
                            mCommonInputs.setTarget(mEditTextNote);
                            play_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            play_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });


            }//play

            // buzzer edits KEY, COUNT, ONTIME and OFFTIME.
            if (block.getType().equals("buzzer")) {

                buzzermMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("KEY").getSerializedValue();
                String before2 = block.getFieldByName("COUNT").getSerializedValue();
                String before3 = block.getFieldByName("ONTIME").getSerializedValue();
                String before4 = block.getFieldByName("OFFTIME").getSerializedValue();

                ImageButton cancel = findViewById(R.id.buzzer_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextMelody.setText(before);
                        mEditTextCount.setText(before2);
                        mEditTextOnTime.setText(before3);
                        mEditTextOffTime.setText(before4);
                        mEditTextOffTime.setFocusableInTouchMode(true);
                        mEditTextOffTime.setSelection(before4.length());
                        onCloseRight();
                    }
                });

                ((TextView) buzzermMainLayout.findViewById(R.id.Buzzer_tvTitle)).setText(getText(R.string.ma_left_btn_sound_sub_buzzer)); //btnName

                buzzermMainLayout.findViewById(R.id.Buzzer_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                buzzermMainLayout = buzzermMainLayout.findViewById(R.id.Buzzer_MainLayout);
                mEditTextMelody = buzzermMainLayout.findViewById(R.id.Buzzer_etMelody); //etMelody
                mEditTextCount = buzzermMainLayout.findViewById(R.id.Buzzer_etCount); //etCount
                mEditTextOnTime = buzzermMainLayout.findViewById(R.id.Buzzer_etOnTime); //etOnTime
                mEditTextOffTime = buzzermMainLayout.findViewById(R.id.Buzzer_etOffTime); //etOffTime


                // Posted focus moves chain melody → count → on time → off time.
                mEditTextMelody.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            buzzermMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextCount.requestFocus();
                                    mEditTextCount.setSelection(mEditTextCount.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextCount.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            buzzermMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextOnTime.requestFocus();
                                    mEditTextOnTime.setSelection(mEditTextOnTime.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextOnTime.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            buzzermMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextOffTime.requestFocus();
                                    mEditTextOffTime.setSelection(mEditTextOffTime.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                // Only the melody field gets the English-mode option in this branch.
                mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null) {
                    m_strMelody = block.getFieldByName("KEY").getSerializedValue();
                    m_strCount = block.getFieldByName("COUNT").getSerializedValue();
                    m_strOnTime = block.getFieldByName("ONTIME").getSerializedValue();
                    m_strOffTime = block.getFieldByName("OFFTIME").getSerializedValue();
                }

                // Empty values leave the field's current text unchanged.
                if (!m_strMelody.isEmpty())
                    mEditTextMelody.setText(m_strMelody);
                if (!m_strCount.isEmpty())
                    mEditTextCount.setText(m_strCount);
                if (!m_strOnTime.isEmpty()) {
                    Log.i("dfdf1", m_strOnTime);
                    mEditTextOnTime.setText(m_strOnTime);
                }
                if (!m_strOffTime.isEmpty()) {
                    Log.i("dfdf2", m_strOffTime);
                    mEditTextOffTime.setText(m_strOffTime);
                }


                mCommonSc = new DlgCommonSc(buzzermMainLayout.getContext(), mEditTextMelody);
                mSubBuzzer = new DlgFuncSubBuzzer(buzzermMainLayout.getContext(), mEditTextMelody, mEditTextCount, mEditTextOnTime, mEditTextOffTime);
                mCommonInputs = new DlgCommonInputs(buzzermMainLayout.getContext(), mEditTextMelody, getDefineList(), getVariableList(), getFunctionList());

                buzzermMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubBuzzer);
                buzzermMainLayout.addView(mCommonInputs);



                mEditTextMelody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                mEditTextCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                mEditTextOnTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                mEditTextOffTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget((EditText) v);
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                ImageButton buzzer_melody_cond1_Reset = findViewById(R.id.Buzzer_ibResetMelody);
                buzzer_melody_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                ImageButton buzzer_count_cond1_Reset = findViewById(R.id.Buzzer_ibResetCount);
                buzzer_count_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCount.setText("");
                    }
                });

                ImageButton buzzer_ontime_cond1_Reset = findViewById(R.id.Buzzer_ibResetOnTime);
                buzzer_ontime_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOnTime.setText("");
                    }
                });

                ImageButton buzzer_offtime_cond1_Reset = findViewById(R.id.Buzzer_ibResetOffTime);
                buzzer_offtime_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOffTime.setText("");
                    }
                });

                buzzer_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                buzzer_specialcharacter1 = findViewById(R.id.Buzzer_ibspecialcharacter1);

                // Each of the four buttons retargets the helpers to its own field when showing the
                // panel.
                buzzer_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextMelody);
                            mCommonInputs.setTarget(mEditTextMelody);
                            buzzer_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            buzzer_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });

                buzzer_specialcharacter2 = findViewById(R.id.Buzzer_ibspecialcharacter2);

                buzzer_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            buzzer_lspecialcharacter.setVisibility(View.VISIBLE);
                            mCommonSc.setTarget(mEditTextCount);
                            mCommonInputs.setTarget(mEditTextCount);
                            sc = false;
                        } else {
                            sc = true;
                            buzzer_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });

                buzzer_specialcharacter3 = findViewById(R.id.Buzzer_ibspecialcharacter3);
                buzzer_specialcharacter3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextOnTime);
                            mCommonInputs.setTarget(mEditTextOnTime);
                            buzzer_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            buzzer_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });

                buzzer_specialcharacter4 = findViewById(R.id.Buzzer_ibspecialcharacter4);
                buzzer_specialcharacter4.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextOffTime);
                            mCommonInputs.setTarget(mEditTextOffTime);
                            buzzer_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            buzzer_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });
            }//buzzer


            // tempo edits VAL in Tempo_etData.
            if (block.getType().equals("tempo")) {

                tempomMainLayout.setVisibility(View.VISIBLE);
                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.tempo_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextData.setText(before);
                        mEditTextData.setFocusableInTouchMode(true);
                        mEditTextData.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) tempomMainLayout.findViewById(R.id.Tempo_tvTitle)).setText(getText(R.string.ma_left_btn_sound_sub_tempo)); //btnName

                tempomMainLayout.findViewById(R.id.Tempo_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                tempomMainLayout = tempomMainLayout.findViewById(R.id.Tempo_MainLayout);

                // The field was just narrowed to Tempo_MainLayout, and findViewById matches the
                // view itself, so mMainLayout ends up as that same view.
                mMainLayout = tempomMainLayout.findViewById(R.id.Tempo_MainLayout);
                mEditTextData = tempomMainLayout.findViewById(R.id.Tempo_etData); //etData

                if (block != null)
                    m_strData = block.getFieldByName("VAL").getSerializedValue();

                // An empty value leaves the field's current text unchanged.
                if (!m_strData.isEmpty())
                    mEditTextData.setText(m_strData);

                mEditTextData.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(tempomMainLayout.getContext(), mEditTextData);
                mSubTempo = new DlgFuncSubTempo(tempomMainLayout.getContext(), mEditTextData);
                mCommonInputs = new DlgCommonInputs(tempomMainLayout.getContext(), mEditTextData, getDefineList(), getVariableList(), getFunctionList());

                tempomMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubTempo);
                tempomMainLayout.addView(mCommonInputs);

                mEditTextData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextData);
                            mCommonInputs.setTarget(mEditTextData);
                        }
                    }
                });
                ImageButton tempo_data_cond1_Reset = findViewById(R.id.Tempo_ibResetData);
                tempo_data_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });


                //SpecialCharacter 실행, 숨기기
                tempo_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);

                tempo_specialcharacter = findViewById(R.id.Tempo_ibspecialcharacter);

                tempo_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            tempo_lspecialcharacter.setVisibility(View.VISIBLE);

                            mCommonSc.setTarget(mEditTextData);
                            mCommonInputs.setTarget(mEditTextData);
                            sc = false;
                        } else {
                            sc = true;
                            tempo_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//tempo

            // melody edits NOTE in the Melody_etMelody field.
            if (block.getType().equals("melody")) {


                melodyMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("NOTE").getSerializedValue();

                ImageButton cancel = findViewById(R.id.melody_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextMelody.setText(before);
                        mEditTextMelody.setFocusableInTouchMode(true);
                        mEditTextMelody.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) melodyMainLayout.findViewById(R.id.Melody_tvTitle)).setText(getText(R.string.ma_left_btn_sound_sub_melody)); //btnName

                melodyMainLayout.findViewById(R.id.Melody_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                melodyMainLayout = melodyMainLayout.findViewById(R.id.Melody_MainLayout);

                // Same view as the line above, for the same reason as in the tempo branch.
                mMainLayout = melodyMainLayout.findViewById(R.id.Melody_MainLayout);

                mEditTextMelody = melodyMainLayout.findViewById(R.id.Melody_etMelody); //etMelody

                mEditTextMelody.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strMelody = block.getFieldByName("NOTE").getSerializedValue();

                if (!m_strMelody.isEmpty())
                    mEditTextMelody.setText(m_strMelody);

                //판넬 열리면 나오는 것 설정
                mCommonSc = new DlgCommonSc(melodyMainLayout.getContext(), mEditTextMelody);
                mSubMelody = new DlgFuncSubMelody(melodyMainLayout.getContext(), mEditTextMelody);
                mCommonInputs = new DlgCommonInputs(melodyMainLayout.getContext(), mEditTextMelody, getDefineList(), getVariableList(), getFunctionList());

                melodyMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubMelody);
                melodyMainLayout.addView(mCommonInputs);


                mEditTextMelody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextMelody);
                            mCommonInputs.setTarget(mEditTextMelody);
                        }
                    }
                });
                //  melody_melody_cond1_Reset
                ImageButton melody_melody_cond1_Reset = findViewById(R.id.Melody_ibResetMelody);
                melody_melody_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                melody_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //Melody 대한 specialCharacter
                melody_specialcharacter = findViewById(R.id.Melody_ibspecialcharacter);

                melody_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextMelody);
                            mCommonInputs.setTarget(mEditTextMelody);

                            melody_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            melody_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });

            }//melody

            // Narrowed before setVisibility, so VISIBLE is set on Sound_MainLayout itself.
            if (block.getType().equals("sound")) {
                soundmMainLayout = soundmMainLayout.findViewById(R.id.Sound_MainLayout);
                soundmMainLayout.setVisibility(View.VISIBLE);

                // These values are kept in fields rather than locals because the cancel button
                // below reads them. The next sound open overwrites them.
                soundPortBefore = block.getFieldByName("PORT").getSerializedValue();
                soundTrackBefore = block.getFieldByName("TRACK").getSerializedValue();
                soundLoopBefore = block.getFieldByName("LOOP").getSerializedValue();

                ImageButton cancel = findViewById(R.id.sound_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextOutput.setText(soundPortBefore);
                        mEditTextOutput.setFocusableInTouchMode(true);
                        mEditTextOutput.setSelection(soundPortBefore.length());

                        mEditTextOutput2.setText(soundTrackBefore);
                        mEditTextOutput2.setFocusableInTouchMode(true);
                        mEditTextOutput2.setSelection(soundTrackBefore.length());

                        mEditTextOutput3.setText(soundLoopBefore);
                        mEditTextOutput3.setFocusableInTouchMode(true);
                        mEditTextOutput3.setSelection(soundLoopBefore.length());

                        onCloseRight();
                    }
                });

                ((TextView) soundmMainLayout.findViewById(R.id.Sound_tvTitle)).setText("Sound"); //btnName

                soundmMainLayout.findViewById(R.id.Sound_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextOutput = soundmMainLayout.findViewById(R.id.Sound_et); //etOutput
                mEditTextOutput.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput = block.getFieldByName("port").getSerializedValue();


                mEditTextOutput2 = soundmMainLayout.findViewById(R.id.Sound_et2); //etOutput
                mEditTextOutput2.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput2 = block.getFieldByName("track").getSerializedValue();

                mEditTextOutput3 = soundmMainLayout.findViewById(R.id.Sound_et3); //etOutput
                mEditTextOutput3.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput3 = block.getFieldByName("loop").getSerializedValue();


                mEditTextOutput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            soundmMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextOutput2.requestFocus();
                                    mEditTextOutput2.setSelection(mEditTextOutput2.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextOutput2.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            soundmMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextOutput3.requestFocus();
                                    mEditTextOutput3.setSelection(mEditTextOutput3.length());
                                }
                            });
                        }
                        return false;
                    }
                });

                mEditTextOutput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextOutput);
                            mCommonInputs.setTarget(mEditTextOutput);
                        }
                    }
                });
                mEditTextOutput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextOutput2);
                            mCommonInputs.setTarget(mEditTextOutput2);
                        }
                    }
                });
                mEditTextOutput3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextOutput3);
                            mCommonInputs.setTarget(mEditTextOutput3);
                        }
                    }
                });
                // Empty values leave the field's current text unchanged.
                if (!m_strOutput.isEmpty())
                    mEditTextOutput.setText(m_strOutput);
                if (!m_strOutput2.isEmpty())
                    mEditTextOutput2.setText(m_strOutput2);
                if (!m_strOutput3.isEmpty())
                    mEditTextOutput3.setText(m_strOutput3);


                mCommonSc = new DlgCommonSc(soundmMainLayout.getContext(), mEditTextOutput);
                // The sub-panel receives all three fields.
                mSubSound = new DlgFuncSubSound(soundmMainLayout.getContext(), mEditTextOutput, mEditTextOutput2, mEditTextOutput3);
                mCommonInputs = new DlgCommonInputs(soundmMainLayout.getContext(), mEditTextOutput, getDefineList(), getVariableList(), getFunctionList());

                soundmMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSound);
                soundmMainLayout.addView(mCommonInputs);


                ImageButton sound_output_Reset = findViewById(R.id.Sound_ibReset);
                sound_output_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });
                ImageButton sound_output_Reset2 = findViewById(R.id.Sound_ibReset2);
                sound_output_Reset2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput2.setText("");
                    }
                });
                ImageButton sound_output_Reset3 = findViewById(R.id.Sound_ibReset3);
                sound_output_Reset3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput3.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                sound_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                sound_specialcharacter = findViewById(R.id.Sound_ibspecialcharacter);

                // Each of the three buttons retargets the helpers to its own field when showing
                // the panel.
                sound_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextOutput);
                            mCommonInputs.setTarget(mEditTextOutput);

                            sound_lspecialcharacter.setVisibility(View.VISIBLE);

                            sc = false;
                        } else {
                            sc = true;
                            sound_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                sound_specialcharacter2 = findViewById(R.id.Sound_ibspecialcharacter2);

                sound_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextOutput2);
                            mCommonInputs.setTarget(mEditTextOutput2);
                            sound_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            sound_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                sound_specialcharacter3 = findViewById(R.id.Sound_ibspecialcharacter3);

                sound_specialcharacter3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextOutput3);
                            mCommonInputs.setTarget(mEditTextOutput3);
                            sound_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            sound_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//sound

            // The four melody-operation types share one layout and edit VAL in the note field;
            // only the title differs.
            if (block.getType().equals("startmelody") || block.getType().equals("endmelody") || block.getType().equals("levelupmelody") || block.getType().equals("leveldownmelody")) {
                melodyOPMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.melodyOP_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mEditTextNote is a field shared with play, and it is read at click time,
                        // after the assignment below.
                        mEditTextNote.setText(before);
                        mEditTextNote.setFocusableInTouchMode(true);
                        mEditTextNote.setSelection(before.length());
                        onCloseRight();
                    }
                });


                // 블럭 이름 변경
                switch (block.getType()) {
                    case "startmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_start_melody)); //btnName
                        break;
                    case "endmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_end_melody)); //btnName
                        break;
                    case "levelupmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_level_up_melody)); //btnName
                        break;
                    case "leveldownmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_level_down_melody)); //btnName
                        break;
                }


                melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                melodyOPMainLayout = melodyOPMainLayout.findViewById(R.id.MelodyOP_MainLayout);

                mEditTextNote = melodyOPMainLayout.findViewById(R.id.MelodyOP_etNote); //etNote

                mEditTextNote.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null) {
                    m_strNote = block.getFieldByName("VAL").getSerializedValue();
                }

                if (!m_strNote.isEmpty())
                    mEditTextNote.setText(m_strNote);


                mCommonSc = new DlgCommonSc(melodyOPMainLayout.getContext(), mEditTextNote);
                mSubMelodyOP = new DlgFuncSubMelodyOP(melodyOPMainLayout.getContext(), mEditTextNote);
                mCommonInputs = new DlgCommonInputs(melodyOPMainLayout.getContext(), mEditTextNote, getDefineList(), getVariableList(), getFunctionList());

                melodyOPMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubMelodyOP);
                melodyOPMainLayout.addView(mCommonInputs);

                mEditTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextNote);
                            mCommonInputs.setTarget(mEditTextNote);
                        }
                    }
                });

                ImageButton melodyOP_note_Reset = findViewById(R.id.MelodyOP_ibResetNote);
                melodyOP_note_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextNote.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                melody_op_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                //Melody 대한 specialCharacter
                melody_op_specialcharacter = findViewById(R.id.Melod_op_ibspecialcharacter);

                melody_op_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextNote);
                            mCommonInputs.setTarget(mEditTextNote);

                            melody_op_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            melody_op_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//melodyOP

            // delay edits VAL in Delay_etCount through the mEditTextCount field, which buzzer also
            // uses.
            if (block.getType().equals("delay")) {

                delayMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();

                ImageButton cancel = findViewById(R.id.delay_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextCount.setText(before);
                        mEditTextCount.setFocusableInTouchMode(true);
                        mEditTextCount.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) delayMainLayout.findViewById(R.id.Delay_tvTitle)).setText(getText(R.string.ma_left_btn_delay)); //btnName

                delayMainLayout.findViewById(R.id.Delay_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                delayMainLayout = delayMainLayout.findViewById(R.id.Delay_MainLayout);

                mEditTextCount = delayMainLayout.findViewById(R.id.Delay_etCount); //etCount


                mEditTextCount.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strCount = block.getFieldByName("VAL").getSerializedValue();
                if (!m_strCount.isEmpty())
                    mEditTextCount.setText(m_strCount);


                mCommonSc = new DlgCommonSc(delayMainLayout.getContext(), mEditTextCount);
                mSubDelay = new DlgFuncSubDelay(delayMainLayout.getContext(), mEditTextCount);
                mCommonInputs = new DlgCommonInputs(delayMainLayout.getContext(), mEditTextCount, getDefineList(), getVariableList(), getFunctionList());

                delayMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubDelay);
                delayMainLayout.addView(mCommonInputs);

                mEditTextCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextCount);
                            mCommonInputs.setTarget(mEditTextCount);
                        }
                    }
                });

                ImageButton delay_count_cond1_Reset = findViewById(R.id.Delay_ibResetCount);
                delay_count_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCount.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                delay_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                delay_specialcharacter = findViewById(R.id.Delay_ibspecialcharacter);
                delay_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextCount);
                            mCommonInputs.setTarget(mEditTextCount);

                            delay_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;

                        } else {
                            sc = true;
                            delay_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//delay

            // timer edits VAL in Timer_etData through mEditTextData, which tempo and eepromwrite
            // also use.
            if (block.getType().equals("timer")) {

                timerMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.timer_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextData.setText(before);
                        mEditTextData.setFocusableInTouchMode(true);
                        mEditTextData.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) timerMainLayout.findViewById(R.id.Timer_tvTitle)).setText(getText(R.string.ma_left_btn_timer)); //btnName

                timerMainLayout.findViewById(R.id.Timer_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                timerMainLayout = timerMainLayout.findViewById(R.id.Timer_MainLayout);

                mEditTextData = timerMainLayout.findViewById(R.id.Timer_etData); //etData

                mEditTextData.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strData = block.getFieldByName("VAL").getSerializedValue();

                if (!m_strData.isEmpty())
                    mEditTextData.setText(m_strData);


                mCommonSc = new DlgCommonSc(timerMainLayout.getContext(), mEditTextData);
                mSubTimer = new DlgFuncSubTimer(timerMainLayout.getContext(), mEditTextData);
                mCommonInputs = new DlgCommonInputs(timerMainLayout.getContext(), mEditTextData, getDefineList(), getVariableList(), getFunctionList());

                timerMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubTimer);
                timerMainLayout.addView(mCommonInputs);

                mEditTextData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonInputs.setTarget((EditText) v);
                        }
                    }
                });

                ImageButton timer_data_Reset = findViewById(R.id.Timer_ibResetData);
                timer_data_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                timer_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                timer_specialcharacter = findViewById(R.id.Timer_ibspecialcharacter);

                timer_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextData);
                            mCommonInputs.setTarget(mEditTextData);

                            timer_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            timer_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//timer

            // rgbled1 to rgbled4 share one layout and edit VAL; the function spinner lists the
            // four names.
            if (block.getType().equals("rgbled1") || block.getType().equals("rgbled2") || block.getType().equals("rgbled3") || block.getType().equals("rgbled4")) {

                rgbledMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.rgb_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextValue.setText(before);
                        mEditTextValue.setFocusableInTouchMode(true);
                        mEditTextValue.setSelection(before.length());
                        onCloseRight();
                    }
                });

                // Looked up before the layout field is narrowed below, so RGBLED_spFunction is
                // searched in the outer layout.
                mSpinnerFunction = rgbledMainLayout.findViewById(R.id.RGBLED_spFunction);

                rgbledMainLayout = rgbledMainLayout.findViewById(R.id.RGBLED_MainLayout);

                mEditTextValue = rgbledMainLayout.findViewById(R.id.RGBLED_etValue); //EditText

                mEditTextValue.setPrivateImeOptions("defaultInputmode=english;");

                // List order fixes the spinner positions: rgbled1 at 0 through rgbled4 at 3.
                mFunctionList = new ArrayList<>();
                mFunctionList.add("rgbled1");
                mFunctionList.add("rgbled2");
                mFunctionList.add("rgbled3");
                mFunctionList.add("rgbled4");

                if (block != null)
                    m_strValue = block.getFieldByName("VAL").getSerializedValue();

                if (!m_strValue.isEmpty())
                    mEditTextValue.setText(m_strValue);


                mCommonSc = new DlgCommonSc(rgbledMainLayout.getContext(), mEditTextValue);
                // the previous panel's preview thread ends with its panel
                if (mSubRGBLED != null) mSubRGBLED.stopEffectThread();
                mSubRGBLED = new DlgFuncSubRGBLED(rgbledMainLayout.getContext(), mEditTextValue);
                mCommonInputs = new DlgCommonInputs(rgbledMainLayout.getContext(), mEditTextValue, getDefineList(), getVariableList(), getFunctionList());

                rgbledMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubRGBLED);
                rgbledMainLayout.addView(mCommonInputs);

                // Rebuilt on every open and stored in the mSpinnerAdapter field, which the var
                // branch also assigns.
                mSpinnerAdapter = new DlgCommonSpinnerAdapter(MainActivity.this,
                        android.R.layout.simple_spinner_item,
                        mFunctionList.toArray(new String[mFunctionList.size()]));

                m_strSelectedFunction = block.getType();
                switch (block.getType()) {
                    case "rgbled1":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub1)); //btnName
                        mSpinnerFunction.setSelection(0);
                        break;

                    case "rgbled2":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub2)); //btnName
                        mSpinnerFunction.setSelection(1);
                        break;

                    case "rgbled3":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub3)); //btnName
                        mSpinnerFunction.setSelection(2);
                        break;

                    case "rgbled4":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub4)); //btnName
                        mSpinnerFunction.setSelection(3);
                        break;

                }

                rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mSpinnerFunction.setAdapter(mSpinnerAdapter);

                // m_strSelectedFunction holds the opened block's function. This call comes after
                // setAdapter, so its position is the one the spinner shows when the panel opens.
                mSpinnerFunction.setSelection(mSpinnerAdapter.getPosition(m_strSelectedFunction));

                // Each selection overwrites the title with the raw item text, for example
                // "rgbled2", in place of the localized title set above. Spinner also reports its
                // selection once after layout, so this can run without a tap.
                mSpinnerFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        m_strSelectedFunction = mSpinnerFunction.getSelectedItem().toString();

                        ((TextView) findViewById(R.id.RGBLED_tvTitle)).setText(m_strSelectedFunction);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                ImageButton rgb_Reset = findViewById(R.id.RGBLED_ibResetValue);
                rgb_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextValue.setText("");
                    }
                });


                rgbled_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                rgbled_specialcharacter = findViewById(R.id.RGBLED_ibspecialcharacter);

                rgbled_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextValue);
                            mCommonInputs.setTarget(mEditTextValue);
                            rgbled_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            rgbled_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//rgb

            // fnd edits VAL in Fnd_text.
            if (block.getType().equals("fnd")) {

                fndMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.fnd_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextFND.setText(before);
                        mEditTextFND.setFocusableInTouchMode(true);
                        mEditTextFND.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) fndMainLayout.findViewById(R.id.Fnd_tvTitle)).setText(getText(R.string.ma_left_btn_fnd)); //btnName

                fndMainLayout.findViewById(R.id.Fnd_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                fndMainLayout = fndMainLayout.findViewById(R.id.Fnd_MainLayout);

                mEditTextFND = fndMainLayout.findViewById(R.id.Fnd_text); //EditText
                mEditTextFND.setPrivateImeOptions("defaultInputmode=english;");
                if (block != null)
                    m_strFND = block.getFieldByName("VAL").getSerializedValue();
                if (!m_strFND.isEmpty())
                    mEditTextFND.setText(m_strFND);


                mCommonSc = new DlgCommonSc(fndMainLayout.getContext(), mEditTextFND);
                mSubFnd = new DlgFuncSubFND(fndMainLayout.getContext(), mEditTextFND);
                mCommonInputs = new DlgCommonInputs(fndMainLayout.getContext(), mEditTextFND, getDefineList(), getVariableList(), getFunctionList());

                fndMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubFnd);
                fndMainLayout.addView(mCommonInputs);

                ImageButton fnd_Reset = findViewById(R.id.Fnd_ibResetPosition);
                fnd_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextFND.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                fnd_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                fnd_specialcharacter = findViewById(R.id.FND_ibspecialcharacter);

                fnd_specialcharacter.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {


                            mCommonSc.setTarget(mEditTextFND);
                            mCommonInputs.setTarget(mEditTextFND);


                            fnd_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            fnd_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//fnd

            // eepromwrite edits UI as the address and UC as the data.
            if (block.getType().equals("eepromwrite")) {

                eepromMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("UI").getSerializedValue();
                String before2 = block.getFieldByName("UC").getSerializedValue();

                ImageButton cancel = findViewById(R.id.eeprom_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextAddress.setText(before);
                        mEditTextData.setText(before2);
                        mEditTextData.setFocusableInTouchMode(true);
                        mEditTextData.setSelection(before2.length());
                        onCloseRight();
                    }
                });

                ((TextView) eepromMainLayout.findViewById(R.id.EEPROM_tvTitle)).setText(getText(R.string.ma_left_btn_eeprom)); //btnName

                eepromMainLayout.findViewById(R.id.EEPROM_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                eepromMainLayout = eepromMainLayout.findViewById(R.id.EEPROM_MainLayout);

                mEditTextAddress = eepromMainLayout.findViewById(R.id.EEPROM_etAddress); //Address
                mEditTextData = eepromMainLayout.findViewById(R.id.EEPROM_etData); //Data

                // NEXT from the address posts a focus move to the data field, with the caret at
                // its end.
                mEditTextAddress.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            eepromMainLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextData.requestFocus();
                                    mEditTextData.setSelection(mEditTextData.length());
                                }
                            });
                        }
                        return false;
                    }
                });
                mEditTextAddress.setPrivateImeOptions("defaultInputmode=english;");
                mEditTextData.setPrivateImeOptions("defaultInputmode=english;");
                if (block != null) {
                    m_strAddress = block.getFieldByName("UI").getSerializedValue();
                    m_strData = block.getFieldByName("UC").getSerializedValue();
                }
                // Empty values leave the field's current text unchanged.
                if (!m_strAddress.isEmpty())
                    mEditTextAddress.setText(m_strAddress);
                if (!m_strData.isEmpty())
                    mEditTextData.setText(m_strData);


                mCommonSc = new DlgCommonSc(eepromMainLayout.getContext(), mEditTextAddress);
                mSubEEPROM = new DlgFuncSubEEPROM(eepromMainLayout.getContext(), mEditTextAddress, mEditTextData);
                mCommonInputs = new DlgCommonInputs(eepromMainLayout.getContext(), mEditTextAddress, getDefineList(), getVariableList(), getFunctionList());

                eepromMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubEEPROM);
                eepromMainLayout.addView(mCommonInputs);


                mEditTextAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextAddress);
                            mCommonInputs.setTarget(mEditTextAddress);
                        }
                    }
                });

                mEditTextData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mCommonSc.setTarget(mEditTextData);
                            mCommonInputs.setTarget(mEditTextData);
                        }
                    }
                });

                ImageButton eeprom_address_cond1_Reset = findViewById(R.id.EEPROM_ibResetAddress);
                eeprom_address_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextAddress.setText("");
                    }
                });

                ImageButton eeprom_data_cond1_Reset = findViewById(R.id.EEPROM_ibResetData);
                eeprom_data_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });

                eeprom_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                eeprom_specialcharacter1 = findViewById(R.id.EEPROM_ibspecialcharacter1);

                eeprom_specialcharacter1.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {

                            mCommonSc.setTarget(mEditTextAddress);
                            mCommonInputs.setTarget(mEditTextAddress);

                            eeprom_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            eeprom_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
                eeprom_specialcharacter2 = findViewById(R.id.EEPROM_ibspecialcharacter2);

                eeprom_specialcharacter2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sc == true) {

                            mCommonSc.setTarget(mEditTextData);
                            mCommonInputs.setTarget(mEditTextData);

                            eeprom_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            eeprom_lspecialcharacter.setVisibility(View.GONE);

                        }
                    }
                });
            }//eeprom


            // selfwrite edits VAL directly and adds no sub-panel, only the two common helpers.
            if (block.getType().equals("selfwrite")) {

                directMainLayout.setVisibility(View.VISIBLE);

                String before = block.getFieldByName("VAL").getSerializedValue();
                ImageButton cancel = findViewById(R.id.write_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextInput.setText(before);
                        mEditTextInput.setFocusableInTouchMode(true);
                        mEditTextInput.setSelection(before.length());
                        onCloseRight();
                    }
                });

                ((TextView) directMainLayout.findViewById(R.id.Direct_tvTitle)).setText(getText(R.string.ma_left_btn_direct_input)); //btnName

                directMainLayout.findViewById(R.id.Direct_tvTitle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                directMainLayout = directMainLayout.findViewById(R.id.Direct_MainLayout);

                mEditTextInput = directMainLayout.findViewById(R.id.Direct_etInput); //Input
                mEditTextInput.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mEditTextInput.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(directMainLayout.getContext(), mEditTextInput);
                mCommonInputs = new DlgCommonInputs(directMainLayout.getContext(), mEditTextInput, getDefineList(), getVariableList(), getFunctionList());

                directMainLayout.addView(mCommonSc);
                directMainLayout.addView(mCommonInputs);

                ImageButton direct_input_Reset = findViewById(R.id.Direct_ibResetInput);
                direct_input_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextInput.setText("");
                    }
                });

                direct_lspecialcharacter = findViewById(R.id.dlg_common_specialcharacter);
                direct_specialcharacter = findViewById(R.id.Direct_ibspecialcharacter);
                direct_specialcharacter.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sc == true) {
                            mCommonSc.setTarget(mEditTextInput);
                            mCommonInputs.setTarget(mEditTextInput);
                            direct_lspecialcharacter.setVisibility(View.VISIBLE);
                            sc = false;
                        } else {
                            sc = true;
                            direct_lspecialcharacter.setVisibility(View.GONE);
                        }
                    }
                });
            }//self
        }
    }
    public void autotempsave() {

        String strSavePath = m_strTempPath;
        // The temp copy is always main.c directly under m_strTempPath and overwrites any earlier
        // temp save.
        String strFilePath = strSavePath + File.separator + "main.c"; // folderpath + 파일이름
        File file = new File(strFilePath);
        FileWriter fw;

        try {
            fw = new FileWriter(file);
            fw.write(mGeneratedTextView.getText().toString());
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();

            if (file.exists() != true) {

                File fileTemp = new File(strFilePath);
                try {
                    fileTemp.createNewFile();
                    fw = new FileWriter(fileTemp);
                    fw.write(mGeneratedTextView.getText().toString());
                    fw.close();
                    Toast.makeText(this, getString(R.string.ma_save_msg_completed), Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e1.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }    //임시 저장

    public void saveCode(String strSaveFileName) {
        // Layout is home/<name>/main.c. The folder is created first, and a failure there is only
        // logged, so the write below can still fail.
        String strSavePath = m_strHomePath + File.separator + strSaveFileName;  // save/폴더이름
        String strFilePath = strSavePath + File.separator + "main.c";  // save/폴더이름/main.c

        Log.i("strSavePath", strSavePath);
        Log.i("strFilePath", strFilePath);

        try {
            Utils.createFolder(strSavePath); // 경로 생성
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(strFilePath);  // 파일객체 생성
        FileWriter fw;
        try {
            file.createNewFile(); // 파일생성
            fw = new FileWriter(file);  // FileWriter 객체 생성
            fw.write(mGeneratedTextView.getText().toString()); // 파일에 data write

            fw.close();
            Toast.makeText(this, getString(R.string.ma_save_msg_completed), Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // These lines run whether or not the write above succeeded.
        m_bIsChanged = false;
        m_strCurrFolderName = strSaveFileName;
        //저장할때 상단에 전역변수 값 변경
        if (Locale.getDefault().getLanguage().equals("zh")) {
            String strName;
            if (m_strCurrFolderName.lastIndexOf("/") != -1) {
                strName = translationZhEx(m_strCurrFolderName, m_strCurrFolderName.substring(m_strCurrFolderName.lastIndexOf("/"), m_strCurrFolderName.length() - 1));
                if (strName.contains(".hex")) strName = strName.substring(0, strName.lastIndexOf(".hex"));
            } else {
                strName = m_strCurrFolderName;
            }
            try {
                Log.i("setText", strName);
                mTVFileName.setText(strName);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mTVFileName.setText(m_strCurrFolderName);
        }
        onSaveWorkspace(m_strCurrFolderName);
    } //저장

    public void setTextViewAppend(File file) {

        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = "", str = "", rest = "";

            while ((line = reader.readLine()) != null) {
                Log.i("str:::===", line);
                str += line + "\n";

                // Blank lines and lone braces are skipped for declaration parsing only. They were
                // already appended to str, so the displayed text keeps every line.
                if (line.length()==0 || line.trim().equals("{") || line.trim().equals("}")){
                    continue;
                }else{
                    String trimmed = line.trim();
                    if (trimmed.startsWith("#include"));

                    else if (trimmed.startsWith("#define")) {
                        // Splits on single spaces and registers only two- or three-token lines.
                        // "#define A 1" becomes ("A", "1"), and "#define A" becomes ("A", ""). Any
                        // other token count is not registered.
                        String[] define = trimmed.split(" ");

                        if (define.length == 2) {
                            addDefine(define[1].trim(), "");
                        } else if (define.length == 3) {
                            addDefine(define[1].trim(), define[2].trim());
                        }
                    }
                    else if (trimmed.startsWith("char") || (trimmed.startsWith("int")&& !( trimmed.startsWith("int main")))||
                            trimmed.startsWith("unsigned")||trimmed.startsWith("signed")) {
                        if(trimmed.contains(" ") && (trimmed.contains("=") || trimmed.contains(";"))) {
                            String varName="";
                            String typeName= "";
                            // For signed or unsigned, the type is two words. "unsigned char x =
                            // 5;" gives type "unsigned char" and name "x", "unsigned x;" type
                            // "unsigned". A plain "int n;" gives type "int" and name "n", with the
                            // name ending at '=' or ';'. A function header declares no variable.
                            if (trimmed.substring(0, trimmed.indexOf(" ")).equals("signed") || (trimmed.substring(0, trimmed.indexOf(" ")).equals("unsigned"))) {
                                 rest = trimmed.substring(trimmed.indexOf(" ") + 1, trimmed.length()).trim();
                                 typeName = trimmed.substring(0, trimmed.indexOf(" "))+(rest.contains(" ") ? " "+rest.substring(0,rest.indexOf(" ")) : "");
                                if (rest.contains("=")) {
                                    varName = rest.substring(rest.indexOf(" ") + 1, rest.indexOf("=")).trim();
                                } else {
                                    varName = rest.substring(rest.indexOf(" ") + 1, rest.indexOf(";")).trim();
                                }
                            } else{
                                typeName = trimmed.substring(0, trimmed.indexOf(" "));
                                if (trimmed.contains("=")) {
                                    varName = trimmed.substring(trimmed.indexOf(" ") + 1, trimmed.indexOf("=")).trim();
                                } else {
                                    varName = trimmed.substring(trimmed.indexOf(" ") + 1, trimmed.indexOf(";")).trim();
                                }
                            }

                            addVariable(varName, typeName);
                        }

                        }
                    else if(trimmed.startsWith("int main")) {
                }
            }
        }
            // The view is replaced with the file contents only after the whole file has been read.
            mGeneratedTextView.setText(str);
            reader.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void doDownload() {

        try {
            // An empty folder name means nothing is loaded, so the hex file is looked up under the
            // temp path instead of the home path. Either way, a missing main.hex only shows a
            // toast telling the user to compile first.
            if (!m_strCurrFolderName.isEmpty()) {
                String strFileName = m_strHomePath + File.separator + m_strCurrFolderName + File.separator + "default" + File.separator + "main.hex";
                final File file = new File(strFileName);
                Log.i("download1", strFileName);
                if (file.exists() == true) {
                    downloadDlg = new DlgDownload(this, "", strFileName);
                    downloadDlg.show();
                } else {
                    Toast.makeText(this, getString(R.string.ma_download_msg_need_compile), Toast.LENGTH_SHORT).show();
                }
            } else {
                String strFileName = m_strTempPath + File.separator + "default" + File.separator + "main.hex";
                final File file = new File(strFileName);
                Log.i("download2", strFileName);
                if (file.exists()) {
                    // 다운로드할 파일을 DlgDownload에게 넘김
                    downloadDlg = new DlgDownload(this, "", strFileName);
                    downloadDlg.show();
                } else {
                    Toast.makeText(this, getString(R.string.dlg_compile_after_down), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (IndexOutOfBoundsException e) {

            // The exception message is written to gulc2/indexoutlog on external storage.
            // FileWriter without append replaces the previous contents each time.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2" + File.separator + "indexoutlog");
            FileWriter output;
            try {
                if (!file.exists()) {
                    Log.i("BLEUAILE", "" + file.exists());
                    file.createNewFile();
                }
                output = new FileWriter(file);
                output.write(e.getMessage());
                output.close();

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.fillInStackTrace();
        }
    }

    public void doSaveOperation(int nOperationID) {
        popup = true;

        // With no loaded folder, SAVE_AFTER_COMPILE runs from the temp path, and only while
        // saveToFolder is false. Every other operation first asks for a name, and the ID is kept in
        // m_nOperationID and passed to the dialog.
        if (m_strCurrFolderName.isEmpty()) {
            if (nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_COMPILE) {
                Log.i("compile4", m_strTempPath);
                if (!saveToFolder) {
                    new DlgCompile(this, this, m_strTempPath, saveToFolder).show();
                }
            } else {
                Log.i("m_nOperationID", nOperationID + "");
                m_nOperationID = nOperationID;
                // 로드된 작업이 없을 때 작업명 입력 다이얼로그 보여줌
                String strMsg = getText(R.string.ma_save_msg_input_filename).toString();
                new DlgInputOneData(this, this, m_nOperationID, strMsg, "").show();
            }
        } else { // 로드된 이름이 있으면
            // SAVE_AS asks for a new name. SAVE_AFTER_OPEN saves, then opens the file explorer.
            // SAVE_AFTER_COMPILE saves and compiles the saved folder, but only when saveToFolder is
            // true. SAVE_AFTER_EXIT saves and exits. Any other ID just saves.
            if (nOperationID == Definer.DEF_DIALOG_ID_SAVE_AS) {
                m_nOperationID = nOperationID; // 다른이름으로 저장
                String strMsg = getText(R.string.ma_save_as_msg_input_filename).toString();
                new DlgInputOneData(this, this, m_nOperationID, strMsg, "").show();
            } else if (nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_OPEN) {
                saveCode(m_strCurrFolderName);
                Log.i("m_strCurrFolderName3", m_strCurrFolderName);

                fileExplorerdlg = new DlgFileExplorer(this, this);
                fileExplorerdlg.show();
            } else if (nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_COMPILE) {
                if (saveToFolder) {
                    saveCode(m_strCurrFolderName);
                    Log.i("m_strCurrFolderName1", m_strCurrFolderName);
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, true).show();
                }
            } else {
                saveCode(m_strCurrFolderName);
                Log.i("m_strCurrFolderName2", m_strCurrFolderName);
                if (nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_EXIT) finish();
            }
        }
    }

    @Override
    protected View onCreateContentView(int leftOffset) {
        View contents = getLayoutInflater().inflate(R.layout.split_content, null);
        mGeneratedTextView = contents.findViewById(R.id.generated_code);
        updateTextMinWidth();
        // Captures the layout's initial placeholder text before any code is generated, so that
        // onClearWorkspace can put it back.
        mNoCodeText = mGeneratedTextView.getText().toString();

        return contents;
    }

    @Override
    protected void onPause() {
        // 코드창 OFF시 다음 실행시 애니메이션 고려해서 설정
        super.onPause();
        // When paused, the code panel slides out by its own width but stays visible. onResume and
        // onRestart slide it back to Width.
        overlayLeftCodeField.animate().translationX(overlayLeftCodeField.getWidth()).withLayer();
        overlayLeftCodeField.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overlayLeftCodeField.animate().translationX(Width).withLayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The folder name survives recreation only while saveToFolder is true. Otherwise an empty
        // name is stored, and restore shows "noname".
        if (saveToFolder) {
            outState.putString("m_strCurrFolderName", m_strCurrFolderName);
        } else {
            outState.putString("m_strCurrFolderName", "");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        m_strCurrFolderName = savedInstanceState.getString("m_strCurrFolderName");
        if (m_strCurrFolderName.equals("")) {
            mTVFileName.setText("noname");
        } else {
            mTVFileName.setText(m_strCurrFolderName);
        }
        // isAutoloaded makes onAutoload run at most once per activity instance, even if the state
        // is restored again.
        if (!isAutoloaded){
            onAutoload();
        }
        isAutoloaded = true;

    }

    @Override
    protected void onRestart() {
        // 코드팝업 원위치
        super.onRestart();
        overlayLeftCodeField.animate().translationX(Width).withLayer();
    }

    @NonNull
    @Override
    protected List<String> getBlockDefinitionsJsonPaths() {
        return BLOCK_DEFINITIONS;
    }

    @NonNull
    @Override
    protected String getToolboxContentsXmlPath() {
        // Chinese locales get their own toolbox file. Every other language uses the default one.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            return "default/toolbox.xml";
        } else {
            return "default/toolbox_zh.xml";
        }
    }

    @NonNull
    @Override
    protected List<String> getGeneratorsJsPaths() {
        final List<String> paths = new ArrayList<>(1);
        paths.add("turtle/generators.js");
        return paths;
    }

    @NonNull
    @Override
    protected CodeGenerationRequest.CodeGeneratorCallback getCodeGenerationCallback() {
        return mCodeGeneratorCallback;
    }

    @Override
    public void onClearWorkspace() {
        super.onClearWorkspace();
        mGeneratedTextView.setText(mNoCodeText);
    }

    // 가장 긴 줄 길이에 맞춰 코드 뷰의 최소 너비 설정
    private void updateTextMinWidth() {
        String strText = mGeneratedTextView.getText().toString();
        int max = 0;
        int ix = strText.indexOf('\n', 0);
        int prevIx = 0;
        // Scans line by line. ix is the index of the next newline and prevIx is the start of the
        // current line. For "ab\ncde", the first pass measures 2 and the code after the loop
        // measures the last line as 3.
        while (ix > 0) {
            int len = ix - prevIx;
            max = Math.max(max, len);
            prevIx = ix + 1;
            ix = strText.indexOf('\n', prevIx);
        }
        int len = strText.length() - prevIx; //마지막 라인 길이
        if (len > 0) {
            max = Math.max(max, len);
        }

        final float scale = getResources().getDisplayMetrics().density;
        // The minimum width is the longest line times 13 times the density. For example, 40
        // characters at density 2.0 gives 40 × 13 × 2 = 1040 px.
        mGeneratedTextView.setMinWidth((int) (max * 13 * scale));
    }

    private void resetCode() { //초기화
        initHashs();
        // The home path is rebuilt from m_strGULCPath. The folder name, the change flag and
        // saveToFolder are all reset, so the next save asks for a name again.
        m_strHomePath = m_strGULCPath + File.separator + "save";
        m_strCurrFolderName = "";
        m_bIsChanged = false;
        mTVFileName.setText("noname");
        onClearWorkspace();
        getController().recenterWorkspace();
        saveToFolder=false;
    }
    /************************************************************************************************************************************************************************/
    /********************************************************************                              ********************************************************************/
    /********************************************************************    DISMISS EVENT PROCESS     ********************************************************************/
    /********************************************************************                              ********************************************************************/
    /************************************************************************************************************************************************************************/
    public void onDismiss(DialogInterface viewDialog) {
        // Cleared on every dismissal, whatever dialog closed.
        popup=false;
        /* Common Menu Dialog */
        if (viewDialog.getClass().equals(DlgMenu.class)) {
            // Menu names map to ids 0 to 5. Any other name leaves -1, and nothing happens.
            String strValue = ((DlgMenu)viewDialog).getName();
            int menu_id=-1;
            switch(strValue)
            {
                case "NewFile":
                    menu_id=0;
                    break;
                case "Open":
                    menu_id=1;
                    break;
                case "Build":
                    menu_id=2;
                    break;
                case "Download":
                    menu_id=3;
                    break;
                case "Save":
                    menu_id=4;
                    break;
                case "SaveAs":
                    menu_id=5;
                    break;
            }
            switch(menu_id)
            {
                case 0:
                    if(!m_bIsChanged) { // XML이 저장 되야 하는 상태인지 아닌지 확인 작업 m_bIsChanged = true 인 경우 저장해야 함
                        /* save confirm dailog */
                        new DlgCommonConfirm(this,this,getText(R.string.ma_new_msg_confirm).toString()).show();
                        // Set after show(). The dismissal is handled later, so the id only has to
                        // be in place before the user closes this prompt.
                        m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_NEW;
                        saveToFolder=false;
                    }
                    else {
                        new DlgCommonConfirmNewFile(this, this, getText(R.string.ma_msg_new_file).toString()).show();
                        m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_NEW;
                        saveToFolder=false;
                    }
                    break;
                case 1:
                    if(!m_bIsChanged) { // xml 파일이 바뀐게 없는경우
                        fileExplorerdlg=new DlgFileExplorer(this,this);
                        fileExplorerdlg.show();
                        saveToFolder=true;
                    }
                    else {
                        /* save confirm dailog */
                        m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_OPEN;
                        new DlgCommonConfirm(this,this,getText(R.string.ma_msg_save_confirm).toString()).show();
                    }
                    break;
                case 2:
                    if(saveToFolder && !m_strCurrFolderName.isEmpty()) {
                        saveCode(this.m_strCurrFolderName);
                        new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, saveToFolder).show();
                    }else {
                        Log.i("넘겨주는 주소21:::", m_strTempPath);
                        new DlgCompile(this, this, m_strTempPath, false).show();
                    }
                    break;
                case 3:
                    doDownload();
                    break;
                case 4:
                    doSaveOperation(Definer.DEF_DIALOG_ID_SAVE);
                    break;
                case 5:
                    doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AS);
                    break;
            }
        }
        /* END */

        /* Input One Data Dialog */
        if (viewDialog.getClass().equals(DlgInputOneData.class)) {
            saveToFolder=true;
            Log.i("dismiss do==","DlgInputOneData");
            popup=false;
            DlgInputOneData dlgInputOneData = (DlgInputOneData)viewDialog;
            String inputData = dlgInputOneData.getInputData();
            // Operation ids: SAVE and SAVE_AS save under the typed name, SAVE_AFTER_NEW saves and
            // then clears the workspace, SAVE_AFTER_OPEN saves and then opens the file explorer,
            // and SAVE_AFTER_EXIT saves and then exits.
            if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE || m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AS) {
                saveCode(inputData);
                saveToFolder=true;
            }
            if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_NEW) {
                saveCode(inputData);
                m_strCurrFolderName = "";
                resetCode();
                saveToFolder=false;
            }
            if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_OPEN) {
                saveCode(inputData);
                fileExplorerdlg=new DlgFileExplorer(this,this);
                fileExplorerdlg.show();
                saveToFolder=true;
            }
            if(m_nOperationID == Definer.DEF_DIALOG_ID_SAVE_AFTER_EXIT) {
                saveCode(inputData);
                finish();
            }
            dlgInputOneData.dismiss();
        }
        /* END */

        //파일을 로딩한다
        if (viewDialog.getClass().equals(DlgCommonParser.class)) {
            DlgCommonParser dlgCommonParser = (DlgCommonParser)viewDialog;
            if (!dlgCommonParser.isCancel()) {
                // The parser writes main.xml beside the C file, e.g. "/p/prog.c" gives "/p/main.xml".
                File fp = new File(Utils.getPathWithoutFileName(dlgCommonParser.getStrPath()) + "/main.xml");
                String homePath="";
                // Dropping the part after the last "/" removes the file name. A path with no "/"
                // makes substring(0, -1) throw.
                homePath = Utils.getPathWithoutFileName(dlgCommonParser.getStrPath().substring(0, dlgCommonParser.getStrPath().lastIndexOf("/")));
                // Created here but started only once overwriting is settled: at once if no XML
                // exists, or by the CONFIRM_OVERLAY_XML branch on confirm.
                tpf=new ThreadParserFile(fileExplorerdlg,homePath,dlgCommonParser.getFolderName(),dlgCommonParser.getFileName());
                dlgCommonParser.dismiss();
                if (fp.exists()) {
                    // an XML file for this C file already exists: ask before overwriting it
                    m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_OVERLAY_XML;
                    new DlgCommonConfirm(this, this, getText(R.string.ma_save_msg_confirm_overwrite).toString()).show();
                } else {
                    tpf.start();
                    mDlgWait.show();
                    mDlgWait.setTextParser();
                }
            }
        }
        /* END */

        if (viewDialog.getClass().equals(DlgFileExplorer.class)) {
            Log.i("dismiss do==","DlgFileExplorer");
            popup=false;
            DlgFileExplorer dlg= (DlgFileExplorer) viewDialog;
            fileExplorerdlg=(DlgFileExplorer) viewDialog;
            String filePath = dlg.getFilePath();
            initHashs();
            Log.i("substring ",filePath);
            // Only the last character decides. Any path ending in "c" or "C" goes to the C parser.
            // An empty path makes substring(-1, 0) throw.
            String lastChar=filePath.substring(filePath.length()-1,filePath.length());
            if(lastChar.equals("c")||lastChar.equals("C")) {
                new DlgCommonParser(this, this, dlg.getCFilePath(), dlg.getCFolderName(), filePath).show();
            }else {
                String fileName="";
                // Shows the text after the last "/", e.g. "/home/proj" gives "proj". With no "/",
                // lastIndexOf gives -1, so the whole name is shown.
                if (!Locale.getDefault().getLanguage().equals("zh")) {
                    mTVFileName.setText(dlg.getFolderName().substring(dlg.getFolderName().lastIndexOf("/")+1,dlg.getFolderName().length()));
                }
                else {
                    Log.i("setText",dlg.getFolderName());
                    Log.i("setText",dlg.getFolderName().lastIndexOf("/")+"");
                    Log.i("setText",(dlg.getFolderName().length()-1)+"");
                    if(dlg.getFolderName().lastIndexOf("/")!=-1) {
                        // The substring keeps the leading "/" and drops the last character. A
                        // ".hex" ending of the translated result is cut off.
                        fileName=translationZhEx(dlg.getFolderName(),dlg.getFolderName().substring(dlg.getFolderName().lastIndexOf("/"), dlg.getFolderName().length() - 1));
                        if(fileName.contains(".hex")) fileName=fileName.substring(0,fileName.lastIndexOf(".hex"));
                    }
                    else
                        fileName=dlg.getFolderName();
                    // Only a NullPointerException from setText is caught here.
                    try {
                        Log.i("setText",fileName);
                        mTVFileName.setText(fileName);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                m_strCurrFolderName = dlg.getFolderName();
                // Started only after the scan below has called addDefine and addVariable for this
                // file.
                final ThreadOpenFile tfo=new ThreadOpenFile(dlg.getFilePath(),dlg.getFolderName());

                opendv=onLoadWorkspace3(dlg.getFilePath(),dlg.getFolderName());
                mDlgWait.show();
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    mDlgWait.setText(fileName);
                }
                else {
                    mDlgWait.setText(dlg.getFolderName());
                }
                opendv.getmHashDefine().keySet().iterator();
                opendv.getmHashVariable().keySet().iterator();
                // scan the file for #define lines and variable declarations
                try {
                    FileReader fr = new FileReader(dlg.getFilePath());
                    BufferedReader br = new BufferedReader(fr);
                    // Empty lines and lines that are only "{" or "}" are skipped. Every other line
                    // is trimmed before matching.
                    while (true) {
                        String line = br.readLine();
                        if(line==null) break;
                        if(line.length()==0 || line.trim().equals("{") || line.trim().equals("}")) continue;
                        line=line.trim();
                        if(line.startsWith("#include")) {

                        }
                        if(line.startsWith("#define")) {
                            // Split on single spaces. "#define LED 13" gives name LED and value
                            // 13, and "#define DEBUG" gives value "". Other part counts, e.g. from
                            // double spaces, add nothing.
                            String[] strArray = line.split(" ");
                            if(strArray.length==2) {
                                Log.i("addDefine::","Name="+strArray[1].trim()+"  type=");
                                addDefine(strArray[1].trim(),"");
                            }
                            else if(strArray.length==3) {
                                Log.i("addDefine::","Name="+strArray[1].trim()+"  type="+strArray[2].trim());
                                addDefine(strArray[1].trim(),strArray[2].trim());
                            }
                        }
                        // Any line starting with "int" counts, except "int main". A line with
                        // neither "=" nor ";", such as a function header, declares no variable.
                        if(line.startsWith("char") || (line.startsWith("int") && !line.startsWith("int main")) || line.startsWith("unsigned") || line.startsWith("signed")) {
                            if(line.indexOf(" ")!=-1 && (line.indexOf("=")!=-1 || line.indexOf(";")!=-1)) {
                                String type=line.substring(0,line.indexOf(" "));
                                String name="";
                                // "unsigned char c;" gives type "unsigned char" and name "c";
                                // "unsigned c;" gives type "unsigned".
                                if(type.equals("signed") || type.equals("unsigned")) {
                                    String temp = line.substring(line.indexOf(" ") + 1, line.length());
                                    if (temp.indexOf(" ") != -1) type = type + " " + temp.substring(0, temp.indexOf(" "));
                                    if (temp.indexOf("=") != -1) {
                                        name = temp.substring(temp.indexOf(" ") + 1, temp.indexOf("=")).trim();
                                    } else
                                        name = temp.substring(temp.indexOf(" ") + 1, temp.indexOf(";")).trim();
                                }
                                else {
                                    // The name runs up to the first "=", e.g. "int x = 5;" gives
                                    // "x". "int a = 1, b;" records only "a".
                                    if (line.indexOf("=") != -1) {
                                        name = line.substring(line.indexOf(" ") + 1, line.indexOf("=")).trim();
                                    } else
                                        name = line.substring(line.indexOf(" ") + 1, line.indexOf(";")).trim();
                                }
                                Log.i("addVariable::","Name="+name+"  type="+type);
                                addVariable(name,type);
                            }
                        }
                    }
                    br.close();
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                tfo.start();
                dlg.dismiss();
                getController().recenterWorkspace();
            }

        }
        // Closing the compile dialog always goes on to download.
        if (viewDialog.getClass().equals(DlgCompile.class)) {
            DlgCompile dlg = (DlgCompile)viewDialog;
            dlg.dismiss();
            Log.i("다운","다운");
            doDownload();
        }
        /* Confirm New File Dialog */
        if (viewDialog.getClass().equals(DlgCommonConfirmNewFile.class)) {
            Log.i("dismiss do==","DlgCommonConfirmNewFile");
            popup=false;
            DlgCommonConfirmNewFile dlgCommonConfirm = (DlgCommonConfirmNewFile)viewDialog;
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_NEW) {
                resetCode();
                saveToFolder=false;
            }
            // Confirm saves and compiles from the saved folder. Cancel compiles the same folder
            // unsaved and clears the change flag.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_BUILD) {
                if (!dlgCommonConfirm.isCancel()) {
                    /* save operation */
                    saveCode(m_strCurrFolderName);
                    // DlgCompile receives saveToFolder as it was before the next line sets it.
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, saveToFolder).show();
                    saveToFolder=true;
                }
                else {
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, saveToFolder).show();
                    popup=false;
                    m_bIsChanged=false;
                }
            }

            dlgCommonConfirm.dismiss();
        }


        if (viewDialog.getClass().equals(DlgCommonConfirm.class)) {
            Log.i("dismiss do==","DlgCommonConfirm");
            popup=false;
            DlgCommonConfirm dlgCommonConfirm = (DlgCommonConfirm)viewDialog;
            // CONFIRM_NEW clears the workspace on this dismissal without checking isCancel.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_NEW) {
                resetCode();
                saveToFolder=false;
            }
            // On cancel, tpf is never started. Starting it later would need a fresh thread, since
            // a Thread can run only once.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_OVERLAY_XML) {
                Log.i("m_nConfirmDialogID == ","DEF_DIALOG_ID_CONFIRM_OVERLAY_XML");
                if (!dlgCommonConfirm.isCancel()) {
                    tpf.start();
                    mDlgWait.show();
                    mDlgWait.setText(getString(R.string.dlg_parser_c));
                }
            }
            // Cancel discards the workspace. Confirm saves first with SAVE_AFTER_NEW and starts a
            // new file: a named project is saved in place and reset here, an unnamed one by the name
            // dialog.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_NEW) {
                popup=false;
                if (dlgCommonConfirm.isCancel()) {
                    resetCode();
                    saveToFolder=false;
                }
                else {
                    popup=false;
                    boolean bNamed = !m_strCurrFolderName.isEmpty();
                    doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AFTER_NEW);
                    m_bIsChanged=false;
                    saveToFolder=true;
                    m_strCurrFolderName="";
                    if (bNamed) resetCode();
                }
            }

            // Cancel opens the explorer without saving. Confirm saves with SAVE_AFTER_OPEN, whose
            // input dialog then opens the explorer.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_OPEN) {
                popup=false;
                if (dlgCommonConfirm.isCancel())
                {
                    popup=false;
                    fileExplorerdlg=new DlgFileExplorer(this,this);
                    fileExplorerdlg.show();
                    saveToFolder=true;
                    m_bIsChanged=false;

                }
                else
                {
                    popup=false;
                    doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AFTER_OPEN);
                    saveToFolder=true;
                    m_bIsChanged=false;
                }
            }

            // Cancel closes the activity without saving. Confirm saves with SAVE_AFTER_EXIT.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_EXIT) {
                popup=false;
                if (dlgCommonConfirm.isCancel())
                {
                    finish();
                    saveToFolder=true;
                }
                else
                {
                    doSaveOperation(Definer.DEF_DIALOG_ID_SAVE_AFTER_EXIT);

                }
            }


            // CONFIRM_EXIT is the exit prompt. It closes only if nothing changed; otherwise it asks
            // to save, and that prompt is handled as CONFIRM_SAVE_AFTER_EXIT.
            if (m_nConfirmDialogID == Definer.DEF_DIALOG_ID_CONFIRM_EXIT) {
                popup=false;
                if (!m_bIsChanged) {
                    finish();
                }
                else {
                    new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
                    m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_EXIT;
                }
            }
            dlgCommonConfirm.dismiss();
        }
        /* END */

    }
    /* END */


    // Maps an example path ("…/<LEVEL>/<NN name>") to its localized string; falls back to the given text.
   private String translationZhEx(String category, String level)
    {

        // Example: "x/IXREVEL LEVEL 2/03 name" has the segment "IXREVEL LEVEL 2", which sets type to
        // "[ IXREVEL ex ]/IXREVEL LEVEL 2". Its last segment gives id "03", so the result is
        // PROBOLEVEL2_3. A category made only of slashes splits into an empty array, and reading
        // its last segment throws ArrayIndexOutOfBoundsException.
        String[] fullLevelInformation = category.split("/");
        String type = "";
        // Every segment is checked without stopping, and later matches overwrite earlier ones, so
        // the last level segment in the path wins. Matching is exact and case-sensitive on whole
        // segments. If none matches, type stays "" and the method ends by returning level.
        for (int i =0; i<=fullLevelInformation.length-1;i++)
        {
            if(fullLevelInformation[i].equals("CONNECT LEVEL 2")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 2";
            }else if(fullLevelInformation[i].equals("CONNECT LEVEL 3")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 3";
            }else if(fullLevelInformation[i].equals("CONNECT LEVEL 4")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 4";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 1")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 1";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 2")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 2";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 3")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 3";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 4")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 4";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 5")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 5";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 6")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 6";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 7")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 7";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 1")){
                type ="[ TECHNIC ex ]/TECHNIC LEVEL 1";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 2")){
                type ="[ TECHNIC ex ]/TECHNIC LEVEL 2";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 3")) {
                type = "[ TECHNIC ex ]/TECHNIC LEVEL 3";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 4")) {
                type = "[ TECHNIC ex ]/TECHNIC LEVEL 4";
            }
        }
        // Logs the resolved type under the tag "sdf"; the value is empty when no segment matched.
        Log.i("sdf", type);

       String id = "";
        // Only these two exact names get the decimal ids "05.0" and "05.1"; any other name
        // starting with "05" yields plain "05". Only CONNECT LEVEL 2 has cases for the decimal
        // ids, so under any other level these two names fall back to level.
        if(fullLevelInformation[fullLevelInformation.length-1].equals("05 가위바위보 위너") )
        {
            id="05.0";
        }else if(fullLevelInformation[fullLevelInformation.length-1].equals("05 가위바위보 위너(신형)") ){
            id="05.1";
        }else
        {
            // Any other last segment contributes only its first two characters, so example names
            // must start with a zero-padded number: "3 name" gives "3 " and matches no case. A
            // last segment shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException. This includes an empty category, since
            // "".split("/") yields one empty segment.
            id = fullLevelInformation[fullLevelInformation.length - 1].substring(0, 2);
        }


        // Each outer label must stay character-for-character equal to the string assigned in the
        // loop above, bracket prefix and spaces included. Any mismatch sends every example of that
        // level to the fallback. An id with no case in its level breaks out of the inner switch
        // and also reaches the fallback.
        switch(type){

            case "[ CONNECT ex ]/CONNECT LEVEL 2":
                // CONNECT levels number their examples from "01", so "00" is not mapped here. This
                // level covers 01–11, with 05 split into 05.0 and 05.1 by the name check above.
                switch (id){
                    case "01": return getString(R.string.CONNECTLEVEL2_1);
                    case "02": return getString(R.string.CONNECTLEVEL2_2);
                    case "03": return getString(R.string.CONNECTLEVEL2_3);
                    case "04": return getString(R.string.CONNECTLEVEL2_4);
                    case "05.0": return getString(R.string.CONNECTLEVEL2_5_0);
                    case "05.1": return getString(R.string.CONNECTLEVEL2_5_1);
                    case "06": return getString(R.string.CONNECTLEVEL2_6);
                    case "07": return getString(R.string.CONNECTLEVEL2_7);
                    case "08": return getString(R.string.CONNECTLEVEL2_8);
                    case "09": return getString(R.string.CONNECTLEVEL2_9);
                    case "10": return getString(R.string.CONNECTLEVEL2_10);
                    case "11": return getString(R.string.CONNECTLEVEL2_11);
                }
                break;
            // Covers 01–11; an id of "05.0" or "05.1" is not "05", so the two special names fall
            // back here.
            case "[ CONNECT ex ]/CONNECT LEVEL 3":
                switch (id) {
                    case "01":
                        return getString(R.string.CONNECTLEVEL3_1);
                    case "02":
                        return getString(R.string.CONNECTLEVEL3_2);
                    case "03":
                        return getString(R.string.CONNECTLEVEL3_3);
                    case "04":
                        return getString(R.string.CONNECTLEVEL3_4);
                    case "05":
                        return getString(R.string.CONNECTLEVEL3_5);
                    case "06":
                        return getString(R.string.CONNECTLEVEL3_6);
                    case "07":
                        return getString(R.string.CONNECTLEVEL3_7);
                    case "08":
                        return getString(R.string.CONNECTLEVEL3_8);
                    case "09":
                        return getString(R.string.CONNECTLEVEL3_9);
                    case "10":
                        return getString(R.string.CONNECTLEVEL3_10);
                    case "11":
                        return getString(R.string.CONNECTLEVEL3_11);
                }
                break;
            case "[ CONNECT ex ]/CONNECT LEVEL 4":
                switch (id) {
                    case "01":
                        return getString(R.string.CONNECTLEVEL4_1);
                    case "02":
                        return getString(R.string.CONNECTLEVEL4_2);
                    case "03":
                        return getString(R.string.CONNECTLEVEL4_3);
                    case "04":
                        return getString(R.string.CONNECTLEVEL4_4);
                    case "05":
                        return getString(R.string.CONNECTLEVEL4_5);
                    case "06":
                        return getString(R.string.CONNECTLEVEL4_6);
                    case "07":
                        return getString(R.string.CONNECTLEVEL4_7);
                    case "08":
                        return getString(R.string.CONNECTLEVEL4_8);
                    case "09":
                        return getString(R.string.CONNECTLEVEL4_9);
                    case "10":
                        return getString(R.string.CONNECTLEVEL4_10);
                    case "11":
                        return getString(R.string.CONNECTLEVEL4_11);
                }
                break;
            // IXREVEL levels also accept "00". Ranges differ per level: 1 and 2 cover 00–11, 3 to 5
            // cover 00–10, 6 covers 00–08 and 7 covers 00–06.
            case "[ IXREVEL ex ]/IXREVEL LEVEL 1":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL1_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL1_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL1_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL1_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL1_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL1_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL1_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL1_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL1_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL1_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL1_10);
                    case "11":
                        return getString(R.string.PROBOLEVEL1_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 2":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL2_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL2_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL2_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL2_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL2_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL2_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL2_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL2_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL2_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL2_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL2_10);
                    case "11":
                        return getString(R.string.PROBOLEVEL2_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 3":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL3_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL3_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL3_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL3_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL3_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL3_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL3_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL3_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL3_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL3_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL3_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 4":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL4_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL4_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL4_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL4_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL4_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL4_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL4_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL4_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL4_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL4_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL4_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 5":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL5_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL5_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL5_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL5_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL5_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL5_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL5_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL5_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL5_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL5_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL5_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 6":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL6_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL6_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL6_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL6_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL6_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL6_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL6_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL6_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL6_8);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 7":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL7_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL7_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL7_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL7_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL7_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL7_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL7_6);
                }
                break;
            // TECHNIC levels 1 and 2 cover 00–11, and level 3 covers 00–10; string keys here use
            // two-digit suffixes.
            case "[ TECHNIC ex ]/TECHNIC LEVEL 1":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level1_00);
                    case "01":
                        return getString(R.string.Technic_Level1_01);
                    case "02":
                        return getString(R.string.Technic_Level1_02);
                    case "03":
                        return getString(R.string.Technic_Level1_03);
                    case "04":
                        return getString(R.string.Technic_Level1_04);
                    case "05":
                        return getString(R.string.Technic_Level1_05);
                    case "06":
                        return getString(R.string.Technic_Level1_06);
                    case "07":
                        return getString(R.string.Technic_Level1_07);
                    case "08":
                        return getString(R.string.Technic_Level1_08);
                    case "09":
                        return getString(R.string.Technic_Level1_09);
                    case "10":
                        return getString(R.string.Technic_Level1_10);
                    case "11":
                        return getString(R.string.Technic_Level1_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 2":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level2_00);
                    case "01":
                        return getString(R.string.Technic_Level2_01);
                    case "02":
                        return getString(R.string.Technic_Level2_02);
                    case "03":
                        return getString(R.string.Technic_Level2_03);
                    case "04":
                        return getString(R.string.Technic_Level2_04);
                    case "05":
                        return getString(R.string.Technic_Level2_05);
                    case "06":
                        return getString(R.string.Technic_Level2_06);
                    case "07":
                        return getString(R.string.Technic_Level2_07);
                    case "08":
                        return getString(R.string.Technic_Level2_08);
                    case "09":
                        return getString(R.string.Technic_Level2_09);
                    case "10":
                        return getString(R.string.Technic_Level2_10);
                    case "11":
                        return getString(R.string.Technic_Level2_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 3":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level3_00);
                    case "01":
                        return getString(R.string.Technic_Level3_01);
                    case "02":
                        return getString(R.string.Technic_Level3_02);
                    case "03":
                        return getString(R.string.Technic_Level3_03);
                    case "04":
                        return getString(R.string.Technic_Level3_04);
                    case "05":
                        return getString(R.string.Technic_Level3_05);
                    case "06":
                        return getString(R.string.Technic_Level3_06);
                    case "07":
                        return getString(R.string.Technic_Level3_07);
                    case "08":
                        return getString(R.string.Technic_Level3_08);
                    case "09":
                        return getString(R.string.Technic_Level3_09);
                    case "10":
                        return getString(R.string.Technic_Level3_10);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 4":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level4_00);
                    case "01":
                        return getString(R.string.Technic_Level4_01);
                    case "02":
                        return getString(R.string.Technic_Level4_02);
                    case "03":
                        return getString(R.string.Technic_Level4_03);
                    case "04":
                        return getString(R.string.Technic_Level4_04);
                    case "05":
                        return getString(R.string.Technic_Level4_05);
                    case "06":
                        return getString(R.string.Technic_Level4_06);
                    case "07":
                        return getString(R.string.Technic_Level4_07);
                    case "08":
                        return getString(R.string.Technic_Level4_08);
                    case "09":
                        return getString(R.string.Technic_Level4_09);
                    case "10":
                        return getString(R.string.Technic_Level4_10);
                }
                break;
        }


        // Reached when no level segment matched or the id has no case in its level; the caller's
        // text is returned unchanged.
        return level;


    }

    /**
     * Only creates an empty <filename>.xml in the folder. An existing file is left untouched, and
     * a failure is only logged.
     */
    private void parserCtoXML(String mainpath, String foldername, String filename) {
        String path = mainpath + "/" + foldername;
        Log.i("path", path );

        File file = new File(path + "/" + filename + ".xml");
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }
    }

    public HashMap<String,String> getDefineList() {
        // A shallow copy is returned, so callers cannot change the activity's map.
        return (HashMap) mHashDefine.clone();
    }

    public HashMap<String,String> getVariableList() {
        return (HashMap) mHashVariable.clone();
    }

    public HashMap<String,String> getFunctionList() {
        return (HashMap) mHashFunc.clone();
    }

    /**
     * Clears all three maps and reseeds the built-in defines and functions. Function keys are call
     * text and their values are return types.
     */
    private void initHashs() {
        Log.i("hashclear:", "claear" );

        mHashDefine.clear();
        mHashVariable.clear();
        mHashFunc.clear();

        mHashDefine.put("YES", "1");
        mHashDefine.put("NO", "0");
        mHashDefine.put("TRUE", "1");
        mHashDefine.put("FALSE", "0");
        mHashDefine.put("OUT", "1");
        mHashDefine.put("IN", "0");
        mHashDefine.put("START_KEY", "((PINC&0x01)==0)");

        mHashFunc.put("EEPROM_read(0)", "unsigned char");
        mHashFunc.put("timer_read()", "unsigned int");
        mHashFunc.put("user_random(0)", "unsigned char");
        mHashFunc.put("sound_read", "unsigned char");
    }
/**
 * Reads the C file into a linked list of lines and wraps case bodies in braces. It then writes the
 * result as block XML to main.xml and notifies mHandler.
 */
private class ThreadParserFile extends Thread {
    DlgFileExplorer fileExplorer;
    String m_strFolderName = "";
    String m_strFileName = "";
    String m_strFilePath = "";

    int bracketNum = 0;
    int blockNum = 0;
    ArrayList<ListNode> blocklist = new ArrayList<ListNode>();
    ArrayList<ListNode> blocklylist = new ArrayList<ListNode>();

    /**
     * Each entry is a prefix length and the type text it must equal. The length decides where
     * the variable name starts, and anything above 4 is a two-word type that gets a space put
     * back.
     * The type names have no spaces, to match source lines after spaces are removed.
     */
    private String[][] m_arryTypeVar = {
            {"4","char"},{"3","int"},{"10","signedchar"},{"9","signedint"},{"12","unsignedchar"},{"11","unsignedint"}
    };

    ThreadParserFile(DlgFileExplorer dlg, String strFilePath, String strFolderName, String strFileName) {
        this.fileExplorer = dlg;

        this.m_strFilePath = strFilePath;
        this.m_strFolderName = strFolderName;
        this.m_strFileName = strFileName;
    }

    @Override
    public void run() {
        parser();
        // get home path: m_strFilePath already is the parent of the C file's folder
        m_strHomePath = m_strFilePath;

        Message message = mHandler.obtainMessage();
        message.what = Definer.DEF_MA_HANDLE_WHAT_LOAD_COMPLETED;
        mHandler.sendMessage(message);
    }

    private void parser() {
        ListNode nblock = new ListNode();   // list head
        ListNode oblock;

        // main.xml in the folder is created, and opening the stream truncates it.
        File file = new File(m_strFilePath + "/" + m_strFolderName + "/main.xml");
        try {
            file.createNewFile();
        }catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "can't create FileOutputStream");
        }

        // read the C source into a linked list of lines
        try {
            FileReader file_reader = new FileReader(m_strFilePath + "/" + m_strFolderName + "/" + m_strFileName);
            BufferedReader buffered_reader = new BufferedReader(file_reader);

            String line;
            BlockFactory objectBlockFactory = new BlockFactory();

            int cnt1 = 0;

            oblock = nblock;

            while ((line = buffered_reader.readLine()) != null) {
                // Remove whitespace, tab
                if(!line.startsWith("#")
                    && !line.startsWith("volatile")
                        && !line.startsWith("signed")){
                    line = line.replaceAll("(^\\p{Z}+|\\p{Z}+$)", "");
                    // Every space is removed, so "int main ( )" becomes "intmain()". Later checks
                    // depend on this, such as "intmain(" and the type names without spaces. Lines
                    // starting with "#", "volatile" or "signed" skip this step and keep their
                    // spaces.
                    line = line.replaceAll(" ", "");
                    if(line.indexOf("/*") != -1 && line.lastIndexOf("*/") != -1) {
                        try {
                            line = line.replace(line.substring(line.indexOf("/*"), line.lastIndexOf("*/") + 2), " ");
                        } catch (PatternSyntaxException e) {

                        }
                    }
                    // A tab is not a \p{Z} character, so the trim above leaves it in place and it
                    // has to be removed here.
                    line = line.replaceAll("\t", "");
                }
                // "//" comments are cut from every line, including those that kept their spaces.
                int idx_comment = line.indexOf("//");
                // Remove comment
                if(idx_comment != -1) {
                    line = line.substring(0, idx_comment);
                }
                if(!line.equals("")) {
                    // the brace opening main() and closing braces at depth 0 are skipped
                    boolean isSkip = false, isOpen = false, isClose = false;
                    // The "{" right after the main() header is dropped. A "}" is dropped when cnt1
                    // is 0, so main's closing brace never reaches the list. cnt1 counts the "{"
                    // lines that were kept, and the headers other than main's that end in "{".
                    if(line.equals("{") && oblock.sType.indexOf("intmain(") != -1) {
                        isSkip = true;
                    }else if(line.endsWith("{") && line.indexOf("intmain(") == -1) {
                        isOpen = true;
                    }
                    if(line.equals("}") && cnt1 != 0) {
                        isClose = true;
                    }else if(line.equals("}")) {
                        isSkip = true;
                    }
                    if(!isSkip) {
                        if (isClose) {
                            // A closing brace lowers the depth before it is appended, and an
                            // opening brace raises it only after, so the pair cancels at the same
                            // depth.
                            cnt1--;
                        }
                        ListNode next = new ListNode(line.trim());
                        next.sId = objectBlockFactory.getCheckedId(null);
                        oblock.setNext(next);
                        if(isOpen) {
                            cnt1++;
                        }
                        oblock = next;
                    }
                }

                Log.i("line:::", line);
            }
            buffered_reader.close();

        } catch (BlockLoadingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // wrap the body of each case/default in braces
        for(ListNode tmp = nblock.lnNext ; tmp != null ; tmp = tmp.lnNext) {
            if((tmp.sType.length() > 3 && tmp.sType.substring(0, 4).equals("case"))
            || (tmp.sType.length() > 6 && tmp.sType.substring(0, 7).equals("default"))) {
                ListNode tmpnext = tmp.lnNext;
                ListNode toggleOpen = new ListNode();
                ListNode toggleClose = new ListNode();
                toggleClose.sType = "}";
                toggleOpen.sType = "{";
                toggleOpen.setNext(tmpnext);
                tmp.setNext(toggleOpen);
                Integer bracket = 0;
                tmpnext = toggleOpen.lnNext;
                // The scan stops at the next case, at a break, or at a "}" with no matching "{",
                // which ends the switch.
                for(;;) {
                    if((tmp.sType.length() > 3 && tmpnext.sType.startsWith("case"))
                    || (tmp.sType.length() > 4 && tmpnext.sType.startsWith("break"))) {
                        break;
                    }
                    if(tmpnext.sType.equals("{")) {
                        bracket += 1;
                    }
                    if(tmpnext.sType.equals("}") && bracket == 0) {
                        break;
                    }
                    if(tmpnext.sType.equals("}")) {
                        bracket -= 1;
                    }
                    tmpnext = tmpnext.lnNext;
                }
                // The closing brace goes ahead of a stopping "}" or "case", but after a "break".
                // That way a break stays inside its case body: "case1:" "x=1;" "break;" turns into
                // "case1:" "{" "x=1;" "break;" "}".
                if(tmpnext.sType.equals("}") || tmpnext.sType.substring(0, 4).equals("case")) {
                    toggleClose.setPrev(tmpnext.lnPrev);
                    tmpnext.setPrev(toggleClose);
                }
                else if(tmpnext.sType.substring(0, 5).equals("break")) {
                    toggleClose.setNext(tmpnext.lnNext);
                    tmpnext.setNext(toggleClose);
                }
            }
        }


        // nblock is an empty head, so the list starts at its next node.
        ArrayNode xmlArraylist = CtoXML(nblock.lnNext);

        writeXML(xmlArraylist, fos, fileExplorer);



    }

    private ArrayNode CtoXML(ListNode temp) {

        // Every node is classified first, because the emit loop reads the previous node's
        // sMainTag.
        for(ListNode nbk = temp;nbk != null;nbk = nbk.lnNext) {
            parserType(nbk);
        }

        ArrayNode awl = new ArrayNode();      // output lines
        // awr is a stack of closing tags in the order they were opened. For block A followed by
        // block B, the output closes as </block>(B) </next> </block>(A).
        ArrayNode awr = new ArrayNode();      // pending closing tags
        // The first node of the list is never emitted itself; output starts with the second node.
        temp = temp.lnNext;

        try{
        while(temp != null) {
            String str = "";
            if(temp.sMainTag.equals("block")) {
                // "&&" binds before "||", so a next is opened when the previous node is a block or
                // a closed statement.
                if(temp.lnPrev.sMainTag.length() > 4 && temp.lnPrev.sMainTag.equals("block")
                        || temp.lnPrev.sMainTag.equals("/statement")) {
                    awl.add("<next>");
                    awr.add("</next>");
                    awl.tabUp();
                    awr.tabUp();
                }
                // A break is written self-closed, with no fields and no pending closing tag.
                if (temp.sType.equals("break")) {
                    str = "<" + temp.sMainTag + " type=\"" + temp.sType + "\" id=\"" + temp.sId + "\"/>";
                    awl.add(str);
                } else {
                    str = "<" + temp.sMainTag + " type=\"" + temp.sType + "\" id=\"" + temp.sId + "\">";
                    awl.add(str);

                    str = "</" + temp.sMainTag + ">";
                    awr.add(str);
                    awl.tabUp();
                    awr.tabUp();

                    int field_size = temp.getFields();
                    for (int i = 0; i < field_size; i++) {
                        String f = "";
                        if (temp.sField[i][0] != null) {
                            f = temp.sField[i][0];
                            String g = temp.sField[i][1];
                            // for-loop headers keep their semicolons
                            if (!f.equals("for")) {
                                g = g.replace(";", "");
                            }
                            str = "<field name=\"" + f + "\">" + g + "</field>";
                        }
                        awl.add(str);
                    }
                }

            } else if (temp.sMainTag.equals("statement")) {
                str = "<" + temp.sMainTag + " name=\"" + temp.sType.toUpperCase() + "\">";
                awl.add(str);
                str = "</" + temp.sMainTag + ">";
                awr.add(str);
                awl.tabUp();
                awr.tabUp();
            }
            if(temp.sMainTag.equals("/statement")) {
                // "/statement" pops pending tags up to and including the nearest "</statement>".
                // This closes every block and next opened inside that statement.
                while(awr.size().intValue() > 0) {
                    awl.tabDown();
                    awr.tabDown();
                    str = awr.pop();
                    awl.add(str);
                    if(str.equals("</statement>")) {
                        break;
                    }
                }
            }
            temp = temp.lnNext;
            if(temp == null) {
                while(awr.size().intValue() > 0) {
                    awl.tabDown();
                    awr.tabDown();
                    str = awr.pop();
                    awl.add(str);
                }
            }
            Log.i("CtoXML_Mid:::", str);
        }
        }catch(NullPointerException e) {
            Log.i("NullPointerException:::", e.toString());
        }
        Log.i("CtoXML_End:::", "== End ==");
        return awl;
    }

        /**
         * Sets the tag, type and fields of one node from its text. The else-if order decides which
         * pattern wins when several would match.
         */
        private void parserType(ListNode ln) {
            String strNode = ln.sType;

            // The text tested here has most spaces already removed: keys such as "intmain(",
            // "elseif(", "return0" and "signedchar" only match that form, while "#define" lines
            // still keep theirs.
            if (strNode.indexOf("#include") != -1) {
                ln.sMainTag = "xmlStart";
            } else if (strNode.indexOf("start(") != -1 || strNode.indexOf("end(") != -1
                    || strNode.indexOf("return0") != -1) {

                // Nodes for start(, end( and return0 are unlinked so that they produce no block.
                // This needs a previous node; the node itself keeps its own links.
                ln.lnPrev.lnNext = ln.lnNext;

                if (ln.lnNext != null)
                    ln.lnNext.lnPrev = ln.lnPrev;

            } else {
                int val = 0;
                boolean bFound = false;
                int nVal = 0;
                String strItem = "";
                String[] item = null;

                for (String[] strings : m_arryTypeVar) {
                    item = strings;
                    nVal = Integer.parseInt(item[0]);

                    if (strNode.length() > nVal) {
                        strItem = strNode.substring(0, nVal);
                        // The ';' test keeps "intmain(){" and similar lines that start with "int"
                        // or "char" from being taken as declarations.
                        if (strItem.equals(item[1]) && strNode.indexOf(';') != -1) {
                            bFound = true;
                        } else
                            bFound = false;
                    }

                    if (bFound)
                        break;
                }

                if (bFound) {
                    // For example, "inta=5;" matches "int" with length 3. The rest is "a=5;",
                    // giving NAME "a" and VAL "5"; the trailing ';' is dropped at the substring
                    // below.
                    strNode = strNode.substring(nVal);

                    ln.sMainTag = "block";
                    ln.sType = "var";

                    // Restores the space in two-word types. "unsignedint" splits before "int" to
                    // give "unsigned int", and "signedchar" has no "int", so it splits before
                    // "char" to give "signed char".
                    if (nVal > 4) {
                        int nIdx = strItem.indexOf("int");

                        if (nIdx == -1)
                            nIdx = strItem.indexOf("char");

                        strItem = strItem.substring(0, nIdx) + " " + strItem.substring(nIdx);
                    }

                    ln.setVal1("OBJECT", strItem);

                    val = strNode.indexOf("=");
                    if (val != -1) {
                        ln.setVal2("NAME", strNode.substring(0, val));

                        strItem = strNode.substring(val + 1, strNode.length() - 1);

                        ln.setVal3("EQUALS", "=");
                        ln.setVal4("VAL", strItem);
                    } else
                        ln.setVal2("NAME", strNode.substring(0, strNode.length() - 1));
                } else if (strNode.indexOf("#define") != -1) {
                    val = strNode.indexOf(" ");

                    ln.sMainTag = "block";
                    ln.sType = "defineType";

                    // Tabs become spaces so that the space positions below also separate
                    // tab-delimited names and values.
                    strItem = strNode.replace("\t", " ");

                    val = strItem.indexOf(" ");

                    if (val != -1) {
                        // With one space, "#define A" gives NAME "A" and an empty VAL. With more,
                        // "#define LED 13" takes the name between the first and last space and the
                        // value after the last.
                        if (strItem.indexOf(" ") == strItem.lastIndexOf(" ")) {
                            ln.setVal1("NAME", strItem.substring(val + 1, strItem.length()));
                            ln.setVal2("VAL", "");
                        } else if (strItem.indexOf(" ") <= strItem.lastIndexOf(" ")) {
                            ln.setVal1("NAME", strItem.substring(strItem.indexOf(" ") + 1,
                                    strItem.lastIndexOf(" ")));

                            ln.setVal2("VAL", strItem.substring(strItem.lastIndexOf(" ") + 1,
                                    strItem.length()));
                        }
                    } else {
                        ln.setVal1("NAME", "");
                        ln.setVal2("VAL", "");
                    }
                } else if (strNode.indexOf("intmain(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "main";
                } else if (strNode.indexOf("while(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "while";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("for(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "for";
                    strItem = strNode.substring(4, strNode.lastIndexOf(")"));

                    // "for(i=0;i<10;i++)" gives TIME "i=0", BOOL "i<10" and FROM "i++". For
                    // "for(;;)", split drops every trailing empty string, so the array is empty
                    // and no field is set.
                    item = strItem.split(";");

                    if (item.length == 1)
                        ln.setVal1("TIME", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("TIME", item[0]);
                        ln.setVal2("BOOL", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("TIME", item[0]);
                        ln.setVal2("BOOL", item[1]);
                        ln.setVal3("FROM", item[2]);
                    }
                } else if (strNode.length() > 2 && strNode.substring(0, 3).equals("if(")) {
                    ln.sMainTag = "block";
                    ln.sType = "if";
                    ln.setVal1("BOOL", strNode.substring(3, strNode.lastIndexOf(")")));
                } else if (strNode.length() > 6 && strNode.substring(0, 7).equals("elseif(")) {
                    ln.sMainTag = "block";
                    ln.sType = "else_if";
                    ln.setVal1("BOOL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.equals("else")) {
                    ln.sMainTag = "block";
                    ln.sType = "else";
                    ln.setVal1("VAL", "");
                } else if (strNode.indexOf("switch(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "switch";
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.length() > 3 && strNode.substring(0, 4).equals("case")) {
                    ln.sMainTag = "block";
                    ln.sType = "case";
                    ln.setVal1("VAL", strNode.substring(4, strNode.indexOf(":")));
                } else if (strNode.length() > 6 && strNode.substring(0, 7).equals("default")) {
                    ln.sMainTag = "block";
                    ln.sType = "default";
                } else if (!strNode.startsWith("all") && strNode.startsWith("motor(")
                        && !strNode.startsWith("smotor(")) {
                    ln.sMainTag = "block";
                    ln.sType = "motor";

                    // For example, "motor(1,100,2);" gives VAL1 "1", VAL2 "100" and VAL3 "2". The
                    // middle value spans from the first comma to the last.
                    ln.setVal1("VAL1", strNode.substring(6, strNode.indexOf(",")));
                    ln.setVal2("VAL2", strNode.substring(strNode.indexOf(",") + 1, strNode.lastIndexOf(",")));
                    ln.setVal3("VAL3", strNode.substring(strNode.lastIndexOf(",") + 1, strNode.indexOf(")")));
                } else if (strNode.startsWith("allmotor(")) {
                    ln.sMainTag = "block";
                    ln.sType = "allmotor";
                    // Takes one to four comma-separated values. With more than four, no field is
                    // set.
                    item = strNode.substring(9, strNode.lastIndexOf(")")).split(",");

                    if (item.length == 1)
                        ln.setVal1("MOTOR1", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                        ln.setVal3("MOTOR3", item[2]);
                    } else if (item.length == 4) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                        ln.setVal3("MOTOR3", item[2]);
                        ln.setVal4("MOTOR4", item[3]);
                    }
                } else if (strNode.indexOf("wheel(") != -1 && !strNode.startsWith("wheel2(")) {
                    ln.sMainTag = "block";
                    ln.sType = "wheel";

                    val = strNode.indexOf(",");

                    ln.setVal1("LEFT", strNode.substring(6, val));
                    ln.setVal2("RIGHT", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (strNode.indexOf("wheel2(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "wheel2";

                    val = strNode.indexOf(",");

                    ln.setVal1("LEFT", strNode.substring(7, val));
                    ln.setVal2("RIGHT", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (!strNode.startsWith("smotor") && !strNode.startsWith("smotor1(")
                        && !strNode.startsWith("smotor2(") && !strNode.startsWith("smotor3(")
                        && !strNode.startsWith("smotor4(")
                        && (strNode.indexOf("motor1(") != -1 || strNode.indexOf("motor2(") != -1
                        || strNode.indexOf("motor3(") != -1 || strNode.indexOf("motor4(") != -1)) {
                    ln.sMainTag = "block";
                    // The first six characters, e.g. "motor1", become the type, and the argument
                    // starts after the "(" at index 7.
                    ln.sType = strNode.substring(0, 6);
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("servo1(") != -1 || strNode.indexOf("servo2(") != -1
                        || strNode.indexOf("servo3(") != -1 || strNode.indexOf("servo4(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = strNode.substring(0, 6);
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.startsWith("smotor1(") || strNode.startsWith("smotor2(")
                        || strNode.startsWith("smotor3(") || strNode.startsWith("smotor4(")) {
                    ln.sMainTag = "block";
                    ln.sType = strNode.substring(0, 7);
                    ln.setVal1("VAL", strNode.substring(8, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("on(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "porton";
                    ln.setVal1("VAL", strNode.substring(3, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("off(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "portoff";
                    ln.setVal1("VAL", strNode.substring(4, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("play(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "play";
                    val = strNode.indexOf(",");
                    ln.setVal1("KEY", strNode.substring(5, val));
                    ln.setVal2("NOTE", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (strNode.indexOf("buzzer(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "buzzer";
                    // Takes one to four values, filled in order as KEY, COUNT, ONTIME and OFFTIME.
                    // With more than four, no field is set.
                    item = strNode.substring(7, strNode.lastIndexOf(")")).split(",");

                    if (item.length == 1)
                        ln.setVal1("KEY", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                        ln.setVal3("ONTIME", item[2]);
                    } else if (item.length == 4) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                        ln.setVal3("ONTIME", item[2]);
                        ln.setVal4("OFFTIME", item[3]);
                    }
                } else if (strNode.indexOf("tempo(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "tempo";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (!strNode.startsWith("start") && !strNode.startsWith("end") && !strNode.startsWith("level")
                        && strNode.indexOf("melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "melody";
                    ln.setVal1("NOTE", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("start_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "startmelody";
                    ln.setVal1("VAL", strNode.substring(13, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("end_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "endmelody";
                    ln.setVal1("VAL", strNode.substring(11, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("sound(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "sound";
                    item = strNode.substring(6, strNode.lastIndexOf(")")).split(",");

                    // A missing argument makes the array index throw, so absent arguments default
                    // to PORT "0", TRACK "0" and LOOP "ONCE".
                    try {
                        ln.setVal1("PORT", item[0]);
                    } catch (Exception e) {
                        ln.setVal1("PORT", "0");
                    }

                    try {
                        ln.setVal2("TRACK", item[1]);
                    } catch (Exception e) {
                        ln.setVal2("TRACK", "0");
                    }

                    try {
                        ln.setVal3("LOOP", item[2]);
                    } catch (Exception e) {
                        ln.setVal3("LOOP", "ONCE");
                    }

                } else if (strNode.indexOf("level_up_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "levelupmelody";
                    ln.setVal1("VAL", strNode.substring(16, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("level_down_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "leveldownmelody";
                    ln.setVal1("VAL", strNode.substring(18, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("delay(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "delay";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("timer(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "timer";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("rgbled") != -1) {
                    ln.sMainTag = "block";
                    // The type is the first seven characters, and the value starts at index 8.
                    // This assumes one character between "rgbled" and "(".
                    ln.sType = strNode.substring(0, 7);
                    ln.setVal1("VAL", strNode.substring(8, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("fnd(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "fnd";
                    ln.setVal1("VAL", strNode.substring(4, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("EEPROM_write(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "eepromwrite";

                    val = strNode.lastIndexOf(",");

                    ln.setVal1("UI", strNode.substring(13, val));
                    ln.setVal2("UC", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (strNode.equals("{")) {
                    ln.sMainTag = "statement";
                    // An opening brace takes the type of the node before it, so this needs a
                    // previous node.
                    ln.sType = ln.lnPrev.sType;
                } else if (strNode.equals("}")) {
                    ln.sMainTag = "/statement";
                } else if (strNode.length() > 5 && strNode.equals("break;")) {
                    ln.sMainTag = "block";
                    ln.sType = "break";
                } else if (strNode.lastIndexOf(';') != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "selfwrite";
                    ln.setVal1("VAL", strNode.substring(0, strNode.length() - 1));
                }
            }
        }
}

    /**
     * Rebuilds the indented tag lines from CtoXML as real XML elements inside an <xml> root.
     */
    private void writeXML(ArrayNode temp, FileOutputStream fos, DlgFileExplorer dlg) {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fos, "UTF-8");
            serializer.startTag(null, "xml");
            serializer.attribute(null, "xmlns", "http://www.w3.org/1999/xhtml");
            int first = 0;
            Log.i("writeXML_start:::", "== start ==");
            for(int i = 0; i < temp.size().intValue(); i++) {
                Log.i("writeXML_check:::", temp.getLine(i));
            }
            for(int i = 0;i < temp.size().intValue();i++) {
                String line = temp.getLine(i);
                line = line.trim();
                Log.i("writeXML_line:::", line);
                String[] parts = line.split(" ");

                if(line.startsWith("<block")){
                    serializer.startTag(null,"block");
                    // The line was trimmed of its tab indentation, so parts[1] is type="..." and
                    // parts[2] is id="...". This relies on the exact text built in CtoXML.
                    serializer.attribute(null,"type",""+parts[1].substring(parts[1].indexOf("\"")+1,parts[1].lastIndexOf("\"")));
                    serializer.attribute(null,"id",""+parts[2].substring(parts[2].indexOf("\"")+1,parts[2].lastIndexOf("\"")));
                    // only the first block gets a workspace position
                    if(first == 0) {
                        // Only the first block gets a workspace position (37, 60). The blocks
                        // after it hang off it through next/statement.
                        serializer.attribute(null, "x", "37.0");
                        serializer.attribute(null, "y", "60.0");
                    }
                    first = 1;
                    // A self-closed break block is ended at once.
                    if(line.contains("/>") == true){
                        serializer.endTag(null,"block");
                    }

                }else if(line.startsWith("<next")){
                    serializer.startTag(null,"next");
                }else if(line.startsWith("<field")){
                    String field1 = parts[1].substring(parts[1].indexOf("\"") + 1, parts[1].lastIndexOf("\""));
                    serializer.startTag(null,"field");
                    serializer.attribute(null,"name",""+field1);
                    // The field text is taken from the first ">" to the first "</".
                    serializer.text(line.substring(line.indexOf(">")+1,line.indexOf("</")));
                    serializer.endTag(null,"field");
                }else if(line.startsWith("<statement")){
                    String statement = parts[1].substring(parts[1].indexOf("\"") + 1, parts[1].lastIndexOf("\""));
                    serializer.startTag(null,"statement");
                    serializer.attribute(null,"name",""+statement);
                }
                if(line.startsWith("</")){
                    if(line.contains("statement") == true){
                        serializer.endTag(null,"statement");
                    }else if(line.contains("block") == true){
                        serializer.endTag(null,"block");
                    }else if(line.contains("next") == true){
                        serializer.endTag(null,"next");
                    }
                }
            }
            Log.i("writeXML_end:::", "== end ==");
            serializer.endTag(null,"xml");
            serializer.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is posted from the worker thread even after an IO error. It goes out before run()
        // posts LOAD_COMPLETED and before m_strHomePath is set.
        Message message = mHandler.obtainMessage();
        message.what = 111;
        message.obj = dlg;
        mHandler.sendMessage(message);
    }

    public void parserCompleted(Object object) {
        mDlgWait.hide();
        Toast.makeText(getApplicationContext(),  getString(R.string.dlg_parser_c_completed), Toast.LENGTH_SHORT).show();
        onRunCode();

        fileExplorerdlg.setClear();
    }

    public void loadCompleted() {
        // A freshly loaded workspace counts as unchanged.
        m_bIsChanged = false;
        mDlgWait.hide();
        onRunCode();
    }
    public void changecode() {
        // Marks the workspace as having unsaved edits.
        m_bIsChanged = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the confirm dialog decides whether to exit.
        // CONFIRM_EXIT tells the dismiss handler which dialog closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DlgCommonConfirm(this, this, getText(R.string.ma_exit_msg_confirm).toString()).show();
            m_nConfirmDialogID = Definer.DEF_DIALOG_ID_CONFIRM_EXIT;
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getActionBarMenuResId() {
        return R.menu.split_actionbar;
    }

    @NonNull
    @Override
    protected String getWorkspaceAutosavePath() {
        return AUTOSAVE_FILENAME;
    }

    @NonNull
    @Override
    protected String getWorkspaceSavePath() {
        return SAVE_FILENAME;
    }

    /**
     * Loads a chosen file on a worker thread and reports through mHandler with codes 350 and
     * LOAD_COMPLETED.
     */
    private class ThreadOpenFile extends Thread {
        String m_strFilePath = "", m_strFolderName = "";

        ThreadOpenFile(String strFilePath, String strFolderName) {
            m_strFilePath = strFilePath;
            m_strFolderName = strFolderName;
        }

        public void run() {

            initHashs();

            loadCode();

            // Removing "/" plus the folder name from the file's directory leaves the folder's
            // parent as the home path.
            m_strHomePath = Utils.getPathWithoutFileName(m_strFilePath);
            m_strHomePath = m_strHomePath.replace("/" + m_strFolderName, "");
            m_strCurrFolderName = m_strFolderName;

            // Both fields are written before LOAD_COMPLETED is sent, so the handler sees them set.
            Message msg = mHandler.obtainMessage();
            msg.what = Definer.DEF_MA_HANDLE_WHAT_LOAD_COMPLETED;
            mHandler.sendMessage(msg);
        }

        // Copies the opened file into the temp folder as main.c, then asks the handler to parse it
        private void loadCode() {

            try {
                FileReader reader = null;
                BufferedReader br = null;

                // If the source cannot be opened, nothing is copied and no 350 message is sent,
                // but run still sends LOAD_COMPLETED.
                reader = new FileReader(m_strFilePath);
                br = new BufferedReader(reader);

                String strFilePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "gulc2" + File.separator + "temp";

                strFilePath += File.separator + "main.c";

                Utils.createFolder(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "gulc2" + File.separator + "temp");

                File file = new File(strFilePath);
                FileWriter fileWriter = null;

                try {
                    String line;
                    if (!file.exists())
                        file.createNewFile();

                    fileWriter = new FileWriter(file);

                    while ((line = br.readLine()) != null) {

                        Log.i("loadCode==", line);

                        fileWriter.write(line + "\n");
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // fileWriter is null when the FileWriter constructor failed. Catching
                        // Exception also absorbs that case.
                        fileWriter.close();
                    } catch (Exception e) {

                    }
                }


                // This is sent even when copying failed inside the inner try. It carries the
                // original path, not the copy's.
                Message msg = new Message();
                msg.what = 350;
                msg.obj = m_strFilePath;
                mHandler.sendMessage(msg);

                br.close();
                reader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Collects #define names and simple C variable declarations from source text, one line at a
     * time.
     */
    private class ThreadVarDefine extends Thread {
        String[] codeLines;

        ThreadVarDefine(String code) {
            codeLines = code.split("\n");
        }

        public void run() {
            String[] tokens;
            String name, type = "";

            initHashs();

            for (int i = 0; i < codeLines.length; i++) {
                String strLine = codeLines[i].trim();

                // Only "#define NAME" or "#define NAME VALUE" with single spaces is recorded. Any
                // other token count is skipped.
                if (strLine.startsWith("#define")) {
                    tokens = strLine.split(" ");

                    if (tokens.length == 2) {
                        Log.i("addDefine::", "Name=" + tokens[1].trim() + "  type=");
                        addDefine(tokens[1].trim(), "");
                    } else if (tokens.length == 3) {
                        Log.i("addDefine::", "Name=" + tokens[1].trim() + "  type=" + tokens[2].trim());
                        addDefine(tokens[1].trim(), tokens[2].trim());
                    }
                }

                // Excluding "int main" stops the function header from being recorded as a
                // variable. The space check is needed because the type is cut at the first space.
                if ((strLine.startsWith("char") || (strLine.startsWith("int") && !strLine.startsWith("int main"))
                        || strLine.startsWith("unsigned") || strLine.startsWith("signed")) && strLine.indexOf(" ") != -1) {
                    type = strLine.substring(0, strLine.indexOf(" "));

                    // For "unsigned char x = 3;" the type becomes "unsigned char" and the name
                    // becomes "x".
                    if (type.equals("signed") || type.equals("unsigned")) {
                        strLine = strLine.substring(strLine.indexOf(" ") + 1, strLine.length()).trim();

                        type += " " + strLine.substring(0, strLine.indexOf(" "));
                        // The name ends at '=' or else at ';'. A line with neither makes substring
                        // throw, which ends this thread.
                        if (strLine.indexOf("=") != -1)
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf("=")).trim();
                        else
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf(";")).trim();
                    } else {
                        if (strLine.indexOf("=") != -1)
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf("=")).trim();
                        else
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf(";")).trim();
                    }

                    Log.i("addVariable::", "Name=" + name + "  type=" + type);
                    addVariable(name, type);
                }
            }
        }
    }
}
