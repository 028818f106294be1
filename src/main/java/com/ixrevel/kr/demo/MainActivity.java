package com.ixrevel.kr.demo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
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

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.codegen.CodeGenerationRequest;
import com.ixrevel.kr.android.ui.CopyCanView;
import com.ixrevel.kr.android.ui.TrashCanView;
import com.ixrevel.kr.dialog.DlgCommonInputs;
import com.ixrevel.kr.dialog.DlgCommonSc;
import com.ixrevel.kr.dialog.DlgCommonSpinnerAdapter;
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
import com.ixrevel.kr.dialog.DlgWait;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.DefaultBlocks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that hosts the block workspace and turns generated block code into a complete program;
 * it also receives dialog dismissals through OnDismissListener.
 */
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
    int nDpWidth;

    FrameLayout flipper;
    CopyCanView imgb = null;
    TrashCanView trashView;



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
    ImageButton silebtn, resetbtn;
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
    DlgDownload dlg;
    ThreadParserFile tpf;
    String dfb2, dfb3, dfb4;

    private String m_strHomePath = "";
    private String m_strGULCPath = "";
    private String m_strTempPath = "";
    private String m_strCurrFolderName = "";
    private String m_strRootPath = "";
    private boolean m_bIsChanged = false;
    private String m_strAvrPath = "";

    /**
     * Broadcast actions are matched by exact string, so these must stay identical to the strings
     * the sender uses.
     */
    public final String ACTION_USB_PERMISSION_GRANTED = "com.felhr.usbservice.USB_PERMISSION_GRANTED";
    public final String ACTION_USB_PERMISSION_NOT_GRANTED = "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED";

    private int m_nOperationID = 0;

    DlgFileExplorer fileExplorerdlg;

    private int m_nConfirmDialogID = 0;

    public boolean isPageOpen = false;
    boolean isPageOpen2 = false;
    boolean isPageOpen3 = false;
    public ProgressDialog mPDStatus = null;

    boolean start = false;
    Block selectblock = null;
    boolean popup = false;

    private Spinner mSpinnerType = null;
    private DlgCommonSpinnerAdapter mSpinnerAdapter = null;
    private DlgFuncSubServoX mSubServoX = null;
    private String m_strSelectedType = "";
    private String m_strType = "";
    private String m_strName = "";
    private String m_strValue = "";
    private LinearLayout mMainLayout = null;
    private LinearLayout mMainLayout2 = null;
    private DlgCommonInputs mCommonInputs = null;
    private DlgCommonSc mCommonSc = null;
    private DlgFuncSubWheelX mSubWheelX = null;
    private DlgFuncSubMotorX mSubMotorX = null;
    private DlgFuncSubMotor mSubMotor = null;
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
    boolean imgbtc = false;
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
            // The autosave runs directly in the callback, before the posted view update, so it
            // does not wait for the handler.
            autotempsave();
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
                }
            });
            generatedCode.split("\n");
        }
    };

    boolean flo = false;
    Block rblock = null;
    AbstractBlocklyActivity.openDV opendv = null;
    boolean savecon = false;

    ImageButton im,
            i1, i2, i3, i4, i5, i6;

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

}
