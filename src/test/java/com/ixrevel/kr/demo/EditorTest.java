/*
 * Exercises the block editor end to end under Robolectric at one fixed landscape 1280x800 mdpi
 * configuration. Each test may first seed state through EditorDriver's static helpers, either an
 * autosaved workspace XML or a saved temp/main.c, and always calls launch after that seeding. It
 * then drives taps and drags through the returned driver. Checks compare the workspace's block
 * labels, in order, with the code panel's text, built for comparison by program(...) from body
 * lines. MAIN_WHILE_DELAY and WHILE_DELAY are the shared fixture: a main block holding while (1)
 * with delay (500), and the four body lines that chain is expected to generate.
 */
package com.ixrevel.kr.demo;

import static com.ixrevel.kr.demo.EditorDriver.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevel.kr.android.ui.CategoryTabs;
import com.ixrevel.kr.android.ui.OnDragToTrashListener2;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.BlocklyCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's jobs, each driven through MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditorTest {
    /** main, then while (1) holding delay (500). */
    static final String MAIN_WHILE_DELAY = "<block type=\"main\" id=\"m\" x=\"37\" y=\"60\"><next>"
            + "<block type=\"while\" id=\"w\"><field name=\"VAL\">1</field><statement name=\"WHILE\">"
            + "<block type=\"delay\" id=\"d\"><field name=\"VAL\">500</field></block>"
            + "</statement></block></next></block>";
    /**
     * The body lines expected from MAIN_WHILE_DELAY: the loop indented four spaces and the
     * statement inside it eight; program() wraps them into the full file.
     */
    static final String[] WHILE_DELAY = {"    while (1)", "    {", "        delay(500);", "    }"};

    @Test
    public void editorOpensWithToolboxWorkspaceCodePanelAndButtons() throws Exception {
        EditorDriver.writeAutosave(MAIN_WHILE_DELAY);
        // This body differs from the seeded workspace's while/delay chain, so the check at the
        // code panel shows whether the panel opens on this saved file rather than on code
        // generated from the blocks.
        String lastCode = program("    delay(1);");
        EditorDriver.write(EditorDriver.gulc2("temp/main.c"), lastCode);
        EditorDriver d = EditorDriver.launch();

        ViewGroup tabs = d.view(R.id.blockly_categories);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.add(((TextView) tabs.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        // Only the first four tabs are compared; subList throws if fewer than four tabs exist.
        assertEquals(Arrays.asList("변수", "반복문", "조건문", "DC모터"), labels.subList(0, 4));
        assertEquals(Arrays.asList("main", "while 1", "delay 500"), d.blockTexts());
        assertEquals(lastCode + "\n", d.code());
        for (int id : new int[] {R.id.imageButton, R.id.pageSildingbtn, R.id.blockly_zoom_in_button,
                R.id.blockly_zoom_out_button, R.id.blockly_center_view_button,
                R.id.blockly_center_view_button2, R.id.blockly_trash_icon, R.id.blockly_workspace}) {
            View v = d.view(id);
            // isShown alone can be true for a zero-sized view, so the width and height checks also
            // require that layout gave each control room.
            assertTrue("not shown: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        // The flyout stays hidden until a category tab is opened.
        assertFalse(d.view(R.id.blockly_flyout).isShown());
        d.openCategory("반복문");
        assertTrue(d.view(R.id.blockly_flyout).isShown());
        assertEquals("while 1", d.flyoutBlocks().get(0).getText().toString());
    }

    @Test
    public void draggingFromTheFlyoutAndSnappingBuildsTheProgram() {
        EditorDriver d = EditorDriver.launch();
        // The drop point (200, 100) is what the recreation test later expects main's left and top
        // to be.
        d.dragFromFlyout("변수", "main", d.workspace(), 200, 100);
        d.openCategory("반복문");
        d.dragAfter(d.flyoutBlocks().get(0), d.block("main"));
        d.openCategory("딜레이");
        d.dragInto(d.flyoutBlocks().get(0), d.block("while 1"));

        // The delay block comes out of the flyout at 1000, its value before any edit.
        assertEquals(Arrays.asList("main", "while 1", "delay 1000"), d.blockTexts());
        assertEquals(program("    while (1)", "    {", "        delay(1000);", "    }"), d.code());
    }

    @Test
    public void trashRemovesAGroupButNotMain() throws Exception {
        // Adds a second top-level group, motor1 followed by motor2, beside main's chain.
        EditorDriver.writeAutosave(MAIN_WHILE_DELAY
                + "<block type=\"motor1\" x=\"400\" y=\"300\"><field name=\"VAL\">5</field><next>"
                + "<block type=\"motor2\"><field name=\"VAL\">6</field></block></next></block>");
        EditorDriver d = EditorDriver.launch();

        // Trashing motor1 must take motor2 with it: afterwards only main's chain is left, and the
        // generated code is unchanged.
        assertTrue(d.dragToTrash(d.block("motor1 speed 5")));
        assertEquals(Arrays.asList("main", "while 1", "delay 500"), d.blockTexts());
        assertEquals(program(WHILE_DELAY), d.code());

        // Dragging main to the trash returns false and leaves both the blocks and the code as they
        // were.
        assertFalse(d.dragToTrash(d.block("main")));
        assertEquals(Arrays.asList("main", "while 1", "delay 500"), d.blockTexts());
        assertEquals(program(WHILE_DELAY), d.code());

        // the click-to-trash listener spares main too
        Block main = d.activity.getController().getRootBlocks().get(0);
        // Builds the listener directly on main and clicks the trash icon with it, checking the
        // same rule outside the drag path.
        new OnDragToTrashListener2(d.activity.getController(), main).onClick(d.view(R.id.blockly_trash_icon));
        assertEquals(Arrays.asList("main", "while 1", "delay 500"), d.blockTexts());
    }

    @Test
    public void toolboxTabsSelectAndLeaveACategoryWithNoName() throws Exception {
        EditorDriver d = EditorDriver.launch();
        CategoryTabs tabs = d.view(R.id.blockly_categories);
        // The first category has no name attribute; the test passes if selecting it and then
        // moving to the named one leaves the second selected without failing.
        List<BlocklyCategory> categories = BlocklyCategory.fromToolboxXml(new ByteArrayInputStream(
                "<toolbox><category><block type=\"delay\"/></category><category name=\"FND\"/></toolbox>".getBytes()));
        tabs.setCategories(categories);
        EditorDriver.settle();
        tabs.setSelectedCategory(categories.get(0));
        tabs.setSelectedCategory(categories.get(1));
        assertEquals(categories.get(1), tabs.getSelectedCategory());
    }

    @Test
    public void copyCanThenTapCopiesABlockWithItsChainButNotMain() throws Exception {
        EditorDriver.writeAutosave(MAIN_WHILE_DELAY);
        EditorDriver d = EditorDriver.launch();

        // Tapping main after this button copies nothing: the label list stays at three.
        d.tap(R.id.blockly_center_view_button2);
        d.tap(d.block("main"));
        assertEquals(Arrays.asList("main", "while 1", "delay 500"), d.blockTexts());

        d.tap(R.id.blockly_center_view_button2);
        // Copying while takes the delay inside it too, so both labels appear a second time and the
        // code repeats the loop body.
        d.tap(d.block("while 1"));
        assertEquals(Arrays.asList("main", "while 1", "delay 500", "while 1", "delay 500"),
                d.blockTexts());
        List<String> twice = new ArrayList<>(Arrays.asList(WHILE_DELAY));
        twice.addAll(Arrays.asList(WHILE_DELAY));
        assertEquals(program(twice.toArray(new String[0])), d.code());
    }

    @Test
    public void zoomInOutAndRecenterScaleAndMoveTheWorkspace() throws Exception {
        EditorDriver.writeAutosave(MAIN_WHILE_DELAY);
        EditorDriver d = EditorDriver.launch();
        View main = d.block("main");
        int height = main.getHeight();
        // At the starting zoom a root block sits at its XML x and y, 37 and 60.
        assertEquals(37, main.getLeft());
        assertEquals(60, main.getTop());

        d.tap(R.id.blockly_zoom_in_button);
        main = d.block("main");
        // One zoom-in step scales by 1.25, e.g. a height of 40 becomes 50; the block moving up and
        // left means the zoom pivot lies below and right of it.
        assertEquals(Math.round(height * 1.25f), main.getHeight());
        assertTrue(main.getLeft() < 37 && main.getTop() < 60);

        d.tap(R.id.blockly_zoom_out_button);
        // Two zoom-outs from 1.25 leave a scale of 1.25 / 1.25 / 1.25, which is 0.8, so a 40 high
        // block becomes 32.
        d.tap(R.id.blockly_zoom_out_button);
        main = d.block("main");
        assertEquals(Math.round(height / 1.25f), main.getHeight());
        assertTrue(main.getLeft() > 37 && main.getTop() > 60);

        // Recentering puts the scale back to 1 and moves main to (16, 16), not to its XML
        // position.
        d.tap(R.id.blockly_center_view_button);
        main = d.block("main");
        assertEquals(height, main.getHeight());
        assertEquals(16, main.getLeft());
        assertEquals(16, main.getTop());
    }

    @Test
    public void codePanelSlidesInWithTheProgramAndOut() throws Exception {
        EditorDriver.writeAutosave(MAIN_WHILE_DELAY);
        EditorDriver d = EditorDriver.launch();
        View panel = d.view(R.id.flipper_wrap);
        View code = d.view(R.id.generated_code);
        // The panel starts parked to the right, shifted by at least its own width.
        assertTrue(panel.getTranslationX() >= panel.getWidth());

        d.tap(R.id.pageSildingbtn);
        // Slid in, the panel's shift is exactly zero.
        assertEquals(0f, panel.getTranslationX(), 0f);
        assertTrue(code.isShown());
        assertEquals(program(WHILE_DELAY), d.code());

        d.tap(R.id.pageSildingbtn);
        assertTrue(panel.getTranslationX() >= panel.getWidth());
        assertFalse(code.isShown());

        // closed by taps on the empty workspace, it slides in again for a tapped block's editor
        d.tap(R.id.pageSildingbtn);
        d.tap(d.workspace());
        d.tap(d.workspace());
        assertTrue(panel.getTranslationX() >= panel.getWidth());
        d.tap(d.block("delay 500"));
        assertEquals(0f, panel.getTranslationX(), 0f);
        // Tapping a block reopens the panel, now showing the block's editing area.
        assertTrue(d.view(R.id.incarea).isShown());
    }

    @Test
    public void workspaceAndTempCodeComeBackAfterRecreation() throws Exception {
        EditorDriver d = EditorDriver.launch();
        d.dragFromFlyout("변수", "main", d.workspace(), 200, 100);
        d.openCategory("딜레이");
        d.dragAfter(d.flyoutBlocks().get(0), d.block("main"));
        String code = program("    delay(1000);");
        assertEquals(code, d.code());

        // After recreation the blocks, main's drop point and the saved temp file must all match
        // what was built before.
        d.recreate();
        assertEquals(Arrays.asList("main", "delay 1000"), d.blockTexts());
        assertEquals(200, d.block("main").getLeft());
        assertEquals(100, d.block("main").getTop());
        assertEquals(code, EditorDriver.read(EditorDriver.gulc2("temp/main.c")));
        // The temp file holds the code with no trailing newline, while the panel shows it with
        // one, as in the opening test.
        assertEquals(code + "\n", d.code());
    }
}
