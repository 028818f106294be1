package com.ixrevel.kr.demo;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.dialog.DlgCommonConfirm;
import com.ixrevel.kr.dialog.DlgFileExplorer;
import com.ixrevel.kr.dialog.DlgWait;
import com.ixrevel.kr.model.BlockFactory;
import com.ixrevel.kr.utils.BlockLoadingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {

    private int m_nConfirmDialogID;

    private boolean m_bIsChanged;
    private String m_strHomePath;

    public HashMap<String,String> mHashDefine;
    public HashMap<String,String> mHashVariable;
    public HashMap<String,String> mHashFunc;

    DlgFileExplorer fileExplorerdlg;

    public DlgWait mDlgWait;
    private Handler mHandler;

    /**
     * Only creates an empty <filename>.xml in the folder. An existing file is left untouched, and
     * a failure is only logged.
     */
    private void parserCtoXML(String mainpath, String foldername, String filename) {
        String str  = filename;
        String path = mainpath + "/" + foldername;
        Log.i("path", path );

        File file = new File(path + "/" + str + ".xml");
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }
    }

    public HashMap<String,String> getDefineList() {
        // A shallow copy is returned, so callers cannot change the activity's map.
        return (HashMap) mHashDefine.clone();
    }

    public HashMap<String,String> getVariableList() {
        return (HashMap) mHashVariable.clone();
    }

    public HashMap<String,String> getFunctionList() {
        return (HashMap) mHashFunc.clone();
    }

    /**
     * Clears all three maps and reseeds the built-in defines and functions. Function keys are call
     * text and their values are return types.
     */
    private void initHashs() {
        Log.i("hashclear:", "claear" );

        mHashDefine.clear();
        mHashVariable.clear();
        mHashFunc.clear();

        mHashDefine.put("YES", "1");
        mHashDefine.put("NO", "0");
        mHashDefine.put("TRUE", "1");
        mHashDefine.put("FALSE", "0");
        mHashDefine.put("OUT", "1");
        mHashDefine.put("IN", "0");
        mHashDefine.put("START_KEY", "((PINC&0x01)==0)");

        mHashFunc.put("EEPROM_read(0)", "unsigned char");
        mHashFunc.put("timer_read()", "unsigned int");
        mHashFunc.put("user_random(0)", "unsigned char");
        mHashFunc.put("sound_read", "unsigned char");
    }
/**
 * Reads the C file into a linked list of lines and wraps case bodies in braces. It then writes the
 * result as block XML to main.xml and notifies mHandler.
 */
private class ThreadParserFile extends Thread {
    DlgFileExplorer fileExplorer;
    String m_strFolderName = "";
    String m_strFileName = "";
    String m_strFilePath = "";

    int bracketNum = 0;
    int blockNum = 0;
    ArrayList<ListNode> blocklist = new ArrayList<ListNode>();
    ArrayList<ListNode> blocklylist = new ArrayList<ListNode>();

    /**
     * The type names have no spaces, to match source lines after spaces are removed.
     */
    private String[][] m_arryTypeVar = {
            {"4","char"},{"3","int"},{"10","signedchar"},{"9","signedint"},{"12","unsignedchar"},{"11","unsignedint"}
    };

    ThreadParserFile(DlgFileExplorer dlg, String strFilePath, String strFolderName, String strFileName) {
        this.fileExplorer = dlg;

        this.m_strFilePath = strFilePath;
        this.m_strFolderName = strFolderName;
        this.m_strFileName = strFileName;
    }

    @Override
    public void run() {
        parser();
        // get home path
        m_strHomePath = Utils.getPathWithoutFileName(m_strFilePath);
        // Every "/" + folder name in the path is cut out, not just the last one.
        m_strHomePath = m_strHomePath.replace("/"+ m_strFolderName, "");

        Message message = mHandler.obtainMessage();
        message.what = 9;
        mHandler.sendMessage(message);
    }

    private void parser() {
        ListNode nblock = new ListNode();   // list head
        ListNode oblock;

        // main.xml in the folder is created, and opening the stream truncates it.
        File file = new File(m_strFilePath + "/" + m_strFolderName + "/main.xml");
        try {
            file.createNewFile();
        }catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "can't create FileOutputStream");
        }

        // read the C source into a linked list of lines
        try {
            FileReader file_reader = new FileReader(m_strFilePath + "/" + m_strFolderName + "/" + m_strFileName);
            BufferedReader buffered_reader = new BufferedReader(file_reader);

            String line;
            BlockFactory objectBlockFactory = new BlockFactory();

            int cnt1 = 0;

            oblock = nblock;

            while ((line = buffered_reader.readLine()) != null) {
                // Remove whitespace, tab
                if(!line.startsWith("#")
                    && !line.startsWith("volatile")
                        && !line.startsWith("signed")){
                    line = line.replaceAll("(^\\p{Z}+|\\p{Z}+$)", "");
                    // Every space is removed, so "int main ( )" becomes "intmain()". Later checks
                    // depend on this, such as "intmain(" and the type names without spaces. Lines
                    // starting with "#", "volatile" or "signed" skip this step and keep their
                    // spaces.
                    line = line.replaceAll(" ", "");
                    if(line.indexOf("/*") != -1 && line.lastIndexOf("*/") != -1) {
                        try {
                            line = line.replace(line.substring(line.indexOf("/*"), line.lastIndexOf("*/") + 2), " ");
                        } catch (PatternSyntaxException e) {

                        }
                    }
                    // A tab is not a \p{Z} character, so the trim above leaves it in place and it
                    // has to be removed here.
                    line = line.replaceAll("\t", "");
                }
                // "//" comments are cut from every line, including those that kept their spaces.
                int idx_comment = line.indexOf("//");
                // Remove comment
                if(idx_comment != -1) {
                    line = line.substring(0, idx_comment);
                }
                if(!line.equals("")) {
                    // the brace opening main() and closing braces at depth 0 are skipped
                    boolean isSkip = false, isOpen = false, isClose = false;
                    // The "{" right after the main() header is dropped. A "}" is dropped when cnt1
                    // is 0, so main's closing brace never reaches the list. cnt1 counts the "{"
                    // lines that were kept.
                    if(line.equals("{") && oblock.sType.indexOf("intmain(") != -1) {
                        isSkip = true;
                    }else if(line.equals("{")) {
                        isOpen = true;
                    }
                    if(line.equals("}") && cnt1 != 0) {
                        isClose = true;
                    }else if(line.equals("}")) {
                        isSkip = true;
                    }
                    if(!isSkip) {
                        if (isClose) {
                            // A closing brace lowers the depth before it is appended, and an
                            // opening brace raises it only after, so the pair cancels at the same
                            // depth.
                            cnt1--;
                        }
                        ListNode next = new ListNode(line.trim());
                        next.sId = objectBlockFactory.getCheckedId(null);
                        oblock.setNext(next);
                        if(isOpen) {
                            cnt1++;
                        }
                        oblock = next;
                    }
                }

                Log.i("line:::", line);
            }

        } catch (BlockLoadingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // wrap the body of each case/default in braces
        for(ListNode tmp = nblock.lnNext ; tmp != null ; tmp = tmp.lnNext) {
            if((tmp.sType.length() > 3 && tmp.sType.substring(0, 4).equals("case"))
            || (tmp.sType.length() > 6 && tmp.sType.substring(0, 7).equals("default"))) {
                ListNode tmpnext = tmp.lnNext;
                ListNode toggleOpen = new ListNode();
                ListNode toggleClose = new ListNode();
                toggleClose.sType = "}";
                toggleOpen.sType = "{";
                toggleOpen.setNext(tmpnext);
                tmp.setNext(toggleOpen);
                Integer bracket = 0;
                tmpnext = toggleOpen.lnNext;
                // The scan stops at the next case, at a break, or at a "}" with no matching "{",
                // which ends the switch.
                for(;;) {
                    if((tmp.sType.length() > 3 && tmpnext.sType.startsWith("case"))
                    || (tmp.sType.length() > 4 && tmpnext.sType.startsWith("break"))) {
                        break;
                    }
                    if(tmpnext.sType.equals("{")) {
                        bracket += 1;
                    }
                    if(tmpnext.sType.equals("}") && bracket == 0) {
                        break;
                    }
                    if(tmpnext.sType.equals("}")) {
                        bracket -= 1;
                    }
                    tmpnext = tmpnext.lnNext;
                }
                // The closing brace goes ahead of a stopping "}" or "case", but after a "break".
                // That way a break stays inside its case body: "case1:" "x=1;" "break;" turns into
                // "case1:" "{" "x=1;" "break;" "}".
                if(tmpnext.sType.equals("}") || tmpnext.sType.substring(0, 4).equals("case")) {
                    toggleClose.setPrev(tmpnext.lnPrev);
                    tmpnext.setPrev(toggleClose);
                }
                else if(tmpnext.sType.substring(0, 5).equals("break")) {
                    toggleClose.setNext(tmpnext.lnNext);
                    tmpnext.setNext(toggleClose);
                }
            }
        }


        // nblock is an empty head, so the list starts at its next node.
        ArrayNode xmlArraylist = CtoXML(nblock.lnNext);

        writeXML(xmlArraylist, fos, fileExplorer);



    }

    private ArrayNode CtoXML(ListNode temp) {

        // Every node is classified first, because the emit loop reads the previous node's
        // sMainTag.
        for(ListNode nbk = temp;nbk != null;nbk = nbk.lnNext) {
            parserType(nbk);
        }

        ArrayNode awl = new ArrayNode();      // output lines
        // awr is a stack of closing tags in the order they were opened. For block A followed by
        // block B, the output closes as </block>(B) </next> </block>(A).
        ArrayNode awr = new ArrayNode();      // pending closing tags
        // The first node of the list is never emitted itself; output starts with the second node.
        temp = temp.lnNext;

        try{
        while(temp != null) {
            String str = "";
            if(temp.sMainTag.equals("block")) {
                // "&&" binds before "||", so a next is opened when the previous node is a block or
                // a closed statement.
                if(temp.lnPrev.sMainTag.length() > 4 && temp.lnPrev.sMainTag.equals("block")
                        || temp.lnPrev.sMainTag.equals("/statement")) {
                    awl.add("<next>");
                    awr.add("</next>");
                    awl.tabUp();
                    awr.tabUp();
                }
                // A break is written self-closed, with no fields and no pending closing tag.
                if (temp.sType.equals("break")) {
                    str = "<" + temp.sMainTag + " type=\"" + temp.sType + "\" id=\"" + temp.sId + "\"/>";
                    awl.add(str);
                } else {
                    str = "<" + temp.sMainTag + " type=\"" + temp.sType + "\" id=\"" + temp.sId + "\">";
                    awl.add(str);

                    str = "</" + temp.sMainTag + ">";
                    awr.add(str);
                    awl.tabUp();
                    awr.tabUp();

                    int field_size = temp.getFields();
                    for (int i = 0; i < field_size; i++) {
                        String f = "";
                        if (temp.sField[i][0] != null) {
                            f = temp.sField[i][0];
                            String g = temp.sField[i][1];
                            // for-loop headers keep their semicolons
                            if (!f.equals("for")) {
                                g = g.replace(";", "");
                            }
                            str = "<field name=\"" + f + "\">" + g + "</field>";
                        }
                        awl.add(str);
                    }
                }

            } else if (temp.sMainTag.equals("statement")) {
                str = "<" + temp.sMainTag + " name=\"" + temp.sType.toUpperCase() + "\">";
                awl.add(str);
                str = "</" + temp.sMainTag + ">";
                awr.add(str);
                awl.tabUp();
                awr.tabUp();
            }
            if(temp.sMainTag.equals("/statement")) {
                // "/statement" pops pending tags up to and including the nearest "</statement>".
                // This closes every block and next opened inside that statement.
                while(awr.size().intValue() > 0) {
                    awl.tabDown();
                    awr.tabDown();
                    str = awr.pop();
                    awl.add(str);
                    if(str.equals("</statement>")) {
                        break;
                    }
                }
            }
            temp = temp.lnNext;
            if(temp == null) {
                while(awr.size().intValue() > 0) {
                    awl.tabDown();
                    awr.tabDown();
                    str = awr.pop();
                    awl.add(str);
                }
            }
            Log.i("CtoXML_Mid:::", str);
        }
        }catch(NullPointerException e) {
            Log.i("NullPointerException:::", e.toString());
        }
        Log.i("CtoXML_End:::", "== End ==");
        return awl;
    }
}

    /**
     * Rebuilds the indented tag lines from CtoXML as real XML elements inside an <xml> root.
     */
    private void writeXML(ArrayNode temp, FileOutputStream fos, DlgFileExplorer dlg) {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fos, "UTF-8");
            serializer.startTag(null, "xml");
            serializer.attribute(null, "xmlns", "http://www.w3.org/1999/xhtml");
            int first = 0;
            Log.i("writeXML_start:::", "== start ==");
            for(int i = 0; i < temp.size().intValue(); i++) {
                Log.i("writeXML_check:::", temp.getLine(i));
            }
            for(int i = 0;i < temp.size().intValue();i++) {
                String getTemp = temp.getLine(i);
                getTemp = getTemp.trim();
                Log.i("writeXML_line:::", getTemp);
                String[] savStr = getTemp.split(" ");

                if(getTemp.startsWith("<block")){
                    serializer.startTag(null,"block");
                    // The line was trimmed of its tab indentation, so savStr[1] is type="..." and
                    // savStr[2] is id="...". This relies on the exact text built in CtoXML.
                    serializer.attribute(null,"type",""+savStr[1].substring(savStr[1].indexOf("\"")+1,savStr[1].lastIndexOf("\"")));
                    serializer.attribute(null,"id",""+savStr[2].substring(savStr[2].indexOf("\"")+1,savStr[2].lastIndexOf("\"")));
                    // only the first block gets a workspace position
                    if(first == 0) {
                        // Only the first block gets a workspace position (37, 60). The blocks
                        // after it hang off it through next/statement.
                        serializer.attribute(null, "x", "37.0");
                        serializer.attribute(null, "y", "60.0");
                    }
                    first = 1;
                    // A self-closed break block is ended at once.
                    if(getTemp.contains("/>") == true){
                        serializer.endTag(null,"block");
                    }

                }else if(getTemp.startsWith("<next")){
                    serializer.startTag(null,"next");
                }else if(getTemp.startsWith("<field")){
                    String field1 = savStr[1].substring(savStr[1].indexOf("\"") + 1, savStr[1].lastIndexOf("\""));
                    serializer.startTag(null,"field");
                    serializer.attribute(null,"name",""+field1);
                    // The field text is taken from the first ">" to the first "</".
                    serializer.text(getTemp.substring(getTemp.indexOf(">")+1,getTemp.indexOf("</")));
                    serializer.endTag(null,"field");
                }else if(getTemp.startsWith("<statement")){
                    String statement = savStr[1].substring(savStr[1].indexOf("\"") + 1, savStr[1].lastIndexOf("\""));
                    serializer.startTag(null,"statement");
                    serializer.attribute(null,"name",""+statement);
                }
                if(getTemp.startsWith("</")){
                    if(getTemp.contains("statement") == true){
                        serializer.endTag(null,"statement");
                    }else if(getTemp.contains("block") == true){
                        serializer.endTag(null,"block");
                    }else if(getTemp.contains("next") == true){
                        serializer.endTag(null,"next");
                    }
                }
            }
            Log.i("writeXML_end:::", "== end ==");
            serializer.endTag(null,"xml");
            serializer.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is posted from the worker thread even after an IO error. It goes out before run()
        // posts message 9 and before m_strHomePath is set.
        Message message = mHandler.obtainMessage();
        message.what = 111;
        message.obj = dlg;
        mHandler.sendMessage(message);
    }

    public void parserCompleted(Object object) {
        mDlgWait.hide();
        Toast.makeText(getApplicationContext(),  getString(R.string.dlg_parser_c_completed), Toast.LENGTH_SHORT).show();
        onRunCode();

        fileExplorerdlg.setClear();
    }

    public void loadCompleted() {
        // A freshly loaded workspace counts as unchanged.
        m_bIsChanged = false;
        mDlgWait.hide();
        onRunCode();
    }


    ImageButton i1,i2,i3,i4;
    public void changecode() {
        // Marks the workspace as having unsaved edits.
        m_bIsChanged = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the confirm dialog decides whether to exit. ID 8
        // tells the dismiss handler which dialog closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DlgCommonConfirm(this, this, getText(R.string.ma_exit_msg_confirm).toString()).show();
            m_nConfirmDialogID = 8;
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getActionBarMenuResId() {
        return R.menu.split_actionbar;
    }

    @NonNull
    @Override
    protected String getWorkspaceAutosavePath() {
        return "autosave_workspace.xml";
    }

    @NonNull
    @Override
    protected String getWorkspaceSavePath() {
        return "demo_workspace.xml";
    }
}
