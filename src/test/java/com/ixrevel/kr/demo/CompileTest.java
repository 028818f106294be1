package com.ixrevel.kr.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgDownload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** J17: a program made of blocks is compiled from the menu by make and gcc-avr into main.hex. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CompileTest {

    private static final String APP_DATA = "/data/data/com.ixrevel.kr.demo";
    private static final String XML_HEAD = "<xml xmlns=\"http://www.w3.org/1999/xhtml\">"
            + "<block type=\"main\" id=\"a\" x=\"37\" y=\"60\"><next>";

    private final File gulc = new File(Environment.getExternalStorageDirectory(), "gulc2");

    @After
    public void removeAppData() throws Exception {
        if (!new File(APP_DATA).exists()) {
            return;
        }
        try (Stream<java.nio.file.Path> s = Files.walk(new File(APP_DATA).toPath())) {
            s.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void savedProgramCompilesIntoProjectHex() throws Exception {
        MainActivity main = startApp(XML_HEAD + "<block type=\"while\" id=\"b\"><field name=\"VAL\">1</field>"
                + "<statement name=\"WHILE\"><block type=\"motor1\" id=\"c\"><field name=\"VAL\">50</field>"
                + "<next><block type=\"delay\" id=\"d\"><field name=\"VAL\">100</field></block></next>"
                + "</block></statement></block></next></block></xml>");

        menu(main, R.id.imageButton6);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = input.findViewById(R.id.dlgInputFN_etValue);
        name.requestFocus();
        name.setText("blink");
        input.findViewById(R.id.dlgInputFN_btnOK).performClick();
        idle();

        menu(main, R.id.imageButton4);
        DlgCompile dlg = (DlgCompile) ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.dlgCompile_rdCPUType2).performClick();
        dlg.findViewById(R.id.dlgCompile_btnCompile).performClick();
        View download = dlg.findViewById(R.id.dlgCompile_btnDownload);
        waitFor(() -> download.getVisibility() == View.VISIBLE);

        List<String> hex = Files.readAllLines(new File(gulc, "save/blink/default/main.hex").toPath());
        assertTrue(hex.size() > 2 && hex.stream().allMatch(l -> l.matches(":[0-9A-F]+")));
        assertEquals(":00000001FF", hex.get(hex.size() - 1));
        // CPU type 2 built the blocks' program in compile/2.
        assertTrue(new String(Files.readAllBytes(new File(gulc, "compile/2/main.c").toPath())).contains("motor1(50);"));
        assertEquals(View.GONE, dlg.findViewById(R.id.dlgCompile_btnCompile).getVisibility());
        assertEquals(main.getString(R.string.dlg_compile_completed), text(dlg, R.id.textView2));
        assertTrue(text(dlg, R.id.dlgCompile_tvLog).contains(main.getString(R.string.dlg_compile_msg_completed_compile)));

        download.performClick();
        idle();
        assertFalse(dlg.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DlgDownload);
    }

    @Test
    public void cErrorShowsRedAndOffersNoDownload() throws Exception {
        // An earlier build's hex, left in the compile folder by a previous install.
        File stale = new File(gulc, "compile/1/main.hex");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), ":00000001FF\n".getBytes());
        MainActivity main = startApp(XML_HEAD + "<block type=\"selfwrite\" id=\"b\">"
                + "<field name=\"VAL\">nosuchvar = 1</field></block></next></block></xml>");
        // A tap on the empty workspace regenerates the code; the unsaved program is built from temp.
        ((ViewGroup) main.findViewById(R.id.blockly_workspace)).getChildAt(0).performClick();
        idle();

        menu(main, R.id.imageButton4);
        DlgCompile dlg = (DlgCompile) ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.dlgCompile_btnCompile).performClick();
        String failed = main.getString(R.string.dlg_compile_msg_error_compile);
        waitFor(() -> text(dlg, R.id.dlgCompile_tvLog).contains(failed));

        Spanned log = (Spanned) ((TextView) dlg.findViewById(R.id.dlgCompile_tvLog)).getText();
        boolean redError = false;
        for (ForegroundColorSpan span : log.getSpans(0, log.length(), ForegroundColorSpan.class)) {
            String red = log.subSequence(log.getSpanStart(span), log.getSpanEnd(span)).toString();
            redError |= span.getForegroundColor() == 0xFFFF0000 && red.contains("error") && red.contains("nosuchvar");
        }
        assertTrue(log.toString(), redError);
        assertEquals(main.getString(R.string.DL_MSG_ERR_compile), text(dlg, R.id.textView2));
        assertEquals(View.GONE, dlg.findViewById(R.id.dlgCompile_btnDownload).getVisibility());
        assertFalse(new File(gulc, "temp/default/main.hex").exists());
    }

    /** Starts the app as the user does, the given workspace being the one the last run left. */
    private MainActivity startApp(String workspaceXml) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "autosave_workspace.xml").toPath(), workspaceXml.getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle();
        return main;
    }

    private void menu(MainActivity main, int button) {
        main.findViewById(R.id.imageButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String text(Dialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString().trim();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
            idle();
        }
    }
}
