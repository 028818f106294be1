/*
 * Builds the block editor screen from the layout and asset paths a subclass supplies, and passes
 * workspace events back to subclass hooks. onCreate fills the block factory before it creates the
 * controller. The controller's callback forwards taps and changes to sendTouchBlock and
 * changedCode unless getsafetouch() reports a touch in progress. loadWorkspace and writeWorkspace
 * move workspaces between the controller's root blocks and XML files through BlocklyXmlHelper.
 * They autosave to the files directory on each pause and save or load by hand under gulc2 on
 * external storage. onRunCode passes the current roots to CodeGenerator and posts the text to the
 * subclass callback on the UI thread.
 */
package com.ixrevel.kr.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrevel.kr.android.codegen.CodeGenerationRequest;
import com.ixrevel.kr.android.codegen.CodeGenerator;
import com.ixrevel.kr.android.control.BlocklyController;
import com.ixrevel.kr.android.ui.CategorySelectorUI;
import com.ixrevel.kr.android.ui.CategoryTabs;
import com.ixrevel.kr.android.ui.FlyoutView;
import com.ixrevel.kr.android.ui.OnDragToTrashListener;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.BlockFactory;
import com.ixrevel.kr.model.BlocklyCategory;
import com.ixrevel.kr.model.Input;
import com.ixrevel.kr.utils.BlockLoadingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The block editor activity: the content view from onCreateContentView, with the workspace in
 * blockly_workspace, the toolbox (CategoryTabs blockly_categories and the flyout in
 * blockly_flyout), the trash can, the zoom buttons and code generation. Subclasses get the
 * workspace's events through sendTouchBlock and changedCode.
 */
public abstract class AbstractBlocklyActivity extends Activity {
    private static final String TAG = "AbstractBlocklyActivity";

    private BlockFactory mBlockFactory;
    private BlocklyController mController;
    private CodeGenerator mCodeGenerator;
    private CategoryTabs mCategoryTabs;
    /**
     * Container from the layout: its visibility shows or hides the flyout, which is added inside
     * it.
     */
    private View mFlyoutHost;
    private FlyoutView mFlyout;

    /**
     * The defines (NAME -> VAL) and variables (NAME -> type) of a loaded workspace.
     */
    public static class openDV {
        private final Map<String, String> mHashDefine;
        private final Map<String, String> mHashVariable;

        public openDV(Map<String, String> hashDefine, Map<String, String> hashVariable) {
            // Both maps are stored as passed, and the getters return those same instances.
            mHashDefine = hashDefine;
            mHashVariable = hashVariable;
        }

        public Map<String, String> getmHashDefine() {
            return mHashDefine;
        }

        public Map<String, String> getmHashVariable() {
            return mHashVariable;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBlockFactory = new BlockFactory();
        // Definitions go in before the controller exists, so every block it or a load builds can
        // be resolved.
        mBlockFactory.addDefinitions(this, getBlockDefinitionsJsonPaths());
        // setContentView must come before the findViewById calls below, which expect these ids in
        // the returned view.
        setContentView(onCreateContentView(0));
        // The generator scripts are loaded here on the main thread; a missing or failing script
        // aborts onCreate with IllegalStateException.
        mCodeGenerator = new CodeGenerator(this, getGeneratorsJsPaths());

        mController = new BlocklyController(this, mBlockFactory);
        mController.setCallback(new BlocklyController.Callback() {
            @Override
            public void onBlockTapped(Block block) {
                // While getsafetouch() is true the tap is not forwarded at all, and nothing is
                // kept for later.
                if (!getsafetouch()) {
                    sendTouchBlock(block, 0);
                }
            }

            @Override
            public void onWorkspaceTapped() {
                // The flyout closes on every workspace tap, even when the touch notification is
                // suppressed.
                closeFlyout();
                if (!getsafetouch()) {
                    sendTouchBlock(null, 9);
                }
            }

            @Override
            public void onWorkspaceChanged() {
                // Drops and menu loads both go through workspaceChanged, so subclasses see the
                // same notifications for either.
                workspaceChanged();
            }
        });
        ViewGroup workspace = findViewById(R.id.blockly_workspace);
        workspace.addView(mController.getWorkspaceView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mFlyoutHost = findViewById(R.id.blockly_flyout);
        // The flyout gets closeFlyout as a Runnable, so it can hide its host and clear the tab
        // selection itself.
        mFlyout = new FlyoutView(this, mController, new Runnable() {
            @Override
            public void run() {
                closeFlyout();
            }
        });
        ((ViewGroup) mFlyoutHost).addView(mFlyout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mCategoryTabs = findViewById(R.id.blockly_categories);
        // The toolbox is read once from assets; an unreadable or invalid file stops the activity
        // instead of leaving empty tabs.
        try (InputStream in = getAssets().open(getToolboxContentsXmlPath())) {
            mCategoryTabs.setCategories(BlocklyCategory.fromToolboxXml(in));
        } catch (IOException | BlockLoadingException e) {
            throw new IllegalStateException("toolbox " + getToolboxContentsXmlPath(), e);
        }
        mCategoryTabs.setCallback(new CategorySelectorUI.Callback() {
            @Override
            public void onCategoryClicked(BlocklyCategory category) {
                // Clicking the selected tab again closes the flyout; any other tab switches the
                // flyout's contents and shows its host.
                if (category == mCategoryTabs.getSelectedCategory()) {
                    closeFlyout();
                } else {
                    mCategoryTabs.setSelectedCategory(category);
                    mFlyout.setCategory(category);
                    mFlyoutHost.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.blockly_zoom_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.zoomIn();
            }
        });
        findViewById(R.id.blockly_zoom_out_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.zoomOut();
            }
        });
        findViewById(R.id.blockly_center_view_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.recenterWorkspace();
            }
        });
        // Blocks dragged onto the trash icon are handled by the controller through this listener.
        findViewById(R.id.blockly_trash_icon).setOnDragListener(new OnDragToTrashListener(mController));
    }

    private void workspaceChanged() {
        // changedCode runs before the touch notification, so a subclass hook sees the change
        // before the mode 6 event.
        changedCode(true);
        if (!getsafetouch()) {
            sendTouchBlock(null, 6);
        }
    }

    private void closeFlyout() {
        mFlyoutHost.setVisibility(View.GONE);
        // Clearing the selection keeps the tabs in step with the hidden flyout: after a close the
        // selected category is null, so the next click on the same tab differs from it and reopens
        // the flyout.
        mCategoryTabs.setSelectedCategory(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(getActionBarMenuResId(), menu);
        return true;
    }

    /** Load (action_load) replaces the workspace with gulc2/<getWorkspaceSavePath()>. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only a successful load reports a change; a missing or malformed file is logged and the
        // workspace stays as it was.
        if (item.getItemId() == R.id.action_load) {
            if (loadWorkspace(new File(Environment.getExternalStorageDirectory(),
                    "gulc2" + File.separator + getWorkspaceSavePath()))) {
                workspaceChanged();
            }
            // The item counts as handled even when the load failed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Each pause overwrites the previous autosave; an IOException is only logged, so
            // pausing still completes.
            writeWorkspace(new File(getFilesDir(), getWorkspaceAutosavePath()));
        } catch (IOException e) {
            Log.e(TAG, "autosave failed", e);
        }
    }

    /**
     * The root view of the screen; it must hold blockly_workspace, blockly_categories,
     * blockly_flyout, blockly_trash_icon and the zoom buttons.
     */
    protected abstract View onCreateContentView(int containerId);

    protected abstract List<String> getBlockDefinitionsJsonPaths();

    protected abstract String getToolboxContentsXmlPath();

    protected abstract List<String> getGeneratorsJsPaths();

    protected abstract CodeGenerationRequest.CodeGeneratorCallback getCodeGenerationCallback();

    protected abstract int getActionBarMenuResId();

    /** File name of the autosaved workspace, in the app's files directory. */
    protected abstract String getWorkspaceAutosavePath();

    protected abstract String getWorkspaceSavePath();

    public final BlocklyController getController() {
        return mController;
    }

    /** Called when the workspace changed. */
    protected boolean changedCode(boolean bSave) {
        // The base does nothing; workspaceChanged passes true.
        return true;
    }

    /** True while a touch is being handled; the workspace then sends no touch. */
    protected boolean getsafetouch() {
        // The base returns false, so every tap and change reaches sendTouchBlock.
        return false;
    }

    /**
     * A tapped block (mode 0), or null with mode 6 (a drop changed the workspace) or 9 (a tap on
     * the empty workspace).
     */
    protected Block sendTouchBlock(Block newBlock, int nBlockTouchMode) {
        return null;
    }

    /**
     * Generates the code of the workspace and hands it to getCodeGenerationCallback() on the main
     * thread.
     */
    protected void onRunCode() {
        // Generation runs on the calling thread and only the callback is posted; if this already
        // runs on the UI thread, runOnUiThread calls it at once.
        final String code = mCodeGenerator.generate(mController.getRootBlocks());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCodeGenerationCallback().onFinishCodeGeneration(code);
            }
        });
    }

    public void onClearWorkspace() {
        mController.clearWorkspace();
    }

    /** Restores the autosaved workspace when the activity starts. */
    protected void onLoadWorkspace2() {
        loadAutosave();
    }

    /** Restores the autosaved workspace after the activity was recreated. */
    protected void onAutoload() {
        loadAutosave();
    }

    private void loadAutosave() {
        File file = new File(getFilesDir(), getWorkspaceAutosavePath());
        // No autosave exists before the first pause, and then nothing is loaded; a bad file is
        // logged by loadWorkspace.
        if (file.exists()) {
            loadWorkspace(file);
        }
    }

    /**
     * Replaces the workspace with the XML file's blocks; returns their defines and variables.
     */
    protected openDV onLoadWorkspace3(String filePath, String folderName) {
        // The load's result is not checked, so after a failed load the maps are filled from the
        // blocks still in the workspace.
        loadWorkspace(new File(filePath));
        Map<String, String> defines = new HashMap<>();
        Map<String, String> variables = new HashMap<>();
        for (Block root : mController.getRootBlocks()) {
            collectDefinesAndVariables(root, defines, variables);
        }
        return new openDV(defines, variables);
    }

    /**
     * Follows each chain through next links and recurses into every input, so blocks nested in
     * statements count too; a null block ends the loop at once. For repeated names the later block
     * wins. Example: roots var (NAME i, OBJECT int) then defineType (NAME N, VAL 10) give
     * variables {i=int} and defines {N=10}.
     */
    private static void collectDefinesAndVariables(Block first, Map<String, String> defines,
            Map<String, String> variables) {
        for (Block b = first; b != null; b = b.getNextBlock()) {
            if (b.getType().equals("defineType")) {
                defines.put(b.getFieldByName("NAME").getSerializedValue(),
                        b.getFieldByName("VAL").getSerializedValue());
            } else if (b.getType().equals("var")) {
                variables.put(b.getFieldByName("NAME").getSerializedValue(),
                        b.getFieldByName("OBJECT").getSerializedValue());
            }
            for (Input input : b.getInputs()) {
                collectDefinesAndVariables(input.getConnectedBlock(), defines, variables);
            }
        }
    }

    /** Writes the workspace to gulc2/save/<name>/main.xml, beside the main.c the app wrote. */
    protected void onSaveWorkspace(String name) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "gulc2" + File.separator + "save" + File.separator + name + File.separator + "main.xml");
        try {
            // Failures are only logged; the method returns normally whether or not the file was
            // written.
            writeWorkspace(file);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + file, e);
        }
    }

    private boolean loadWorkspace(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // setRootBlocks runs only after the whole file parsed, so a bad file leaves the
            // current blocks untouched.
            mController.setRootBlocks(BlocklyXmlHelper.loadFromXml(in, mBlockFactory));
            return true;
        } catch (IOException | BlockLoadingException e) {
            Log.e(TAG, "load failed: " + file, e);
            return false;
        }
    }

    private void writeWorkspace(File file) throws IOException {
        // Missing directories such as gulc2/save/<name> are created. If that fails, the result is
        // ignored and the error shows up as an IOException when the stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            BlocklyXmlHelper.writeToXml(mController.getRootBlocks(), out);
        }
    }
}
