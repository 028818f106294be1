package com.ixrevel.kr.demo;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.dialog.DlgCommonConfirm;
import com.ixrevel.kr.dialog.DlgCommonConfirmNewFile;
import com.ixrevel.kr.dialog.DlgCommonParser;
import com.ixrevel.kr.dialog.DlgCompile;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgInputOneData;
import com.ixrevel.kr.dialog.DlgMeun;
import com.ixrevel.kr.dialog.DlgWait;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Activity that handles every dialog's dismissal in onDismiss. Each branch matches the dialog's
 * exact class, so subclasses are not matched. m_nConfirmDialogID records which prompt a
 * DlgCommonConfirm or DlgCommonConfirmNewFile dismissal belongs to.
 */
public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener{

    private String m_strHomePath;
    private String m_strTempPath;

    private boolean m_bIsChanged;

    DlgFileExplorer fileExplorerdlg;

    public TextView mTVFileName;

    private String m_strCurrFolderName;
    private int m_nOperationID;

    public DlgWait mDlgWait;
    private int m_nConfirmDialogID;

    ThreadParserFile tpf;
    boolean start=false;

    openDV opendv;


    /**
     * When true, Build saves to m_strCurrFolderName and compiles from m_strHomePath/that folder.
     * When false, it compiles m_strTempPath without saving.
     */
    boolean savecon=false;
    boolean popup=false;
    /************************************************************************************************************************************************************************/
    /********************************************************************                              ********************************************************************/
    /********************************************************************    DISMISS EVENT PROCESS     ********************************************************************/
    /********************************************************************                              ********************************************************************/
    /************************************************************************************************************************************************************************/
    public void onDismiss(DialogInterface viewDialog) {
        // Cleared on every dismissal, whatever dialog closed.
        popup=false;
        /* Common Menu Dialog */
        if (viewDialog.getClass().equals(DlgMeun.class)) {
            // Menu names map to ids 0 to 5. Any other name leaves -1, and nothing happens.
            String strValue = ((DlgMeun)viewDialog).getName();
            int menu_id=-1;
            switch(strValue)
            {
                case "NewFile":
                    menu_id=0;
                    break;
                case "Open":
                    menu_id=1;
                    break;
                case "Build":
                    menu_id=2;
                    break;
                case "Download":
                    menu_id=3;
                    break;
                case "Save":
                    menu_id=4;
                    break;
                case "SaveAs":
                    menu_id=5;
                    break;
            }
            switch(menu_id)
            {
                case 0:
                    if(!m_bIsChanged) { // XML이 저장 되야 하는 상태인지 아닌지 확인 작업 m_bIsChanged = true 인 경우 저장해야 함
                        /* save confirm dailog */
                        new DlgCommonConfirm(this,this,getText(R.string.ma_new_msg_confirm).toString()).show();
                        // Set after show(). The dismissal is handled later, so the id only has to
                        // be in place before the user closes this prompt.
                        m_nConfirmDialogID = 9;
                        savecon=false;
                    }
                    else {
                        new DlgCommonConfirmNewFile(this, this, getText(R.string.ma_msg_new_file).toString()).show();
                        m_nConfirmDialogID = 10;
                        savecon=false;
                    }
                    break;
                case 1:
                    if(!m_bIsChanged) { // xml 파일이 바뀐게 없는경우
                        fileExplorerdlg=new DlgFileExplorer(this,this);
                        fileExplorerdlg.show();
                        savecon=true;
                    }
                    else {
                        /* save confirm dailog */
                        m_nConfirmDialogID = 11;
                        new DlgCommonConfirm(this,this,getText(R.string.ma_msg_save_confirm).toString()).show();
                    }
                    break;
                case 2:
                    if(savecon) {
                        saveCode(this.m_strCurrFolderName);
                        new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, savecon).show();
                    }else {
                        Log.i("넘겨주는 주소21:::", m_strTempPath);
                        new DlgCompile(this, this, m_strTempPath, false).show();
                    }
                    break;
                case 3:
                    doDownload();
                    break;
                case 4:
                    doSaveOperation(2);
                    break;
                case 5:
                    doSaveOperation(3);
                    break;
            }
        }
        /* END */

        /* Input One Data Dialog */
        if (viewDialog.getClass().equals(DlgInputOneData.class)) {
            savecon=true;
            Log.i("dismiss do==","DlgInputOneData");
            popup=false;
            DlgInputOneData dlgInputOneData = (DlgInputOneData)viewDialog;
            String inputData = dlgInputOneData.getInputData();
            // Operation ids: 2 and 3 save under the typed name, 4 saves and then clears the
            // workspace, and 5 saves and then opens the file explorer.
            if(m_nOperationID == 2 || m_nOperationID == 3) {
                saveCode(inputData);
                savecon=true;
            }
            if(m_nOperationID == 4) {
                saveCode(inputData);
                m_strCurrFolderName = "";
                resetCode();
                savecon=false;
            }
            if(m_nOperationID == 5) {
                saveCode(inputData);
                fileExplorerdlg=new DlgFileExplorer(this,this);
                fileExplorerdlg.show();
                savecon=true;
            }
            dlgInputOneData.dismiss();
        }
        /* END */

        //파일을 로딩한다
        if (viewDialog.getClass().equals(DlgCommonParser.class)) {
            DlgCommonParser dlgCommonParser = (DlgCommonParser)viewDialog;
            if (!dlgCommonParser.isCancel()) {
                // The companion workspace file sits beside the C file, e.g. "/p/main.c" gives
                // "/p/main.xml". replace() changes every ".c" in the path, not only the extension.
                File fp = new File(dlgCommonParser.getStrPath().replace(".c", ".xml"));
                String homePath="";
                // Dropping the part after the last "/" removes the file name. A path with no "/"
                // makes substring(0, -1) throw.
                homePath = Utils.getPathWithoutFileName(dlgCommonParser.getStrPath().substring(0, dlgCommonParser.getStrPath().lastIndexOf("/")));
                // Created here but started only once overwriting is settled: at once if no XML
                // exists, or by the id 111 branch on confirm.
                tpf=new ThreadParserFile(fileExplorerdlg,homePath,dlgCommonParser.getFolderName(),dlgCommonParser.getFileName());
                dlgCommonParser.dismiss();
                if (fp.exists()) {
                    // an XML file for this C file already exists: ask before overwriting it
                    m_nConfirmDialogID = 111;
                    new DlgCommonConfirm(this, this, getText(R.string.ma_save_msg_confirm_overwrite).toString()).show();
                } else {
                    tpf.start();
                    mDlgWait.show();
                    mDlgWait.setTextParser();
                }
            }
        }
        /* END */

        if (viewDialog.getClass().equals(DlgFileExplorer.class)) {
            Log.i("dismiss do==","DlgFileExplorer");
            popup=false;
            DlgFileExplorer dlg= (DlgFileExplorer) viewDialog;
            fileExplorerdlg=(DlgFileExplorer) viewDialog;
            String filePath = dlg.getFilePath();
            initHashs();
            Log.i("substring ",filePath);
            // Only the last character decides. Any path ending in "c" or "C" goes to the C parser.
            // An empty path makes substring(-1, 0) throw.
            String hol=filePath.substring(filePath.length()-1,filePath.length());
            if(hol.equals("c")||hol.equals("C")) {
                new DlgCommonParser(this, this, dlg.getCFilePath(), dlg.getCFolderName(), filePath).show();
            }else {
                String fileName="";
                // Shows the text after the last "/", e.g. "/home/proj" gives "proj". With no "/",
                // lastIndexOf gives -1, so the whole name is shown.
                if (!Locale.getDefault().getLanguage().equals("zh")) {
                    mTVFileName.setText(dlg.getFolderName().substring(dlg.getFolderName().lastIndexOf("/")+1,dlg.getFolderName().length()));
                }
                else {
                    Log.i("setText",dlg.getFolderName());
                    Log.i("setText",dlg.getFolderName().lastIndexOf("/")+"");
                    Log.i("setText",(dlg.getFolderName().length()-1)+"");
                    if(dlg.getFolderName().lastIndexOf("/")!=-1) {
                        // The substring keeps the leading "/" and drops the last character. If the
                        // translated result has no ".hex", substring(0, -1) throws, and the catch
                        // below does not cover that.
                        fileName=translationZhEx(dlg.getFolderName(),dlg.getFolderName().substring(dlg.getFolderName().lastIndexOf("/"), dlg.getFolderName().length() - 1));
                        fileName=fileName.substring(0,fileName.lastIndexOf(".hex"));
                    }
                    else
                        fileName=dlg.getFolderName();
                    // Only a NullPointerException from setText is caught here.
                    try {
                        Log.i("setText",fileName);
                        mTVFileName.setText(fileName);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                m_strCurrFolderName = dlg.getFolderName();
                // Started only after the scan below has called addDefine and addVariable for this
                // file.
                final ThreadOpenFile tfo=new ThreadOpenFile(dlg.getFilePath(),dlg.getFolderName());

                opendv=onLoadWorkspace3(dlg.getFilePath(),dlg.getFolderName());
                mDlgWait.show();
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    mDlgWait.setText(fileName);
                }
                else {
                    mDlgWait.setText(dlg.getFolderName());
                }
                opendv.getmHashDefine().keySet().iterator();
                opendv.getmHashVariable().keySet().iterator();
                // scan the file for #define lines and variable declarations
                try {
                    FileReader fr = new FileReader(dlg.getFilePath());
                    BufferedReader br = new BufferedReader(fr);
                    // Empty lines and lines that are only "{" or "}" are skipped. Every other line
                    // is trimmed before matching.
                    while (true) {
                        String line = br.readLine();
                        if(line==null) break;
                        if(line.length()==0 || line.trim().equals("{") || line.trim().equals("}")) continue;
                        line=line.trim();
                        if(line.startsWith("#include")) {

                        }
                        if(line.startsWith("#define")) {
                            // Split on single spaces. "#define LED 13" gives name LED and value
                            // 13, and "#define DEBUG" gives value "". Other part counts, e.g. from
                            // double spaces, add nothing.
                            String[] strArray = line.split(" ");
                            if(strArray.length==2) {
                                Log.i("addDefine::","Name="+strArray[1].trim()+"  type=");
                                addDefine(strArray[1].trim(),"");
                            }
                            else if(strArray.length==3) {
                                Log.i("addDefine::","Name="+strArray[1].trim()+"  type="+strArray[2].trim());
                                addDefine(strArray[1].trim(),strArray[2].trim());
                            }
                        }
                        // Any line starting with "int" counts, except "int main". Only
                        // IOExceptions are caught, so a matched line with neither "=" nor ";"
                        // makes substring(…, -1) throw out of this handler.
                        if(line.startsWith("char") || (line.startsWith("int") && !line.startsWith("int main")) || line.startsWith("unsigned") || line.startsWith("signed")) {
                            if(line.indexOf(" ")!=-1) {
                                String type=line.substring(0,line.indexOf(" "));
                                String name="";
                                // "unsigned char c;" gives type "unsigned char" and name "c".
                                // Needs a second space after the modifier.
                                if(type.equals("signed") || type.equals("unsigned")) {
                                    String temp = line.substring(line.indexOf(" ") + 1, line.length());
                                    type = type + " " + temp.substring(0, temp.indexOf(" "));
                                    if (temp.indexOf("=") != -1) {
                                        name = temp.substring(temp.indexOf(" ") + 1, temp.indexOf("=")).trim();
                                    } else
                                        name = temp.substring(temp.indexOf(" ") + 1, temp.indexOf(";")).trim();
                                }
                                else {
                                    // The name runs up to the first "=", e.g. "int x = 5;" gives
                                    // "x". "int a = 1, b;" records only "a".
                                    if (line.indexOf("=") != -1) {
                                        name = line.substring(line.indexOf(" ") + 1, line.indexOf("=")).trim();
                                    } else
                                        name = line.substring(line.indexOf(" ") + 1, line.indexOf(";")).trim();
                                }
                                Log.i("addVariable::","Name="+name+"  type="+type);
                                addVariable(name,type);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                tfo.start();
                dlg.dismiss();
                getController().recenterWorkspace();
            }

        }
        // Closing the compile dialog always goes on to download.
        if (viewDialog.getClass().equals(DlgCompile.class)) {
            DlgCompile dlg = (DlgCompile)viewDialog;
            dlg.dismiss();
            Log.i("다운","다운");
            doDownload();
        }
        /* Confirm New File Dialog */
        if (viewDialog.getClass().equals(DlgCommonConfirmNewFile.class)) {
            Log.i("dismiss do==","DlgCommonConfirmNewFile");
            popup=false;
            DlgCommonConfirmNewFile dlgCommonConfirm = (DlgCommonConfirmNewFile)viewDialog;
            if (m_nConfirmDialogID == 10) {
                resetCode();
                savecon=false;
            }
            // Confirm saves and compiles from the saved folder. Cancel compiles the same folder
            // unsaved and clears the change flag.
            if (m_nConfirmDialogID == 13) {
                if (!dlgCommonConfirm.isCancel()) {
                    /* save operation */
                    saveCode(m_strCurrFolderName);
                    // DlgCompile receives savecon as it was before the next line sets it.
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, savecon).show();
                    savecon=true;
                }
                else {
                    new DlgCompile(this, this, m_strHomePath + File.separator + m_strCurrFolderName, savecon).show();
                    popup=false;
                    m_bIsChanged=false;
                }
            }

            dlgCommonConfirm.dismiss();
        }


        if (viewDialog.getClass().equals(DlgCommonConfirm.class)) {
            Log.i("dismiss do==","DlgCommonConfirm");
            popup=false;
            DlgCommonConfirm dlgCommonConfirm = (DlgCommonConfirm)viewDialog;
            // Id 9 clears the workspace on this dismissal without checking isCancel.
            if (m_nConfirmDialogID == 9) {
                resetCode();
                savecon=false;
            }
            // On cancel, tpf is never started. Starting it later would need a fresh thread, since
            // a Thread can run only once.
            if (m_nConfirmDialogID == 111) {
                Log.i("m_nConfirmDialogID == ","DEF_DIALOG_ID_CONFIRM_OVERLAY_XML");
                if (!dlgCommonConfirm.isCancel()) {
                    tpf.start();
                    mDlgWait.show();
                    mDlgWait.setText(getString(R.string.dlg_parser_c));
                }
            }
            // Confirm discards the workspace. Cancel saves first with operation 4, then clears the
            // folder name.
            if (m_nConfirmDialogID == 10) {
                popup=false;
                if (!dlgCommonConfirm.isCancel()) {
                    resetCode();
                    savecon=false;
                }
                else {
                    popup=false;
                    doSaveOperation(4);
                    m_bIsChanged=false;
                    savecon=true;
                    m_strCurrFolderName="";
                }
            }

            // Cancel opens the explorer without saving. Confirm saves with operation 5, whose
            // input dialog then opens the explorer.
            if (m_nConfirmDialogID == 11) {
                popup=false;
                if (dlgCommonConfirm.isCancel())
                {
                    popup=false;
                    fileExplorerdlg=new DlgFileExplorer(this,this);
                    fileExplorerdlg.show();
                    savecon=true;
                    m_bIsChanged=false;

                }
                else
                {
                    popup=false;
                    doSaveOperation(5);
                    savecon=true;
                    m_bIsChanged=false;
                }
            }

            // Cancel closes the activity without saving. Confirm saves with operation 7.
            if (m_nConfirmDialogID == 12) {
                popup=false;
                if (dlgCommonConfirm.isCancel())
                {
                    finish();
                    savecon=true;
                }
                else
                {
                    doSaveOperation(7);

                }
            }


            // Id 8 is the exit prompt. It closes only if nothing changed; otherwise it asks to
            // save, and that prompt is handled as id 12.
            if (m_nConfirmDialogID == 8) {
                popup=false;
                if (!m_bIsChanged) {
                    finish();
                }
                else {
                    new DlgCommonConfirm(this, this, getText(R.string.ma_msg_save_confirm).toString()).show();
                    m_nConfirmDialogID = 12;
                }
            }
            dlgCommonConfirm.dismiss();
        }
        /* END */

    }
    /* END */

}
