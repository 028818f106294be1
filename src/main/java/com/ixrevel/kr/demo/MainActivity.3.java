package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.ui.CopyCanView;
import com.ixrevel.kr.model.Block;

public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener{
    // UI
    EditText dlgDefine_etName;
    EditText dlgDefine_etValue;
    FrameLayout flipper;
    LinearLayout overlayLeftBtn;
    LinearLayout overlayLeftCodeField;
    private TextView mGeneratedTextView;
    ImageButton silebtn;
    CopyCanView imgb;
    ImageButton i1;
    public boolean isPageOpen= false;
    boolean isPageOpen2=false;
    /**
     * The block whose fields this activity writes when onCloseRight runs. When it is null, no
     * block fields change.
     */
    Block selectblock;

    /**
     * Holds the variable type that the var case stores in the block's OBJECT field.
     */
    private String m_strSelectedType;

    /**
     * The same EditTexts are shared by many block types. Which ones are read depends on the
     * selected block's type.
     */
    private EditText mEditTextLeft, mEditTextRight, mEditTextDelay, mEditTextCondition2,mEditTextCondition1f, mEditTextCondition2f,mEditTextCondition3f,mEditTextM1,mEditTextM2,mEditTextM3,mEditTextM4,mEditTextPosition,mEditTextOutput,mEditTextOutput2,mEditTextOutput3,mEditTextMelody,mEditTextNote,mEditTextCount,mEditTextOnTime,mEditTextOffTime,mEditTextData,mEditTextAddress,mEditTextValue,mEditTextFND,mEditTextInput;

    /**
     * Needed because the touch listener set below handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onCloseRight() {//actoncode 블럭에서 텍스트를 받아오기 위한 function
        Log.i("changecode(","onCloseRight");
        // The copy and paste icons are reset to their copy_d and paste_d images on every call,
        // even when no block is selected.
        silebtn.setImageResource(R.drawable.copy_d);
        imgb.setBackgroundResource(R.drawable.paste_d);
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
        mGeneratedTextView = (TextView) findViewById(R.id.generated_code);
        overlayLeftBtn = (LinearLayout) findViewById(R.id.blockly_overlay_buttons);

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
}
