/*
 * Checks rules of the block editor by seeding autosave_workspace.xml, launching MainActivity
 * through EditorDriver and acting as a user would: dragging, tapping, editing panel fields and
 * opening files. Small string helpers build the block XML, covering fields, statement and next
 * children, positions and chains of blocks. Each case compares the workspace's block texts, in
 * view order, and the code panel's program with the expected ones. The last case writes the
 * generated C to a file, parses it back through the file explorer and reloads the result as
 * blocks.
 */
package com.ixrevel.kr.demo;

import static com.ixrevel.kr.demo.EditorDriver.waitUntil;
import static com.ixrevel.kr.demo.EditorDriver.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevel.kr.dialog.DlgCommonParser;
import com.ixrevel.kr.dialog.DlgFileExplorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The rules the editor's jobs rest on, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditorRulesTest {

    /** A block: fields as "NAME=value", then statement/next XML. */
    static String b(String type, String... parts) {
        // Fields go into the block at once, while statement and next parts wait in inner and are
        // appended after all fields, so the order of parts in a call does not matter.
        StringBuilder s = new StringBuilder("<block type=\"" + type + "\">");
        StringBuilder inner = new StringBuilder();
        for (String p : parts) {
            if (p.startsWith("<")) {
                inner.append(p);
            } else {
                // The name ends at the first '=', so a value may itself hold '=': "EQUALS==" gives
                // the name EQUALS and the value "=", and "BOOL=a==1" gives a==1.
                int eq = p.indexOf('=');
                // '<' in a value is written as &lt;, so a value such as "i<3" stays text inside
                // the XML.
                s.append("<field name=\"").append(p, 0, eq).append("\">")
                        .append(p.substring(eq + 1).replace("<", "&lt;")).append("</field>");
            }
        }
        return s.append(inner).append("</block>").toString();
    }

    static String at(int x, int y, String block) {
        // The first '>' closes the opening tag that b writes, so x and y land inside it; for
        // example, at(37, 60, b("main")) gives <block type="main" x="37" y="60"></block>.
        return block.replaceFirst(">", " x=\"" + x + "\" y=\"" + y + "\">");
    }

    static String st(String name, String block) {
        // Wraps a block or chain as the content of the named statement input.
        return "<statement name=\"" + name + "\">" + block + "</statement>";
    }

    static String nx(String block) {
        return "<next>" + block + "</next>";
    }

    /** The blocks chained, each the next of the one before. */
    static String chain(String... blocks) {
        // Works from the last block back: each earlier block loses its closing tag, takes the
        // chain so far as its next, and is closed again, so chain(A, B, C) nests C in B's next and
        // B in A's next. Each block passed must end in </block> and have no next of its own.
        String chain = blocks[blocks.length - 1];
        for (int i = blocks.length - 2; i >= 0; i--) {
            String b = blocks[i];
            chain = b.substring(0, b.length() - "</block>".length()) + nx(chain) + "</block>";
        }
        return chain;
    }

    @Test
    public void dropsInsertIntoChainsAndInputsAndNeverIntoTheirOwnGroup() throws Exception {
        // The autosave holds main with motor1 1 and then 2 at (37, 60), while 1 holding motor2 5
        // at (400, 60), and a loose chain of motor3 7 and 8 at (400, 300).
        EditorDriver.writeAutosave(
                at(37, 60, b("main", nx(b("motor1", "VAL=1", nx(b("motor1", "VAL=2"))))))
                + at(400, 60, b("while", "VAL=1", st("WHILE", b("motor2", "VAL=5"))))
                + at(400, 300, b("motor3", "VAL=7", nx(b("motor3", "VAL=8")))));
        EditorDriver d = EditorDriver.launch();

        // between two chained blocks: the old next goes after the dropped group's end
        d.dragAfter(d.block("motor3 speed 7"), d.block("motor1 speed 1"));
        // motor3 7 carries motor3 8 with it, so the main chain becomes main, 1, 7, 8, 2;
        // blockTexts lists that chain first and then the while chain.
        assertEquals(Arrays.asList("main", "motor1 speed 1", "motor3 speed 7", "motor3 speed 8",
                "motor1 speed 2", "while 1", "motor2 speed 5"), d.blockTexts());

        // into a statement input that holds blocks: the dropped block goes first
        d.dragInto(d.block("motor1 speed 2"), d.block("while 1"));
        // onto a point of its own group: it does not connect to itself but moves there
        d.dragAfter(d.block("motor1 speed 1"), d.block("motor3 speed 8"));
        // motor1 2 went in front of motor2 5 inside while. motor1 1, carrying 7 and 8, was then
        // dropped below its own member motor3 8, so it left main as a chain of its own instead of
        // joining itself.
        assertEquals(Arrays.asList("main", "while 1", "motor1 speed 2", "motor2 speed 5",
                "motor1 speed 1", "motor3 speed 7", "motor3 speed 8"), d.blockTexts());
        // The group's top-left lands on the drop point: motor3 8 sat three block heights below
        // main's top, so its bottom, now motor1 1's top, is four heights down, at x 37.
        assertEquals(37, d.block("motor1 speed 1").getLeft());
        assertEquals(d.block("main").getTop() + 4 * d.block("main").getHeight(),
                d.block("motor1 speed 1").getTop());
        // The code lists the while chain and then the loose chain in main's body, in the same
        // order that blockTexts gives.
        assertEquals(program("    while (1)", "    {", "        motor1(2);", "        motor2(5);",
                "    }", "    motor1(1);", "    motor3(7);", "    motor3(8);"), d.code());
    }

    /**
     * A dragged block takes the blocks below it, so delay 9 carries main; the trash refuses such a
     * group (the drop returns false), and tapping it after blockly_center_view_button2 adds no
     * blocks.
     */
    @Test
    public void aGroupWithMainFurtherDownIsNeitherTrashedNorCopied() throws Exception {
        EditorDriver.writeAutosave(at(37, 60, b("delay", "VAL=9", nx(b("main",
                nx(b("motor1", "VAL=1", nx(b("motor2", "VAL=2")))))))));
        EditorDriver d = EditorDriver.launch();
        List<String> all = Arrays.asList("delay 9", "main", "motor1 speed 1", "motor2 speed 2");

        assertFalse(d.dragToTrash(d.block("delay 9")));
        assertEquals(all, d.blockTexts());
        d.tap(R.id.blockly_center_view_button2);
        d.tap(d.block("delay 9"));
        assertEquals(all, d.blockTexts());

        // a group taken from below main is trashed; the blocks above stay
        assertTrue(d.dragToTrash(d.block("motor1 speed 1")));
        // Only main and the block above it remain, and delay 9, which sits above main, is emitted
        // before int main() rather than inside it.
        assertEquals(Arrays.asList("delay 9", "main"), d.blockTexts());
        assertEquals("#include \"api.h\"\ndelay(9);\nint main()\n{\n    start();\n"
                + "    end();\n    return 0;\n}", d.code());
    }

    /**
     * The autosave's field names are upper case (VAL1 to VAL3, VAL), and the panels must still
     * read and update them.
     */
    @Test
    public void panelsReadAndWriteFieldsInEitherCase() throws Exception {
        EditorDriver.writeAutosave(at(37, 60, b("main", nx(b("motor", "VAL1=11", "VAL2=12",
                "VAL3=3000", nx(b("rgbled1", "VAL=RGBRED")))))));
        EditorDriver d = EditorDriver.launch();

        // the motor panel reads val1..val3
        d.tap(d.block("motor 11 12 3000"));
        // Each EditText shows one field: left is VAL1, right is VAL2 and delay is VAL3.
        assertEquals("11", d.<EditText>view(R.id.Motor_etLeft).getText().toString());
        assertEquals("12", d.<EditText>view(R.id.Motor_etRight).getText().toString());
        assertEquals("3000", d.<EditText>view(R.id.Motor_etDelay).getText().toString());
        d.tap(d.workspace());

        // the rgbled1 panel writes "val" back
        d.tap(d.block("RGB LED1 RGBRED"));
        EditText value = d.view(R.id.RGBLED_etValue);
        value.requestFocus();
        value.setText("RGBBLUE");
        // The edit takes effect once the workspace is tapped, and both the block text and the
        // generated rgbled1 call then show the new value.
        d.tap(d.workspace());
        assertEquals(Arrays.asList("main", "motor 11 12 3000", "RGB LED1 RGBBLUE"), d.blockTexts());
        assertEquals(program("    motor(11, 12, 3000);", "    rgbled1(RGBBLUE);"), d.code());
    }

    @Test
    public void loadsTheParsersXmlIgnoringUnknownAndRepeatedFields() throws Exception {
        // as the C parser writes it: only the first block placed, a self-closed break with its
        // <next> beside it, a field the block lacks (else VAL); and a repeated field
        EditorDriver.writeAutosave("<block type=\"main\" id=\"p1\" x=\"37.0\" y=\"60.0\"><next>"
                + "<block type=\"while\" id=\"p2\"><field name=\"VAL\">1</field>"
                + "<statement name=\"WHILE\"><block type=\"delay\" id=\"p3\">"
                + "<field name=\"VAL\">5</field><field name=\"VAL\">6</field><next>"
                + "<block type=\"break\" id=\"p4\"/><next><block type=\"else\" id=\"p5\">"
                + "<field name=\"VAL\"></field><statement name=\"ELSE\">"
                + "<block type=\"eepromwrite\" id=\"p6\"><field name=\"UI\">3</field>"
                + "<field name=\"UC\">4</field></block></statement></block></next></next>"
                + "</block></statement></block></next></block>"
                + "<block type=\"fnd\" id=\"p7\"><field name=\"VAL\">7</field></block>");
        EditorDriver d = EditorDriver.launch();

        // break's sibling next still links else after it, the second VAL of delay is ignored so it
        // shows 5, else's unknown VAL is dropped, and fnd, a second top-level block, also loads.
        assertEquals(Arrays.asList("main", "while 1", "delay 5", "break", "else",
                "EEPROM write 3 4", "FND 7"), d.blockTexts());
        // Coordinates written as 37.0 still place main at x 37.
        assertEquals(37, d.block("main").getLeft());
        // fnd has no x or y, yet it is placed below the positioned chain rather than on top of it.
        assertTrue(d.block("FND 7").getTop() > d.block("EEPROM write 3 4").getBottom());
        d.tap(R.id.pageSildingbtn);
        // In the code, else follows break inside the while body, and fnd(7) follows the loop in
        // main.
        assertEquals(program("    while (1)", "    {", "        delay(5);", "        break;",
                "        else", "        {", "            EEPROM_write(3, 4);", "        }",
                "    }", "    fnd(7);"), d.code());
    }

    @Test
    public void generatedCodeParsedByTheAppLoadsAsTheSameProgram() throws Exception {
        // The program mixes defines, a variable, loops, conditions, switch cases, sound, LEDs,
        // motors, EEPROM and a raw line, and each of them must survive C generation and parsing
        // unchanged.
        EditorDriver.writeAutosave(at(37, 60, chain(b("defineType", "NAME=LED", "VAL=13"),
                b("var", "OBJECT=int", "NAME=a", "EQUALS==", "VAL=0"), b("main"),
                b("while", "VAL=1", st("WHILE", chain(
                b("for", "TIME=i=0", "BOOL=i<3", "FROM=i++", st("FOR", chain(
                        b("motor", "VAL1=1", "VAL2=2", "VAL3=3"),
                        b("allmotor", "MOTOR1=1", "MOTOR2=2", "MOTOR3=3", "MOTOR4=4")))),
                b("if", "BOOL=a==1", st("IF", b("wheel", "LEFT=10", "RIGHT=20"))),
                b("else_if", "BOOL=a==2", st("ELSE_IF", b("wheel2", "LEFT=30", "RIGHT=40"))),
                b("else", st("ELSE", chain(b("motor1", "VAL=50"), b("servo1", "VAL=90"),
                        b("smotor1", "VAL=5")))),
                b("switch", "VAL=a", st("SWITCH", chain(
                        b("case", "VAL=1", st("CASE", chain(b("porton", "VAL=1"), b("break")))),
                        b("default", st("DEFAULT", b("portoff", "VAL=1")))))),
                b("play", "KEY=1", "NOTE=2"), b("buzzer", "KEY=1", "COUNT=2", "ONTIME=3",
                        "OFFTIME=4"), b("tempo", "VAL=120"), b("melody", "NOTE=C4"),
                b("startmelody", "VAL=1"), b("endmelody", "VAL=1"), b("levelupmelody", "VAL=1"),
                b("leveldownmelody", "VAL=1"), b("sound", "PORT=1", "TRACK=2", "LOOP=ONCE"),
                b("delay", "VAL=100"), b("timer", "VAL=5"), b("rgbled2", "VAL=RGBRED"),
                b("fnd", "VAL=7"), b("eepromwrite", "UI=3", "UC=4"),
                b("selfwrite", "VAL=a++")))))));
        EditorDriver d = EditorDriver.launch();
        d.tap(R.id.pageSildingbtn);
        String code = d.code();
        List<String> blocks = d.blockTexts();
        File c = EditorDriver.gulc2("save/rt/main.c");
        // The code panel's text and the block list are kept as the expected result, and the code
        // is saved as main.c in save/rt, a project folder that the file explorer lists.
        EditorDriver.write(c, code);
        // the workspace changes before the file comes back
        assertTrue(d.dragToTrash(d.block("while 1")));

        // file explorer: the project folder, its main.c, confirm the parse
        shadowOf(d.activity).clickMenuItem(R.id.action_open);
        // "save first?" (the workspace changed): no
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dlgCP_btnCancel)).performClick();
        EditorDriver.settle();
        // Once saving has been declined, the latest dialog is the file explorer.
        DlgFileExplorer explorer = (DlgFileExplorer) ShadowDialog.getLatestDialog();
        // Opening rt and then main.c brings up the parser dialog, whose OK starts the parse.
        clickItem(explorer, "rt");
        clickItem(explorer, "main.c");
        Dialog parser = ShadowDialog.getLatestDialog();
        assertTrue(parser instanceof DlgCommonParser);
        ((Button) parser.findViewById(R.id.dlgCP_btnOK)).performClick();
        String done = d.activity.getString(R.string.dlg_parser_c_completed);
        // Waits up to 20 seconds for the parser's completed toast, after which main.xml must sit
        // next to main.c.
        waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 20);
        assertTrue(new File(c.getParentFile(), "main.xml").exists());

        // Opening main.xml loads it into the workspace; the wait ends once both blocks and code
        // equal what was kept before trashing, so the trashed while came back through the file.
        clickItem(explorer, "main.xml");
        waitUntil(() -> d.blockTexts().equals(blocks) && d.code().equals(code), 20);
        assertEquals(blocks, d.blockTexts());
        assertEquals(code, d.code());
    }

    private static void clickItem(DlgFileExplorer explorer, String name) {
        EditorDriver.settle();
        ListView list = explorer.findViewById(R.id.dlgFE_lvFileExplorer);
        // populateItems has the shadow ListView create its rows, so their name views can be read
        // and clicked.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvFileItemName);
            if (name.equals(text.getText().toString())) {
                // performItemClick goes through the list's item listener, as a user tap would.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                EditorDriver.settle();
                return;
            }
        }
        // A missing row fails with the file's name, for example when the parser wrote no main.xml.
        throw new AssertionError("no file " + name);
    }
}
