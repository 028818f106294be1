/*
 * Compiles a project's main.c on the device and shows the build log in a full-screen dialog.
 * Pressing Compile starts ThreadCompile on a new thread, which copies main.c into a per-CPU folder
 * under external storage gulc2/compile, runs make there, and streams its output into the log view.
 * Every view change is posted through mHandler, so it runs on the looper of the thread that built
 * the dialog. m_bCompileIdle and m_bCompileEnabled keep a second build from starting while one
 * runs, and m_bErrorShown limits the error header to one per build. After a build with no error,
 * main.hex is copied next to the source and Download replaces Compile.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DlgCompile extends Dialog implements View.OnClickListener {

    Button pcbtn;
    private MainActivity mMainActivity = null;
    private Context mContext = null;
    private DialogInterface.OnDismissListener mOnDismissListener = null;
    private DialogInterface.OnDismissListener mOnDismissListener2 = null;
    private TextView mTextViewLog = null;
    public Button mButtonCompile = null;
    public Button mButtonDownload = null;
    public TextView mTextViewResult = null;
    public Handler mHandler = null;
    public Process mProcess = null;
    public int item2;
    Boolean saveToFolder;
    /**
     * Source path built in the constructor: strPath "proj" gives "proj/main.c". The build thread
     * copies this file into the compile folder and derives the hex destination from its parent
     * folder.
     */
    private String m_strFileFullPath = "";
    /**
     * Selects the compile subfolder; it stays DEF_CPU_TYPE1 until one of the CPU radio buttons is
     * checked.
     */
    private int m_nPrjType = Definer.DEF_CPU_TYPE1;

    /**
     * The context must be a MainActivity, since it is cast to one. mHandler is bound to the looper
     * of the thread running this constructor, and every later UI update from the build thread is
     * posted to it.
     */
    public DlgCompile(Context context,
                      DialogInterface.OnDismissListener onDismissListener,
                      String strPath, Boolean saveToFolder) {
        super(context);

        mHandler = new Handler();
        mContext = context;
        mMainActivity = (MainActivity) mContext;
        mOnDismissListener = onDismissListener;

        this.saveToFolder = saveToFolder;

        m_strFileFullPath = strPath + File.separator + "main.c";
        Log.i("DlgCompile:strPath", m_strFileFullPath);
    }

    /**
     * False while ThreadCompile.run is doing its build; onClick ignores Compile until run sets it
     * back at its very end.
     */
    Boolean m_bCompileIdle = true;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_compile);
        getWindow().setLayout( LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
        tvTitle.setText( mContext.getText(R.string.dlg_compile_title_compile) );
        ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
        ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);

        RadioGroup rgCPUType   = findViewById(R.id.dlgCompile_rgCPUType);


        mButtonCompile = findViewById(R.id.dlgCompile_btnCompile);
        mButtonDownload = findViewById(R.id.dlgCompile_btnDownload);
        // mTextViewResult holds the short summary line, apart from the scrolling build log.
        mTextViewResult = findViewById(R.id.textView2);
        mTextViewLog = findViewById(R.id.dlgCompile_tvLog);

        // The shared header's OK and cancel icons are hidden, leaving Close, Compile and Download
        // as the visible controls.
        ibOk.setVisibility(View.GONE);
        Button btnClose = findViewById(R.id.dlgCompile_btnClose);

        btnClose.setOnClickListener(this);

        mButtonCompile.setOnClickListener(this);
        mButtonDownload.setOnClickListener(this);
        ibCancel.setVisibility(View.GONE);
        ibCancel.setOnClickListener(this);

        // Lets the log scroll inside its own bounds; SetLastScroll moves it down to the newest
        // line after each build.
        mTextViewLog.setMovementMethod(new ScrollingMovementMethod() );

        // Only the three CPU radio ids change m_nPrjType; any other id keeps the previous choice.
        rgCPUType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dlgCompile_rdCPUType1:
                        m_nPrjType  = Definer.DEF_CPU_TYPE1;
                        break;
                    case R.id.dlgCompile_rdCPUType2:
                        m_nPrjType  = Definer.DEF_CPU_TYPE2;
                        break;
                    case R.id.dlgCompile_rdCPUType3:
                        m_nPrjType  = Definer.DEF_CPU_TYPE3;
                        break;
                    default:break;
                }
            }
        });

        initFonts();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unused")
    private void initFonts() {
        Locale currentLocale = Locale.getDefault();
        String currentLanguage = currentLocale.getLanguage();

        if(!currentLanguage.equals("zh"))
        {
            Typeface typNormal  = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
            Typeface typBold    = Typeface.createFromAsset(mContext.getAssets(), "fonts/BMJUA_ttf.ttf");

            TextView tvTitle = findViewById(R.id.dlgCommon_tvTitle);
            tvTitle.setTypeface(typBold, Typeface.BOLD);

            Button btnClose = findViewById(R.id.dlgCompile_btnClose);
            btnClose.setTypeface(typBold, Typeface.BOLD);

            mButtonCompile.setTypeface(typBold, Typeface.NORMAL);
            mButtonDownload.setTypeface( typBold, Typeface.NORMAL );
            mTextViewLog.setTypeface( typBold, Typeface.NORMAL );
        }
    }

    /**
     * False from a Compile click until SetLastScroll, or the general catch in run, sets it back,
     * so one click starts one build.
     */
    boolean m_bCompileEnabled = true;


    /**
     * Clears m_bErrorShown so this build can show its own error header, then starts the build;
     * ThreadCompile's constructor starts its thread, so no reference needs to be kept.
     */
    public void procCompile() {
        m_bErrorShown = false;
        new ThreadCompile();
    }

    public String getpath() {
        return m_strFileFullPath;
    }

    //컴파일 스레드
    public class ThreadCompile implements Runnable {

        /**
         * Starting the thread here means new ThreadCompile() alone runs the build.
         */
        ThreadCompile() {

            new Thread(this).start();

        }

        @SuppressLint({"NewApi", "SdCardPath"})
        @Override
        public void run() {
            try {
                m_bCompileIdle = false;
                boolean bErrorOccured = false;
                // The do-while body runs once: a starts at 1 and is decremented at the end of the
                // body.
                int a = 1;
                do {


                    String strHexDestPath;
                    // Base folder for builds; the CPU type appends 1, 2 or 3, and a type matching
                    // none of the three builds in the base folder itself.
                    String strCompilePath = Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "gulc2" + File.separator + "compile";
                    File mMainCodePath = new File(m_strFileFullPath);

                    Log.i("m_strFileFullPath::", "1:" + m_strFileFullPath);

                    if (m_nPrjType == Definer.DEF_CPU_TYPE1) {
                        strCompilePath += File.separator + "1";
                    } else if (m_nPrjType == Definer.DEF_CPU_TYPE2) {
                        strCompilePath += File.separator + "2";
                    } else if (m_nPrjType == Definer.DEF_CPU_TYPE3) {
                        strCompilePath += File.separator + "3";
                    }

                    File mCompilePath = new File(strCompilePath);
                    Log.i("strCompilePath", "2:" + strCompilePath);
                    // mkdir creates only the last folder, so gulc2/compile must already exist for
                    // a missing CPU folder to be made.
                    if (mCompilePath.isDirectory()) {
                        Log.i("존재", m_strFileFullPath);
                    } else {
                        Log.i("없음", m_strFileFullPath);
                        mCompilePath.mkdir();
                    }
                    mMainCodePath.setExecutable(true);
                    Log.i("BLEUAILE", "copyFile:::" + mMainCodePath + "==" + strCompilePath + File.separator + "main.c");
                    // make works on this copy inside the compile folder, never on the project file
                    // itself.
                    Utils.copyFile(mMainCodePath, strCompilePath + File.separator + "main.c");
                    Log.i("strCompilePath", "3:" + strCompilePath + File.separator + "main.c");
                    Log.i("BLEUAILE", "Start Compile");
                    // make runs from the app's private cctools bin folder and -C makes it work in
                    // the selected compile folder. exec(String) splits the command on whitespace,
                    // so the compile path reaches make as one argument only while it has no
                    // spaces.
                    String strMake = "/data/data/com.ixrevel.kr.demo/cctools/bin/make -C " + strCompilePath;
                    Runtime runtime = Runtime.getRuntime();
                    mProcess = runtime.exec(strMake);
                    String readLine = null;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            mProcess.getInputStream()));
                    BufferedReader brr = new BufferedReader(new InputStreamReader(
                            mProcess.getErrorStream()));
                    try {
                        // stdout is read until make exits. stderr is read after a stdout line
                        // echoes a command from the cctools bin folder, and then until stderr
                        // closes; what make wrote there before echoing any command is read when
                        // stdout ends. stderr lines not starting with "WARNING" are shown in red,
                        // and make's exit status tells a failed run from one with warnings.
                        while ((readLine = br.readLine()) != null) {
                            String strMsg = readLine;
                            updateTV(strMsg);
                            Log.i("BLEUAILE", "1:" + strMsg);
                            if (strMsg.startsWith("/data/data/com.ixrevel.kr.demo/cctools/bin/")) {
                                while ((readLine = brr.readLine()) != null) {
                                    if (!readLine.startsWith("WARNING")) {
                                        updateTVRed(readLine);
                                    }
                                    Log.i("BLEUAILE", "2:" + readLine);
                                }
                            }

                        }
                        while ((readLine = brr.readLine()) != null) {
                            if (!readLine.startsWith("WARNING")) {
                                updateTVRed(readLine);
                            }
                        }
                        // waitFor blocks until make ends; any non-zero exit status counts as a
                        // failed build.
                        bErrorOccured = mProcess.waitFor() != 0;
                    } catch (Exception e) {
                        // A failure while reading output or waiting writes the exception message
                        // to gulc2/log/error.txt, replacing earlier content because this
                        // FileWriter does not append.
                        String LogNamePath = Environment
                                .getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "gulc2" + File.separator + "log";
                        String LogName = LogNamePath + File.separator + "error.txt";
                        File Save = new File(LogName);
                        Log.i("BLEUAILE", LogName);
                        try {
                            Log.i("BLEUAILE", Save.exists() + "");
                            if (!Save.exists()) {
                                Save.createNewFile();
                            }
                            FileWriter fw = new FileWriter(Save);
                            fw.write(e.getMessage());
                            fw.close();

                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        e.fillInStackTrace();
                    }

                    File mHexSrcPath = new File(strCompilePath + File.separator + "main.hex");
                    Log.i("BLEUAILE", "strCompilePath:::" + strCompilePath + File.separator + "main.hex");
                    mHexSrcPath.setExecutable(true);
                    // The hex goes to a default folder beside the source: "proj/main.c" gives
                    // "proj/default/main.hex". The folder is created whether or not the build
                    // succeeded.
                    strHexDestPath = mMainCodePath.getParent() + File.separator + "default";
                    Log.i("BLEUAILE", "strHexDestPath:::" + m_strFileFullPath);
                    Log.i("BLEUAILE", "copyFile:::" + mHexSrcPath + "==" + strHexDestPath + File.separator + "main.hex");
                    Utils.createFolder(strHexDestPath);
                    // After a failed run the compile folder's main.hex is an earlier build's.
                    if (!bErrorOccured)
                        Utils.copyFile(mHexSrcPath, strHexDestPath + File.separator + "main.hex");
                    Log.i("BLEUAILE", "End Compile");
                    // Only a run that make ends with status 0 swaps Compile for Download.
                    if (!bErrorOccured) {
                        // 에러가 없었음
                        enableDownloadButton();
                        // The success message is appended as plain log text after the hex copy.
                        updateTV("\n"+ mContext.getString( R.string.dlg_compile_msg_completed_compile)+ "\n");
                    }else {
                        // The failure line goes to the log in red, and TVRed puts the error header
                        // into the result view once per build.
                        updateTVRed("\n"+ mContext.getString( R.string.dlg_compile_msg_error_compile)+ "\n");
                        TVRed();
                    }
                    // Besides scrolling, this sets m_bCompileEnabled back to true so Compile can
                    // be pressed again.
                    SetLastScroll();
                    a--;
                } while (a > 0);


            } catch (IndexOutOfBoundsException ie) {
                File Save = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "gulc2" + File.separator + "indexoutlog");
                try {
                    Log.i("BLEUAILE", Save.exists() + "");
                    if (!Save.exists()) {
                        Save.createNewFile();
                    }
                    FileWriter f = new FileWriter(Save);
                    f.write(ie.getMessage());
                    f.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                ie.fillInStackTrace();
            } catch (Exception e) {
                // Re-enables Compile in case the run stopped on some other exception before
                // reaching SetLastScroll.
                m_bCompileEnabled = true;
                e.fillInStackTrace();
            }
            // Reached after either catch as well, so m_bCompileIdle is set back to true for any
            // Exception.
            m_bCompileIdle = true;
        }
    }

    /**
     * Set by TVRed's posted runnable once the error header is shown; procCompile clears it before
     * each build.
     */
    boolean m_bErrorShown = false;

    /**
     * Appends the message plus a newline to the log on the handler's thread, so each call adds one
     * line. If the append throws, the exception message replaces the contents of
     * gulc2/log/error.txt.
     */
    public void updateTV(final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mTextViewLog.append(strMsg + "\n");
                } catch (Exception e) {
                    String LogNamePath = Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "gulc2" + File.separator + "log";
                    String LogName = LogNamePath + File.separator + "error.txt";
                    File Save = new File(LogName);
                    Log.i("BLEUAILE", LogName);
                    try {
                        Log.i("BLEUAILE", Save.exists() + "");
                        if (!Save.exists()) {
                            Save.createNewFile();
                        }
                        FileWriter fw = new FileWriter(Save);
                        fw.write(e.getMessage());
                        fw.close();

                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Shows the error header in mTextViewResult at most once per run, however many error lines
     * arrive, and colors its first five characters red.
     */
    private void TVRed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!m_bErrorShown) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(
                            mContext.getText(R.string.DL_MSG_ERR_compile) + "\n");
                    // The span covers characters 0 to 5, so the error string plus its newline must
                    // be at least five characters long or setSpan throws.
                    ssb.setSpan(
                            new ForegroundColorSpan( Color.RED), 0, 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextViewResult.setText(ssb);
                    m_bErrorShown = true;
                }

            }
        });
    }

    /**
     * Appends the line in red: for "abc" the span covers 0 to 3, leaving the added newline
     * uncolored, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the
     * color.
     */
    public void updateTVRed(final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder ssb = new SpannableStringBuilder(strMsg
                        + "\n");
                ssb.setSpan(new ForegroundColorSpan( Color.RED), 0,
                        strMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextViewLog.append(ssb);
            }
        });
    }

    /**
     * Hides Compile and shows Download, so this dialog offers no further build; the build thread
     * calls it when bErrorOccured is false.
     */
    public void enableDownloadButton() {
        mHandler.post(new Runnable() {
            public void run() {
                mButtonCompile.setVisibility(View.GONE);
                mButtonDownload.setVisibility(View.VISIBLE);
                mTextViewResult.setText(mContext.getText(R.string.dlg_compile_completed ));
            }
        });

    }

    /**
     * Called on the build thread: the flag is set at once, while the text color reset and the
     * scroll are posted to the handler.
     */
    public void SetLastScroll() {
        try {
            m_bCompileEnabled = true;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mButtonCompile.setTextColor(Color.BLACK);
                    // Distance from the visible bottom to the last line's bottom: last line bottom
                    // 900, scrollY 200 and height 500 give 200, so the log scrolls down 200
                    // pixels; zero or less means the end is already visible.
                    int scrollAmount = mTextViewLog.getLayout()
                            .getLineBottom(
                                    mTextViewLog.getLineCount() - 1)
                            - mTextViewLog.getScrollY()
                            - mTextViewLog.getHeight();
                    if (scrollAmount > 0)
                        mTextViewLog.scrollBy(0, scrollAmount);

                }
            });
        } catch (IndexOutOfBoundsException ie) {
            File Save = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "gulc2" + File.separator + "indexoutlog");
            try {
                Log.i("BLEUAILE", Save.exists() + " SetLastScroll");
                if (!Save.exists()) {
                    Save.createNewFile();
                }
                FileWriter f = new FileWriter(Save);
                f.write(ie.getMessage());
                f.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            ie.fillInStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Compile needs both flags: the build thread clears m_bCompileIdle, but only once it runs,
        // so m_bCompileEnabled, cleared right here, covers the gap before the thread starts.
        if ((m_bCompileIdle) && (v.getId() == R.id.dlgCompile_btnCompile)) {
            Log.i("onClick", "procCompile");
            // m_bCompileEnabled blocks a second start before this run ends, and the red text marks
            // the button as busy.
            if (m_bCompileEnabled) {
                m_bCompileEnabled = false;
                mButtonCompile.setTextColor( Color.RED );

                procCompile();
                // When mHandler uses this UI thread's looper, the build's posted updates run after
                // this click returns, so clearing here does not erase the new build's error
                // header.
                mTextViewResult.setText( "" );
            }
        }

        // Download stops any make process still attached and passes this dialog to
        // mOnDismissListener without dismissing it.
        if (v.getId() == R.id.dlgCompile_btnDownload) {
            if (mProcess != null) {
                mProcess.destroy();
            }
            Log.i("onDismiss", "onDismiss");
            mOnDismissListener.onDismiss(this);
        }
        // Close and the hidden cancel icon stop the make process if one was started, then dismiss
        // without calling mOnDismissListener.
        if (v.getId() == R.id.dlgCommon_ibCancel
                || v.getId() == R.id.dlgCompile_btnClose) {
            if (mProcess != null) {
                mProcess.destroy();
            }
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the dialog closes only through its buttons.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
