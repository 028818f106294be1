/*
 * Shows a dialog that browses folders under a save folder on external storage, listing subfolders
 * first and then only .hex, .c and .xml files, and runs new-folder, rename, copy, move, paste and
 * delete through child dialogs. Each child dialog reports back through onDismiss, which branches
 * on the child's exact class: the input dialogs create or rename and then re-list, the confirm
 * dialog starts the file operation, and the operation dialog re-lists and empties the clip list.
 * The current folder, the clip list, its source folder and the clip mode are shared by all these
 * callbacks. Tapping a .c or .xml file stores its path and folder name, then calls the listener
 * given to the constructor so it can read them through the getters. A tapped .hex file opens a
 * download dialog, and in a Chinese locale known level folder names are shown as localized titles.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.demo.MainActivity;
import com.ixrevel.kr.demo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Serves as the click listener for all eight side buttons and as the dismiss listener for every
 * child dialog it opens, so every state change arrives through these callbacks on the UI thread.
 */
public class DlgFileExplorer extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public Context mContext = null;
    /**
     * Called with this dialog as its argument after a .c or .xml file is tapped and the path
     * fields are set, so the receiver can read the choice through the getters; dismissing this
     * dialog does not call it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = null;
    private MainActivity mOnDismissListener2 = null;

    private ListView mLV = null;
    private FileListViewAdapter mLA = null;
    /**
     * Paths waiting for the next paste or delete, taken from the adapter's checked items;
     * m_nClipStatus says which operation they are for, and the list is emptied once the operation
     * dialog closes.
     */
    private ArrayList<String> mClipList = null;
    private ArrayList<String> mClipList2 = null;
    private TextView mTextViewCurrPath = null;
    private CheckBox mCheckBoxSelectAll = null;
    private DlgDownload dlgDownload;
    /**
     * Root is the external storage folder, home is the save folder below gulc2, and current is the
     * folder on screen; all are absolute paths set in the constructor and changed only by getDir.
     */
    private String m_strRootPath  = "";
    private String m_strgulcPath ="";
    private String m_strHomePath  = "";
    private String m_strCurrPath  = "";
    /**
     * Folder the clip list was taken from, compared with the current folder so a paste into the
     * same folder is refused.
     */
    private String m_strClipPath  = "";
    /**
     * Set by both file-pick methods, so it holds whichever .c or .xml file was tapped last.
     */
    private String m_strFilePath  = "";
    private String m_strFolderName = "";
    private String m_strCFilePath  = "";
    private String m_strCFolderName = "";
    private String m_strFileName   = "";
    // 3: copy, 4: move, 5: delete
    private int    m_nClipStatus   = Definer.DEF_OPERATION_COPY;
    /**
     * Starts in the home folder; nothing is listed until onCreate runs, because the views and the
     * adapter are only created there.
     */
    public  DlgFileExplorer(Context context, DialogInterface.OnDismissListener onDismissListener) {
        super(context);

        mContext = context;
        mOnDismissListener = onDismissListener;
        mClipList  = new ArrayList<String>();
        mClipList2 = new ArrayList<String>();

        // With a storage root of "/storage/emulated/0", gulc2 becomes "/storage/emulated/0/gulc2"
        // and home becomes "/storage/emulated/0/gulc2/save".
        m_strRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        m_strgulcPath = m_strRootPath + File.separator + "gulc2";
        m_strHomePath = m_strgulcPath + File.separator + "save";
        m_strCurrPath = m_strHomePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dlg_file_explorer);

        // The controls must exist before getDir runs, since getDir writes to the path label, the
        // select-all box and the adapter.
        initControls();

        getDir(m_strCurrPath);

        super.onCreate(savedInstanceState);
    }

    private void initControls() {
        mTextViewCurrPath = findViewById(R.id.dlgFE_tvCurrent);
        // The asset font is applied only when the language is not Chinese; in Chinese the layout's
        // own fonts stay.
        if(!Locale.getDefault().getLanguage().equals("zh")){
        // 폰트 적용
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");
        mTextViewCurrPath.setTypeface(typeface, Typeface.BOLD);
        ((Button) findViewById(R.id.dlgFE_btnLeftHome)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftUpFolder)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftExit)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftNewFolder)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftCopy)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftMove)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftPaste)).setTypeface(typeface, Typeface.NORMAL);
        ((Button) findViewById(R.id.dlgFE_btnLeftDelete)).setTypeface(typeface, Typeface.NORMAL);
        }
        ((Button) findViewById(R.id.dlgFE_btnLeftHome)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftUpFolder)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftExit)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftNewFolder)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftCopy)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftMove)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftPaste)).setOnClickListener(this);
        ((Button) findViewById(R.id.dlgFE_btnLeftDelete)).setOnClickListener(this);

        // The list and the select-all box are set up last, after every button is wired to onClick.
        initListView();
    }

    /*********************************************************************************************
     *  ListView 초기화 설정
     ********************************************************************************************/
    private void initListView() {
        mLV = findViewById(R.id.dlgFE_lvFileExplorer);
        // The adapter owns the list rows and their check state; getDir fills it and the button
        // handlers read checked paths back from it.
        mLA = new FileListViewAdapter(mContext, true);

        mLV.setAdapter(mLA);

        mLV.setOnItemClickListener(new ListViewItemClickListener());
        mLV.setOnItemLongClickListener(new ListViewItemLongClickListener());
        // Several rows can be checked at once, which is what lets copy, move and delete work on a
        // group of entries.
        mLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mCheckBoxSelectAll = findViewById(R.id.dlgFE_cbSelectAll);
        // getDir also unchecks this box on every listing, which fires this listener and clears the
        // adapter's selection one more time.
        mCheckBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                case R.id.dlgFE_cbSelectAll:
                    if (isChecked) {
                        mLA.SelectAll();
                    } else {
                        mLA.ClearSelect();
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Every button is handled here by view id; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.dlgFE_btnLeftHome:
                // Home re-lists the save folder from anywhere, no matter how deep the current
                // folder is.
                getDir(m_strHomePath);
                break;

            case R.id.dlgFE_btnLeftUpFolder:
                // At the storage root Up does nothing; the check below stops it one level earlier,
                // at save.
                if (!m_strCurrPath.equals(m_strRootPath)) {
                    File f = new File(m_strCurrPath);
                    Log.i("gulcpath",f.getParent());
                    // This comparison keeps Up from entering the folder above save, so save is the
                    // highest folder reachable with Up.
                    if(!f.getParent().equals(m_strgulcPath))
                        getDir(new File(m_strCurrPath).getParent());
                }
                break;

            case R.id.dlgFE_btnLeftExit:
                dismiss();
                break;

            case R.id.dlgFE_btnLeftNewFolder:
                // The folder is made in onDismiss from the text the input dialog returns, inside
                // whatever folder is current at that moment.
                new DlgInputOneData(mContext, this, Definer.DEF_DIALOG_ID_NEW_FOLDER, "", "").show();
                break;

            case R.id.dlgFE_btnLeftCopy:
            case R.id.dlgFE_btnLeftMove:
                // Copy and Move only record what to paste later; no file is touched until Paste is
                // confirmed.
                if (mLA.getCheckItemPath().size() > 0) {
                    mClipList.clear();
                    mClipList = mLA.getCheckItemPath();
                    // Remembering the source folder lets Paste refuse to drop the items back into
                    // the folder they came from.
                    m_strClipPath = m_strCurrPath;
                    if (v.getId() == R.id.dlgFE_btnLeftCopy) {
                        m_nClipStatus = Definer.DEF_OPERATION_COPY;
                    } else if (v.getId() == R.id.dlgFE_btnLeftMove) {
                        m_nClipStatus = Definer.DEF_OPERATION_MOVE;
                    }

                    // The localized message takes the item count as its format argument, so
                    // checking 3 entries shows the copied message with 3.
                    String strMsg = String.format(mContext.getText(R.string.dlg_file_explorer_msg_copied).toString(), mClipList.size());
                    Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.dlgFE_btnLeftPaste:
                // Paste needs a non-empty clip list and a current folder different from the
                // source; otherwise the click is ignored silently.
                if (mClipList.size() > 0 && !m_strCurrPath.equals(m_strClipPath)) {
                    confirmPaste();
                }
                break;

            case R.id.dlgFE_btnLeftDelete:
                if (mLA.getCheckItemPath().size() > 0) {
                    ArrayList<String> checkList = mLA.getCheckItemPath();
                    // Each checked path is split on "/" and only its last component is compared,
                    // so a folder named "examples" is protected wherever it lies.
                    for (int i = 0; i < checkList.size(); i++){
                        String[] str= checkList.get(i).split("/");
                        // One protected "examples" entry cancels the whole delete with a toast,
                        // and nothing is removed; a pending copy or move stays as it was.
                        if(str[str.length-1].equals("examples")){
                            Toast.makeText(getContext(), mContext.getString(R.string.DL_MSG_EX_RENAME),Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Delete reuses the clip list and mode, so it replaces any copy or move that
                    // was waiting for a paste.
                    mClipList.clear();
                    mClipList = checkList;
                    m_nClipStatus = Definer.DEF_OPERATION_DELETE;
                    confirmDelete();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Exact class equality is used, so only these four dialog classes are recognised here; a
        // subclass of any of them would fall through every branch.
        if (dialog.getClass().equals(DlgInputOneData.class)) {
            DlgInputOneData dlgInputOneData = (DlgInputOneData) dialog;
            // The new folder goes into the current folder, and the list is rebuilt so it shows up
            // at once.
            Utils.createFolder(m_strCurrPath + File.separator + dlgInputOneData.getInputData());
            getDir(m_strCurrPath);
            dlgInputOneData.dismiss();
        }

        if (dialog.getClass().equals(DlgInputRename.class)) {
            DlgInputRename dlgInputRename = (DlgInputRename) dialog;
            // The input dialog supplies both the old and the new path; the list is refreshed
            // afterwards in the current folder.
            Utils.renameFile(dlgInputRename.getSourcePath(), dlgInputRename.getDestinationPath());
            getDir(m_strCurrPath);
            dlgInputRename.dismiss();
        }

        if (dialog.getClass().equals(DlgCommonConfirm.class)) {
            DlgCommonConfirm dlgCommonConfirm = (DlgCommonConfirm) dialog;
            dlgCommonConfirm.dismiss();
            // No result is read from the confirm dialog here; whenever it closes and the clip list
            // has items, the pending copy, move or delete begins with the stored mode.
            if (mClipList.size() > 0) {
                fileOperation(m_nClipStatus);
            }
        }

        if (dialog.getClass().equals(DlgCommonFileOperation.class)) {
            DlgCommonFileOperation dlgCommonFileOperation = (DlgCommonFileOperation) dialog;
            getDir(m_strCurrPath);
            dlgCommonFileOperation.dismiss();
            // Emptying the clip list after the operation dialog closes means a second Paste has
            // nothing to do until Copy or Move is pressed again.
            mClipList.clear();
        }
    }

    public void fileOperation(int nMode) {
        // The current folder is passed as the target, so a paste lands in the folder on screen;
        // for a delete the clip list itself names what goes.
        DlgCommonFileOperation dlgOP = new DlgCommonFileOperation(mContext, this, nMode, mClipList, m_strCurrPath);

        dlgOP.show();
    }

    public void confirmDelete() {
        // Confirmation goes through onDismiss, which starts the operation once this confirm dialog
        // closes.
        String strMsg = mContext.getText(R.string.dlg_file_explorer_msg_delete_confirm).toString();
        DlgCommonConfirm dlgCommonConfirm = new DlgCommonConfirm(mContext, this, strMsg);
        dlgCommonConfirm.show();
    }

    public void confirmPaste() {
        String strMsg = "";
        // Only copy and move have a message; when the mode is anything else the confirm dialog is
        // shown with an empty string.
        if (m_nClipStatus == Definer.DEF_OPERATION_COPY) {
            strMsg = mContext.getText(R.string.dlg_file_explorer_msg_copy_confirm).toString();
        } else if (m_nClipStatus == Definer.DEF_OPERATION_MOVE) {
            strMsg = mContext.getText(R.string.dlg_file_explorer_msg_move_confirm).toString();
        }

        DlgCommonConfirm dlgCommonConfirm = new DlgCommonConfirm(mContext, this, strMsg);
        dlgCommonConfirm.show();
    }

    public void selectCodeFile(String path, String fileName) {
        m_strFilePath = path;
        Log.i("selectCodeFile", m_strFilePath);
        try {
            // The folder name is the text between "save/" and the last slash: for
            // "/storage/emulated/0/gulc2/save/proj/a.xml" it is "proj".
            int StartIndex  = m_strFilePath.indexOf("save/");
            int EndIndex = m_strFilePath.lastIndexOf("/");
            m_strFolderName = m_strFilePath.substring(StartIndex+5, EndIndex);
        } catch (StringIndexOutOfBoundsException e) {
            int StartIndex  = m_strFilePath.indexOf("save/");
            m_strFolderName = m_strFilePath.substring(StartIndex+5, m_strFilePath.length());
        }
        // The receiver is called while this dialog stays open; it is up to the receiver to dismiss
        // it.
        mOnDismissListener.onDismiss(this);
    }

    public void CCodeFile(String path, String fileName)
    {
        // The file path is written to both path fields, and the folder name is the parent folder's
        // name; m_strFolderName keeps whatever an earlier .xml pick left there.
        m_strFilePath = path;
        m_strCFilePath = path;
        m_strCFolderName = fileName;
        mOnDismissListener.onDismiss(this);
    }

    @SuppressLint("NewApi")
    public void renameFile(String fileName) {
        // The full path is handed to the rename dialog, and the rename itself happens in onDismiss
        // when that dialog closes.
        new DlgInputRename(mContext, this, fileName).show();
    }

    /*********************************************************************************************
     *  ListView 선택 처리
     ********************************************************************************************/
    private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's own data list, which getDir rebuilds in display
            // order with folders first.
            FileData fileData = mLA.m_ListData.get(position);
            File file = new File(fileData.m_strFullPath);
            if (file.isDirectory()) {
                // A folder that cannot be read is ignored rather than opened, so the listing never
                // shows an empty or failed folder from a tap.
                if (file.canRead()) {
                    getDir(fileData.m_strFullPath);
                }
            } else {
                String str = new String(file.getName());
                Log.i("hex",str);
                // The suffix checks are case-sensitive: ".hex" and ".HEX" match but ".Hex" does
                // not, the same rule getDir uses to decide what to list.
                if(str.endsWith(".HEX") || str.endsWith(".hex")){
                    Log.i("hex","hex");
                    dlgDownload = new DlgDownload(mContext,"",fileData.m_strFullPath);
                    dlgDownload.show();
                }
                if(str.endsWith(".C")|| str.endsWith(".c")) {
                    // A .c file goes to CCodeFile with its parent folder's name, while a .xml file
                    // goes to selectCodeFile, which derives the folder name from the path.
                    CCodeFile(file.getAbsolutePath(), file.getParentFile().getName());
                }
                if (str.endsWith(".xml")) {
                    selectCodeFile(file.getAbsolutePath(), file.getParentFile().getName());
                }
            }
        }

    }

    private class ListViewItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            FileData fileData = mLA.m_ListData.get(position);
            String[] str= fileData.m_strFullPath.split("/");
            if(str[str.length-1].equals("examples")){
                Toast toast = Toast.makeText(getContext(),mContext.getString(R.string.DL_MSG_EX_RENAME),Toast.LENGTH_SHORT);
                toast.show();
            }else{
                renameFile(fileData.m_strFullPath);
            }
            // Returning true consumes the long press, so the normal item click does not fire
            // afterwards.
            return true;
        }
    }

    /*********************************************************************************************
     *  ListView 에 보여줄 파일 목록 만들기
     ********************************************************************************************/
    @SuppressLint("SimpleDateFormat")
    private void getDir(String dirPath) {

        String path = "";
        // The label shows the path without the storage root: "/storage/emulated/0/gulc2/save"
        // becomes "/gulc2/save", and the root itself becomes "/".
        path = dirPath.replace(m_strRootPath, "");
        if (path.length() == 0)
            path = "/";

        // In Chinese only the last component of the label is passed through translationZh; the
        // parent part is kept as it is.
        if(Locale.getDefault().getLanguage().equals("zh")){
            String[] pathname = path.split("/");
            String filetitle =  translationZh(path,pathname[pathname.length-1]);
            // The parent part is kept as is and only the last component is translated:
            // "/gulc2/save/IXREVEL LEVEL 1/01 x" shows the parent plus the translated title for "01
            // x".
            String str = path.substring(0,path.lastIndexOf("/"));
            mTextViewCurrPath.setText(str+"/"+filetitle);
        }else {
            mTextViewCurrPath.setText(path);
        }
        // The current folder is updated before listing, so a folder whose listing fails still
        // becomes current and later refreshes read it again.
        m_strCurrPath = dirPath;

        // Any selection from the previous folder is dropped, so checked items never refer to
        // entries that are no longer on screen.
        mCheckBoxSelectAll.setChecked(false);
        mLA.ClearSelect();
        mLA.removeAll();
        File file = new File(dirPath);
        File[] fileList = file.listFiles();
        // A folder not made yet or not readable lists nothing.
        if (fileList == null) return;
        // File order compares full pathnames, and since every entry shares the same parent this
        // sorts by name, with upper and lower case compared by character code.
        Arrays.sort(fileList);
        for (int i = 0; i < fileList.length; i++) {
            File tmpFile = fileList[i];
            try {
                String tmpName = new String(tmpFile.getName());
                // Only folder names are translated; the second pass shows file names unchanged.
                if(Locale.getDefault().getLanguage().equals("zh")){
                    tmpName = translationZh(tmpFile.getPath(),tmpName);
                }
                // This first pass adds folders only, so every folder comes before every file in
                // the list.
                if (tmpFile.isDirectory()) {
                    Log.i("mLA==",tmpFile.getAbsolutePath()+ tmpName);
                    mLA.addItem(mContext.getResources().getDrawable(R.drawable.img_icon_folder), tmpFile.getAbsolutePath(), tmpName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The second pass adds only files with the three known suffixes; any other file in the
        // folder is not shown.
        for (int i = 0; i < fileList.length; i++) {
            File tmpFile = fileList[i];
            try {
                String tmpName = new String(tmpFile.getName());
                if (!tmpFile.isDirectory()) {
                    if (tmpName.endsWith(".HEX") || tmpName.endsWith(".hex")) {
                        // Make hex file data

                        mLA.addItem(mContext.getResources().getDrawable(R.drawable.img_icon_hex_file), tmpFile.getAbsolutePath(), tmpName);
                    }
                    if(tmpName.endsWith(".C") || tmpName.endsWith(".c")) {

                        mLA.addItem(mContext.getResources().getDrawable(R.drawable.img_icon_c_file), tmpFile.getAbsolutePath(), tmpName);
                    }
                        // .xml files share the C file icon, so the two kinds are told apart on
                        // screen only by their names.
                        if (tmpName.endsWith(".xml")) {

                        //XMl file
                            mLA.addItem(mContext.getResources().getDrawable(R.drawable.img_icon_c_file), tmpFile.getAbsolutePath(), tmpName);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
    /**
     * Returns a localized title for the last component of path when it lies inside one of the
     * known level folders and its number key has a case; otherwise it returns fileTitle unchanged.
     */
    private String translationZh(String path , String fileTitle){
        // The level and the key both come from path, and fileTitle is used only as the fallback;
        // both callers pass the path's own last component as fileTitle.
        String[] pathname = path.split("/");

        String pathlevel = "";
        // The loop does not stop at the first hit, so the last matching level component in the
        // path decides pathlevel. A folder such as "IXREVEL LEVEL 1" sets its own level, but its key
        // "PR" matches no case and its name comes back unchanged.
        for (int i =0 ;i <= pathname.length-1; i++) {
            if (pathname[i].equals("CONNECT LEVEL 2")) {
                pathlevel = "[ CONNECT ex ]" + "/" + "CONNECT LEVEL 2";
            } else if(pathname[i].equals("CONNECT LEVEL 3")){
                pathlevel = "[ CONNECT ex ]" + "/" + "CONNECT LEVEL 3";
            }else if(pathname[i].equals("CONNECT LEVEL 4")){
                pathlevel = "[ CONNECT ex ]" + "/" + "CONNECT LEVEL 4";
            }else if (pathname[i].equals("IXREVEL LEVEL 1")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 1";
            }else if(pathname[i].equals("IXREVEL LEVEL 2")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 2";
            }else if(pathname[i].equals("IXREVEL LEVEL 3")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 3";
            }else if(pathname[i].equals("IXREVEL LEVEL 4")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 4";
            }else if(pathname[i].equals("IXREVEL LEVEL 5")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 5";
            }else if(pathname[i].equals("IXREVEL LEVEL 6")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 6";
            }else if(pathname[i].equals("IXREVEL LEVEL 7")){
                pathlevel = "[ IXREVEL ex ]" + "/" + "IXREVEL LEVEL 7";
            }else if(pathname[i].equals("TECHNIC LEVEL 1")){
                pathlevel = "[ TECHNIC ex ]" + "/" + "TECHNIC LEVEL 1";
            }else if(pathname[i].equals("TECHNIC LEVEL 2")){
                pathlevel = "[ TECHNIC ex ]" + "/" + "TECHNIC LEVEL 2";
            }else if(pathname[i].equals("TECHNIC LEVEL 3")){
                pathlevel = "[ TECHNIC ex ]" + "/" + "TECHNIC LEVEL 3";
            }
        }
        Log.i("sdf",pathlevel);
        // Two entries in CONNECT LEVEL 2 share the prefix "05", so those exact names map to "05.0"
        // and "05.1"; every other name is keyed by its first two characters (a one-character name
        // by itself).
        String numbercheck = pathname[pathname.length-1].equals("05 가위바위보 위너")?"05.0":
                pathname[pathname.length-1].equals("05 가위바위보 위너(신형)")?"05.1":
                        pathname[pathname.length-1].substring(0,Math.min(2,pathname[pathname.length-1].length()));
        // Example: for ".../CONNECT LEVEL 3/07 blink" the level string is "[ CONNECT ex ]/CONNECT
        // LEVEL 3" and the key is "07", which returns the string CONNECTLEVEL3_7.
        switch (pathlevel){
            case "[ CONNECT ex ]/CONNECT LEVEL 2":
                switch (numbercheck){
                    case "01": return mContext.getString(R.string.CONNECTLEVEL2_1);
                    case "02":return mContext.getString(R.string.CONNECTLEVEL2_2);
                    case "03":return mContext.getString(R.string.CONNECTLEVEL2_3);
                    case "04":return mContext.getString(R.string.CONNECTLEVEL2_4);
                    case "05.0":return mContext.getString(R.string.CONNECTLEVEL2_5_0);
                    case "05.1":return mContext.getString(R.string.CONNECTLEVEL2_5_1);
                    case "06":return mContext.getString(R.string.CONNECTLEVEL2_6);
                    case "07":return mContext.getString(R.string.CONNECTLEVEL2_7);
                    case "08":return mContext.getString(R.string.CONNECTLEVEL2_8);
                    case "09":return mContext.getString(R.string.CONNECTLEVEL2_9);
                    case "10":return mContext.getString(R.string.CONNECTLEVEL2_10);
                    case "11":return mContext.getString(R.string.CONNECTLEVEL2_11);
                }
                // A key with no case in its level, such as "00" or "12" here, leaves the inner
                // switch, breaks out and falls to the final return of fileTitle.
                break;
            case "[ CONNECT ex ]/CONNECT LEVEL 3":
                switch (numbercheck){
                    case "01":return mContext.getString(R.string.CONNECTLEVEL3_1);
                    case "02":return mContext.getString(R.string.CONNECTLEVEL3_2);
                    case "03":return mContext.getString(R.string.CONNECTLEVEL3_3);
                    case "04":return mContext.getString(R.string.CONNECTLEVEL3_4);
                    case "05":return mContext.getString(R.string.CONNECTLEVEL3_5);
                    case "06":return mContext.getString(R.string.CONNECTLEVEL3_6);
                    case "07":return mContext.getString(R.string.CONNECTLEVEL3_7);
                    case "08":return mContext.getString(R.string.CONNECTLEVEL3_8);
                    case "09":return mContext.getString(R.string.CONNECTLEVEL3_9);
                    case "10":return mContext.getString(R.string.CONNECTLEVEL3_10);
                    case "11":return mContext.getString(R.string.CONNECTLEVEL3_11);
                }
                break;
            case "[ CONNECT ex ]/CONNECT LEVEL 4":
                switch (numbercheck){
                    case "01":return mContext.getString(R.string.CONNECTLEVEL4_1);
                    case "02":return mContext.getString(R.string.CONNECTLEVEL4_2);
                    case "03":return mContext.getString(R.string.CONNECTLEVEL4_3);
                    case "04":return mContext.getString(R.string.CONNECTLEVEL4_4);
                    case "05":return mContext.getString(R.string.CONNECTLEVEL4_5);
                    case "06":return mContext.getString(R.string.CONNECTLEVEL4_6);
                    case "07":return mContext.getString(R.string.CONNECTLEVEL4_7);
                    case "08":return mContext.getString(R.string.CONNECTLEVEL4_8);
                    case "09":return mContext.getString(R.string.CONNECTLEVEL4_9);
                    case "10":return mContext.getString(R.string.CONNECTLEVEL4_10);
                    case "11":return mContext.getString(R.string.CONNECTLEVEL4_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 1":
                switch (numbercheck){
                    // In these levels numbering starts at "00", so an entry whose name begins with
                    // "00" has its own title here.
                    case "00":return mContext.getString(R.string.PROBOLEVEL1_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL1_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL1_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL1_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL1_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL1_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL1_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL1_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL1_8);
                    case "09":return mContext.getString(R.string.PROBOLEVEL1_9);
                    case "10":return mContext.getString(R.string.PROBOLEVEL1_10);
                    case "11":return mContext.getString(R.string.PROBOLEVEL1_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 2":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL2_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL2_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL2_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL2_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL2_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL2_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL2_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL2_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL2_8);
                    case "09":return mContext.getString(R.string.PROBOLEVEL2_9);
                    case "10":return mContext.getString(R.string.PROBOLEVEL2_10);
                    case "11":return mContext.getString(R.string.PROBOLEVEL2_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 3":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL3_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL3_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL3_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL3_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL3_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL3_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL3_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL3_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL3_8);
                    case "09":return mContext.getString(R.string.PROBOLEVEL3_9);
                    case "10":return mContext.getString(R.string.PROBOLEVEL3_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 4":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL4_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL4_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL4_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL4_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL4_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL4_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL4_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL4_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL4_8);
                    case "09":return mContext.getString(R.string.PROBOLEVEL4_9);
                    case "10":return mContext.getString(R.string.PROBOLEVEL4_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 5":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL5_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL5_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL5_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL5_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL5_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL5_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL5_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL5_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL5_8);
                    case "09":return mContext.getString(R.string.PROBOLEVEL5_9);
                    case "10":return mContext.getString(R.string.PROBOLEVEL5_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 6":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL6_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL6_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL6_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL6_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL6_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL6_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL6_6);
                    case "07":return mContext.getString(R.string.PROBOLEVEL6_7);
                    case "08":return mContext.getString(R.string.PROBOLEVEL6_8);

                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 7":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.PROBOLEVEL7_0);
                    case "01":return mContext.getString(R.string.PROBOLEVEL7_1);
                    case "02":return mContext.getString(R.string.PROBOLEVEL7_2);
                    case "03":return mContext.getString(R.string.PROBOLEVEL7_3);
                    case "04":return mContext.getString(R.string.PROBOLEVEL7_4);
                    case "05":return mContext.getString(R.string.PROBOLEVEL7_5);
                    case "06":return mContext.getString(R.string.PROBOLEVEL7_6);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 1":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.Technic_Level1_00);
                    case "01":return mContext.getString(R.string.Technic_Level1_01);
                    case "02":return mContext.getString(R.string.Technic_Level1_02);
                    case "03":return mContext.getString(R.string.Technic_Level1_03);
                    case "04":return mContext.getString(R.string.Technic_Level1_04);
                    case "05":return mContext.getString(R.string.Technic_Level1_05);
                    case "06":return mContext.getString(R.string.Technic_Level1_06);
                    case "07":return mContext.getString(R.string.Technic_Level1_07);
                    case "08":return mContext.getString(R.string.Technic_Level1_08);
                    case "09":return mContext.getString(R.string.Technic_Level1_09);
                    case "10":return mContext.getString(R.string.Technic_Level1_10);
                    case "11":return mContext.getString(R.string.Technic_Level1_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 2":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.Technic_Level2_00);
                    case "01":return mContext.getString(R.string.Technic_Level2_01);
                    case "02":return mContext.getString(R.string.Technic_Level2_02);
                    case "03":return mContext.getString(R.string.Technic_Level2_03);
                    case "04":return mContext.getString(R.string.Technic_Level2_04);
                    case "05":return mContext.getString(R.string.Technic_Level2_05);
                    case "06":return mContext.getString(R.string.Technic_Level2_06);
                    case "07":return mContext.getString(R.string.Technic_Level2_07);
                    case "08":return mContext.getString(R.string.Technic_Level2_08);
                    case "09":return mContext.getString(R.string.Technic_Level2_09);
                    case "10":return mContext.getString(R.string.Technic_Level2_10);
                    case "11":return mContext.getString(R.string.Technic_Level2_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 3":
                switch (numbercheck){
                    case "00":return mContext.getString(R.string.Technic_Level3_00);
                    case "01":return mContext.getString(R.string.Technic_Level3_01);
                    case "02":return mContext.getString(R.string.Technic_Level3_02);
                    case "03":return mContext.getString(R.string.Technic_Level3_03);
                    case "04":return mContext.getString(R.string.Technic_Level3_04);
                    case "05":return mContext.getString(R.string.Technic_Level3_05);
                    case "06":return mContext.getString(R.string.Technic_Level3_06);
                    case "07":return mContext.getString(R.string.Technic_Level3_07);
                    case "08":return mContext.getString(R.string.Technic_Level3_08);
                    case "09":return mContext.getString(R.string.Technic_Level3_09);
                    case "10":return mContext.getString(R.string.Technic_Level3_10);
                }
                break;
            // An empty level string, meaning the path lies under no known level folder, ends here
            // with the name unchanged.
            default:
                return fileTitle;
        }
        return fileTitle;
    }

    /**
     * Read by the constructor's listener after a pick; each getter keeps its last value until
     * another pick writes it.
     */
    public String getFilePath() {
        return m_strFilePath;
    }

    public String getFolderName() {
        return m_strFolderName;
    }

    public String getCFilePath(){ return m_strCFilePath; }

    public String getCFolderName(){ return m_strCFolderName; }

    /**
     * Re-lists the current folder, which also clears the select-all box and every checked item.
     */
    public void setClear() {
        getDir(m_strCurrPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the base method skips the Dialog's own Back handling, so
        // Back does not cancel this dialog; with outside touches disabled as well, the Exit button
        // is the way to close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
