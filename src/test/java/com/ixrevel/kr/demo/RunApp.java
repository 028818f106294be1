package com.ixrevel.kr.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrevel.kr.stubs.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The app's start (README): runs the launcher as a user's tap would, with the update-server
 * stand-in serving this build's base files and examples, lets it settle, saves a PNG of the editor
 * window under target/screenshots/ and prints the code panel's text. Run with
 * {@code mvn -B test -Dtest=RunApp}; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        File site = new File("target/update-site/link/android/gulc");
        site.mkdirs();
        for (String name : new String[] {"base_files.zip", "examples.zip"}) {
            Files.copy(new File("target/generated-res/raw", name).toPath(), new File(site, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Files.copy(new File("stubs/raw/base_files/version.txt").toPath(), new File(site, "version.txt").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        HttpServer server = UpdateServer.start(new File("target/update-site"), 9010);
        try {
            Activity editor = EditorDriver.startAsUser().activity;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View window = editor.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/main_activity.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            System.out.println("Code panel:\n" + ((TextView) editor.findViewById(R.id.generated_code)).getText());
        } finally {
            server.stop(0);
        }
    }
}
