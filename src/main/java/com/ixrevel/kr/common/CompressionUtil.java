package com.ixrevel.kr.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips an archive into a folder in Java. Entry names are decoded with the given charset (for
 * archives made on Korean Windows), or as UTF-8. File modes are not kept.
 */
public class CompressionUtil
{
    public void unzip(File zipFile, File destDir) throws IOException
    {
        unzip(zipFile, destDir, "UTF-8");
    }

    public void unzip(File zipFile, File destDir, String charsetName) throws IOException
    {
        String root = destDir.getCanonicalPath() + File.separator;
        makeDirs(destDir);

        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)), toCharset(charsetName)))
        {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = nextEntry(zip)) != null)
            {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root))
                    throw new IOException("Zip entry outside the folder: " + entry.getName());

                if (entry.isDirectory())
                {
                    makeDirs(target);
                    continue;
                }

                makeDirs(target.getParentFile());
                try (OutputStream out = new FileOutputStream(target))
                {
                    int n;
                    while ((n = zip.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                }
            }
        }
    }

    /** Accepts the spellings callers use: "MS-949" is known to Java as "MS949" or "x-windows-949". */
    private static Charset toCharset(String name) throws IOException
    {
        for (String candidate : new String[] { name, name.replace("-", ""), "x-windows-949" })
        {
            try
            {
                return Charset.forName(candidate);
            }
            catch (IllegalArgumentException e)
            {
                // Unknown or malformed name: try the next spelling.
            }
        }
        throw new UnsupportedEncodingException(name);
    }

    /** An entry name that the charset cannot decode is a failure of the archive, like any other. */
    private static ZipEntry nextEntry(ZipInputStream zip) throws IOException
    {
        try
        {
            return zip.getNextEntry();
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException("Zip entry name not readable", e);
        }
    }

    private static void makeDirs(File dir) throws IOException
    {
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("Cannot make folder " + dir);
    }
}
