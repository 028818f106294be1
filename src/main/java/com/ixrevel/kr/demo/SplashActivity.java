package com.ixrevel.kr.demo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;

import java.io.File;

/**
 * Launcher. Makes the gulc2 folders, then installs the tools and data from the raw zips when they
 * are missing (MAProgressThread op 6) or else checks the update server (op 7). MEHandler shows the
 * thread's progress in mPDStatus and calls StartSplash, which opens MainActivity.
 */
public class SplashActivity extends Activity {

    /**
     * The raw zips InstallTools knows, in install order; each is unpacked where its name says.
     */
    private static final String[] RAW_ZIPS = {
            "avr_libc_1_8_0_armel.zip", "binutils_avr_2_23_armel.zip",
            "build_essential_gcc_avr_1_1_all.zip", "busybox_1_21_1_2_armel.zip",
            "gcc_avr_4_8_2_armel.zip", "libcloog_0_18_0_armel.zip", "libgmp_5_0_5_armel.zip",
            "libisl_0_11_1_armel.zip", "libmpc_1_0_1_armel.zip", "libmpfr_3_1_1_armel.zip",
            "make_4_0_armel.zip", "avrdude.zip", "base_files.zip", "sound.zip",
            "demo_workspace.zip", "examples.zip"
    };

    /**
     * The files the update fetches; op 7 reads no names, they only size the progress bar.
     */
    private static final String[] UPDATE_FILES = {"version.txt", "base_files.zip", "examples.zip"};

    public ProgressDialog mPDStatus = null;
    public MAProgressThread mPTStatus = null;
    private boolean m_bStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything lives on external storage, which needs the user's grant from Android 6 on.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE},
                    MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            startInstall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            startInstall();
        }
    }

    private void startInstall() {
        // InstallTools writes gulc2/<zip> and DlgCompile logs to gulc2/log with plain file
        // streams, and both make only the last folder level, so the folders come first.
        String strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2";
        Utils.createFolder(strGULCPath + File.separator + "compile");
        Utils.createFolder(strGULCPath + File.separator + "save");
        Utils.createFolder(strGULCPath + File.separator + "temp");
        Utils.createFolder(strGULCPath + File.separator + "log");

        int nOpCode;
        String[] saNames;
        if (!Utils.CheckTools()) {
            nOpCode = Definer.DEF_OPERATION_INSTALL_TOOLS;
            saNames = RAW_ZIPS;
        } else {
            nOpCode = Definer.DEF_OPERATION_WEB_UPDATE;
            saNames = UPDATE_FILES;
        }

        mPDStatus = new ProgressDialog(this);
        mPDStatus.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPDStatus.setCancelable(false);
        mPDStatus.setMax(saNames.length);
        mPDStatus.setMessage(saNames[0]);
        // The update sends "done" only after the base files; when it stops early, the dialog
        // closing on its last message opens the editor instead.
        mPDStatus.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StartSplash();
            }
        });
        mPDStatus.show();

        mPTStatus = new MAProgressThread(this, new MEHandler(this), nOpCode, saNames, "");
        mPTStatus.start();
    }

    /**
     * Opens MainActivity once, however many of the thread's end messages arrive, and closes the
     * splash.
     */
    public void StartSplash() {
        if (m_bStarted) {
            return;
        }
        m_bStarted = true;

        if (mPDStatus != null && mPDStatus.isShowing()) {
            mPDStatus.dismiss();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
