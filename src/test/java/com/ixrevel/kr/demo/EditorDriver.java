package com.ixrevel.kr.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevel.kr.android.ui.BlockView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the editor (MainActivity) under Robolectric as a user does: launch, open a toolbox tab,
 * long-press a block and drop it somewhere, tap, read the code panel. Blocks are found by the
 * text they show (label and field values, e.g. "while 1"). Drop points are in the target view's
 * own coordinates; for the workspace, a block's top-left corner goes there.
 */
public final class EditorDriver {
    /** Where the first start installs the tools (tests using it run under /tmp/appdata.lock). */
    public static final File APP_DATA = new File("/data/data/com.ixrevel.kr.demo");

    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public static File gulc2(String child) {
        return new File(new File(Environment.getExternalStorageDirectory(), "gulc2"), child);
    }

    /** The gulc2 folders a first start (SplashActivity) leaves. */
    public static void makeFolders() {
        for (String dir : new String[] {"compile", "save", "temp", "log"}) {
            gulc2(dir).mkdirs();
        }
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The workspace a previous run left (loaded at start), given as its blocks' XML. */
    public static void writeAutosave(String blocksXml) throws IOException {
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "autosave_workspace.xml"),
                "<xml xmlns=\"http://www.w3.org/1999/xhtml\">" + blocksXml + "</xml>");
    }

    /** Makes the gulc2 folders, starts the editor and lets it settle. */
    public static EditorDriver launch() {
        makeFolders();
        EditorDriver d = new EditorDriver();
        d.controller = Robolectric.buildActivity(MainActivity.class).setup();
        d.activity = d.controller.get();
        settle();
        return d;
    }

    /** The storage permission, granted as the user would on the first start's request. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Starts the app as the user does: the storage permission granted, the launcher's
     * SplashActivity (a first start installs the tools into APP_DATA), then the editor it opens.
     */
    public static EditorDriver startAsUser() {
        grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 120);
        EditorDriver d = new EditorDriver();
        d.controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        d.activity = d.controller.get();
        settle();
        return d;
    }

    /** Removes what the app installed in APP_DATA. */
    public static void removeAppData() throws IOException, InterruptedException {
        new ProcessBuilder("rm", "-rf", APP_DATA.getPath()).start().waitFor();
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Idles the main looper while worker threads run, until done or the deadline. */
    public static void waitUntil(BooleanSupplier done, int seconds) {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            settle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity is destroyed and made again (e.g. on rotation), with its saved state. */
    public void recreate() {
        controller.recreate();
        activity = controller.get();
        settle();
    }

    public <T extends View> T view(int id) {
        T v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    /** The framework's view inside blockly_workspace. */
    public ViewGroup workspace() {
        return (ViewGroup) this.<ViewGroup>view(R.id.blockly_workspace).getChildAt(0);
    }

    /** The texts of the workspace's blocks, in view order (each chain from top to bottom). */
    public List<String> blockTexts() {
        List<String> texts = new ArrayList<>();
        for (BlockView b : blockViews()) {
            texts.add(b.getText().toString());
        }
        return texts;
    }

    public List<BlockView> blockViews() {
        List<BlockView> views = new ArrayList<>();
        ViewGroup ws = workspace();
        for (int i = 0; i < ws.getChildCount(); i++) {
            if (ws.getChildAt(i) instanceof BlockView) {
                views.add((BlockView) ws.getChildAt(i));
            }
        }
        return views;
    }

    /** The one workspace block showing this text. */
    public BlockView block(String text) {
        return only(blockViews(), text);
    }

    private static BlockView only(List<BlockView> views, String text) {
        BlockView found = null;
        for (BlockView b : views) {
            if (b.getText().toString().equals(text)) {
                assertTrue("two blocks show " + text, found == null);
                found = b;
            }
        }
        assertNotNull("no block shows " + text, found);
        return found;
    }

    /** Taps the toolbox tab with this label (scrolling the tabs to it), opening its flyout. */
    public void openCategory(String name) {
        ViewGroup tabs = view(R.id.blockly_categories);
        for (int scroll = 0; scroll < 10; scroll++) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tab = ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
                if (name.equals(((TextView) tab.findViewById(R.id.label)).getText().toString())) {
                    tab.performClick();
                    settle();
                    return;
                }
            }
            tabs.scrollBy(0, tabs.getHeight() / 2);
            settle();
        }
        throw new AssertionError("no toolbox tab " + name);
    }

    /** The blocks of the open flyout. */
    public List<BlockView> flyoutBlocks() {
        ViewGroup flyout = (ViewGroup) this.<ViewGroup>view(R.id.blockly_flyout).getChildAt(0);
        ViewGroup list = (ViewGroup) flyout.getChildAt(0);
        List<BlockView> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add((BlockView) list.getChildAt(i));
        }
        return views;
    }

    /** Opens the category and drags its block showing this text to (x, y) in the target. */
    public void dragFromFlyout(String category, String text, View target, float x, float y) {
        openCategory(category);
        drag(only(flyoutBlocks(), text), target, x, y);
    }

    /**
     * Long-presses the source (which starts an Android drag) and drops at (x, y) in the target's
     * coordinates, as the window would: drag started, drop at the window point, drag ended.
     * Returns the drop's result.
     */
    public boolean drag(View source, View target, float x, float y) {
        assertTrue("long press not taken", source.performLongClick());
        View decor = activity.getWindow().getDecorView();
        Object state = field(decor.getViewRootImpl(), "mLocalDragState");
        assertNotNull("no drag started", state);
        ClipDescription description = new ClipDescription("block",
                new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN});
        decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, 0, 0, state, description,
                null, false));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        boolean result = decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, at[0] + x,
                at[1] + y, state, description, ClipData.newPlainText("block", ""), false));
        decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, 0, state, description,
                null, result));
        settle();
        return result;
    }

    /** Drops the source block at (x, y) of the workspace. */
    public boolean dragTo(View source, float x, float y) {
        return drag(source, workspace(), x, y);
    }

    /** Drops the source block right after block b (at scale 1). */
    public boolean dragAfter(View source, View b) {
        return dragTo(source, b.getLeft(), b.getBottom());
    }

    /** Drops the source block into c's first statement input (at scale 1). */
    public boolean dragInto(View source, View c) {
        return dragTo(source, c.getLeft() + 20 * density(), c.getBottom());
    }

    /** Drops the source on the middle of the trash can. */
    public boolean dragToTrash(View source) {
        View trash = view(R.id.blockly_trash_icon);
        return drag(source, trash, trash.getWidth() / 2f, trash.getHeight() / 2f);
    }

    public void tap(View v) {
        assertTrue(v.performClick());
        settle();
    }

    public void tap(int id) {
        tap(view(id));
    }

    /** The code panel's text. */
    public String code() {
        return this.<TextView>view(R.id.generated_code).getText().toString();
    }

    public float density() {
        return activity.getResources().getDisplayMetrics().density;
    }

    /** The whole program the code panel shows for these body lines of main. */
    public static String program(String... mainBody) {
        StringBuilder s = new StringBuilder("#include \"api.h\"\nint main()\n{\n    start();\n");
        for (String line : mainBody) {
            s.append(line).append('\n');
        }
        return s.append("    end();\n    return 0;\n}").toString();
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DragEvent dragEvent(int action, float x, float y, Object state,
            ClipDescription description, ClipData data, boolean result) {
        try {
            Method obtain = null;
            for (Method m : DragEvent.class.getDeclaredMethods()) {
                if (m.getName().equals("obtain") && m.getParameterCount() == 12) {
                    obtain = m;
                }
            }
            obtain.setAccessible(true);
            return (DragEvent) obtain.invoke(null, action, x, y, 0f, 0f, 0, state, description,
                    data, null, null, result);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
