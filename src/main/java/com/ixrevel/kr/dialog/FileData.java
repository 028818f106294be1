/*
 * Holds one file list row: an icon, a full path, the title shown in the list and whether the row
 * is checked; ALPHA_COMPARATOR orders rows by title.
 */
package com.ixrevel.kr.dialog;

import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

public class FileData {
    public static final Comparator<FileData> ALPHA_COMPARATOR = new Comparator<FileData>()	{
        // Uses the default locale's collation rules as they stand when the class is first loaded.
        private final Collator sCollator = Collator.getInstance();
        @Override
        public int compare(FileData m_ListData_1, FileData m_ListData_2) {
            return sCollator.compare(m_ListData_1.m_strTitle, m_ListData_2.m_strTitle);
        }
    } ;

    public Drawable m_drawIcon;
    public String m_strFullPath;
    public String m_strTitle;
    public boolean m_bChecked = false;
}
