package com.ixrevel.kr.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common
{
    /**
     * Copies src to the path dst, making dst's folder if needed, and returns whether it worked.
     * A file named as its own destination is left as it is, since copying it would empty it.
     */
    public static boolean copyFile(File src, String dst)
    {
        File target = new File(dst);
        try
        {
            if (src.getCanonicalPath().equals(target.getCanonicalPath()))
                return src.isFile();

            File folder = target.getParentFile();
            if (folder != null && !folder.isDirectory())
                folder.mkdirs();

            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target))
            {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            }
            return true;
        }
        catch (IOException e)
        {
            Log.e("Common", "copyFile " + src + " -> " + dst, e);
            return false;
        }
    }
}
