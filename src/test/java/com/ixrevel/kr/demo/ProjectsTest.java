/*
 * Robolectric tests that drive MainActivity as a user would and then check the title, the
 * generated code, the root blocks and the files under the gulc2 save folder. Each test starts the
 * editor through launch(), which first writes or deletes the autosave workspace and the temp code,
 * so the flag passed in decides the starting program. Every helper that acts ends with settle(),
 * so a dialog shown in response is already the one dialog() returns. Loads, conversions and
 * explorer file operations finish later, so tests wait with waitUntil or waitForTheConversion
 * before they assert. All file helpers resolve their paths against the save field set in the
 * @Before method.
 */
package com.ixrevel.kr.demo;

import static com.ixrevel.kr.demo.EditorDriver.settle;
import static com.ixrevel.kr.demo.EditorDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevel.kr.dialog.DlgCommonConfirmNewFile;
import com.ixrevel.kr.dialog.DlgCommonParser;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgInputRename;
import com.ixrevel.kr.dialog.DlgMenu;
import com.ixrevel.kr.model.Block;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Projects and files: menu, new, open, save, save as, file explorer, C file to blocks, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProjectsTest {
    /** A program in the C parser's XML form, and the code the editor shows for it. */
    private static final String XML = "<xml xmlns=\"http://www.w3.org/1999/xhtml\">"
            + "<block type=\"main\" id=\"a\" x=\"37\" y=\"60\"><next><block type=\"while\" id=\"b\">"
            + "<field name=\"VAL\">1</field><statement name=\"WHILE\"><block type=\"motor\" id=\"c\">"
            + "<field name=\"VAL1\">1</field><field name=\"VAL2\">100</field><field name=\"VAL3\">2</field>"
            + "<next><block type=\"delay\" id=\"d\"><field name=\"VAL\">500</field></block></next>"
            + "</block></statement></block></next></block></xml>";
    /**
     * Tests compare code() and saved main.c files against this text exactly, with four-space
     * indents and no final newline, so any change in how the editor formats code must be reflected
     * here.
     */
    private static final String CODE = "#include \"api.h\"\nint main()\n{\n    start();\n"
            + "    while (1)\n    {\n        motor(1, 100, 2);\n        delay(500);\n    }\n"
            + "    end();\n    return 0;\n}";

    /**
     * gulc2/save on Robolectric's external storage; write and read resolve against it, so
     * "../temp/main.c" reaches the sibling temp folder.
     */
    private File save;
    /**
     * Replaced by every launch; the view helpers read from whichever activity was built last.
     */
    private MainActivity activity;

    /**
     * Runs before each test and creates compile, save, temp and log under gulc2. launch writes
     * temp/main.c with Files.write, which needs the temp folder to exist already.
     */
    @Before
    public void firstStartFolders() {
        File gulc = new File(Environment.getExternalStorageDirectory(), "gulc2");
        for (String dir : new String[] {"compile", "save", "temp", "log"}) {
            new File(gulc, dir).mkdirs();
        }
        save = new File(gulc, "save");
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void newClearsTheWorkspaceAfterItsConfirmDialogs() throws Exception {
        // The program starts from XML and CODE. Saving it as "old" names the project, and the New
        // action after that asks with the plain new-file confirm.
        launch(true);
        menu(R.id.imageButton6);
        type(dialog(), R.id.dlgInputFN_etValue, "old");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        // Cancel has to leave both the name and the code as they were; a second New answered OK
        // then empties the workspace.
        actionBar(R.id.MA_btnCodeTopNewFile);
        assertEquals(text(R.string.ma_new_msg_confirm), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnCancel);
        assertEquals("old", title());
        assertEquals(CODE, code());
        actionBar(R.id.MA_btnCodeTopNewFile);
        tap(dialog(), R.id.dlgCP_btnOK);
        assertNewFile();
        // With no blocks left, the code view shows this placeholder text instead of an empty
        // string.
        assertEquals("// no code yet", code());

        // changed: Yes saves first, a named project in place and an unnamed one under a typed
        // name; No saves nothing
        launch(true);
        menu(R.id.imageButton6);
        type(dialog(), R.id.dlgInputFN_etValue, "named");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        // With main.c deleted, the read below can only pass if answering Yes wrote the file again
        // under the existing name.
        new File(save, "named/main.c").delete();
        newAfterAChange(R.id.dlgCP_btnOK);
        assertNewFile();
        // This launch has no project name, so Yes is followed by a name prompt, answered with
        // "draft".
        launch(true);
        newAfterAChange(R.id.dlgCP_btnOK);
        type(dialog(), R.id.dlgInputFN_etValue, "draft");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertNewFile();
        // Answering No saves nothing. That leaves three folders in save: old, named and draft.
        launch(true);
        newAfterAChange(R.id.dlgCP_btnCancel);
        assertNewFile();
        assertEquals(CODE, read("named/main.c"));
        assertEquals(CODE, read("draft/main.c"));
        assertEquals(3, save.list().length);

        // after a change the menu's New asks with its own dialog
        activity.getController().getWorkspaceView().performClick();
        settle();
        menu(R.id.imageButton2);
        assertTrue(dialog() instanceof DlgCommonConfirmNewFile);
        assertEquals(text(R.string.ma_msg_new_file), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        // OK closes that dialog and leaves the unnamed title in place.
        assertFalse(dialog().isShowing());
        assertEquals("noname", title());
    }

    @Test
    public void openLoadsAProjectsBlocksAfterTheSavePrompt() throws Exception {
        // proj1 holds both files. launch(false) gives an empty start, and the tap below marks it
        // changed, so Open must first offer to save.
        write("proj1/main.xml", XML);
        write("proj1/main.c", CODE);
        launch(false);
        activity.getController().getWorkspaceView().performClick();
        settle();
        menu(R.id.imageButton3);
        assertEquals(text(R.string.ma_msg_save_confirm), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        type(dialog(), R.id.dlgInputFN_etValue, "draft");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        // The save finishes before the explorer opens, which is why draft is among the listed
        // folders.
        assertTrue(new File(save, "draft/main.c").isFile());
        Dialog explorer = dialog();
        assertTrue(explorer instanceof DlgFileExplorer);
        assertEquals(Arrays.asList("draft", "proj1"), rows(explorer));
        tapRow(explorer, "proj1");
        assertEquals(Arrays.asList("main.c", "main.xml"), rows(explorer));
        // Opening main.xml loads in the background; waitUntil polls until the code view shows
        // CODE.
        tapRow(explorer, "main.xml");
        waitUntil(() -> CODE.equals(code()), 15);
        assertFalse(explorer.isShowing());
        assertEquals("proj1", title());
        // Following the next links from the first root gives main then while; motor and delay sit
        // inside the while's statement, so they are not in this chain.
        assertEquals(Arrays.asList("main", "while"), chain(activity.getController().getRootBlocks().get(0)));

        // unchanged: the action bar's Open shows the explorer at once
        actionBar(R.id.action_open);
        assertTrue(dialog() instanceof DlgFileExplorer);
        tap(dialog(), R.id.dlgFE_btnLeftExit);
        assertFalse(dialog().isShowing());

        // an explorer closed without opening leaves an unnamed program to build from temp
        launch(true);
        menu(R.id.imageButton3);
        tap(dialog(), R.id.dlgFE_btnLeftExit);
        menu(R.id.imageButton4);
        assertFalse(new File(save, "main.c").exists());
    }

    @Test
    public void saveWritesTheCodeAndTheWorkspaceUnderItsName() throws Exception {
        launch(true);
        menu(R.id.imageButton6);
        // The name prompt carries the Save message; the Save As test checks the other message on
        // the same view.
        assertEquals(text(R.string.ma_save_msg_input_filename), textOf(dialog(), R.id.dlgInputFN_tvMessage));
        type(dialog(), R.id.dlgInputFN_etValue, "robot1");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals(CODE, read("robot1/main.c"));
        assertEquals("robot1", title());
        // blocksOf drops id, x and y, so the saved workspace only has to match XML in block types,
        // fields and nesting.
        assertEquals(blocksOf(XML), blocksOf(read("robot1/main.xml")));

        // named now: the action bar's Save writes again without asking
        new File(save, "robot1/main.c").delete();
        Dialog before = dialog();
        actionBar(R.id.action_save);
        assertSame(before, dialog());
        assertEquals(CODE, read("robot1/main.c"));
    }

    @Test
    public void saveAsMakesANewProjectFolder() throws Exception {
        // An unnamed program's Save As asks for a name, as Save does. Saving as "second"
        // afterwards must leave "first" untouched and retitle the editor.
        launch(true);
        menu(R.id.imageButton7);
        type(dialog(), R.id.dlgInputFN_etValue, "first");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals("first", title());
        actionBar(R.id.action_save_as);
        assertEquals(text(R.string.ma_save_as_msg_input_filename), textOf(dialog(), R.id.dlgInputFN_tvMessage));
        type(dialog(), R.id.dlgInputFN_etValue, "second");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals(CODE, read("first/main.c"));
        assertEquals(CODE, read("second/main.c"));
        assertTrue(new File(save, "second/main.xml").isFile());
        assertEquals("second", title());
    }

    @Test
    public void explorerListsNavigatesCopiesMovesDeletesMakesAndRenames() throws Exception {
        // with no save folder yet the explorer opens on an empty list
        assertTrue(save.delete());
        launch(false);
        menu(R.id.imageButton3);
        assertEquals(Arrays.asList(), rows(dialog()));
        tap(dialog(), R.id.dlgFE_btnLeftExit);

        // The listing puts folders a and b before the file a.c, and b's notes.txt does not appear
        // among its rows.
        write("b/main.c", CODE);
        write("b/main.xml", XML);
        write("b/notes.txt", "hidden");
        write("a/keep.c", CODE);
        write("a.c", CODE);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        assertEquals(Arrays.asList("a", "b", "a.c"), rows(fe));
        tapRow(fe, "b");
        // The path label starts at /gulc2, not at the storage root.
        assertEquals("/gulc2/save/b", textOf(fe, R.id.dlgFE_tvCurrent));
        assertEquals(Arrays.asList("main.c", "main.xml"), rows(fe));

        // copy one file into a
        check(fe, "main.c");
        tap(fe, R.id.dlgFE_btnLeftCopy);
        tap(fe, R.id.dlgFE_btnLeftUpFolder);
        assertEquals("/gulc2/save", textOf(fe, R.id.dlgFE_tvCurrent));
        tapRow(fe, "a");
        tap(fe, R.id.dlgFE_btnLeftPaste);
        // Paste asks for confirmation first; the copy itself ends later, so the test waits until
        // main.c is listed in a.
        assertEquals(text(R.string.dlg_file_explorer_msg_copy_confirm), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        waitUntil(() -> rows(fe).contains("main.c"), 15);
        assertEquals(CODE, read("a/main.c"));
        // Copying keeps the source file in b.
        assertTrue(new File(save, "b/main.c").isFile());

        // move everything in a (select all) into b: keep.c arrives, a is emptied
        ((CheckBox) fe.findViewById(R.id.dlgFE_cbSelectAll)).performClick();
        tap(fe, R.id.dlgFE_btnLeftMove);
        tap(fe, R.id.dlgFE_btnLeftHome);
        tapRow(fe, "b");
        tap(fe, R.id.dlgFE_btnLeftPaste);
        tap(dialog(), R.id.dlgCP_btnOK);
        waitUntil(() -> rows(fe).contains("keep.c"), 15);
        // a ends with zero entries, so both files left it, including main.c whose name already
        // existed in b.
        assertEquals(0, new File(save, "a").list().length);

        // delete main.xml
        check(fe, "main.xml");
        tap(fe, R.id.dlgFE_btnLeftDelete);
        tap(dialog(), R.id.dlgCP_btnOK);
        waitUntil(() -> !rows(fe).contains("main.xml"), 15);
        assertFalse(new File(save, "b/main.xml").exists());

        // new folder, then rename it by a long press
        tap(fe, R.id.dlgFE_btnLeftNewFolder);
        type(dialog(), R.id.dlgInputFN_etValue, "sub");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals(Arrays.asList("sub", "keep.c", "main.c"), rows(fe));
        // The long press opens a rename dialog filled with the current name. type appends, so
        // without the reset the field would read "subsub2".
        longPress(fe, "sub");
        Dialog rename = dialog();
        assertTrue(rename instanceof DlgInputRename);
        assertEquals("sub", textOf(rename, R.id.dlgInputFileRename_etValue));
        tap(rename, R.id.dlgInputFileRename_ibReset);
        type(rename, R.id.dlgInputFileRename_etValue, "sub2");
        tap(rename, R.id.dlgInputFileRename_btnOK);
        assertEquals(Arrays.asList("sub2", "keep.c", "main.c"), rows(fe));
        assertTrue(new File(save, "b/sub2").isDirectory());

        tap(fe, R.id.dlgFE_btnLeftExit);
        assertFalse(fe.isShowing());
    }

    @Test
    public void cFileBecomesMainXmlThatOpensAsTheSameProgram() throws Exception {
        // A C file's row opens DlgCommonParser. OK converts the file and writes main.xml beside
        // it, followed by the completion toast.
        write("cproj/main.c", CODE);
        launch(false);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        tapRow(fe, "cproj");
        tapRow(fe, "main.c");
        assertTrue(dialog() instanceof DlgCommonParser);
        tap(dialog(), R.id.dlgCP_btnOK);
        waitUntil(() -> rows(fe).contains("main.xml"), 15);
        assertEquals(text(R.string.dlg_parser_c_completed), ShadowToast.getTextOfLatestToast());

        // a second conversion asks before it overwrites main.xml
        new File(save, "cproj/main.xml").setLastModified(0);
        tapRow(fe, "main.c");
        tap(dialog(), R.id.dlgCP_btnOK);
        assertEquals(text(R.string.ma_save_msg_confirm_overwrite), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        waitForTheConversion();
        assertTrue(new File(save, "cproj/main.xml").lastModified() > 0);

        // Opening the converted XML must show CODE again, so C to blocks to C loses nothing.
        tapRow(fe, "main.xml");
        waitUntil(() -> CODE.equals(code()), 15);
        assertEquals("cproj", title());
        assertEquals(Arrays.asList("main", "while"), chain(activity.getController().getRootBlocks().get(0)));
    }

    @Test
    public void backAsksToLeaveAndToSaveAChangedProgram() throws Exception {
        // The tap marks the program changed. Back first asks whether to leave, and Cancel keeps
        // the activity running.
        launch(true);
        activity.getController().getWorkspaceView().performClick();
        settle();
        back();
        assertEquals(text(R.string.ma_exit_msg_confirm), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnCancel);
        assertFalse(activity.isFinishing());
        back();
        // Leaving a changed, unnamed program passes through the save prompt and then a name
        // prompt; both files are written before the activity finishes.
        tap(dialog(), R.id.dlgCP_btnOK);
        assertEquals(text(R.string.ma_msg_save_confirm), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        type(dialog(), R.id.dlgInputFN_etValue, "bye");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals(CODE, read("bye/main.c"));
        assertTrue(new File(save, "bye/main.xml").isFile());
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void loadShowsTheDemoProgramTheFirstStartInstalled() throws Exception {
        // Before the demo exists, Load leaves the shown code unchanged and keeps one root block.
        launch(true);
        String before = code();
        actionBar(R.id.action_load);
        assertEquals(before, code());
        assertEquals(1, activity.getController().getRootBlocks().size());

        // run() is called on the test thread instead of start(), so its work is finished before
        // the next Load.
        new MAProgressThread(activity, new Handler(Looper.getMainLooper()), 6,
                new String[] {"demo_workspace.zip"}, "").run();
        actionBar(R.id.action_load);
        String demo = "#include \"api.h\"\nint main()\n{\n    start();\n    while (1)\n    {\n"
                + "        motor(50, 50, 0);\n        delay(1000);\n    }\n    end();\n    return 0;\n}";
        assertEquals(demo, code());
        assertEquals(Arrays.asList("main", "while"), chain(activity.getController().getRootBlocks().get(0)));
        // Load also writes the shown code to temp/main.c; the path goes from save up to its
        // sibling temp folder.
        assertEquals(demo, read("../temp/main.c"));
    }

    @Test
    public void saveNameChecks_emptyCharactersLengthAndOverwrite() throws Exception {
        // taken/main.c holds "old", so the overwrite confirm has a file to protect and the read
        // can tell whether it was replaced.
        write("taken/main.c", "old");
        launch(true);
        menu(R.id.imageButton6);
        Dialog input = dialog();
        // OK with an empty field does nothing visible: the same input dialog is still the latest
        // one and still showing.
        tap(input, R.id.dlgInputFN_btnOK);
        assertSame(input, dialog());
        assertTrue(input.isShowing());

        // The field drops '-', ' ' and '!' and keeps the Hangul letters, so "my-robot 한글!" becomes
        // "myrobot한글". A 12-letter name is then cut to its first 10 letters.
        type(input, R.id.dlgInputFN_etValue, "my-robot 한글!");
        assertEquals("myrobot한글", textOf(input, R.id.dlgInputFN_etValue));
        tap(input, R.id.dlgInputFN_ibReset);
        type(input, R.id.dlgInputFN_etValue, "abcdefghijkl");
        assertEquals("abcdefghij", textOf(input, R.id.dlgInputFN_etValue));

        tap(input, R.id.dlgInputFN_ibReset);
        type(input, R.id.dlgInputFN_etValue, "taken");
        tap(input, R.id.dlgInputFN_btnOK);
        assertEquals(text(R.string.ma_save_msg_confirm_overwrite), message(dialog()));
        // Cancel on the overwrite confirm goes back to the input dialog, which is still open, and
        // leaves the file and the title unchanged. A second OK on the same input, answered Yes,
        // overwrites.
        tap(dialog(), R.id.dlgCP_btnCancel);
        assertEquals("old", read("taken/main.c"));
        assertEquals("noname", title());
        tap(input, R.id.dlgInputFN_btnOK);
        tap(dialog(), R.id.dlgCP_btnOK);
        assertEquals(CODE, read("taken/main.c"));
        assertEquals("taken", title());
        assertFalse(input.isShowing());
    }

    @Test
    public void parserReadsEveryStatementFormBackAsTheSameProgram() throws Exception {
        // The program covers a define, declarations with and without values, for, if/else if/else,
        // a switch with a default, and many call forms. After C to XML to code, code() must equal
        // it character for character.
        String program = "#include \"api.h\"\n"
                + "#define SPEED 100\n"
                + "int main()\n{\n    start();\n"
                + "    int a = 5;\n"
                + "    unsigned char b;\n"
                + "    char c = 1;\n"
                + "    while (1)\n    {\n"
                + "        for (a=0;a<10;a++)\n        {\n"
                + "            motor(1, SPEED, 2);\n"
                + "            motor1(50);\n"
                + "            allmotor(1, 2, 3, 4);\n"
                + "            wheel(10, 20);\n"
                + "            wheel2(30, 40);\n"
                + "            servo2(90);\n"
                + "            smotor3(5);\n"
                + "        }\n"
                + "        if (a==1)\n        {\n"
                + "            on(1);\n"
                + "        }\n"
                + "        else if (a==2)\n        {\n"
                + "            off(2);\n"
                + "        }\n"
                + "        else\n        {\n"
                + "            play(1, 2);\n"
                + "            buzzer(1, 2, 3, 4);\n"
                + "            tempo(120);\n"
                + "            melody(3);\n"
                + "            start_melody(1);\n"
                + "            end_melody(2);\n"
                + "            level_up_melody(1);\n"
                + "            level_down_melody(2);\n"
                + "            sound(1, 2, ONCE);\n"
                + "        }\n"
                + "        switch (b)\n        {\n"
                + "            case 1:\n"
                + "                rgbled1(RED);\n"
                + "                break;\n"
                + "            case 2:\n"
                + "                fnd(12);\n"
                + "                break;\n"
                + "            default:\n"
                + "                timer(0);\n"
                + "        }\n"
                + "        delay(500);\n"
                + "        a=a+1;\n"
                + "    }\n"
                + "    end();\n    return 0;\n}";
        write("forms/main.c", program);
        launch(false);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        tapRow(fe, "forms");
        tapRow(fe, "main.c");
        tap(dialog(), R.id.dlgCP_btnOK);
        waitUntil(() -> rows(fe).contains("main.xml"), 15);
        tapRow(fe, "main.xml");
        // The wait is on "SPEED" because the empty start never shows that word, so it appears only
        // once this program has loaded.
        waitUntil(() -> code().contains("SPEED"), 15);
        assertEquals(program, code());
        // In the first root's chain the define comes before main, and the three declarations come
        // between main and while.
        assertEquals(Arrays.asList("defineType", "main", "var", "var", "var", "while"),
                chain(activity.getController().getRootBlocks().get(0)));
    }

    @Test
    public void parserEndsASwitchWhoseBraceOpensOnItsHeader() throws Exception {
        // Here the switch's opening brace is on its header line, not on a line of its own; the
        // converted XML must still contain the default block.
        write("sw/main.c", "#include \"api.h\"\nint main()\n{\n    start();\n    switch (a) {\n"
                + "        case 1:\n            delay(1);\n            break;\n        default:\n"
                + "            delay(2);\n    }\n    end();\n    return 0;\n}\n");
        launch(false);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        tapRow(fe, "sw");
        tapRow(fe, "main.c");
        tap(dialog(), R.id.dlgCP_btnOK);
        // The overwrite path and this one have no row change that a test could wait on reliably,
        // so they wait for the wait dialog and the thread to end.
        waitForTheConversion();
        assertTrue(read("sw/main.xml").contains("<block type=\"default\""));
    }

    @Test
    public void startShowsTempCodeWithAFunctionAndAnUnsignedDeclaration() throws Exception {
        // A global unsigned declaration and a function are put before main. The activity is built
        // directly instead of through launch, which would replace temp/main.c; the expected code
        // gains one trailing newline.
        String program = CODE.replace("int main()", "unsigned count;\nint twice(int a)\n{\n    return a + a;\n}\nint main()");
        write("../temp/main.c", program);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(program + "\n", code());
    }

    @Test
    public void parserAsksBeforeReplacingMainXmlAndLeavesTheSaveFolderInPlace() throws Exception {
        // The C file here is prog.c, and main.xml already exists as an empty workspace, so
        // converting prog.c must ask before replacing it.
        write("conv/prog.c", CODE);
        write("conv/main.xml", "<xml xmlns=\"http://www.w3.org/1999/xhtml\"></xml>");
        launch(true);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        tapRow(fe, "conv");
        tapRow(fe, "prog.c");
        tap(dialog(), R.id.dlgCP_btnOK);
        // the parser writes main.xml whatever the C file is called
        assertEquals(text(R.string.ma_save_msg_confirm_overwrite), message(dialog()));
        tap(dialog(), R.id.dlgCP_btnOK);
        waitForTheConversion();
        assertTrue(read("conv/main.xml").contains("while"));
        // The explorer is closed first so that the menu and its dialogs become the latest dialogs
        // again.
        tap(fe, R.id.dlgFE_btnLeftExit);

        // a later save still goes to gulc2/save/<name>
        menu(R.id.imageButton6);
        type(dialog(), R.id.dlgInputFN_etValue, "after");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        assertEquals(CODE, read("after/main.c"));
    }

    @Test
    public void explorerRefusesToChangeExamplesAndStaysUnderSave() throws Exception {
        // The example lies two folders deep, and one folder name contains a space.
        write("examples/L1/01 x/main.xml", XML);
        write("mine/main.c", CODE);
        launch(false);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        // Up at the save root stays at /gulc2/save.
        tap(fe, R.id.dlgFE_btnLeftUpFolder);
        assertEquals("/gulc2/save", textOf(fe, R.id.dlgFE_tvCurrent));

        // With examples selected together with mine, Delete shows a toast and no confirm dialog,
        // and both folders' files remain on disk.
        check(fe, "examples");
        check(fe, "mine");
        tap(fe, R.id.dlgFE_btnLeftDelete);
        assertEquals(text(R.string.DL_MSG_EX_RENAME), ShadowToast.getTextOfLatestToast());
        assertSame(fe, dialog());
        // A long press on examples opens no rename dialog; the explorer is still the latest
        // dialog.
        longPress(fe, "examples");
        assertSame(fe, dialog());
        assertTrue(new File(save, "examples/L1/01 x/main.xml").isFile());
        assertTrue(new File(save, "mine/main.c").isFile());

        // an opened example is saved only under a new name
        tapRow(fe, "examples");
        tapRow(fe, "L1");
        // Up from examples/L1 returns to examples, below the save root.
        tap(fe, R.id.dlgFE_btnLeftUpFolder);
        assertEquals("/gulc2/save/examples", textOf(fe, R.id.dlgFE_tvCurrent));
        tapRow(fe, "L1");
        tapRow(fe, "01 x");
        tapRow(fe, "main.xml");
        waitUntil(() -> CODE.equals(code()), 15);
        assertEquals("01 x", title());
        // Save on an opened example shows a toast and then the Save As name prompt instead of
        // writing in place.
        menu(R.id.imageButton6);
        assertEquals(text(R.string.DL_MSG_EX), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.ma_save_as_msg_input_filename), textOf(dialog(), R.id.dlgInputFN_tvMessage));
    }

    @Test
    @Config(qualifiers = "zh-w1280dp-h800dp-land-mdpi")
    public void chineseTitleOfAnOpenedExampleIsItsTranslation() throws Exception {
        // The test runs in the zh locale; the title for this example folder is read from the
        // Technic_Level4_00 resource in that locale.
        write("examples/TECHNIC LEVEL 4/00 x/main.xml", XML);
        launch(false);
        menu(R.id.imageButton3);
        Dialog fe = dialog();
        for (String row : new String[] {"examples", "TECHNIC LEVEL 4", "00 x", "main.xml"}) {
            tapRow(fe, row);
        }
        assertEquals(text(R.string.Technic_Level4_00), title());
    }

    @Test
    public void leaveBranches_unchangedNamedAndDiscarded() throws Exception {
        // An unchanged program leaves after the exit confirm, with no save prompt.
        launch(true);
        back();
        tap(dialog(), R.id.dlgCP_btnOK);
        assertTrue(activity.isFinishing());

        // a named project is saved in place, then the app finishes
        launch(true);
        menu(R.id.imageButton6);
        type(dialog(), R.id.dlgInputFN_etValue, "named");
        tap(dialog(), R.id.dlgInputFN_btnOK);
        new File(save, "named/main.c").delete();
        activity.getController().getWorkspaceView().performClick();
        settle();
        back();
        tap(dialog(), R.id.dlgCP_btnOK);
        tap(dialog(), R.id.dlgCP_btnOK);
        assertEquals(CODE, read("named/main.c"));
        assertTrue(activity.isFinishing());

        // Cancel on the save prompt discards the changes and finishes
        launch(false);
        activity.getController().getWorkspaceView().performClick();
        settle();
        back();
        tap(dialog(), R.id.dlgCP_btnOK);
        tap(dialog(), R.id.dlgCP_btnCancel);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("named"), Arrays.asList(save.list()));
    }

    // ---------------------------------------------------------------- the user's hands

    /** Starts the editor, with or without the program a previous run left (autosave and temp code). */
    private void launch(boolean withProgram) throws IOException {
        // Writing both files from the same XML and CODE makes the restored blocks and the shown
        // code agree. delete on a missing file just returns false.
        File autosave = new File(RuntimeEnvironment.getApplication().getFilesDir(), "autosave_workspace.xml");
        File tempCode = new File(save.getParentFile(), "temp/main.c");
        if (withProgram) {
            Files.write(autosave.toPath(), bytes(XML));
            Files.write(tempCode.toPath(), bytes(CODE));
        } else {
            autosave.delete();
            tempCode.delete();
        }
        // setup() takes the activity through create, start and resume; settle then lets the work
        // it posted run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /**
     * Returns the dialog shown most recently, even after it has closed. Tests therefore use
     * isShowing and assertSame to tell whether a new dialog appeared.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * settle after the click means any dialog opened in response is already the latest dialog.
     */
    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /** The menu button, then one of the menu dialog's buttons. */
    private void menu(int buttonId) {
        // The assertion makes a test fail here, on the menu, if some other dialog opened in its
        // place.
        activity.findViewById(R.id.imageButton).performClick();
        settle();
        assertTrue(dialog() instanceof DlgMenu);
        tap(dialog(), buttonId);
    }

    private void actionBar(int itemId) {
        // Visibility is checked first, so a test fails if the item is hidden in the editor's
        // current state.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
        settle();
    }

    /** A tap on the workspace changes the program; then the action bar's New, answered. */
    private void newAfterAChange(int answerId) {
        activity.getController().getWorkspaceView().performClick();
        settle();
        actionBar(R.id.MA_btnCodeTopNewFile);
        // A changed program gets the save prompt here, not the plain new-file confirm.
        assertEquals(text(R.string.ma_msg_save_confirm), message(dialog()));
        tap(dialog(), answerId);
    }

    private void assertNewFile() {
        // A new file has zero root blocks and the "noname" title.
        assertEquals(0, activity.getController().getRootBlocks().size());
        assertEquals("noname", title());
    }

    private void back() {
        // Down and up are both sent, as a real press would send them, before settle.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Types into the field one key at a time, as a keyboard does. */
    private static void type(Dialog d, int id, String text) {
        // Focus first, then one append per character, so that input filters see each keystroke, as
        // the name test relies on.
        EditText field = d.findViewById(id);
        field.requestFocus();
        for (int i = 0; i < text.length(); i++) {
            field.append(text.substring(i, i + 1));
        }
        settle();
    }

    private static ListView list(Dialog explorer) {
        return explorer.findViewById(R.id.dlgFE_lvFileExplorer);
    }

    /**
     * Only laid-out child views are read, so rows scrolled out of view would be missing from the
     * result.
     */
    private static List<String> rows(Dialog explorer) {
        ListView lv = list(explorer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            titles.add(((TextView) lv.getChildAt(i).findViewById(R.id.tvFileItemName)).getText().toString());
        }
        return titles;
    }

    private static View row(Dialog explorer, String title) {
        // indexOf gives -1 when the title is absent; the assertion message then lists the rows
        // that are present.
        int position = rows(explorer).indexOf(title);
        assertTrue(title + " in " + rows(explorer), position >= 0);
        return list(explorer).getChildAt(position);
    }

    private static void tapRow(Dialog explorer, String title) {
        ListView lv = list(explorer);
        View row = row(explorer, title);
        // The child index counts from the first visible row, so it is mapped back to the adapter
        // position before the click.
        int position = lv.getPositionForView(row);
        // The list's item click listener receives the same row, position and id that a real tap
        // would give.
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        settle();
    }

    private static void check(Dialog explorer, String title) {
        ((ViewGroup) row(explorer, title)).getChildAt(0).performClick();
        settle();
    }

    private static void longPress(Dialog explorer, String title) {
        ListView lv = list(explorer);
        View row = row(explorer, title);
        // The press lands at the row's center in list coordinates. The main looper is moved on by
        // the long-press timeout plus 200 ms so the long press fires before the up event.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Waits, as the user does, until the conversion's wait dialog has closed and its last message is handled. */
    private void waitForTheConversion() {
        // Both the wait dialog and the tpf thread must be done. settle then handles the message
        // the thread posted last.
        waitUntil(() -> !activity.mDlgWait.isShowing() && !((Thread) activity.tpf).isAlive(), 15);
        settle();
    }

    // ---------------------------------------------------------------- what the screen and files show

    private String title() {
        return ((TextView) activity.findViewById(R.id.MA_tvFileName)).getText().toString();
    }

    private String code() {
        return ((TextView) activity.findViewById(R.id.generated_code)).getText().toString();
    }

    private static String textOf(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String message(Dialog d) {
        return textOf(d, R.id.dlgCP_tvMessage);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The XML without the ids and positions the framework chooses. */
    private static String blocksOf(String xml) {
        // Each attribute is removed together with its leading space, so ` id="a" x="37" y="60"`
        // goes and `<block type="main">` is left.
        return xml.replaceAll(" (id|x|y)=\"[^\"]*\"", "");
    }

    private static List<String> chain(Block first) {
        List<String> types = new ArrayList<>();
        // Only getNextBlock links are followed; blocks nested in statements are not collected.
        for (Block b = first; b != null; b = b.getNextBlock()) {
            types.add(b.getType());
        }
        return types;
    }

    private void write(String path, String content) throws IOException {
        File file = new File(save, path);
        // Parent folders are created first, so nested paths such as "examples/L1/01 x/main.xml"
        // can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes(content));
    }

    private String read(String path) {
        try {
            // A missing file reads as an empty string, so assertEquals reports a mismatch instead
            // of throwing.
            return new String(Files.readAllBytes(new File(save, path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * UTF-8 here matches read, so the Hangul and other non-ASCII text round-trips unchanged.
     */
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
