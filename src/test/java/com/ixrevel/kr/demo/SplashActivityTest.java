/*
 * Launches the app from its launcher entry under Robolectric and checks what start-up leaves on
 * disk: the tools under APP_DATA, and the base files and examples under gulc2. Each test begins
 * and ends with APP_DATA removed. A test may first fake an earlier install with installedState and
 * start a local update server with serve, and both must run before startApp. startApp waits for
 * the splash's worker thread to end, then checks that MainActivity was opened. The server field
 * links serve to tearDown, which stops the server.
 */
package com.ixrevel.kr.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrevel.kr.stubs.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * Start-up: the app launched from its launcher entry with the storage permission granted.
 * Uses the real /data/data/com.ixrevel.kr.demo and port 9010: run under flock /tmp/appdata.lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SplashActivityTest {

    /**
     * Root of the served site that serve builds, deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by serve, so tests that never call it leave it null and tearDown must check.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // With APP_DATA gone, every test starts as a first start unless installedState rebuilds
        // it.
        EditorDriver.removeAppData();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // Removed again so the shared real folder is empty for whatever runs next.
        EditorDriver.removeAppData();
    }

    @Test
    public void firstStartInstallsToolsAndDataThenOpensEditor() throws Exception {
        startApp();

        // Running make with --version shows the installed binary actually executes, not just
        // exists; stderr is merged so a failure's text reaches the assertion message.
        Process make = new ProcessBuilder(EditorDriver.APP_DATA + "/cctools/bin/make", "--version").redirectErrorStream(true).start();
        String out = new String(make.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, make.waitFor());
        assertTrue(out, out.startsWith("GNU Make"));
        assertTrue(EditorDriver.gulc2("compile/1/Makefile").isFile());
        assertTrue(EditorDriver.gulc2("compile/3/api.h").isFile());
        assertTrue(EditorDriver.gulc2("save/examples/version.txt").isFile());
        assertTrue(EditorDriver.gulc2("save/examples/IXREVEL LEVEL 1/01 Forward/default/main.hex").isFile());
    }

    @Test
    public void laterStartWithNewerServerVersionUpdatesBaseFilesAndExamples() throws Exception {
        // Installed 20261217 against served 20270101, so the server offers different, later files
        // and an update is expected.
        installedState("20261217\n");
        serve("20270101\n");

        startApp();

        assertEquals("20270101\n", EditorDriver.read(EditorDriver.gulc2("compile/version.txt")));
        assertEquals("all:\n\t@echo new\n", EditorDriver.read(EditorDriver.gulc2("compile/1/Makefile")));
        // compile/2/Makefile came only from installedState and is not in the new zip, so its
        // absence shows the old base files were cleared before unpacking.
        assertFalse("old base files cleared", EditorDriver.gulc2("compile/2/Makefile").exists());
        assertEquals("20270101\n", EditorDriver.read(EditorDriver.gulc2("save/examples/version.txt")));
        assertTrue(EditorDriver.gulc2("save/examples/IXREVEL LEVEL 3/01 New/main.c").isFile());
        assertFalse("old examples cleared", EditorDriver.gulc2("save/examples/IXREVEL LEVEL 1").exists());
    }

    @Test
    public void laterStartWithServerDownStillOpensEditor() throws Exception {
        // No serve call here, so nothing listens on port 9010 and the version check cannot reach a
        // server.
        installedState("20261217\n");

        startApp();

        assertEquals("20261217\n", EditorDriver.read(EditorDriver.gulc2("compile/version.txt")));
        assertTrue(EditorDriver.gulc2("compile/2/Makefile").isFile());
    }

    /** The server answering with the installed version: nothing is downloaded or cleared. */
    @Test
    public void laterStartWithSameServerVersionKeepsInstalledFiles() throws Exception {
        installedState("20261217\n");
        serve("20261217\n");

        startApp();

        assertTrue(EditorDriver.gulc2("compile/2/Makefile").isFile());
        assertTrue(EditorDriver.gulc2("save/examples/IXREVEL LEVEL 1/01 Old/main.c").isFile());
    }

    /**
     * A zip half-copied by an interrupted first start (InstallTools reuses a gulc2/<zip> it finds):
     * the native unzip reports the failure, the install stops there, and the editor still opens.
     */
    @Test
    public void brokenZipStopsInstallButEditorOpens() throws Exception {
        File half = EditorDriver.gulc2("make_4_0_armel.zip");
        half.getParentFile().mkdirs();
        // Writing half of the real zip's bytes gives a truncated archive at the path the install
        // reuses.
        byte[] whole = Files.readAllBytes(new File("target/generated-res/raw/make_4_0_armel.zip").toPath());
        try (FileOutputStream out = new FileOutputStream(half)) {
            out.write(whole, 0, whole.length / 2);
        }

        startApp();

        // avr-gcc present while make is absent shows the zips are handled in order and unpacking
        // stopped at the broken one.
        assertTrue("zips before it installed", new File(EditorDriver.APP_DATA, "cctools/bin/avr-gcc").isFile());
        assertFalse(new File(EditorDriver.APP_DATA, "cctools/bin/make").exists());
        assertFalse("install stopped", EditorDriver.gulc2("compile/1/Makefile").exists());
    }

    /**
     * Launches the app from its launcher entry as the home screen does, lets the splash's worker
     * finish, and checks that the splash opened MainActivity.
     */
    private void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorDriver.grantStorage();
        // The launch intent comes from the package manager, so this also checks that the
        // manifest's launcher entry is SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The main looper is idled while the splash's worker thread runs, with a limit of 90
        // seconds.
        EditorDriver.waitUntil(() -> !splash.mPTStatus.isAlive(), 90);
        // Lets main-thread work posted by the worker as it ended run, such as starting the next
        // activity.
        EditorDriver.settle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** What a first start leaves: the tools folder, base files and examples of the given version. */
    private void installedState(String version) throws IOException {
        // An existing cctools/bin folder with nothing in it stands for the installed tools.
        new File(EditorDriver.APP_DATA, "cctools/bin").mkdirs();
        EditorDriver.write(EditorDriver.gulc2("compile/version.txt"), version);
        EditorDriver.write(EditorDriver.gulc2("compile/2/Makefile"), "all:\n");
        EditorDriver.write(EditorDriver.gulc2("save/examples/version.txt"), version);
        EditorDriver.write(EditorDriver.gulc2("save/examples/IXREVEL LEVEL 1/01 Old/main.c"), "int main() {}\n");
    }

    /** Starts the update server with base files and examples of the given version. */
    private void serve(String version) throws IOException {
        // The site path sits under link/android/gulc of the server root, the same layout RunApp
        // serves.
        File site = new File(tmp.getRoot(), "link/android/gulc");
        site.mkdirs();
        EditorDriver.write(new File(site, "version.txt"), version);
        // Each zip gets version.txt plus one file; here the entry "1/Makefile" holds
        // "all:\n\t@echo new\n", which the update test then reads back.
        zip(new File(site, "base_files.zip"), "version.txt", version, "1/Makefile", "all:\n\t@echo new\n");
        zip(new File(site, "examples.zip"), "version.txt", version, "IXREVEL LEVEL 3/01 New/main.c", "int main() {}\n");
        server = UpdateServer.start(tmp.getRoot(), 9010);
    }

    /** Writes a zip of (name, text) pairs. */
    private static void zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments come in pairs, the name at i and its text at i + 1, so the loop steps by
            // two.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }
}
