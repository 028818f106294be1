package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.ui.TrashCanView;
import com.ixrevel.kr.dialog.DlgCommonInputs;
import com.ixrevel.kr.dialog.DlgCommonSc;
import com.ixrevel.kr.dialog.DlgCommonSpinnerAdapter;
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
import com.ixrevel.kr.model.Block;
import java.util.ArrayList;

/**
 * Activity that opens a side panel for editing the selected block. doPopup wires the
 * input fields, reset buttons, special-character pickers and focus handling for each
 * block type.
 */
public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {
    /**
     * Every *_lspecialcharacter field below is looked up in doPopup with
     * R.id.dlg_common_specialcharacter, so all of them hold the same special-character panel. The
     * single sc flag drives every show/hide toggle on it.
     */
    LinearLayout allmotor_lspecialcharacter;
    ImageButton allmotor_specialcharacter1;
    ImageButton allmotor_specialcharacter2;
    ImageButton allmotor_specialcharacter3;
    ImageButton allmotor_specialcharacter4;
    LinearLayout allmotormMainLayout;
    LinearLayout buzzer_lspecialcharacter;
    ImageButton buzzer_specialcharacter1;
    ImageButton buzzer_specialcharacter2;
    ImageButton buzzer_specialcharacter3;
    ImageButton buzzer_specialcharacter4;
    LinearLayout buzzermMainLayout;
    LinearLayout delayMainLayout;
    LinearLayout delay_lspecialcharacter;
    ImageButton delay_specialcharacter;
    /**
     * These hold the port, track and loop values of the last opened sound block. Its cancel button
     * reads these fields when clicked, so it restores the values of the most recent sound open.
     */
    String dfb2;
    String dfb3;
    String dfb4;
    LinearLayout directMainLayout;
    LinearLayout direct_lspecialcharacter;
    ImageButton direct_specialcharacter;
    /**
     * Shared by the defineType and var branches and rebound on each open. Listeners read the field
     * when they fire, so they act on whichever input the latest of those branches assigned.
     */
    EditText dlgDefine_etName;
    EditText dlgDefine_etValue;
    LinearLayout eepromMainLayout;
    LinearLayout eeprom_lspecialcharacter;
    ImageButton eeprom_specialcharacter1;
    ImageButton eeprom_specialcharacter2;
    LinearLayout fndMainLayout;
    LinearLayout fnd_lspecialcharacter;
    ImageButton fnd_specialcharacter;
    LinearLayout for_lspecialcharacter1;
    ImageButton for_specialcharacter1;
    ImageButton for_specialcharacter2;
    ImageButton for_specialcharacter3;
    LinearLayout formMainLayout;
    ImageButton i1;
    ImageButton i2;
    LinearLayout if_lspecialcharacter;
    ImageButton if_specialcharacter;
    LinearLayout ifmMainLayout;
    InputMethodManager imm;
    LinearLayout incarea;
    LinearLayout melodyMainLayout;
    LinearLayout melodyOPMainLayout;
    LinearLayout melody_lspecialcharacter;
    LinearLayout melody_op_lspecialcharacter;
    ImageButton melody_op_specialcharacter;
    ImageButton melody_specialcharacter;
    LinearLayout motor1_lspecialcharacter;
    ImageButton motor1_specialcharacter;
    LinearLayout motor2_lspecialcharacter;
    ImageButton motor2_specialcharacter;
    LinearLayout motor3_lspecialcharacter;
    ImageButton motor3_specialcharacter;
    LinearLayout motor4_lspecialcharacter;
    ImageButton motor4_specialcharacter;
    LinearLayout motorXmMainLayout;
    LinearLayout motor_lspecialcharacter;
    ImageButton motor_specialcharacter1;
    ImageButton motor_specialcharacter2;
    ImageButton motor_specialcharacter3;
    LinearLayout motormMainLayout;
    LinearLayout overlayLeftCodeField;
    LinearLayout play_lspecialcharacter;
    ImageButton play_specialcharacter1;
    ImageButton play_specialcharacter2;
    LinearLayout playmMainLayout;
    LinearLayout portOnmMainLayout;
    LinearLayout port_lspecialcharacter;
    ImageButton port_specialcharacter;
    LinearLayout rgbledMainLayout;
    LinearLayout rgbled_lspecialcharacter;
    ImageButton rgbled_specialcharacter;
    RelativeLayout right_var;
    LinearLayout rightdefine;
    LinearLayout server_lspecialcharacter1;
    ImageButton server_specialcharacter1;
    LinearLayout servoXmotormMainLayout;
    LinearLayout smotorXmotormMainLayout;
    LinearLayout smotor_lspecialcharacter;
    ImageButton smotor_specialcharacter;
    LinearLayout sound_lspecialcharacter;
    ImageButton sound_specialcharacter;
    ImageButton sound_specialcharacter2;
    ImageButton sound_specialcharacter3;
    LinearLayout soundmMainLayout;
    LinearLayout switch_lspecialcharacter;
    ImageButton switch_specialcharacter;
    LinearLayout switchmMainLayout;
    LinearLayout tempo_lspecialcharacter;
    ImageButton tempo_specialcharacter;
    LinearLayout tempomMainLayout;
    LinearLayout timerMainLayout;
    LinearLayout timer_lspecialcharacter;
    ImageButton timer_specialcharacter;
    TrashCanView trashView;
    LinearLayout wheelX_motor_lspecialcharacter;
    ImageButton wheelX_motor_specialcharacter1;
    ImageButton wheelX_motor_specialcharacter2;
    LinearLayout wheelXmotormMainLayout;
    LinearLayout while_lspecialcharacter;
    ImageButton while_specialcharacter;
    LinearLayout whilemMainLayout;
    /**
     * Set once the code field and trash can have slid in; while it is true, doPopup does not
     * repeat the animation.
     */
    public boolean isPageOpen;
    boolean isPageOpen2;
    /**
     * doPopup sets this true for every type that passes the type check, before any branch runs.
     */
    boolean popup;
    private Spinner mSpinnerType;
    private DlgCommonSpinnerAdapter mSpinnerAdapter;
    private DlgFuncSubServoX mSubServoX;
    /**
     * Text of the last type chosen in the var spinner.
     */
    private String m_strSelectedType;
    private String m_strType;
    private String m_strName;
    private String m_strValue;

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


            incarea = (LinearLayout) findViewById(R.id.incarea); //코드 들어가는 부분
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

                ((TextView) rightdefine.findViewById(R.id.Define_tvItem)).setOnTouchListener(new View.OnTouchListener() {
                    // Returning false leaves the touch unconsumed, so the title's normal touch
                    // handling still runs after sendTouchBlock. The same holds for every title
                    // listener in this method.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                ImageButton NameReset = (ImageButton) findViewById(R.id.dlgDefine_ibReset1);
                ImageButton Reset = (ImageButton) findViewById(R.id.dlgDefine_ibReset);

                dlgDefine_etName = (EditText) rightdefine.findViewById(R.id.dlgDefine_etName); //etName

                dlgDefine_etName.setText(block.getFieldByName("NAME").getSerializedValue());  //입력창 설정

                dlgDefine_etValue = (EditText) rightdefine.findViewById(R.id.dlgDefine_etValue); //etValue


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

                ImageButton NameReset = (ImageButton) findViewById(R.id.Variable_ibResetName);
                ImageButton ValueReset = (ImageButton) findViewById(R.id.Variable_ibResetValue);


                ((TextView) right_var.findViewById(R.id.var_tvTitle)).setText(getText(R.string.ma_left_btn_variable)); //title

                ((TextView) right_var.findViewById(R.id.var_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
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

                mSpinnerType = (Spinner) right_var.findViewById(R.id.Variable_spType);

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


                dlgDefine_etName = (EditText) right_var.findViewById(R.id.Variable_etName); //etName

                dlgDefine_etName.setText(block.getFieldByName("NAME").getSerializedValue());  //입력창 설정

                dlgDefine_etValue = (EditText) right_var.findViewById(R.id.Variable_etValue); //etValue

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
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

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
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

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

                ((TextView) whilemMainLayout.findViewById(R.id.while_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                ImageButton while_Reset = (ImageButton) findViewById(R.id.While_ibResetCondition); //btnReset
                // mEditTextCondition2 is one field shared by the while, if, switch and motor1 to
                // motor4 branches. Listeners read it when they fire, not when they are set. They
                // therefore act on the field last assigned by whichever of these branches ran most
                // recently.
                mEditTextCondition2 = (EditText) whilemMainLayout.findViewById(R.id.While_etCondition);  //etCondition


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
                while_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                while_specialcharacter = (ImageButton) findViewById(R.id.While_ibspecialcharacter);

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
                formMainLayout = (LinearLayout) formMainLayout.findViewById(R.id.For_MainLayout);

                mEditTextCondition1f = (EditText) formMainLayout.findViewById(R.id.For_etCondition1);
                mEditTextCondition2f = (EditText) formMainLayout.findViewById(R.id.For_etCondition2);
                mEditTextCondition3f = (EditText) formMainLayout.findViewById(R.id.For_etCondition3);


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

                ((TextView) formMainLayout.findViewById(R.id.for_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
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
                for_lspecialcharacter1 = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                for_specialcharacter1 = (ImageButton) findViewById(R.id.For_ibspecialcharacter1);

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


                for_specialcharacter2 = (ImageButton) findViewById(R.id.For_ibspecialcharacter2);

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

                for_specialcharacter3 = (ImageButton) findViewById(R.id.For_ibspecialcharacter3);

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


                ImageButton for_Reset1 = (ImageButton) findViewById(R.id.For_ibResetCondition1);  //btnReset
                ImageButton for_Reset2 = (ImageButton) findViewById(R.id.For_ibResetCondition2);  //btnReset
                ImageButton for_Reset3 = (ImageButton) findViewById(R.id.For_ibResetCondition3);  //btnReset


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
                        String i = getString(R.string.ma_left_btn_if_sub_if);
                        break;

                    case "else_if":
                        ((TextView) ifmMainLayout.findViewById(R.id.if_tvTitle)).setText(getText(R.string.ma_left_btn_if_sub_elseif)); //btnName
                        String e = getString(R.string.ma_left_btn_if_sub_elseif);

                        break;

                }

                ((TextView) ifmMainLayout.findViewById(R.id.if_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // Narrowed to if_MainLayout, and the helpers below are added to this inner layout.
                ifmMainLayout = (LinearLayout) ifmMainLayout.findViewById(R.id.if_MainLayout);
                mEditTextCondition2 = (EditText) ifmMainLayout.findViewById(R.id.if_etCondition); //etCondition
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                ImageButton if_Reset1 = (ImageButton) findViewById(R.id.if_ibResetCondition);  //btnReset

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

                if_specialcharacter = (ImageButton) findViewById(R.id.if_ibspecialcharacter);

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
                if_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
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
                        String switch_ = getString(R.string.ma_left_btn_switch_sub_switch);

                        break;

                    case "case":
                        ((TextView) switchmMainLayout.findViewById(R.id.switch_tvTitle)).setText(getText(R.string.ma_left_btn_switch_sub_case)); //btnName
                        String case_ = getString(R.string.ma_left_btn_switch_sub_case);
                        break;

                }

                ((TextView) switchmMainLayout.findViewById(R.id.switch_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                ImageButton switch_Reset = (ImageButton) findViewById(R.id.switch_ibResetCondition);  //btnReset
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
                switchmMainLayout = (LinearLayout) switchmMainLayout.findViewById(R.id.switch_MainLayout);
                mEditTextCondition2 = (EditText) switchmMainLayout.findViewById(R.id.switch_etCondition); //etCondition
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
                switch_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                switch_specialcharacter = (ImageButton) findViewById(R.id.switch_ibspecialcharacter);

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

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // Narrowed to MotorX_MainLayout, and the helpers below are added there.
                motorXmMainLayout = (LinearLayout) motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = (EditText) motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);

                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());
                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                // mMainFuncLayout belongs to mCommonInputs, so the motor sub-panel can only be
                // added after mCommonInputs is created. Each open adds a new sub-panel to the new
                // instance.
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = (ImageButton) findViewById(R.id.MotorX_ibResetVelocity);
                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

////////////////////////////////////////The part of Motor specialCharacter ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                sc = true;
                // sc was reset just above, so the first tap shows the panel.
                motor1_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                motor1_specialcharacter = (ImageButton) findViewById(R.id.MotorX_ibspecialcharacter);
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

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = (LinearLayout) motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = (EditText) motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");


                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = (ImageButton) findViewById(R.id.MotorX_ibResetVelocity);

                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor2_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                motor2_specialcharacter = (ImageButton) findViewById(R.id.MotorX_ibspecialcharacter);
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

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = (LinearLayout) motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = (EditText) motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity

                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);

                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = (ImageButton) findViewById(R.id.MotorX_ibResetVelocity);
                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor3_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                motor3_specialcharacter = (ImageButton) findViewById(R.id.MotorX_ibspecialcharacter);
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

                ((TextView) motorXmMainLayout.findViewById(R.id.MotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                motorXmMainLayout = (LinearLayout) motorXmMainLayout.findViewById(R.id.MotorX_MainLayout);

                mEditTextCondition2 = (EditText) motorXmMainLayout.findViewById(R.id.MotorX_etVelocity); //etVelocity
                mEditTextCondition2.setPrivateImeOptions("defaultInputmode=english;");


                mCommonSc = new DlgCommonSc(motorXmMainLayout.getContext(), mEditTextCondition2);
                mSubMotorX = new DlgFuncSubMotorX(motorXmMainLayout.getContext(), mEditTextCondition2);
                mCommonInputs = new DlgCommonInputs(motorXmMainLayout.getContext(), mEditTextCondition2, getDefineList(), getVariableList(), getFunctionList());

                mEditTextCondition2.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                motorXmMainLayout.addView(mCommonSc);
                motorXmMainLayout.addView(mCommonInputs);
                mCommonInputs.mMainFuncLayout.addView(mSubMotorX);

                ImageButton motor_cond1_Reset = (ImageButton) findViewById(R.id.MotorX_ibResetVelocity);

                motor_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCondition2.setText("");
                    }
                });

                // The part of Motor specialCharacter
                sc = true;
                motor4_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                motor4_specialcharacter = (ImageButton) findViewById(R.id.MotorX_ibspecialcharacter);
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

                ((TextView) motormMainLayout.findViewById(R.id.Motor_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                motormMainLayout = (LinearLayout) motormMainLayout.findViewById(R.id.Motor_MainLayout);
                mEditTextLeft = (EditText) motormMainLayout.findViewById(R.id.Motor_etLeft); //left
                mEditTextRight = (EditText) motormMainLayout.findViewById(R.id.Motor_etRight); //right
                mEditTextDelay = (EditText) motormMainLayout.findViewById(R.id.Motor_etDelay); //delay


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

                ImageButton left_Reset = (ImageButton) findViewById(R.id.Motor_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = (ImageButton) findViewById(R.id.Motor_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });
                ImageButton delay_Reset = (ImageButton) findViewById(R.id.Motor_ibResetDelay);
                delay_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextDelay.setText("");
                    }
                });
                // The part of Motor specialCharacter
                sc = true;
                motor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                motor_specialcharacter1 = (ImageButton) findViewById(R.id.Motor_ibspecialcharacter1);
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

                motor_specialcharacter2 = (ImageButton) findViewById(R.id.Motor_ibspecialcharacter2);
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

                motor_specialcharacter3 = (ImageButton) findViewById(R.id.Motor_ibspecialcharacter3);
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


                ((TextView) allmotormMainLayout.findViewById(R.id.AllMotor_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                allmotormMainLayout = (LinearLayout) allmotormMainLayout.findViewById(R.id.AllMotor_MainLayout);
                mEditTextM1 = (EditText) allmotormMainLayout.findViewById(R.id.AllMotor_etM1); //M1
                mEditTextM2 = (EditText) allmotormMainLayout.findViewById(R.id.AllMotor_etM2); //M2
                mEditTextM3 = (EditText) allmotormMainLayout.findViewById(R.id.AllMotor_etM3); //M3
                mEditTextM4 = (EditText) allmotormMainLayout.findViewById(R.id.AllMotor_etM4); //M4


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

                ImageButton all_M1Reset = (ImageButton) findViewById(R.id.AllMotor_ibResetM1);
                ImageButton all_ibResetM2 = (ImageButton) findViewById(R.id.AllMotor_ibResetM2);
                ImageButton all_ibResetM3 = (ImageButton) findViewById(R.id.AllMotor_ibResetM3);
                ImageButton all_ibResetM4 = (ImageButton) findViewById(R.id.AllMotor_ibResetM4);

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
                allmotor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                allmotor_specialcharacter1 = (ImageButton) findViewById(R.id.AllMotor_ibspecialcharacter1);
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
                allmotor_specialcharacter2 = (ImageButton) findViewById(R.id.AllMotor_ibspecialcharacter2);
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
                allmotor_specialcharacter3 = (ImageButton) findViewById(R.id.AllMotor_ibspecialcharacter3);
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
                allmotor_specialcharacter4 = (ImageButton) findViewById(R.id.AllMotor_ibspecialcharacter4);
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

                ((TextView) wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                wheelXmotormMainLayout = (LinearLayout) wheelXmotormMainLayout.findViewById(R.id.WheelX_MainLayout);
                mEditTextLeft = (EditText) wheelXmotormMainLayout.findViewById(R.id.WheelX_etLeft);
                mEditTextRight = (EditText) wheelXmotormMainLayout.findViewById(R.id.WheelX_etRight);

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
                ImageButton left_Reset = (ImageButton) findViewById(R.id.WheelX_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = (ImageButton) findViewById(R.id.WheelX_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });

                // This branch does not reset sc, so the first tap acts on the state the previous
                // editor left.
                wheelX_motor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                wheelX_motor_specialcharacter1 = (ImageButton) findViewById(R.id.WheelX_ibspecialcharacter1);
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

                wheelX_motor_specialcharacter2 = (ImageButton) findViewById(R.id.WheelX_ibspecialcharacter2);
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

                ((TextView) wheelXmotormMainLayout.findViewById(R.id.WheelX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                wheelXmotormMainLayout = (LinearLayout) wheelXmotormMainLayout.findViewById(R.id.WheelX_MainLayout);
                mEditTextLeft = (EditText) wheelXmotormMainLayout.findViewById(R.id.WheelX_etLeft);
                mEditTextRight = (EditText) wheelXmotormMainLayout.findViewById(R.id.WheelX_etRight);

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
                ImageButton left_Reset = (ImageButton) findViewById(R.id.WheelX_ibResetLeft);
                left_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextLeft.setText("");
                    }
                });
                ImageButton right_Reset = (ImageButton) findViewById(R.id.WheelX_ibResetRight);
                right_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextRight.setText("");
                    }
                });
                wheelX_motor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                wheelX_motor_specialcharacter1 = (ImageButton) findViewById(R.id.WheelX_ibspecialcharacter1);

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

                wheelX_motor_specialcharacter2 = (ImageButton) findViewById(R.id.WheelX_ibspecialcharacter2);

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

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                // In servo1 the title is set up on the outer layout before this narrowing; servo2
                // to servo4 narrow first.
                servoXmotormMainLayout = (LinearLayout) servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);
                mEditTextPosition = (EditText) servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);


                ImageButton servo_position_Reset = (ImageButton) findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // servoX specialCharacter
                server_lspecialcharacter1 = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);

                // The servo branches do not reset sc, so the first tap acts on the state left
                // before.
                server_specialcharacter1 = (ImageButton) findViewById(R.id.ServoX_ibspecialcharacter);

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
                servoXmotormMainLayout = (LinearLayout) servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = (EditText) servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);

                ImageButton servo_position_Reset = (ImageButton) findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // servoX specialCharacter
                server_lspecialcharacter1 = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                server_specialcharacter1 = (ImageButton) findViewById(R.id.ServoX_ibspecialcharacter);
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

                servoXmotormMainLayout = (LinearLayout) servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = (EditText) servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);

                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);

                ImageButton servo_position_Reset = (ImageButton) findViewById(R.id.ServoX_ibResetPosition);
                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                server_lspecialcharacter1 = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);

                server_specialcharacter1 = (ImageButton) findViewById(R.id.ServoX_ibspecialcharacter);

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

                servoXmotormMainLayout = (LinearLayout) servoXmotormMainLayout.findViewById(R.id.ServoX_MainLayout);

                ((TextView) servoXmotormMainLayout.findViewById(R.id.ServoX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextPosition = (EditText) servoXmotormMainLayout.findViewById(R.id.ServoX_etPosition); //etPosition
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strPosition = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mSubServoX = new DlgFuncSubServoX(servoXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(servoXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                servoXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubServoX);
                servoXmotormMainLayout.addView(mCommonInputs);


                ImageButton servo_position_Reset = (ImageButton) findViewById(R.id.ServoX_ibResetPosition);

                servo_position_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                server_lspecialcharacter1 = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                server_specialcharacter1 = (ImageButton) findViewById(R.id.ServoX_ibspecialcharacter);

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

                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = (LinearLayout) smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = (EditText) smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                // m_strVelocity keeps VAL; the field's text comes from the setText below.
                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = (ImageButton) findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                // smotor specialCharacter
                smotor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                smotor_specialcharacter = (ImageButton) findViewById(R.id.SMotorX_ibspecialcharacter);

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

                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = (LinearLayout) smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = (EditText) smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();

                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = (ImageButton) findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                smotor_specialcharacter = (ImageButton) findViewById(R.id.SMotorX_ibspecialcharacter);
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

                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = (LinearLayout) smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);

                mEditTextPosition = (EditText) smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());

                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = (ImageButton) findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기

                smotor_specialcharacter = (ImageButton) findViewById(R.id.SMotorX_ibspecialcharacter);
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

                ((TextView) smotorXmotormMainLayout.findViewById(R.id.SMotorX_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                smotorXmotormMainLayout = (LinearLayout) smotorXmotormMainLayout.findViewById(R.id.SMotorX_MainLayout);
                mEditTextPosition = (EditText) smotorXmotormMainLayout.findViewById(R.id.SMotorX_etVelocity); //etVelocity
                mEditTextPosition.setPrivateImeOptions("defaultInputmode=english;");


                if (block != null)
                    m_strVelocity = block.getFieldByName("VAL").getSerializedValue();


                mCommonSc = new DlgCommonSc(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mSubSMotorX = new DlgFuncSubSMotorX(smotorXmotormMainLayout.getContext(), mEditTextPosition);
                mCommonInputs = new DlgCommonInputs(smotorXmotormMainLayout.getContext(), mEditTextPosition, getDefineList(), getVariableList(), getFunctionList());


                mEditTextPosition.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                smotorXmotormMainLayout.addView(mCommonSc);
                mCommonInputs.mMainFuncLayout.addView(mSubSMotorX);
                smotorXmotormMainLayout.addView(mCommonInputs);


                ImageButton SMotorVelocity_Reset = (ImageButton) findViewById(R.id.SMotorX_ibResetVelocity);

                SMotorVelocity_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextPosition.setText("");
                    }
                });

                smotor_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기

                smotor_specialcharacter = (ImageButton) findViewById(R.id.SMotorX_ibspecialcharacter);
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

                ((TextView) portOnmMainLayout.findViewById(R.id.Port_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                portOnmMainLayout = (LinearLayout) portOnmMainLayout.findViewById(R.id.Port_MainLayout);
                mEditTextOutput = (EditText) portOnmMainLayout.findViewById(R.id.Port_etOutput); //etOutput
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

                ImageButton portOuput_Reset = (ImageButton) findViewById(R.id.Port_ibResetOutput);
                portOuput_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });


                //SpecialCharacter 실행, 숨기기
                port_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                port_specialcharacter = (ImageButton) findViewById(R.id.Port_ibspecialcharacter);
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

                ((TextView) portOnmMainLayout.findViewById(R.id.Port_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                portOnmMainLayout = (LinearLayout) portOnmMainLayout.findViewById(R.id.Port_MainLayout);
                mEditTextOutput = (EditText) portOnmMainLayout.findViewById(R.id.Port_etOutput); //etOutput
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

                ImageButton portOuput_Reset = (ImageButton) findViewById(R.id.Port_ibResetOutput);
                portOuput_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                port_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                port_specialcharacter = (ImageButton) findViewById(R.id.Port_ibspecialcharacter);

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

                ((TextView) playmMainLayout.findViewById(R.id.Play_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                playmMainLayout = (LinearLayout) playmMainLayout.findViewById(R.id.Play_MainLayout);
                mEditTextMelody = (EditText) playmMainLayout.findViewById(R.id.Play_etMelody); //etMelody
                mEditTextNote = (EditText) playmMainLayout.findViewById(R.id.Play_etNote); //etNote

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

                ImageButton play_melody_Reset = (ImageButton) findViewById(R.id.Play_ibResetMelody);
                play_melody_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                ImageButton play_note_Reset = (ImageButton) findViewById(R.id.Play_ibResetNote);
                play_note_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextNote.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                play_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                play_specialcharacter1 = (ImageButton) findViewById(R.id.Play_ibspecialcharacter1);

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


                play_specialcharacter2 = (ImageButton) findViewById(R.id.Play_ibspecialcharacter2);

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

                ((TextView) buzzermMainLayout.findViewById(R.id.Buzzer_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                buzzermMainLayout = (LinearLayout) buzzermMainLayout.findViewById(R.id.Buzzer_MainLayout);
                mEditTextMelody = (EditText) buzzermMainLayout.findViewById(R.id.Buzzer_etMelody); //etMelody
                mEditTextCount = (EditText) buzzermMainLayout.findViewById(R.id.Buzzer_etCount); //etCount
                mEditTextOnTime = (EditText) buzzermMainLayout.findViewById(R.id.Buzzer_etOnTime); //etOnTime
                mEditTextOffTime = (EditText) buzzermMainLayout.findViewById(R.id.Buzzer_etOffTime); //etOffTime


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

                ImageButton buzzer_melody_cond1_Reset = (ImageButton) findViewById(R.id.Buzzer_ibResetMelody);
                buzzer_melody_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                ImageButton buzzer_count_cond1_Reset = (ImageButton) findViewById(R.id.Buzzer_ibResetCount);
                buzzer_count_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCount.setText("");
                    }
                });

                ImageButton buzzer_ontime_cond1_Reset = (ImageButton) findViewById(R.id.Buzzer_ibResetOnTime);
                buzzer_ontime_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOnTime.setText("");
                    }
                });

                ImageButton buzzer_offtime_cond1_Reset = (ImageButton) findViewById(R.id.Buzzer_ibResetOffTime);
                buzzer_offtime_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOffTime.setText("");
                    }
                });

                buzzer_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //SpecialCharacter 실행, 숨기기
                buzzer_specialcharacter1 = (ImageButton) findViewById(R.id.Buzzer_ibspecialcharacter1);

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

                buzzer_specialcharacter2 = (ImageButton) findViewById(R.id.Buzzer_ibspecialcharacter2);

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

                buzzer_specialcharacter3 = (ImageButton) findViewById(R.id.Buzzer_ibspecialcharacter3);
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

                buzzer_specialcharacter4 = (ImageButton) findViewById(R.id.Buzzer_ibspecialcharacter4);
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

                ((TextView) tempomMainLayout.findViewById(R.id.Tempo_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                tempomMainLayout = (LinearLayout) tempomMainLayout.findViewById(R.id.Tempo_MainLayout);

                // The field was just narrowed to Tempo_MainLayout, and findViewById matches the
                // view itself, so mMainLayout ends up as that same view.
                mMainLayout = (LinearLayout) tempomMainLayout.findViewById(R.id.Tempo_MainLayout);
                mEditTextData = (EditText) tempomMainLayout.findViewById(R.id.Tempo_etData); //etData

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
                ImageButton tempo_data_cond1_Reset = (ImageButton) findViewById(R.id.Tempo_ibResetData);
                tempo_data_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });


                //SpecialCharacter 실행, 숨기기
                tempo_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);

                tempo_specialcharacter = (ImageButton) findViewById(R.id.Tempo_ibspecialcharacter);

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

                ((TextView) melodyMainLayout.findViewById(R.id.Melody_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                melodyMainLayout = (LinearLayout) melodyMainLayout.findViewById(R.id.Melody_MainLayout);

                // Same view as the line above, for the same reason as in the tempo branch.
                mMainLayout = (LinearLayout) melodyMainLayout.findViewById(R.id.Melody_MainLayout);

                mEditTextMelody = (EditText) melodyMainLayout.findViewById(R.id.Melody_etMelody); //etMelody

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
                ImageButton melody_melody_cond1_Reset = (ImageButton) findViewById(R.id.Melody_ibResetMelody);
                melody_melody_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextMelody.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                melody_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //Melody 대한 specialCharacter
                melody_specialcharacter = (ImageButton) findViewById(R.id.Melody_ibspecialcharacter);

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
                soundmMainLayout = (LinearLayout) soundmMainLayout.findViewById(R.id.Sound_MainLayout);
                soundmMainLayout.setVisibility(View.VISIBLE);

                // These values are kept in fields rather than locals because the cancel button
                // below reads them. The next sound open overwrites them.
                dfb2 = block.getFieldByName("PORT").getSerializedValue();
                dfb3 = block.getFieldByName("TRACK").getSerializedValue();
                dfb4 = block.getFieldByName("LOOP").getSerializedValue();

                String before = block.getFieldByName("PORT").getSerializedValue();
                String before2 = block.getFieldByName("TRACK").getSerializedValue();
                String before3 = block.getFieldByName("LOOP").getSerializedValue();

                ImageButton cancel = findViewById(R.id.sound_cancel_btn);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditTextOutput.setText(dfb2);
                        mEditTextOutput.setFocusableInTouchMode(true);
                        mEditTextOutput.setSelection(dfb2.length());

                        mEditTextOutput2.setText(dfb3);
                        mEditTextOutput2.setFocusableInTouchMode(true);
                        mEditTextOutput2.setSelection(dfb3.length());

                        mEditTextOutput3.setText(dfb4);
                        mEditTextOutput3.setFocusableInTouchMode(true);
                        mEditTextOutput3.setSelection(dfb4.length());

                        onCloseRight();
                    }
                });

                ((TextView) soundmMainLayout.findViewById(R.id.Sound_tvTitle)).setText("Sound"); //btnName

                ((TextView) soundmMainLayout.findViewById(R.id.Sound_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mEditTextOutput = (EditText) soundmMainLayout.findViewById(R.id.Sound_et); //etOutput
                mEditTextOutput.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput = block.getFieldByName("port").getSerializedValue();


                mEditTextOutput2 = (EditText) soundmMainLayout.findViewById(R.id.Sound_et2); //etOutput
                mEditTextOutput2.setPrivateImeOptions("defaultInputmode=english;");

                if (block != null)
                    m_strOutput2 = block.getFieldByName("track").getSerializedValue();

                mEditTextOutput3 = (EditText) soundmMainLayout.findViewById(R.id.Sound_et3); //etOutput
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


                ImageButton sound_output_Reset = (ImageButton) findViewById(R.id.Sound_ibReset);
                sound_output_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput.setText("");
                    }
                });
                ImageButton sound_output_Reset2 = (ImageButton) findViewById(R.id.Sound_ibReset);
                sound_output_Reset2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput2.setText("");
                    }
                });
                ImageButton sound_output_Reset3 = (ImageButton) findViewById(R.id.Sound_ibReset3);
                sound_output_Reset3.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextOutput3.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                sound_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                sound_specialcharacter = (ImageButton) findViewById(R.id.Sound_ibspecialcharacter);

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
                sound_specialcharacter2 = (ImageButton) findViewById(R.id.Sound_ibspecialcharacter2);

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
                sound_specialcharacter3 = (ImageButton) findViewById(R.id.Sound_ibspecialcharacter3);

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
                        String sm = getString(R.string.ma_melody_op_fn_start_melody);
                        break;
                    case "endmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_end_melody)); //btnName
                        String em = getString(R.string.ma_melody_op_fn_end_melody);
                        break;
                    case "levelupmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_level_up_melody)); //btnName
                        String lm = getString(R.string.ma_melody_op_fn_level_up_melody);
                        break;
                    case "leveldownmelody":
                        ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setText(getText(R.string.ma_melody_op_fn_level_down_melody)); //btnName
                        String ld = getString(R.string.ma_melody_op_fn_level_down_melody);
                        break;
                }


                ((TextView) melodyOPMainLayout.findViewById(R.id.MelodyOP_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                melodyOPMainLayout = (LinearLayout) melodyOPMainLayout.findViewById(R.id.MelodyOP_MainLayout);

                mEditTextNote = (EditText) melodyOPMainLayout.findViewById(R.id.MelodyOP_etNote); //etNote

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

                ImageButton melodyOP_note_Reset = (ImageButton) findViewById(R.id.MelodyOP_ibResetNote);
                melodyOP_note_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextNote.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                melody_op_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                //Melody 대한 specialCharacter
                melody_op_specialcharacter = (ImageButton) findViewById(R.id.Melod_op_ibspecialcharacter);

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

                ((TextView) delayMainLayout.findViewById(R.id.Delay_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });


                delayMainLayout = (LinearLayout) delayMainLayout.findViewById(R.id.Delay_MainLayout);

                mEditTextCount = (EditText) delayMainLayout.findViewById(R.id.Delay_etCount); //etCount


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

                ImageButton delay_count_cond1_Reset = (ImageButton) findViewById(R.id.Delay_ibResetCount);
                delay_count_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextCount.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                delay_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                delay_specialcharacter = (ImageButton) findViewById(R.id.Delay_ibspecialcharacter);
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

                ((TextView) timerMainLayout.findViewById(R.id.Timer_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                timerMainLayout = (LinearLayout) timerMainLayout.findViewById(R.id.Timer_MainLayout);

                mEditTextData = (EditText) timerMainLayout.findViewById(R.id.Timer_etData); //etData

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

                ImageButton timer_data_Reset = (ImageButton) findViewById(R.id.Timer_ibResetData);
                timer_data_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                timer_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                timer_specialcharacter = (ImageButton) findViewById(R.id.Timer_ibspecialcharacter);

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
                mSpinnerFunction = (Spinner) rgbledMainLayout.findViewById(R.id.RGBLED_spFunction);

                rgbledMainLayout = (LinearLayout) rgbledMainLayout.findViewById(R.id.RGBLED_MainLayout);

                mEditTextValue = (EditText) rgbledMainLayout.findViewById(R.id.RGBLED_etValue); //EditText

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


                switch (block.getType()) {
                    case "rgbled1":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub1)); //btnName
                        String r1 = getString(R.string.ma_left_btn_rgb_led_sub1);
                        mSpinnerFunction.setSelection(0);
                        break;

                    case "rgbled2":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub2)); //btnName
                        String r2 = getString(R.string.ma_left_btn_rgb_led_sub2);
                        mSpinnerFunction.setSelection(1);
                        break;

                    case "rgbled3":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub3)); //btnName
                        String r3 = getString(R.string.ma_left_btn_rgb_led_sub3);
                        mSpinnerFunction.setSelection(2);
                        break;

                    case "rgbled4":
                        ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setText(getText(R.string.ma_left_btn_rgb_led_sub4)); //btnName
                        String r4 = getString(R.string.ma_left_btn_rgb_led_sub4);
                        mSpinnerFunction.setSelection(3);
                        break;

                }

                ((TextView) rgbledMainLayout.findViewById(R.id.RGBLED_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                mSpinnerFunction.setAdapter(mSpinnerAdapter);

                // m_strSelectedFunction is a field kept across opens. This call comes after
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

                ImageButton rgb_Reset = (ImageButton) findViewById(R.id.RGBLED_ibResetValue);
                rgb_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextValue.setText("");
                    }
                });


                rgbled_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                rgbled_specialcharacter = (ImageButton) findViewById(R.id.RGBLED_ibspecialcharacter);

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

                ((TextView) fndMainLayout.findViewById(R.id.Fnd_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                fndMainLayout = (LinearLayout) fndMainLayout.findViewById(R.id.Fnd_MainLayout);

                mEditTextFND = (EditText) fndMainLayout.findViewById(R.id.Fnd_text); //EditText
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

                ImageButton fnd_Reset = (ImageButton) findViewById(R.id.Fnd_ibResetPosition);
                fnd_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextFND.setText("");
                    }
                });

                //SpecialCharacter 실행, 숨기기
                fnd_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                fnd_specialcharacter = (ImageButton) findViewById(R.id.FND_ibspecialcharacter);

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

                ((TextView) eepromMainLayout.findViewById(R.id.EEPROM_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                eepromMainLayout = (LinearLayout) eepromMainLayout.findViewById(R.id.EEPROM_MainLayout);

                mEditTextAddress = (EditText) eepromMainLayout.findViewById(R.id.EEPROM_etAddress); //Address
                mEditTextData = (EditText) eepromMainLayout.findViewById(R.id.EEPROM_etData); //Data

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

                ImageButton eeprom_address_cond1_Reset = (ImageButton) findViewById(R.id.EEPROM_ibResetAddress);
                eeprom_address_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextAddress.setText("");
                    }
                });

                ImageButton eeprom_data_cond1_Reset = (ImageButton) findViewById(R.id.EEPROM_ibResetData);
                eeprom_data_cond1_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditTextData.setText("");
                    }
                });

                eeprom_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                eeprom_specialcharacter1 = (ImageButton) findViewById(R.id.EEPROM_ibspecialcharacter1);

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
                eeprom_specialcharacter2 = (ImageButton) findViewById(R.id.EEPROM_ibspecialcharacter2);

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

                ((TextView) directMainLayout.findViewById(R.id.Direct_tvTitle)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTouchBlock(null, 9);
                        return false;
                    }
                });

                directMainLayout = (LinearLayout) directMainLayout.findViewById(R.id.Direct_MainLayout);

                mEditTextInput = (EditText) directMainLayout.findViewById(R.id.Direct_etInput); //Input
                mEditTextInput.setText(block.getFieldByName("VAL").getSerializedValue());  //입력창 설정
                mEditTextInput.setPrivateImeOptions("defaultInputmode=english;");

                mCommonSc = new DlgCommonSc(directMainLayout.getContext(), mEditTextInput);
                mCommonInputs = new DlgCommonInputs(directMainLayout.getContext(), mEditTextInput, getDefineList(), getVariableList(), getFunctionList());

                directMainLayout.addView(mCommonSc);
                directMainLayout.addView(mCommonInputs);

                ImageButton direct_input_Reset = (ImageButton) findViewById(R.id.Direct_ibResetInput);
                direct_input_Reset.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mEditTextInput.setText("");
                    }
                });

                direct_lspecialcharacter = (LinearLayout) findViewById(R.id.dlg_common_specialcharacter);
                direct_specialcharacter = (ImageButton) findViewById(R.id.Direct_ibspecialcharacter);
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
}
