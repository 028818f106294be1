package com.ixrevel.kr.demo;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {
    ImageButton i1, i2;
    private String m_strHomePath, m_strCurrFolderName;
    private Handler mHandler;

    /**
     * Loads a chosen file on a worker thread and reports through mHandler with codes 350 and 9.
     */
    private class ThreadOpenFile extends Thread {
        String m_strFilePath = "", m_strFolderName = "";

        ThreadOpenFile(String strFilePath, String strFolderName) {
            m_strFilePath = strFilePath;
            m_strFolderName = strFolderName;
        }

        public void run() {

            initHashs();

            loadCode();

            // Removing "/" plus the folder name from the file's directory leaves the folder's
            // parent as the home path.
            m_strHomePath = Utils.getPathWithoutFileName(m_strFilePath);
            m_strHomePath = m_strHomePath.replace("/" + m_strFolderName, "");
            m_strCurrFolderName = m_strFolderName;

            // Both fields are written before code 9 is sent, so the handler sees them set.
            Message msg = mHandler.obtainMessage();
            msg.what = 9;
            mHandler.sendMessage(msg);
        }

        // Copies the opened file into the temp folder as main.c, then asks the handler to parse it
        private void loadCode() {

            try {
                FileReader reader = null;
                BufferedReader br = null;

                // If the source cannot be opened, nothing is copied and no 350 message is sent,
                // but run still sends 9.
                reader = new FileReader(m_strFilePath);
                br = new BufferedReader(reader);

                String strFilePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "gulc2" + File.separator + "temp";

                strFilePath += File.separator + "main.c";

                Utils.createFolder(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "gulc2" + File.separator + "temp");

                File file = new File(strFilePath);
                FileWriter fileWriter = null;

                try {
                    String line;
                    if (!file.exists())
                        file.createNewFile();

                    fileWriter = new FileWriter(file);

                    while ((line = br.readLine()) != null) {

                        Log.i("loadCode==", line);

                        fileWriter.write(line);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // fileWriter is null when the FileWriter constructor failed. Catching
                        // Exception also absorbs that case.
                        fileWriter.close();
                    } catch (Exception e) {

                    }
                }


                // This is sent even when copying failed inside the inner try. It carries the
                // original path, not the copy's.
                Message msg = new Message();
                msg.what = 350;
                msg.obj = m_strFilePath;
                mHandler.sendMessage(msg);

                br.close();
                reader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Collects #define names and simple C variable declarations from source text, one line at a
     * time.
     */
    private class ThreadVarDefine extends Thread {
        String[] codeGenerator;

        ThreadVarDefine(String code) {
            codeGenerator = code.split("\n");
        }

        public void run() {
            String[] tokens;
            String name, type = "";

            initHashs();

            for (int i = 0; i < codeGenerator.length; i++) {
                String strLine = codeGenerator[i].trim();

                // Only "#define NAME" or "#define NAME VALUE" with single spaces is recorded. Any
                // other token count is skipped.
                if (strLine.startsWith("#define")) {
                    tokens = strLine.split(" ");

                    if (tokens.length == 2) {
                        Log.i("addDefine::", "Name=" + tokens[1].trim() + "  type=");
                        addDefine(tokens[1].trim(), "");
                    } else if (tokens.length == 3) {
                        Log.i("addDefine::", "Name=" + tokens[1].trim() + "  type=" + tokens[2].trim());
                        addDefine(tokens[1].trim(), tokens[2].trim());
                    }
                }

                // Excluding "int main" stops the function header from being recorded as a
                // variable. The space check is needed because the type is cut at the first space.
                if ((strLine.startsWith("char") || (strLine.startsWith("int") && !strLine.startsWith("int main"))
                        || strLine.startsWith("unsigned") || strLine.startsWith("signed")) && strLine.indexOf(" ") != -1) {
                    type = strLine.substring(0, strLine.indexOf(" "));

                    // For "unsigned char x = 3;" the type becomes "unsigned char" and the name
                    // becomes "x".
                    if (type.equals("signed") || type.equals("unsigned")) {
                        strLine = strLine.substring(strLine.indexOf(" ") + 1, strLine.length()).trim();

                        type += " " + strLine.substring(0, strLine.indexOf(" "));
                        // The name ends at '=' or else at ';'. A line with neither makes substring
                        // throw, which ends this thread.
                        if (strLine.indexOf("=") != -1)
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf("=")).trim();
                        else
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf(";")).trim();
                    } else {
                        if (strLine.indexOf("=") != -1)
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf("=")).trim();
                        else
                            name = strLine.substring(strLine.indexOf(" ") + 1, strLine.indexOf(";")).trim();
                    }

                    Log.i("addVariable::", "Name=" + name + "  type=" + type);
                    addVariable(name, type);
                }
            }
        }
    }

    private class ThreadParserFile extends Thread {
        /**
         * Each entry is a prefix length and the type text it must equal. The length decides where
         * the variable name starts, and anything above 4 is a two-word type that gets a space put
         * back.
         */
        private String[][] m_arryTypeVar =
                {
                        {"4", "char"}, {"3", "int"}, {"10", "signedchar"},
                        {"9", "signedint"}, {"12", "unsignedchar"}, {"11", "unsignedint"},
                };

        /**
         * Sets the tag, type and fields of one node from its text. The else-if order decides which
         * pattern wins when several would match.
         */
        private void parserType(ListNode ln) {
            String strNode = ln.sType;

            // The text tested here has most spaces already removed: keys such as "intmain(",
            // "elseif(", "return0" and "signedchar" only match that form, while "#define" lines
            // still keep theirs.
            if (strNode.indexOf("#include") != -1) {
                ln.sMainTag = "xmlStart";
            } else if (strNode.indexOf("start(") != -1 || strNode.indexOf("end(") != -1
                    || strNode.indexOf("return0") != -1) {

                // Nodes for start(, end( and return0 are unlinked so that they produce no block.
                // This needs a previous node; the node itself keeps its own links.
                ln.lnPrev.lnNext = ln.lnNext;

                if (ln.lnNext != null)
                    ln.lnNext.lnPrev = ln.lnPrev;

            } else {
                int val = 0;
                boolean bFound = false;
                int nVal = 0;
                String strItem = "";
                String[] item = null;

                for (String[] strings : m_arryTypeVar) {
                    item = strings;
                    nVal = Integer.parseInt(item[0]);

                    if (strNode.length() > nVal) {
                        strItem = strNode.substring(0, nVal);
                        // The ';' test keeps "intmain(){" and similar lines that start with "int"
                        // or "char" from being taken as declarations.
                        if (strItem.equals(item[1]) && strNode.indexOf(';') != -1) {
                            bFound = true;
                        } else
                            bFound = false;
                    }

                    if (bFound)
                        break;
                }

                if (bFound) {
                    // For example, "inta=5;" matches "int" with length 3. The rest is "a=5;",
                    // giving NAME "a" and VAL "5"; the trailing ';' is dropped at the substring
                    // below.
                    strNode = strNode.substring(nVal);

                    ln.sMainTag = "block";
                    ln.sType = "var";

                    // Restores the space in two-word types. "unsignedint" splits before "int" to
                    // give "unsigned int", and "signedchar" has no "int", so it splits before
                    // "char" to give "signed char".
                    if (nVal > 4) {
                        int nIdx = strItem.indexOf("int");

                        if (nIdx == -1)
                            nIdx = strItem.indexOf("char");

                        strItem = strItem.substring(0, nIdx) + " " + strItem.substring(nIdx);
                    }

                    ln.setVal1("OBJECT", strItem);

                    val = strNode.indexOf("=");
                    if (val != -1) {
                        ln.setVal2("NAME", strNode.substring(0, val));

                        strItem = strNode.substring(val + 1, strNode.length() - 1);

                        ln.setVal3("EQUALS", "=");
                        ln.setVal4("VAL", strItem);
                    } else
                        ln.setVal2("NAME", strNode.substring(0, strNode.length() - 1));
                } else if (strNode.indexOf("#define") != -1) {
                    val = strNode.indexOf(" ");

                    ln.sMainTag = "block";
                    ln.sType = "defineType";

                    // Tabs become spaces so that the space positions below also separate
                    // tab-delimited names and values.
                    strItem = strNode.replace("\t", " ");

                    val = strItem.indexOf(" ");

                    if (val != -1) {
                        // With one space, "#define A" gives NAME "A" and an empty VAL. With more,
                        // "#define LED 13" takes the name between the first and last space and the
                        // value after the last.
                        if (strItem.indexOf(" ") == strItem.lastIndexOf(" ")) {
                            ln.setVal1("NAME", strItem.substring(val + 1, strItem.length()));
                            ln.setVal2("VAL", "");
                        } else if (strItem.indexOf(" ") <= strItem.lastIndexOf(" ")) {
                            ln.setVal1("NAME", strItem.substring(strItem.indexOf(" ") + 1,
                                    strItem.lastIndexOf(" ")));

                            ln.setVal2("VAL", strItem.substring(strItem.lastIndexOf(" ") + 1,
                                    strItem.length()));
                        }
                    } else {
                        ln.setVal1("NAME", "");
                        ln.setVal2("VAL", "");
                    }
                } else if (strNode.indexOf("intmain(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "main";
                } else if (strNode.indexOf("while(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "while";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("for(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "for";
                    strItem = strNode.substring(4, strNode.lastIndexOf(")"));

                    // "for(i=0;i<10;i++)" gives TIME "i=0", BOOL "i<10" and FROM "i++". For
                    // "for(;;)", split drops every trailing empty string, so the array is empty
                    // and no field is set.
                    item = strItem.split(";");

                    if (item.length == 1)
                        ln.setVal1("TIME", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("TIME", item[0]);
                        ln.setVal2("BOOL", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("TIME", item[0]);
                        ln.setVal2("BOOL", item[1]);
                        ln.setVal3("FROM", item[2]);
                    }
                } else if (strNode.length() > 2 && strNode.substring(0, 3).equals("if(")) {
                    ln.sMainTag = "block";
                    ln.sType = "if";
                    ln.setVal1("BOOL", strNode.substring(3, strNode.lastIndexOf(")")));
                } else if (strNode.length() > 6 && strNode.substring(0, 7).equals("elseif(")) {
                    ln.sMainTag = "block";
                    ln.sType = "else_if";
                    ln.setVal1("BOOL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.equals("else")) {
                    ln.sMainTag = "block";
                    ln.sType = "else";
                    ln.setVal1("VAL", "");
                } else if (strNode.indexOf("switch(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "switch";
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.length() > 3 && strNode.substring(0, 4).equals("case")) {
                    ln.sMainTag = "block";
                    ln.sType = "case";
                    ln.setVal1("VAL", strNode.substring(4, strNode.indexOf(":")));
                } else if (strNode.length() > 6 && strNode.substring(0, 7).equals("default")) {
                    ln.sMainTag = "block";
                    ln.sType = "default";
                } else if (!strNode.startsWith("all") && strNode.startsWith("motor(")
                        && !strNode.startsWith("smotor(")) {
                    ln.sMainTag = "block";
                    ln.sType = "motor";

                    // For example, "motor(1,100,2);" gives VAL1 "1", VAL2 "100" and VAL3 "2". The
                    // middle value spans from the first comma to the last.
                    ln.setVal1("VAL1", strNode.substring(6, strNode.indexOf(",")));
                    ln.setVal2("VAL2", strNode.substring(strNode.indexOf(",") + 1, strNode.lastIndexOf(",")));
                    ln.setVal3("VAL3", strNode.substring(strNode.lastIndexOf(",") + 1, strNode.indexOf(")")));
                } else if (strNode.startsWith("allmotor(")) {
                    ln.sMainTag = "block";
                    ln.sType = "allmotor";
                    // Takes one to four comma-separated values. With more than four, no field is
                    // set.
                    item = strNode.substring(9, strNode.lastIndexOf(")")).split(",");

                    if (item.length == 1)
                        ln.setVal1("MOTOR1", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                        ln.setVal3("MOTOR3", item[2]);
                    } else if (item.length == 4) {
                        ln.setVal1("MOTOR1", item[0]);
                        ln.setVal2("MOTOR2", item[1]);
                        ln.setVal3("MOTOR3", item[2]);
                        ln.setVal4("MOTOR4", item[3]);
                    }
                } else if (strNode.indexOf("wheel(") != -1 && !strNode.startsWith("wheel2(")) {
                    ln.sMainTag = "block";
                    ln.sType = "wheel";

                    val = strNode.indexOf(",");

                    ln.setVal1("LEFT", strNode.substring(6, val));
                    ln.setVal2("RIGHT", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (strNode.indexOf("wheel2(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "wheel2";

                    val = strNode.indexOf(",");

                    ln.setVal1("LEFT", strNode.substring(7, val));
                    ln.setVal2("RIGHT", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (!strNode.startsWith("smotor") && !strNode.startsWith("smotor1(")
                        && !strNode.startsWith("smotor2(") && !strNode.startsWith("smotor3(")
                        && !strNode.startsWith("smotor4(")
                        && (strNode.indexOf("motor1(") != -1 || strNode.indexOf("motor2(") != -1
                        || strNode.indexOf("motor3(") != -1 || strNode.indexOf("motor4(") != -1)) {
                    ln.sMainTag = "block";
                    // The first six characters, e.g. "motor1", become the type, and the argument
                    // starts after the "(" at index 7.
                    ln.sType = strNode.substring(0, 6);
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("servo1(") != -1 || strNode.indexOf("servo2(") != -1
                        || strNode.indexOf("servo3(") != -1 || strNode.indexOf("servo4(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = strNode.substring(0, 6);
                    ln.setVal1("VAL", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.startsWith("smotor1(") || strNode.startsWith("smotor2(")
                        || strNode.startsWith("smotor3(") || strNode.startsWith("smotor4(")) {
                    ln.sMainTag = "block";
                    ln.sType = strNode.substring(0, 7);
                    ln.setVal1("VAL", strNode.substring(8, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("on(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "porton";
                    ln.setVal1("VAL", strNode.substring(3, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("off(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "portoff";
                    ln.setVal1("VAL", strNode.substring(4, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("play(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "play";
                    val = strNode.indexOf(",");
                    ln.setVal1("KEY", strNode.substring(5, val));
                    ln.setVal2("NOTE", strNode.substring(val + 1, strNode.indexOf(")")));
                } else if (strNode.indexOf("buzzer(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "buzzer";
                    // Takes one to four values, filled in order as KEY, COUNT, ONTIME and OFFTIME.
                    // With more than four, no field is set.
                    item = strNode.substring(7, strNode.lastIndexOf(")")).split(",");

                    if (item.length == 1)
                        ln.setVal1("KEY", item[0]);
                    else if (item.length == 2) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                    } else if (item.length == 3) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                        ln.setVal3("ONTIME", item[2]);
                    } else if (item.length == 4) {
                        ln.setVal1("KEY", item[0]);
                        ln.setVal2("COUNT", item[1]);
                        ln.setVal3("ONTIME", item[2]);
                        ln.setVal4("OFFTIME", item[3]);
                    }
                } else if (strNode.indexOf("tempo(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "tempo";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (!strNode.startsWith("start") && !strNode.startsWith("end") && !strNode.startsWith("level")
                        && strNode.indexOf("melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "melody";
                    ln.setVal1("NOTE", strNode.substring(7, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("start_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "startmelody";
                    ln.setVal1("VAL", strNode.substring(13, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("end_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "endmelody";
                    ln.setVal1("VAL", strNode.substring(11, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("sound(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "sound";
                    item = strNode.substring(6, strNode.lastIndexOf(")")).split(",");

                    // A missing argument makes the array index throw, so absent arguments default
                    // to PORT "0", TRACK "0" and LOOP "ONCE".
                    try {
                        ln.setVal1("PORT", item[0]);
                    } catch (Exception e) {
                        ln.setVal1("PORT", "0");
                    }

                    try {
                        ln.setVal2("TRACK", item[1]);
                    } catch (Exception e) {
                        ln.setVal2("TRACK", "0");
                    }

                    try {
                        ln.setVal3("LOOP", item[2]);
                    } catch (Exception e) {
                        ln.setVal3("LOOP", "ONCE");
                    }

                } else if (strNode.indexOf("level_up_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "levelupmelody";
                    ln.setVal1("VAL", strNode.substring(16, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("level_down_melody(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "leveldownmelody";
                    ln.setVal1("VAL", strNode.substring(18, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("delay(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "delay";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("timer(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "timer";
                    ln.setVal1("VAL", strNode.substring(6, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("rgbled") != -1) {
                    ln.sMainTag = "block";
                    // The type is the first seven characters, and the value starts at index 8.
                    // This assumes one character between "rgbled" and "(".
                    ln.sType = strNode.substring(0, 7);
                    ln.setVal1("VAL", strNode.substring(8, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("fnd(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "fnd";
                    ln.setVal1("VAL", strNode.substring(4, strNode.lastIndexOf(")")));
                } else if (strNode.indexOf("EEPROM_write(") != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "eepromwrite";

                    val = strNode.lastIndexOf(",");

                    ln.setVal1("VAL", strNode.substring(13, val));
                    ln.setVal2("VAL", strNode.substring(val, strNode.indexOf(")")));
                } else if (strNode.equals("{")) {
                    ln.sMainTag = "statement";
                    // An opening brace takes the type of the node before it, so this needs a
                    // previous node.
                    ln.sType = ln.lnPrev.sType;
                } else if (strNode.equals("}")) {
                    ln.sMainTag = "/statement";
                } else if (strNode.length() > 5 && strNode.equals("break;")) {
                    ln.sMainTag = "block";
                    ln.sType = "break";
                } else if (strNode.lastIndexOf(';') != -1) {
                    ln.sMainTag = "block";
                    ln.sType = "selfwrite";
                    ln.setVal1("VAL", strNode.substring(0, strNode.length() - 1));
                }
            }
        }
    }


}
