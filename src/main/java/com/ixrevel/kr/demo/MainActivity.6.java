package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.android.codegen.CodeGenerationRequest;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgDownload;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgInputOneData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//전체블록 조합
public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {
    int Width;
    DlgDownload dlg;
    LinearLayout overlayLeftCodeField;

    private final List<String> BLOCK_DEFINITIONS;
    private TextView mGeneratedTextView;

    private String mNoCodeText;
    boolean flo;  // 자동 불러오기를 한 번만 하도록 표시
    boolean savecon;

    private boolean m_bIsChanged;           // 현재 파일이 수정됬는지
    private String m_strHomePath;           // m_strGULCPath/save
    private String m_strGULCPath;
    private String m_strTempPath;
    private String m_strCurrFolderName;     // 현재 작업공간이름 (로드된 공간이름)
    private int m_nOperationID;             // 임시로 보관하는 작업ID

    DlgFileExplorer fileExplorerdlg;  // 파일 읽기, 삭제모장

    boolean popup = false;

    public TextView mTVFileName;
    public void autotempsave() {

        String strSavePath = m_strTempPath;
        // The temp copy is always main.c directly under m_strTempPath and overwrites any earlier
        // temp save.
        String strFilePath = strSavePath + File.separator + "main.c"; // folderpath + 파일이름
        File file = new File(strFilePath);
        FileWriter fw;

        try {
            fw = new FileWriter(file);
            fw.write(mGeneratedTextView.getText().toString());
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();

            if (file.exists() != true) {

                File fileTemp = new File(strFilePath);
                try {
                    fileTemp.createNewFile();
                    fw = new FileWriter(fileTemp);
                    fw.write(mGeneratedTextView.getText().toString());
                    fw.close();
                    Toast.makeText(this, getString(R.string.ma_save_msg_completed), Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e1.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }    //임시 저장

    public void saveCode(String strSaveFileName) {
        // Layout is home/<name>/main.c. The folder is created first, and a failure there is only
        // logged, so the write below can still fail.
        String strSavePath = m_strHomePath + File.separator + strSaveFileName;  // save/폴더이름
        String strFilePath = strSavePath + File.separator + "main.c";  // save/폴더이름/main.c

        Log.i("strSavePath", strSavePath);
        Log.i("strFilePath", strFilePath);

        try {
            Utils.createFolder(strSavePath); // 경로 생성
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(strFilePath);  // 파일객체 생성
        FileWriter fw;
        try {
            file.createNewFile(); // 파일생성
            fw = new FileWriter(file);  // FileWriter 객체 생성
            fw.write(mGeneratedTextView.getText().toString()); // 파일에 data write

            fw.close();
            Toast.makeText(this, getString(R.string.ma_save_msg_completed), Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getApplicationContext().getString(R.string.DL_MSG_ERR_FileSave) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // These lines run whether or not the write above succeeded.
        m_bIsChanged = false;
        m_strCurrFolderName = strSaveFileName;
        //저장할때 상단에 전역변수 값 변경
        if (Locale.getDefault().getLanguage().equals("zh")) {
            String strName;
            if (m_strCurrFolderName.lastIndexOf("/") != -1) {
                strName = translationZhEx(m_strCurrFolderName, m_strCurrFolderName.substring(m_strCurrFolderName.lastIndexOf("/"), m_strCurrFolderName.length() - 1));
                strName = strName.substring(0, strName.lastIndexOf(".hex"));
            } else {
                strName = m_strCurrFolderName;
            }
            try {
                Log.i("setText", strName);
                mTVFileName.setText(strName);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mTVFileName.setText(m_strCurrFolderName);
        }
        onSaveWorkspace(m_strCurrFolderName);
    } //저장

    public void setTextViewAppend(File file) {

        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = "", str = "", abc1 = "";

            while ((line = reader.readLine()) != null) {
                Log.i("str:::===", line);
                str += line + "\n";

                // Blank lines and lone braces are skipped for declaration parsing only. They were
                // already appended to str, so the displayed text keeps every line.
                if (line.length()==0 || line.trim().equals("{") || line.trim().equals("}")){
                    continue;
                }else{
                    String varabc = line.trim();
                    if (varabc.startsWith("#include"));

                    else if (varabc.startsWith("#define")) {
                        // Splits on single spaces and registers only two- or three-token lines.
                        // "#define A 1" becomes ("A", "1"), and "#define A" becomes ("A", ""). Any
                        // other token count is not registered.
                        String[] define = varabc.split(" ");

                        if (define.length == 2) {
                            addDefine(define[1].trim(), "");
                        } else if (define.length == 3) {
                            addDefine(define[1].trim(), define[2].trim());
                        }
                    }
                    else if (varabc.startsWith("char") || (varabc.startsWith("int")&& !( varabc.startsWith("int main")))||
                            varabc.startsWith("unsigned")||varabc.startsWith("signed")) {
                        if(varabc.contains(" ")) {
                            String varName="";
                            String typeName= "";
                            // For signed or unsigned, the type is two words. "unsigned char x =
                            // 5;" gives type "unsigned char" and name "x". A plain "int n;" gives
                            // type "int" and name "n", with the name ending at '=' or ';'.
                            if (varabc.substring(0, varabc.indexOf(" ")).equals("signed") || (varabc.substring(0, varabc.indexOf(" ")).equals("unsigned"))) {
                                 abc1 = varabc.substring(varabc.indexOf(" ") + 1, varabc.length()).trim();
                                 typeName = varabc.substring(0, varabc.indexOf(" "))+" "+abc1.substring(0,abc1.indexOf(" "));
                                if (abc1.contains("=")) {
                                    varName = abc1.substring(abc1.indexOf(" ") + 1, abc1.indexOf("=")).trim();
                                } else {
                                    varName = abc1.substring(abc1.indexOf(" ") + 1, abc1.indexOf(";")).trim();
                                }
                            } else{
                                typeName = varabc.substring(0, varabc.indexOf(" "));
                                if (varabc.contains("=")) {
                                    varName = varabc.substring(varabc.indexOf(" ") + 1, varabc.indexOf("=")).trim();
                                } else {
                                    varName = varabc.substring(varabc.indexOf(" ") + 1, varabc.indexOf(";")).trim();
                                }
                            }

                            addVariable(varName, typeName);
                        }

                        }
                    else if(varabc.startsWith("int main")) {
                }
            }
        }
            // The view is replaced with the file contents only after the whole file has been read.
            mGeneratedTextView.setText(str);
            reader.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void doDownload() {

        try {
            // An empty folder name means nothing is loaded, so the hex file is looked up under the
            // temp path instead of the home path. Either way, a missing main.hex only shows a
            // toast telling the user to compile first.
            if (!m_strCurrFolderName.isEmpty()) {
                String strFileName = m_strHomePath + File.separator + m_strCurrFolderName + File.separator + "default" + File.separator + "main.hex";
                final File file = new File(strFileName);
                Log.i("download1", strFileName);
                if (file.exists() == true) {
                    dlg = new DlgDownload(this, "", strFileName);
                    dlg.show();
                } else {
                    Toast.makeText(this, getString(R.string.ma_download_msg_need_compile), Toast.LENGTH_SHORT).show();
                }
            } else {
                String strFileName = m_strTempPath + File.separator + "default" + File.separator + "main.hex";
                final File file = new File(strFileName);
                Log.i("download2", strFileName);
                if (file.exists()) {
                    // 다운로드할 파일을 DlgDownload에게 넘김
                    dlg = new DlgDownload(this, "", strFileName);
                    dlg.show();
                } else {
                    Toast.makeText(this, getString(R.string.dlg_compile_after_down), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (IndexOutOfBoundsException e) {

            // The exception message is written to gulc2/indexoutlog on external storage.
            // FileWriter without append replaces the previous contents each time.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gulc2" + File.separator + "indexoutlog");
            FileWriter output;
            try {
                if (!file.exists()) {
                    Log.i("BLEUAILE", "" + file.exists());
                    file.createNewFile();
                }
                output = new FileWriter(file);
                output.write(e.getMessage());
                output.close();

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.fillInStackTrace();
        }
    }

    public void doSaveOperation(int nOperationID) {
        popup = true;

        // With no loaded folder, compile (6) runs from the temp path, and only while savecon is
        // false. Every other operation first asks for a name, and the ID is kept in m_nOperationID
        // and passed to the dialog.
        if (m_strCurrFolderName.isEmpty()) {
            if (nOperationID == 6) {
                Log.i("compile4", m_strTempPath);
                if (!savecon) {
                    new DlgCompile(this, this, m_strTempPath, savecon).show();
                }
            } else {
                Log.i("m_nOperationID", nOperationID + "");
                m_nOperationID = nOperationID;
                // 로드된 작업이 없을 때 작업명 입력 다이얼로그 보여줌
                String strMsg = getText(R.string.ma_save_msg_input_filename).toString();
                new DlgInputOneData(this, this, m_nOperationID, strMsg, "").show();
            }
        } else { // 로드된 이름이 있으면
            // 3 asks for a new name. 5 saves, then opens the file explorer. 6 saves and compiles
            // the saved folder, but only when savecon is true. Any other ID just saves.
            if (nOperationID == 3) {
                m_nOperationID = nOperationID; // 다른이름으로 저장
                String strMsg = getText(R.string.ma_save_as_msg_input_filename).toString();
                new DlgInputOneData(this, this, m_nOperationID, strMsg, "").show();
            } else if (nOperationID == 5) {
                saveCode(m_strCurrFolderName);
                Log.i("m_strCurrFolderName3", m_strCurrFolderName);

                fileExplorerdlg = new DlgFileExplorer(this, this);
                fileExplorerdlg.show();
            } else if (nOperationID == 6) {
                if (savecon) {
                    saveCode(m_strCurrFolderName);
                    Log.i("m_strCurrFolderName1", m_strCurrFolderName);
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, true).show();
                }
            } else {
                saveCode(m_strCurrFolderName);
                Log.i("m_strCurrFolderName2", m_strCurrFolderName);
            }
        }
    }

    @Override
    protected View onCreateContentView(int leftOffset) {
        View contents = getLayoutInflater().inflate(R.layout.split_content, null);
        mGeneratedTextView = (TextView) contents.findViewById(R.id.generated_code);
        updateTextMinWidth();
        // Captures the layout's initial placeholder text before any code is generated, so that
        // onClearWorkspace can put it back.
        mNoCodeText = mGeneratedTextView.getText().toString();

        return contents;
    }

    @Override
    protected void onPause() {
        // 코드창 OFF시 다음 실행시 애니메이션 고려해서 설정
        super.onPause();
        // When paused, the code panel slides out by its own width but stays visible. onResume and
        // onRestart slide it back to Width.
        overlayLeftCodeField.animate().translationX(overlayLeftCodeField.getWidth()).withLayer();
        overlayLeftCodeField.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overlayLeftCodeField.animate().translationX(Width).withLayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The folder name survives recreation only while savecon is true. Otherwise an empty name
        // is stored, and restore shows "noname".
        if (savecon) {
            outState.putString("m_strCurrFolderName", m_strCurrFolderName);
        } else {
            outState.putString("m_strCurrFolderName", "");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        m_strCurrFolderName = savedInstanceState.getString("m_strCurrFolderName");
        if (m_strCurrFolderName.equals("")) {
            mTVFileName.setText("noname");
        } else {
            mTVFileName.setText(m_strCurrFolderName);
        }
        // flo makes onAutoload run at most once per activity instance, even if the state is
        // restored again.
        if (!flo){
            onAutoload();
        }
        flo = true;

    }

    @Override
    protected void onRestart() {
        // 코드팝업 원위치
        super.onRestart();
        overlayLeftCodeField.animate().translationX(Width).withLayer();
    }

    @NonNull
    @Override
    protected List<String> getBlockDefinitionsJsonPaths() {
        return BLOCK_DEFINITIONS;
    }

    @NonNull
    @Override
    protected String getToolboxContentsXmlPath() {
        // Chinese locales get their own toolbox file. Every other language uses the default one.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            return "default/toolbox.xml";
        } else {
            return "default/toolbox_zh.xml";
        }
    }

    @NonNull
    @Override
    protected List<String> getGeneratorsJsPaths() {
        final List<String> paths = new ArrayList<>(1);
        paths.add("turtle/generators.js");
        return paths;
    }

    @NonNull
    @Override
    protected CodeGenerationRequest.CodeGeneratorCallback getCodeGenerationCallback() {
        return mCodeGeneratorCallback;
    }


    CodeGenerationRequest.CodeGeneratorCallback mCodeGeneratorCallback = code -> {
        // Output of length 0 or 1 is treated as empty and leaves m_bIsChanged untouched. Anything
        // longer marks the workspace as modified.
        if (code.length()<=1){
            Log.i("변경","코드 비어 있음");
        }else{
            Log.i("변경","코드 적혀있음");
            m_bIsChanged = true;
        }
        mGeneratedTextView.setText(code);
        updateTextMinWidth();
    };

    @Override
    public void onClearWorkspace() {
        super.onClearWorkspace();
        mGeneratedTextView.setText(mNoCodeText);
    }

    // 가장 긴 줄 길이에 맞춰 코드 뷰의 최소 너비 설정
    private void updateTextMinWidth() {
        String strText = mGeneratedTextView.getText().toString();
        int max = 0;
        int ix = strText.indexOf('\n', 0);
        int prevIx = 0;
        // Scans line by line. ix is the index of the next newline and prevIx is the start of the
        // current line. For "ab\ncde", the first pass measures 2 and the code after the loop
        // measures the last line as 3.
        while (ix > 0) {
            int len = ix - prevIx;
            max = Math.max(max, len);
            prevIx = ix + 1;
            ix = strText.indexOf('\n', prevIx);
        }
        int len = strText.length() - prevIx; //마지막 라인 길이
        if (len > 0) {
            max = Math.max(max, len);
        }

        final float scale = getResources().getDisplayMetrics().density;
        // The minimum width is the longest line times 13 times the density. For example, 40
        // characters at density 2.0 gives 40 × 13 × 2 = 1040 px.
        mGeneratedTextView.setMinWidth((int) (max * 13 * scale));
    }

    private void resetCode() { //초기화
        initHashs();
        // The home path is rebuilt from m_strGULCPath. The folder name, the change flag and
        // savecon are all reset, so the next save asks for a name again.
        m_strHomePath = m_strGULCPath + File.separator + "save";
        m_strCurrFolderName = "";
        m_bIsChanged = false;
        mTVFileName.setText("noname");
        onClearWorkspace();
        getController().recenterWorkspace();
        savecon=false;
    }
}
