package com.ixrevel.kr.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixrevel.kr.stubs.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start-up (J1): the app launched from its launcher entry with the storage permission granted.
 * Uses the real /data/data/com.ixrevel.kr.demo and port 9010: run under flock /tmp/appdata.lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SplashActivityTest {

    private static final File APP_DATA = new File("/data/data/com.ixrevel.kr.demo");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private File gulc;

    @Before
    public void setUp() throws Exception {
        removeAppData();
        gulc = new File(Environment.getExternalStorageDirectory(), "gulc2");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        removeAppData();
    }

    @Test
    public void firstStartInstallsToolsAndDataThenOpensEditor() throws Exception {
        startApp();

        Process make = new ProcessBuilder(APP_DATA + "/cctools/bin/make", "--version").redirectErrorStream(true).start();
        String out = new String(make.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, make.waitFor());
        assertTrue(out, out.startsWith("GNU Make"));
        assertTrue(new File(gulc, "compile/1/Makefile").isFile());
        assertTrue(new File(gulc, "compile/3/api.h").isFile());
        assertTrue(new File(gulc, "save/examples/version.txt").isFile());
        assertTrue(new File(gulc, "save/examples/IXREVEL LEVEL 1/01 Forward/default/main.hex").isFile());
    }

    @Test
    public void laterStartWithNewerServerVersionUpdatesBaseFilesAndExamples() throws Exception {
        installedState("20261217\n");
        serve("20270101\n");

        startApp();

        assertEquals("20270101\n", read(new File(gulc, "compile/version.txt")));
        assertEquals("all:\n\t@echo new\n", read(new File(gulc, "compile/1/Makefile")));
        assertFalse("old base files cleared", new File(gulc, "compile/2/Makefile").exists());
        assertEquals("20270101\n", read(new File(gulc, "save/examples/version.txt")));
        assertTrue(new File(gulc, "save/examples/IXREVEL LEVEL 3/01 New/main.c").isFile());
        assertFalse("old examples cleared", new File(gulc, "save/examples/IXREVEL LEVEL 1").exists());
    }

    @Test
    public void laterStartWithServerDownStillOpensEditor() throws Exception {
        installedState("20261217\n");

        startApp();

        assertEquals("20261217\n", read(new File(gulc, "compile/version.txt")));
        assertTrue(new File(gulc, "compile/2/Makefile").isFile());
    }

    /** The server answering with the installed version: nothing is downloaded or cleared. */
    @Test
    public void laterStartWithSameServerVersionKeepsInstalledFiles() throws Exception {
        installedState("20261217\n");
        serve("20261217\n");

        startApp();

        assertTrue(new File(gulc, "compile/2/Makefile").isFile());
        assertTrue(new File(gulc, "save/examples/IXREVEL LEVEL 1/01 Old/main.c").isFile());
    }

    /**
     * A zip half-copied by an interrupted first start (InstallTools reuses a gulc2/<zip> it finds):
     * the native unzip reports the failure, the install stops there, and the editor still opens.
     */
    @Test
    public void brokenZipStopsInstallButEditorOpens() throws Exception {
        gulc.mkdirs();
        byte[] whole = Files.readAllBytes(new File("target/generated-res/raw/make_4_0_armel.zip").toPath());
        try (FileOutputStream out = new FileOutputStream(new File(gulc, "make_4_0_armel.zip"))) {
            out.write(whole, 0, whole.length / 2);
        }

        startApp();

        assertTrue("zips before it installed", new File(APP_DATA, "cctools/bin/avr-gcc").isFile());
        assertFalse(new File(APP_DATA, "cctools/bin/make").exists());
        assertFalse("install stopped", new File(gulc, "compile/1/Makefile").exists());
    }

    /**
     * Launches the app from its launcher entry as the home screen does, lets the splash's worker
     * finish, and checks that the splash opened MainActivity.
     */
    private void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        long deadline = System.currentTimeMillis() + 90000;
        while (splash.mPTStatus.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse("the splash's worker ended", splash.mPTStatus.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** What a first start leaves: the tools folder, base files and examples of the given version. */
    private void installedState(String version) throws IOException {
        new File(APP_DATA, "cctools/bin").mkdirs();
        write(new File(gulc, "compile/version.txt"), version);
        write(new File(gulc, "compile/2/Makefile"), "all:\n");
        write(new File(gulc, "save/examples/version.txt"), version);
        write(new File(gulc, "save/examples/IXREVEL LEVEL 1/01 Old/main.c"), "int main() {}\n");
    }

    /** Starts the update server with base files and examples of the given version. */
    private void serve(String version) throws IOException {
        File site = new File(tmp.getRoot(), "link/android/gulc");
        site.mkdirs();
        write(new File(site, "version.txt"), version);
        zip(new File(site, "base_files.zip"), "version.txt", version, "1/Makefile", "all:\n\t@echo new\n");
        zip(new File(site, "examples.zip"), "version.txt", version, "IXREVEL LEVEL 3/01 New/main.c", "int main() {}\n");
        server = UpdateServer.start(tmp.getRoot(), 9010);
    }

    private static void removeAppData() throws Exception {
        new ProcessBuilder("rm", "-rf", APP_DATA.getPath()).start().waitFor();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Writes a zip of (name, text) pairs. */
    private static void zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }
}
