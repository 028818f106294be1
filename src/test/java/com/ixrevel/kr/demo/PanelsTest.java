/*
 * Drives each block's side panel and several stand-alone dialogs in MainActivity under
 * Robolectric, checking field texts, slider positions, block labels and the generated C code. A
 * test starts through launch, which writes an autosave workspace of main followed by the given
 * chained blocks and then calls start. start builds the activity and stores it in the activity
 * field. Every lookup helper and newBlock reads that field, so launch or start must run before
 * them. Input goes in as real touch events through touch and drag, or as performClick, each
 * usually followed by settle. Opened panels are closed by touching their title view before the
 * code is read.
 */
package com.ixrevel.kr.demo;

import static com.ixrevel.kr.demo.EditorDriver.settle;
import static com.ixrevel.kr.demo.EditorDriver.write;
import static com.ixrevel.kr.demo.EditorDriver.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrevel.kr.android.ui.BlockView;
import com.ixrevel.kr.customviews.VerticalSeekBar;
import com.ixrevel.kr.dialog.DlgAllMotor;
import com.ixrevel.kr.dialog.DlgBuzzer;
import com.ixrevel.kr.dialog.DlgCommonInputs;
import com.ixrevel.kr.dialog.DlgCommonParser;
import com.ixrevel.kr.dialog.DlgCommonbts;
import com.ixrevel.kr.dialog.DlgDelay;
import com.ixrevel.kr.dialog.DlgEEPROM;
import com.ixrevel.kr.dialog.DlgFND;
import com.ixrevel.kr.dialog.DlgFor;
import com.ixrevel.kr.dialog.DlgIf;
import com.ixrevel.kr.dialog.DlgMelody;
import com.ixrevel.kr.dialog.DlgMelodyOP;
import com.ixrevel.kr.dialog.DlgMotor;
import com.ixrevel.kr.dialog.DlgMotorX;
import com.ixrevel.kr.dialog.DlgPlay;
import com.ixrevel.kr.dialog.DlgPortOnOff;
import com.ixrevel.kr.dialog.DlgRGBLED;
import com.ixrevel.kr.dialog.DlgSMotorX;
import com.ixrevel.kr.dialog.DlgServoX;
import com.ixrevel.kr.dialog.DlgSwitch;
import com.ixrevel.kr.dialog.DlgTempo;
import com.ixrevel.kr.dialog.DlgTimer;
import com.ixrevel.kr.dialog.DlgWheelX;
import com.ixrevel.kr.model.Block;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A tapped block's side panel, its input helpers and pickers, and closing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PanelsTest {
    /**
     * Null until start runs; set again whenever start is called, so later lookups go to the newest
     * activity.
     */
    private MainActivity activity;

    @Test
    public void editBlockByTypingKeysTabAndSlider() throws Exception {
        // the code a previous run left beside its workspace; its declarations fill the Variable tab
        new File(Environment.getExternalStorageDirectory(), "gulc2/temp").mkdirs();
        write(new File(Environment.getExternalStorageDirectory(), "gulc2/temp/main.c"), "#include \"api.h\"\n"
                + "int main()\n{\n    start();\n    int speed = 3;\n    motor(5, -3, 2000);\n    end();\n    return 0;\n}\n");
        launch(block("var", "<field name=\"OBJECT\">int</field><field name=\"NAME\">speed</field>"
                + "<field name=\"EQUALS\">=</field><field name=\"VAL\">3</field>")
                + block("motor", "<field name=\"VAL1\">5</field><field name=\"VAL2\">-3</field>"
                + "<field name=\"VAL3\">2000</field>"));
        // Labels are matched by prefix, and the trailing space keeps a label such as "motor1 ..."
        // from matching.
        tapBlock("motor ");

        assertEquals(View.VISIBLE, view(R.id.Motor_MainLayout).getVisibility());
        assertEquals("5", text(R.id.Motor_etLeft));
        assertEquals("-3", text(R.id.Motor_etRight));
        assertEquals("2000", text(R.id.Motor_etDelay));
        // This motor slider puts value v at 20 - v, so 5 sits at 15 and dragging to 0 below gives
        // 20; the delay bar counts seconds, so 2000 ms sits at 2.
        assertEquals(15, bar(R.id.dlgMotorSub_sbLeft).getProgress());
        assertEquals(2, bar(R.id.dlgMotorSub_sbDelay).getProgress());

        drag(bar(R.id.dlgMotorSub_sbLeft), 0);
        assertEquals("20", text(R.id.Motor_etLeft));
        // The -speed checked below comes from these steps: the right field is cleared and focused,
        // a sign comes from the special-character pad, and the variable name is picked from the
        // Variable tab's table.
        view(R.id.Motor_ibResetRight).performClick();
        view(R.id.Motor_etRight).requestFocus();
        view(R.id.Motor_ibspecialcharacter2).performClick();
        view(R.id.specialbtn2).performClick();
        view(R.id.dlgCIB_btnVariable).performClick();
        rowCell(R.id.dlgCIVariable_tl, "speed").performClick();
        EditText delay = (EditText) view(R.id.Motor_etDelay);
        delay.requestFocus();
        // Typed with a space; the block label and code below show 1500, so the space is dropped
        // when the value is taken.
        delay.setText("1 500");
        // Touching the title ends the edit; only after it is the block label compared.
        touch(view(R.id.Motor_tvTitle));

        assertEquals("motor 20 -speed 1500", blockView("motor ").getText().toString());
        view(R.id.pageSildingbtn).performClick();
        settle();
        assertEquals(View.VISIBLE, view(R.id.generated_code).getVisibility());
        // The code itself is the failure message, so a mismatch shows what was generated.
        assertTrue(code(), code().contains("    int speed = 3;\n    motor(20, -speed, 1500);\n"));
    }

    /** Each slider shows the opened block's value and writes the value its position stands for. */
    @Test
    public void slidersConvertBetweenFieldAndPosition() throws Exception {
        launch(block("servo1", "<field name=\"VAL\">30</field>")
                + block("servo2", "<field name=\"VAL\">150</field>")
                + block("smotor1", "<field name=\"VAL\">-5</field>")
                + block("wheel", "<field name=\"LEFT\">0</field><field name=\"RIGHT\">0</field>")
                + block("buzzer", "<field name=\"KEY\">do4</field><field name=\"COUNT\">2</field>"
                + "<field name=\"ONTIME\">1500</field><field name=\"OFFTIME\">500</field>")
                + block("delay", "<field name=\"VAL\">2500</field>"));

        tapBlock("servo1 ");
        // Servo positions map straight onto the bar: 30 sits at 30 and a drag to 90 writes 90.
        assertEquals(30, bar(R.id.dlgServoXSub_sbPosition).getProgress());
        drag(bar(R.id.dlgServoXSub_sbPosition), 90);
        assertEquals("90", text(R.id.ServoX_etPosition));
        touch(view(R.id.ServoX_tvTitle));
        tapBlock("servo2 ");
        assertEquals(150, bar(R.id.dlgServoXSub_sbPosition).getProgress());
        assertEquals("150", text(R.id.dlgServoXSub_tvValuePosition));
        touch(view(R.id.ServoX_tvTitle));

        // speeds run against the bar: value v sits at 20 - v
        tapBlock("smotor1 ");
        // Following 20 - v, speed -5 sits at 25, and position 8 writes 20 - 8 = 12.
        assertEquals(25, bar(R.id.dlgSMotorXSub_sbVelocity).getProgress());
        drag(bar(R.id.dlgSMotorXSub_sbVelocity), 8);
        assertEquals("12", text(R.id.SMotorX_etVelocity));
        touch(view(R.id.SMotorX_tvTitle));
        tapBlock("wheel ");
        // A wheel value of 0 therefore sits at 20.
        assertEquals(20, bar(R.id.dlgWheelXSub_sbLeft).getProgress());
        assertEquals("0", text(R.id.dlgWheelXSub_tvValueLeft));
        assertEquals("0", text(R.id.dlgWheelXSub_tvValueRight));
        touch(view(R.id.WheelX_tvTitle));

        // times: buzzer bars step half a second, delay steps 0.1 s; the fields hold milliseconds
        tapBlock("buzzer ");
        // An on time of 1500 ms is 3 half-second steps; position 5 for the off time writes 2500 ms
        // and shows 2.5.
        assertEquals(3, bar(R.id.dlgBuzzerSub_sbOnTime).getProgress());
        drag(bar(R.id.dlgBuzzerSub_sbOffTime), 5);
        assertEquals("2500", text(R.id.Buzzer_etOffTime));
        assertEquals("2.5", text(R.id.dlgBuzzerSub_tvValue1OffTime));
        touch(view(R.id.Buzzer_tvTitle));
        tapBlock("delay ");
        // A delay of 2500 ms is 25 tenth-second steps; position 7 writes 700.
        assertEquals(25, bar(R.id.dlgDelaySub_sbCount).getProgress());
        assertEquals("2.5", text(R.id.dlgDelaySub_tvValueCount));
        drag(bar(R.id.dlgDelaySub_sbCount), 7);
        assertEquals("700", text(R.id.Delay_etCount));
        touch(view(R.id.Delay_tvTitle));

        // The blocks are chained in the order launched, so their calls appear as consecutive
        // lines.
        assertTrue(code(), code().contains("servo1(90);\n    servo2(150);\n    smotor1(12);\n    wheel(0, 0);\n"
                + "    buzzer(do4, 2, 1500, 2500);\n    delay(700);\n"));
    }

    /** Button pickers compose the C token: ports joined by +, note plus octave, colour plus blink. */
    @Test
    public void buttonPickersComposeTheToken() throws Exception {
        launch(block("porton", "<field name=\"VAL\">B1</field>")
                + block("play", "<field name=\"KEY\">do4</field><field name=\"NOTE\">n4</field>")
                + block("rgbled2", "<field name=\"VAL\">RGBOFF</field>")
                + block("fnd", "<field name=\"VAL\">98</field>"));

        tapBlock("port on ");
        view(R.id.dlgPortSub_cbB3).performClick();
        // B1 was already set, so checking B3 joins both with +, and unchecking B1 leaves only B3.
        assertEquals("B1+B3", text(R.id.Port_etOutput));
        view(R.id.dlgPortSub_cbB1).performClick();
        assertEquals("B3", text(R.id.Port_etOutput));
        touch(view(R.id.Port_tvTitle));

        tapBlock("play ");
        // Note n4 sits at position 2 and position 4 writes n16.
        assertEquals(2, bar(R.id.dlgPlaySub_sbNote).getProgress());
        view(R.id.dlgSubCommonSound_btnXsol).performClick();
        // The Xsol button keeps the current octave 4; octave position 2 then gives 6.
        assertEquals("xsol4", text(R.id.Play_etMelody));
        drag(bar(R.id.dlgSubCommonSound_sbOctave), 2);
        drag(bar(R.id.dlgPlaySub_sbNote), 4);
        assertEquals("xsol6", text(R.id.Play_etMelody));
        assertEquals("n16", text(R.id.Play_etNote));
        touch(view(R.id.Play_tvTitle));

        tapBlock("RGB LED2 ");
        view(R.id.dlgRGBLEDSub_btnBlue).performClick();
        drag(bar(R.id.dlgRGBLEDSub_sbInterval), 2);
        // Blue with interval position 2 gives _BLUE3; dimming replaces the number with _D, and a
        // colour picked while dimming keeps _D.
        assertEquals("_BLUE3", text(R.id.RGBLED_etValue));
        view(R.id.dlgRGBLEDSub_btnDimming).performClick();
        assertEquals("_BLUE_D", text(R.id.RGBLED_etValue));
        view(R.id.dlgRGBLEDSub_btnRed).performClick();
        assertEquals("_RED_D", text(R.id.RGBLED_etValue));
        view(R.id.dlgRGBLEDSub_btnDimming).performClick();
        drag(bar(R.id.dlgRGBLEDSub_sbInterval), 9);
        // Turning dimming off and moving the interval to 9 gives RED4.
        assertEquals("RED4", text(R.id.RGBLED_etValue));
        touch(view(R.id.RGBLED_tvTitle));

        // the display shows two digits: 99 + 1 is refused; after "off" the next + starts at 1
        tapBlock("FND ");
        view(R.id.dlgFndSub_fnd_plus).performClick();
        view(R.id.dlgFndSub_fnd_plus).performClick();
        // Starting from 98, the first + gives 99 and the second is refused.
        assertEquals("99", text(R.id.Fnd_text));
        view(R.id.dlgFNDSub_fnd_off).performClick();
        assertEquals("FNDOFF", text(R.id.Fnd_text));
        view(R.id.dlgFndSub_fnd_plus).performClick();
        assertEquals("1", text(R.id.Fnd_text));
        touch(view(R.id.Fnd_tvTitle));

        assertTrue(code(), code().contains("on(B3);\n    play(xsol6, n16);\n    rgbled2(RED4);\n    fnd(1);\n"));
    }

    /** On a Chinese-language device too, an LED that is off stays off until a colour is picked. */
    @Test
    @Config(qualifiers = "zh-w1280dp-h800dp-land-mdpi")
    public void rgbLedStaysOffInChinese() throws Exception {
        launch(block("rgbled2", "<field name=\"VAL\">RGBOFF</field>"));
        tapBlock("RGB LED2 ");
        drag(bar(R.id.dlgRGBLEDSub_sbInterval), 2);
        view(R.id.dlgRGBLEDSub_btnDimming).performClick();
        // With the LED off, neither the interval nor dimming changes the value; the interval set
        // earlier only shows once red is picked, as _RED3.
        assertEquals("RGBOFF", text(R.id.RGBLED_etValue));
        view(R.id.dlgRGBLEDSub_btnRed).performClick();
        assertEquals("_RED3", text(R.id.RGBLED_etValue));
        touch(view(R.id.RGBLED_tvTitle));
        assertTrue(code(), code().contains("    rgbled2(_RED3);\n"));
    }

    /** The tab bar built on its own switches the tabs of a token panel through the panel's messenger. */
    @Test
    public void tabBarSwitchesTokenPanelTabs() throws Exception {
        launch("");
        EditText field = new EditText(activity);
        // The input panel gets empty maps and a messenger on the main looper; the tab bar is
        // handed that panel's messenger, so its button clicks reach the panel as messages.
        DlgCommonInputs inputs = new DlgCommonInputs(activity, field, new HashMap<>(), new HashMap<>(),
                new HashMap<>(), new Messenger(new Handler(Looper.getMainLooper())));
        DlgCommonbts tabs = new DlgCommonbts(activity, field, inputs.getMsger());
        tabs.findViewById(R.id.dlgCIB_btnServo).performClick();
        // The message is delivered through the looper, so visibility is only checked after settle.
        settle();
        assertEquals(View.VISIBLE, inputs.findViewById(R.id.dlgCIServo_sv).getVisibility());
    }

    /** Each reset button clears its own field; Cancel puts back what the block held at open. */
    @Test
    public void resetClearsOneFieldAndCancelRestoresAll() throws Exception {
        launch(block("sound", "<field name=\"PORT\">1</field><field name=\"TRACK\">12</field>"
                + "<field name=\"LOOP\">3</field>"));
        tapBlock("sound ");

        view(R.id.Sound_ibReset).performClick();
        assertEquals("", text(R.id.Sound_et));
        assertEquals("12", text(R.id.Sound_et2));
        view(R.id.Sound_ibReset2).performClick();
        assertEquals("", text(R.id.Sound_et2));
        // Loop position 0 writes ONCE.
        drag(bar(R.id.dlgSoundSub_sbLoop), 0);
        assertEquals("ONCE", text(R.id.Sound_et3));
        // Cancel puts back all three fields, and the block label stays as it was at open.
        view(R.id.sound_cancel_btn).performClick();
        settle();

        assertEquals("1", text(R.id.Sound_et));
        assertEquals("12", text(R.id.Sound_et2));
        assertEquals("3", text(R.id.Sound_et3));
        assertEquals("sound 1 12 3", blockView("sound ").getText().toString());
        // Closes the panel before reading the code.
        tapWorkspace();
        assertTrue(code(), code().contains("    sound(1, 12, 3);\n"));
    }

    @Test
    public void rgbLedPanelShowsTheOpenedBlocksFunction() throws Exception {
        launch(block("rgbled3", "<field name=\"VAL\">RED</field>"));
        tapBlock("RGB LED3 ");
        // The spinner's items are the block type strings themselves.
        assertEquals("rgbled3", ((Spinner) view(R.id.RGBLED_spFunction)).getSelectedItem());
    }

    /** A C file's EEPROM_write, turned into blocks by the app's parser, opens with its two values. */
    @Test
    public void parsedEepromBlockOpensWithItsValues() throws Exception {
        // The project folder the parser is pointed at, with its main.c written before the dialog
        // opens.
        File project = new File(Environment.getExternalStorageDirectory(), "gulc2/save/rom");
        project.mkdirs();
        File c = new File(project, "main.c");
        write(c, "#include \"api.h\"\nint main()\n{\n    start();\n    EEPROM_write(12, 200);\n"
                + "    end();\n    return 0;\n}\n");
        ActivityController<MainActivity> first = launch("");
        // what the file explorer opens for a tapped .c file
        DlgCommonParser confirm = new DlgCommonParser(activity, activity, c.getPath(), "rom", c.getPath());
        confirm.show();
        settle();
        confirm.findViewById(R.id.dlgCP_btnOK).performClick();
        File xml = new File(project, "main.xml");
        // Waits up to ten seconds of wall time for main.xml to exist and contain its closing tag,
        // so a partly written file is never copied.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(xml.exists() && read(xml).contains("</xml>")) && System.currentTimeMillis() < deadline) {
            settle();
        }
        // The first activity is destroyed before the parsed XML is copied over the autosave and a
        // second activity is started.
        first.pause().stop().destroy();

        // the parsed workspace, as the next start finds it
        Files.copy(xml.toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "autosave_workspace.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        start();
        tapBlock("EEPROM write ");
        assertEquals("12", text(R.id.EEPROM_etAddress));
        assertEquals("200", text(R.id.EEPROM_etData));
        // The data bar maps straight onto the value, 200 at 200.
        assertEquals(200, bar(R.id.dlgEEPROMSub_sbData).getProgress());
        touch(view(R.id.EEPROM_tvTitle));
        assertTrue(code(), code().contains("    EEPROM_write(12, 200);\n"));
    }

    /** Each block dialog opens on its block with the shared input panel, which writes where the focus is. */
    @Test
    public void blockDialogsOpenWithTheInputPanel() throws Exception {
        launch("");
        DialogInterface.OnDismissListener none = d -> { };
        // Each dialog gets a no-op dismiss listener and a freshly obtained block; DlgFor must stay
        // last, since the focus check below takes the array's final entry.
        Dialog[] dialogs = {new DlgAllMotor(activity, none, "", newBlock("allmotor")),
                new DlgDelay(activity, none, "", newBlock("delay")), new DlgEEPROM(activity, none, "", newBlock("eepromwrite")),
                new DlgMelody(activity, none, "", newBlock("melody")),
                new DlgMelodyOP(activity, none, "start melody", "", newBlock("startmelody")),
                new DlgMotor(activity, none, "", newBlock("motor")), new DlgPlay(activity, none, "", newBlock("play")),
                new DlgSMotorX(activity, none, "", 1, newBlock("smotor1")), new DlgTempo(activity, none, "", newBlock("tempo")),
                new DlgWheelX(activity, none, "", 1, newBlock("wheel")), new DlgBuzzer(activity, none, "", newBlock("buzzer")),
                new DlgFND(activity, none, "", newBlock("fnd")), new DlgMotorX(activity, none, "", 1, newBlock("motor1")),
                new DlgPortOnOff(activity, none, "", "port on", newBlock("porton")),
                new DlgServoX(activity, none, "", 1, newBlock("servo1")), new DlgTimer(activity, none, "", newBlock("timer")),
                new DlgRGBLED(activity, none, "rgbled1", "", newBlock("rgbled1")), new DlgFor(activity, none, "", newBlock("for"))};
        for (Dialog d : dialogs) {
            d.show();
            settle();
            // Finding the remote button inside each dialog shows the shared input panel was built
            // into it.
            assertTrue(d.getClass().getSimpleName(), d.isShowing() && d.findViewById(R.id.dlgCIRemote_btn1) != null);
        }
        Dialog loop = dialogs[dialogs.length - 1];
        loop.findViewById(R.id.dlgFor_etCondition2).requestFocus();
        // The remote button writes its token, R_1, into whichever field has focus, here the loop's
        // second condition.
        loop.findViewById(R.id.dlgCIRemote_btn1).performClick();
        assertEquals("R_1", ((EditText) loop.findViewById(R.id.dlgFor_etCondition2)).getText().toString());
    }

    /** The if and switch dialogs take the type of the block they open on, and let a new block's type be picked. */
    @Test
    public void ifAndSwitchDialogsPickTheBlockType() throws Exception {
        launch("");
        List<String> told = new ArrayList<>();
        DlgIf ifNew = new DlgIf(activity, d -> told.add(((DlgIf) d).getType()), "", "", null);
        ifNew.show();
        ((Spinner) ifNew.findViewById(R.id.dlgIf_spType)).setSelection(1);
        settle();
        DlgSwitch switchNew = new DlgSwitch(activity, d -> told.add(((DlgSwitch) d).getType()), "", "", null);
        switchNew.show();
        ((Spinner) switchNew.findViewById(R.id.dlgSwitch_spType)).setSelection(1);
        settle();
        // Spinner position 1 picks else_if for the if dialog and case for the switch dialog.
        assertEquals(Arrays.asList("else_if", "case"), Arrays.asList(ifNew.getType(), switchNew.getType()));

        // an else or default has no condition: OK takes the empty field
        DlgIf ifElse = new DlgIf(activity, d -> told.add(((DlgIf) d).getType()), "", "", newBlock("else"));
        DlgSwitch switchDefault = new DlgSwitch(activity, d -> told.add(((DlgSwitch) d).getType()), "", "", newBlock("default"));
        for (Dialog d : new Dialog[] {ifElse, switchDefault}) {
            d.show();
            settle();
            d.findViewById(R.id.dlgCommon_ibOk).performClick();
        }
        // The two dialogs for new blocks are never dismissed, so their listeners add nothing; told
        // holds only the types reported on OK.
        assertEquals(Arrays.asList("else", "default"), told);
    }

    /** Cancel tells the listener at most once, with the block's own value, and never a new block's empty one. */
    @Test
    public void cancelTellsOnlyTheBlocksOwnValue() throws Exception {
        launch("");
        List<String> told = new ArrayList<>();
        Block servo1 = newBlock("servo1");
        servo1.getFieldByName("VAL").setFromString("90");
        DlgServoX servo = new DlgServoX(activity, d -> told.add(((DlgServoX) d).getPosition()), "", 1, servo1);
        servo.show();
        servo.findViewById(R.id.dlgServoX_ibResetPosition).performClick();
        // Cancel after a reset still reports the block's 90, not the cleared value.
        servo.findViewById(R.id.dlgCommon_ibCancel).performClick();
        Block fnd1 = newBlock("fnd");
        fnd1.getFieldByName("VAL").setFromString("42");
        DlgFND fnd = new DlgFND(activity, d -> told.add(((DlgFND) d).getFND()), "", fnd1);
        fnd.show();
        ((EditText) fnd.findViewById(R.id.dlgFnd_text)).setText("");
        fnd.findViewById(R.id.dlgCommon_ibCancel).performClick();
        // Likewise the FND field was emptied, yet cancel reports 42; each listener fired once.
        assertEquals(Arrays.asList("90", "42"), told);

        // new blocks: the preset zero, or an edit, is dropped without a word
        DialogInterface.OnDismissListener tell = d -> told.add(d.getClass().getSimpleName());
        // Every dialog here has a null block, i.e. a new one; RGBLED gets an edit before cancel.
        Dialog[] fresh = {new DlgTimer(activity, tell, "", null), new DlgMotorX(activity, tell, "", 1, null),
                new DlgSMotorX(activity, tell, "", 1, null), new DlgServoX(activity, tell, "", 1, null),
                new DlgFND(activity, tell, "", null), new DlgMotor(activity, tell, "", null), new DlgEEPROM(activity, tell, "", null),
                new DlgWheelX(activity, tell, "", 1, null), new DlgRGBLED(activity, tell, "", "", null)};
        for (Dialog d : fresh) {
            d.show();
            if (d instanceof DlgRGBLED) {
                ((EditText) d.findViewById(R.id.dlgRGBLED_etValue)).setText("RED");
            }
            d.findViewById(R.id.dlgCommon_ibCancel).performClick();
            // Cancel on a new block closes the dialog without adding anything to told.
            assertEquals(Arrays.asList("90", "42"), told);
            assertTrue(d.getClass().getSimpleName(), !d.isShowing());
        }
    }

    private Block newBlock(String type) throws Exception {
        // Obtains a fresh block of the given type from the activity's block factory, passing null
        // as the second argument.
        return activity.getController().getBlockFactory().obtainBlock(type, null);
    }

    private static String block(String type, String fields) {
        // The block tag is left open on purpose: launch closes each one when it chains them.
        return "<block type=\"" + type + "\" id=\"" + type + "\">" + fields;
    }

    /** Lays down the autosave a previous run left: main, then the given blocks chained, and starts. */
    private ActivityController<MainActivity> launch(String chain) throws Exception {
        // Creates the gulc2 folders on external storage before the activity starts.
        File ext = Environment.getExternalStorageDirectory();
        for (String dir : new String[] {"compile", "save", "temp", "log"}) {
            new File(ext, "gulc2/" + dir).mkdirs();
        }
        // The chain "<block A>a<block B>b" becomes "<next><block A>a<next><block B>b"; split gives
        // 3 parts, so 2 closings of "</block></next>" are added, then main's own close. An empty
        // chain splits into 1 part, leaving main alone. Field text must not contain "<block ", or
        // the count is off.
        String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"main\" id=\"main\" x=\"20\" y=\"20\">"
                + chain.replace("<block ", "<next><block ") + "</block></next>".repeat(chain.split("<block ").length - 1)
                + "</block></xml>";
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "autosave_workspace.xml"), xml);
        return start();
    }

    private ActivityController<MainActivity> start() {
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return controller;
    }

    private BlockView blockView(String labelStart) {
        // Searches only the direct children of the workspace view's first child; the first label
        // with the prefix wins, and none throws.
        ViewGroup workspace = (ViewGroup) ((ViewGroup) view(R.id.blockly_workspace)).getChildAt(0);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View child = workspace.getChildAt(i);
            if (child instanceof BlockView && ((BlockView) child).getText().toString().startsWith(labelStart)) {
                return (BlockView) child;
            }
        }
        throw new AssertionError("no block " + labelStart);
    }

    private void tapBlock(String labelStart) {
        blockView(labelStart).performClick();
        settle();
    }

    private void tapWorkspace() {
        touch(((ViewGroup) view(R.id.blockly_workspace)).getChildAt(0));
    }

    /**
     * Compares only the first cell of each TableRow, by exact text, skipping non-row children.
     */
    private View rowCell(int tableId, String text) {
        TableLayout table = (TableLayout) view(tableId);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                TextView cell = (TextView) ((TableRow) table.getChildAt(i)).getChildAt(0);
                if (cell.getText().toString().equals(text)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private SeekBar bar(int id) {
        return (SeekBar) view(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String code() {
        return text(R.id.generated_code);
    }

    /** A finger put down on the bar where the given position lies, then lifted. */
    private static void drag(SeekBar bar, int progress) {
        // A vertical bar is hit at the middle of the progress-th slot from the top, e.g. height
        // 200, max 20, progress 15 gives y = 15.5 * 10 = 155.
        if (bar instanceof VerticalSeekBar) {
            touch(bar, bar.getWidth() / 2f, (progress + 0.5f) * bar.getHeight() / bar.getMax());
        } else {
            // A horizontal bar is hit on its track between the paddings, e.g. width 220, paddings
            // 10, max 20, progress 5 gives x = 10 + 200 * 5 / 20 = 60.
            touch(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * progress / (float) bar.getMax(), bar.getHeight() / 2f);
        }
    }

    private static void touch(View v) {
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, then settle so what the tap sets off
        // runs before the next check.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
