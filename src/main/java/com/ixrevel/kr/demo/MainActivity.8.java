package com.ixrevel.kr.demo;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageButton;

import com.ixrevel.kr.android.AbstractBlocklyActivity;

/**
 * Blockly activity that also receives dialog dismiss callbacks. It maps example paths to localized
 * titles from string resources.
 */
public class MainActivity  extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener {
    ImageButton i3;


    // Maps an example path ("…/<LEVEL>/<NN name>") to its localized string; falls back to the given text.
   private String translationZhEx(String category, String level)
    {

        // Example: "x/IXREVEL LEVEL 2/03 name" has the segment "IXREVEL LEVEL 2", which sets type to
        // "[ IXREVEL ex ]/IXREVEL LEVEL 2". Its last segment gives id "03", so the result is
        // PROBOLEVEL2_3. A category made only of slashes splits into an empty array, and reading
        // its last segment throws ArrayIndexOutOfBoundsException.
        String[] fullLevelInformation = category.split("/");
        String type = "";
        // Every segment is checked without stopping, and later matches overwrite earlier ones, so
        // the last level segment in the path wins. Matching is exact and case-sensitive on whole
        // segments. If none matches, type stays "" and the method ends by returning level.
        for (int i =0; i<=fullLevelInformation.length-1;i++)
        {
            if(fullLevelInformation[i].equals("CONNECT LEVEL 2")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 2";
            }else if(fullLevelInformation[i].equals("CONNECT LEVEL 3")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 3";
            }else if(fullLevelInformation[i].equals("CONNECT LEVEL 4")){
                type ="[ CONNECT ex ]/CONNECT LEVEL 4";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 1")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 1";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 2")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 2";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 3")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 3";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 4")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 4";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 5")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 5";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 6")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 6";
            }else if(fullLevelInformation[i].equals("IXREVEL LEVEL 7")){
                type ="[ IXREVEL ex ]/IXREVEL LEVEL 7";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 1")){
                type ="[ TECHNIC ex ]/TECHNIC LEVEL 1";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 2")){
                type ="[ TECHNIC ex ]/TECHNIC LEVEL 2";
            }else if(fullLevelInformation[i].equals("TECHNIC LEVEL 3")) {
                type = "[ TECHNIC ex ]/TECHNIC LEVEL 3";
            }
        }
        // Logs the resolved type under the tag "sdf"; the value is empty when no segment matched.
        Log.i("sdf", type);

       String id = "";
        // Only these two exact names get the decimal ids "05.0" and "05.1"; any other name
        // starting with "05" yields plain "05". Only CONNECT LEVEL 2 has cases for the decimal
        // ids, so under any other level these two names fall back to level.
        if(fullLevelInformation[fullLevelInformation.length-1].equals("05 가위바위보 위너") )
        {
            id="05.0";
        }else if(fullLevelInformation[fullLevelInformation.length-1].equals("05 가위바위보 위너(신형)") ){
            id="05.1";
        }else
        {
            // Any other last segment contributes only its first two characters, so example names
            // must start with a zero-padded number: "3 name" gives "3 " and matches no case. A
            // last segment shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException. This includes an empty category, since
            // "".split("/") yields one empty segment.
            id = fullLevelInformation[fullLevelInformation.length - 1].substring(0, 2);
        }


        // Each outer label must stay character-for-character equal to the string assigned in the
        // loop above, bracket prefix and spaces included. Any mismatch sends every example of that
        // level to the fallback. An id with no case in its level breaks out of the inner switch
        // and also reaches the fallback.
        switch(type){

            case "[ CONNECT ex ]/CONNECT LEVEL 2":
                // CONNECT levels number their examples from "01", so "00" is not mapped here. This
                // level covers 01–11, with 05 split into 05.0 and 05.1 by the name check above.
                switch (id){
                    case "01": return getString(R.string.CONNECTLEVEL2_1);
                    case "02": return getString(R.string.CONNECTLEVEL2_2);
                    case "03": return getString(R.string.CONNECTLEVEL2_3);
                    case "04": return getString(R.string.CONNECTLEVEL2_4);
                    case "05.0": return getString(R.string.CONNECTLEVEL2_5_0);
                    case "05.1": return getString(R.string.CONNECTLEVEL2_5_1);
                    case "06": return getString(R.string.CONNECTLEVEL2_6);
                    case "07": return getString(R.string.CONNECTLEVEL2_7);
                    case "08": return getString(R.string.CONNECTLEVEL2_8);
                    case "09": return getString(R.string.CONNECTLEVEL2_9);
                    case "10": return getString(R.string.CONNECTLEVEL2_10);
                    case "11": return getString(R.string.CONNECTLEVEL2_11);
                }
                break;
            // Covers 01–11; an id of "05.0" or "05.1" is not "05", so the two special names fall
            // back here.
            case "[ CONNECT ex ]/CONNECT LEVEL 3":
                switch (id) {
                    case "01":
                        return getString(R.string.CONNECTLEVEL3_1);
                    case "02":
                        return getString(R.string.CONNECTLEVEL3_2);
                    case "03":
                        return getString(R.string.CONNECTLEVEL3_3);
                    case "04":
                        return getString(R.string.CONNECTLEVEL3_4);
                    case "05":
                        return getString(R.string.CONNECTLEVEL3_5);
                    case "06":
                        return getString(R.string.CONNECTLEVEL3_6);
                    case "07":
                        return getString(R.string.CONNECTLEVEL3_7);
                    case "08":
                        return getString(R.string.CONNECTLEVEL3_8);
                    case "09":
                        return getString(R.string.CONNECTLEVEL3_9);
                    case "10":
                        return getString(R.string.CONNECTLEVEL3_10);
                    case "11":
                        return getString(R.string.CONNECTLEVEL3_11);
                }
                break;
            case "[ CONNECT ex ]/CONNECT LEVEL 4":
                switch (id) {
                    case "01":
                        return getString(R.string.CONNECTLEVEL4_1);
                    case "02":
                        return getString(R.string.CONNECTLEVEL4_2);
                    case "03":
                        return getString(R.string.CONNECTLEVEL4_3);
                    case "04":
                        return getString(R.string.CONNECTLEVEL4_4);
                    case "05":
                        return getString(R.string.CONNECTLEVEL4_5);
                    case "06":
                        return getString(R.string.CONNECTLEVEL4_6);
                    case "07":
                        return getString(R.string.CONNECTLEVEL4_7);
                    case "08":
                        return getString(R.string.CONNECTLEVEL4_8);
                    case "09":
                        return getString(R.string.CONNECTLEVEL4_9);
                    case "10":
                        return getString(R.string.CONNECTLEVEL4_10);
                    case "11":
                        return getString(R.string.CONNECTLEVEL4_11);
                }
                break;
            // IXREVEL levels also accept "00". Ranges differ per level: 1 and 2 cover 00–11, 3 to 5
            // cover 00–10, 6 covers 00–08 and 7 covers 00–06.
            case "[ IXREVEL ex ]/IXREVEL LEVEL 1":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL1_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL1_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL1_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL1_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL1_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL1_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL1_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL1_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL1_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL1_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL1_10);
                    case "11":
                        return getString(R.string.PROBOLEVEL1_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 2":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL2_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL2_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL2_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL2_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL2_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL2_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL2_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL2_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL2_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL2_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL2_10);
                    case "11":
                        return getString(R.string.PROBOLEVEL2_11);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 3":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL3_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL3_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL3_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL3_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL3_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL3_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL3_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL3_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL3_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL3_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL3_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 4":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL4_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL4_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL4_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL4_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL4_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL4_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL4_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL4_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL4_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL4_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL4_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 5":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL5_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL5_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL5_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL5_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL5_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL5_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL5_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL5_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL5_8);
                    case "09":
                        return getString(R.string.PROBOLEVEL5_9);
                    case "10":
                        return getString(R.string.PROBOLEVEL5_10);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 6":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL6_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL6_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL6_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL6_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL6_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL6_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL6_6);
                    case "07":
                        return getString(R.string.PROBOLEVEL6_7);
                    case "08":
                        return getString(R.string.PROBOLEVEL6_8);
                }
                break;
            case "[ IXREVEL ex ]/IXREVEL LEVEL 7":
                switch (id) {
                    case "00":
                        return getString(R.string.PROBOLEVEL7_0);
                    case "01":
                        return getString(R.string.PROBOLEVEL7_1);
                    case "02":
                        return getString(R.string.PROBOLEVEL7_2);
                    case "03":
                        return getString(R.string.PROBOLEVEL7_3);
                    case "04":
                        return getString(R.string.PROBOLEVEL7_4);
                    case "05":
                        return getString(R.string.PROBOLEVEL7_5);
                    case "06":
                        return getString(R.string.PROBOLEVEL7_6);
                }
                break;
            // TECHNIC levels 1 and 2 cover 00–11, and level 3 covers 00–10; string keys here use
            // two-digit suffixes.
            case "[ TECHNIC ex ]/TECHNIC LEVEL 1":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level1_00);
                    case "01":
                        return getString(R.string.Technic_Level1_01);
                    case "02":
                        return getString(R.string.Technic_Level1_02);
                    case "03":
                        return getString(R.string.Technic_Level1_03);
                    case "04":
                        return getString(R.string.Technic_Level1_04);
                    case "05":
                        return getString(R.string.Technic_Level1_05);
                    case "06":
                        return getString(R.string.Technic_Level1_06);
                    case "07":
                        return getString(R.string.Technic_Level1_07);
                    case "08":
                        return getString(R.string.Technic_Level1_08);
                    case "09":
                        return getString(R.string.Technic_Level1_09);
                    case "10":
                        return getString(R.string.Technic_Level1_10);
                    case "11":
                        return getString(R.string.Technic_Level1_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 2":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level2_00);
                    case "01":
                        return getString(R.string.Technic_Level2_01);
                    case "02":
                        return getString(R.string.Technic_Level2_02);
                    case "03":
                        return getString(R.string.Technic_Level2_03);
                    case "04":
                        return getString(R.string.Technic_Level2_04);
                    case "05":
                        return getString(R.string.Technic_Level2_05);
                    case "06":
                        return getString(R.string.Technic_Level2_06);
                    case "07":
                        return getString(R.string.Technic_Level2_07);
                    case "08":
                        return getString(R.string.Technic_Level2_08);
                    case "09":
                        return getString(R.string.Technic_Level2_09);
                    case "10":
                        return getString(R.string.Technic_Level2_10);
                    case "11":
                        return getString(R.string.Technic_Level2_11);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 3":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level3_00);
                    case "01":
                        return getString(R.string.Technic_Level3_01);
                    case "02":
                        return getString(R.string.Technic_Level3_02);
                    case "03":
                        return getString(R.string.Technic_Level3_03);
                    case "04":
                        return getString(R.string.Technic_Level3_04);
                    case "05":
                        return getString(R.string.Technic_Level3_05);
                    case "06":
                        return getString(R.string.Technic_Level3_06);
                    case "07":
                        return getString(R.string.Technic_Level3_07);
                    case "08":
                        return getString(R.string.Technic_Level3_08);
                    case "09":
                        return getString(R.string.Technic_Level3_09);
                    case "10":
                        return getString(R.string.Technic_Level3_10);
                }
                break;
            case "[ TECHNIC ex ]/TECHNIC LEVEL 4":
                switch (id) {
                    case "00":
                        return getString(R.string.Technic_Level4_00);
                    case "01":
                        return getString(R.string.Technic_Level4_01);
                    case "02":
                        return getString(R.string.Technic_Level4_02);
                    case "03":
                        return getString(R.string.Technic_Level4_03);
                    case "04":
                        return getString(R.string.Technic_Level4_04);
                    case "05":
                        return getString(R.string.Technic_Level4_05);
                    case "06":
                        return getString(R.string.Technic_Level4_06);
                    case "07":
                        return getString(R.string.Technic_Level4_07);
                    case "08":
                        return getString(R.string.Technic_Level4_08);
                    case "09":
                        return getString(R.string.Technic_Level4_09);
                    case "10":
                        return getString(R.string.Technic_Level4_10);
                }
                break;
        }


        // Reached when no level segment matched or the id has no case in its level; the caller's
        // text is returned unchanged.
        return level;


    }









}
