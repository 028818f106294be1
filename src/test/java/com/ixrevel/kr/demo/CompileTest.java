/*
 * Runs the whole compile flow through the editor's menus under Robolectric, using EditorDriver to
 * clear the installed tools, seed the autosaved workspace and start the app through its splash
 * screen. One case saves a program under a project name, builds it for CPU type 2, and checks the
 * Intel HEX file, the generated C source, the dialog's texts and the hand-off to the download
 * dialog. The other builds an unsaved program that has a C error. It checks that the error is
 * painted red and that no download is offered, then removes the makefile and checks the same
 * failure path again. Both cases wait for worker threads by polling the dialog's views with
 * waitUntil.
 */
package com.ixrevel.kr.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

/** A program made of blocks is compiled from the menu by make and gcc-avr into main.hex. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CompileTest {

    /**
     * Opens a main block at (37, 60) and its next slot, so each case must close the next and main
     * elements itself; both literals below end in "</next></block>" for that reason.
     */
    private static final String XML_HEAD = "<block type=\"main\" id=\"a\" x=\"37\" y=\"60\"><next>";

    /**
     * Runs both before and after each case, so a case starts without tools that another case
     * installed into APP_DATA and leaves none behind.
     */
    @Before
    @After
    public void removeAppData() throws Exception {
        EditorDriver.removeAppData();
    }

    @Test
    public void savedProgramCompilesIntoProjectHex() throws Exception {
        // The autosave holds main followed by while 1, whose body is motor1 50, delay 100 and a
        // raw line; the later check for "motor1(50);" in main.c depends on this chain.
        EditorDriver.writeAutosave(XML_HEAD + "<block type=\"while\" id=\"b\"><field name=\"VAL\">1</field>"
                + "<statement name=\"WHILE\"><block type=\"motor1\" id=\"c\"><field name=\"VAL\">50</field>"
                + "<next><block type=\"delay\" id=\"d\"><field name=\"VAL\">100</field>"
                // a line gcc warns about (a constant too large for the port) still builds
                + "<next><block type=\"selfwrite\" id=\"e\"><field name=\"VAL\">PORTB = 0x1FF</field></block></next>"
                + "</block></next></block></statement></block></next></block>");
        // startAsUser grants storage, runs SplashActivity until it starts the editor, and opens
        // MainActivity with that intent, so the tools are in place before any menu is used.
        MainActivity main = EditorDriver.startAsUser().activity;

        // This menu entry opens a dialog with a name field; OK with "blink" gives the project name
        // that the hex path below depends on.
        menu(main, R.id.imageButton6);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = input.findViewById(R.id.dlgInputFN_etValue);
        // The field is focused before its text is set, as it would be while a user types.
        name.requestFocus();
        name.setText("blink");
        input.findViewById(R.id.dlgInputFN_btnOK).performClick();
        // settle idles the main looper for 500 ms, so the save dialog's handlers run before the
        // next menu is opened.
        EditorDriver.settle();

        // imageButton4 opens DlgCompile, and rdCPUType2 picks the CPU type whose build folder,
        // compile/2, is read further down.
        menu(main, R.id.imageButton4);
        DlgCompile dlg = (DlgCompile) ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.dlgCompile_rdCPUType2).performClick();
        dlg.findViewById(R.id.dlgCompile_btnCompile).performClick();
        View download = dlg.findViewById(R.id.dlgCompile_btnDownload);
        // The build runs off the main thread; waitUntil polls for up to 120 seconds, idling the
        // looper between checks, and this case takes the shown download button as the sign of
        // success.
        EditorDriver.waitUntil(() -> download.getVisibility() == View.VISIBLE, 120);

        // The hex is read from save/blink/default, under the project named above.
        List<String> hex = Files.readAllLines(EditorDriver.gulc2("save/blink/default/main.hex").toPath());
        // There must be more than two records, and every line must be a colon followed by
        // uppercase hex digits, so an empty image or a file holding only the end record fails.
        assertTrue(hex.size() > 2 && hex.stream().allMatch(l -> l.matches(":[0-9A-F]+")));
        // The last record must be the Intel HEX end-of-file record.
        assertEquals(":00000001FF", hex.get(hex.size() - 1));
        // CPU type 2 built the blocks' program in compile/2.
        assertTrue(EditorDriver.read(EditorDriver.gulc2("compile/2/main.c")).contains("motor1(50);"));
        // After a success the compile button is hidden and the status line shows the completed
        // text.
        assertEquals(View.GONE, dlg.findViewById(R.id.dlgCompile_btnCompile).getVisibility());
        assertEquals(main.getString(R.string.dlg_compile_completed), text(dlg, R.id.textView2));
        assertTrue(text(dlg, R.id.dlgCompile_tvLog).contains(main.getString(R.string.dlg_compile_msg_completed_compile)));
        // The log keeps gcc's own output, so the truncation warning from the selfwrite line
        // appears next to the completed message.
        assertTrue(text(dlg, R.id.dlgCompile_tvLog).contains("warning: large integer implicitly truncated"));

        // Download closes the compile dialog and opens DlgDownload in its place.
        download.performClick();
        EditorDriver.settle();
        assertFalse(dlg.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DlgDownload);
    }

    /**
     * A hex already sits in compile/1, the folder used when no CPU type is picked, as the Makefile
     * deletion below shows; after the failed build no hex may reach temp/default anyway.
     */
    @Test
    public void cErrorShowsRedAndOffersNoDownload() throws Exception {
        // An earlier build's hex, left in the compile folder by a previous install.
        EditorDriver.write(EditorDriver.gulc2("compile/1/main.hex"), ":00000001FF\n");
        // The selfwrite line assigns to an undeclared name, so gcc reports an error that names
        // nosuchvar.
        EditorDriver.writeAutosave(XML_HEAD + "<block type=\"selfwrite\" id=\"b\">"
                + "<field name=\"VAL\">nosuchvar = 1</field></block></next></block>");
        MainActivity main = EditorDriver.startAsUser().activity;
        // A tap on the empty workspace regenerates the code; the unsaved program is built from temp.
        ((ViewGroup) main.findViewById(R.id.blockly_workspace)).getChildAt(0).performClick();
        EditorDriver.settle();

        menu(main, R.id.imageButton4);
        DlgCompile dlg = (DlgCompile) ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.dlgCompile_btnCompile).performClick();
        String failed = main.getString(R.string.dlg_compile_msg_error_compile);
        // Waits up to 120 seconds for the compile-error message to appear in the log.
        EditorDriver.waitUntil(() -> text(dlg, R.id.dlgCompile_tvLog).contains(failed), 120);

        // Each ForegroundColorSpan in the log is checked; the case passes only if one span is
        // opaque red (0xFFFF0000) and covers text holding both "error" and "nosuchvar", so gcc's
        // error line itself must be coloured.
        Spanned log = (Spanned) ((TextView) dlg.findViewById(R.id.dlgCompile_tvLog)).getText();
        boolean redError = false;
        for (ForegroundColorSpan span : log.getSpans(0, log.length(), ForegroundColorSpan.class)) {
            String red = log.subSequence(log.getSpanStart(span), log.getSpanEnd(span)).toString();
            // The |= keeps the flag once any span matches, so spans in other colours or over other
            // lines cannot reset it.
            redError |= span.getForegroundColor() == 0xFFFF0000 && red.contains("error") && red.contains("nosuchvar");
        }
        // The whole log is used as the failure message, so a miss shows what was printed.
        assertTrue(log.toString(), redError);
        assertEquals(main.getString(R.string.DL_MSG_ERR_compile), text(dlg, R.id.textView2));
        assertEquals(View.GONE, dlg.findViewById(R.id.dlgCompile_btnDownload).getVisibility());
        // temp/default is where an unsaved program builds, and the stale hex in compile/1 must not
        // turn up there.
        assertFalse(EditorDriver.gulc2("temp/default/main.hex").exists());

        // make stops before running any command when the compile folder has no makefile
        assertTrue(EditorDriver.gulc2("compile/1/Makefile").delete());
        dlg.findViewById(R.id.dlgCompile_btnClose).performClick();
        menu(main, R.id.imageButton4);
        DlgCompile again = (DlgCompile) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dlgCompile_btnCompile).performClick();
        // The wait ends once the status line is non-empty, and that is taken as the end of this
        // build.
        EditorDriver.waitUntil(() -> !text(again, R.id.textView2).isEmpty(), 120);
        assertTrue(text(again, R.id.dlgCompile_tvLog).contains("no makefile found"));
        assertEquals(main.getString(R.string.DL_MSG_ERR_compile), text(again, R.id.textView2));
        assertEquals(View.GONE, again.findViewById(R.id.dlgCompile_btnDownload).getVisibility());
        assertFalse(EditorDriver.gulc2("temp/default/main.hex").exists());
    }

    /**
     * Opens the main menu from imageButton and taps the given entry in the menu dialog, settling
     * after each tap so the next dialog is the latest one.
     */
    private void menu(MainActivity main, int button) {
        main.findViewById(R.id.imageButton).performClick();
        EditorDriver.settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        EditorDriver.settle();
    }

    /**
     * The text is trimmed, so trailing newlines in the log or status line do not affect the
     * equality checks.
     */
    private static String text(Dialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString().trim();
    }
}
