/*
 * Static file helpers for path splitting, renaming, copying and recursive deletion, plus three
 * native calls (unzip, chmod, unzippedSize). The native calls are backed by a library that the
 * static block loads when the class is first used, before any of these methods can run. Copy and
 * delete walk a folder tree depth-first. deleteInDirectory empties a folder by calling
 * deleteDirectory on each child.
 */
package com.ixrevel.kr.common;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class Utils {

  /**
   * Gives true only when the fixed tools path exists and is a directory; a plain file at that path
   * gives false.
   */
  public static boolean CheckTools() {
    File fpath = new File("/data/data/com.ixrevel.kr.demo/cctools/");
    return fpath.exists() && fpath.isDirectory();
  }

  public static String getPathWithoutFileName(String fullPath) {
    // For "/a/b.txt" this gives "/a" and for "/b.txt" it gives ""; with no slash, lastIndexOf
    // returns -1 and substring(0, -1) throws.
    int lastSlash = fullPath.lastIndexOf("/");
    return fullPath.substring(0, lastSlash);
  }

  public static String getFileName(String fullPath) {
    // For "/a/b.txt" this gives "b.txt"; with no slash the start is -1 + 1 = 0, so the whole
    // string comes back.
    int lastSlash = fullPath.lastIndexOf("/");
    return fullPath.substring(lastSlash + 1);
  }

  public static boolean renameFile(String file, String newfile) {
    boolean flag = false;
    File ofile = new File(file);
    File nfile = new File(newfile);
    // A missing source gives false without calling renameTo.
    if (ofile.exists()) {
      flag = ofile.renameTo(nfile);
    }
    return flag;
  }

  public static void createFolder(String path) {
    File directory = new File(path);
    // mkdirs also creates missing parents; its boolean result is not checked.
    if (!directory.isDirectory()) {
      directory.mkdirs();
    }
  }

  /**
   * The image sits in an "img" folder next to the file and is named from the file name's first two
   * characters. Example: "/x/ab9.hex" gives "/x/img/ab.jpg". A name shorter than two characters
   * throws.
   */
  public static String getImageFilePath(String filePath) {
    File file = new File(filePath);
    return file.getParentFile().getAbsolutePath() + "/img/" +
        file.getName().substring(0, 2) + ".jpg";
  }

  public static boolean copyFile(File origin, String target) {
    boolean success = false;
    // A null or missing origin gives false without opening the target.
    if (origin != null && origin.exists()) {
      try (FileInputStream inStream = new FileInputStream(origin);   // 读入原文件
           FileOutputStream outStream = new FileOutputStream(target)) {
        int byteread = 0;
        int len = 1024;
        byte[] buffer = new byte[len];
        // Copies in 1024-byte chunks and writes only the byteread bytes of a short read;
        // try-with-resources closes both streams even when an exception is thrown.
        while ((byteread = inStream.read(buffer, 0, len)) != -1) {
          outStream.write(buffer, 0, byteread);
        }

        success = true;
      } catch (Exception e) {
        e.printStackTrace();

      }
    }
    return success;
  }

  public static void copyDirectory(File srcPath, File destPath)
      throws IOException {
    // Directories are recreated with mkdir, which needs the parent to exist; this holds because
    // each level is created before its children. Files are copied in 1 MB chunks, and IO errors
    // propagate to the caller.
    if (srcPath.isDirectory()) {
      // 在目标位置创建对应的文件夹
      if (!destPath.exists()) {
        destPath.mkdir();
      }
      // 得到源文件夹所包含的文件列表
      String children[] = srcPath.list();
      // 迭代包含的文件列表
      for (int i = 0; i < children.length; i++) {
        // 递归调用
        copyDirectory(new File(srcPath, children[i]),
                      new File(destPath, children[i]));
      }
    } else {
      // 复制源文件到目标文件
      try (InputStream in = new FileInputStream(srcPath);
           OutputStream out = new FileOutputStream(destPath)) {
        byte[] buffer = new byte[1024 * 1024];
        int length;
        // read returns -1 at end of stream, so the > 0 test stops the loop there.
        while ((length = in.read(buffer)) > 0) {
          out.write(buffer, 0, length);
        }
      }
    }
  }

  public static boolean deleteDirectory(File dir) {
    boolean flag;
    // Children are deleted depth-first and the walk stops at the first failure; the folder itself
    // goes only after that. A plain file, or a path that is not a directory, is deleted directly.
    if (dir.isDirectory()) {
      if (dir.list().length == 0) {
        // 空文件夹，直接删除
        flag = dir.delete(); // 删除本文件夹
        if (flag == false) {
          return flag;  // 文件夹删除失败
        }
      } else {
        // 非空，递归删除
        String[] children = dir.list();  // 获得文件夹中的所有子文件
        flag = false;
        for (String aChildren : children) {
          flag = deleteDirectory(new File(dir, aChildren));
          if (flag == false) {
            return flag; // 子文件删除失败
          }
        }

        // The folder is listed again so that it is removed only once nothing is left in it.
        if (dir.list().length == 0) {
          flag = dir.delete(); // 删除本文件夹
          if (flag == false) {
            return flag; // 文件夹删除失败
          }
        }
      }
    } else {
      flag = dir.delete();
    }
    return flag;
  }

  /**
   * Deletes the contents but keeps dir itself. An empty folder or a non-directory gives false;
   * otherwise the result is true only if every child was removed.
   */
  public static boolean deleteInDirectory(File dir) {
    boolean flag = false;
    if (dir.isDirectory()) {
      if (dir.list().length == 0) {
        // 空文件夹，退出
        return false;
      } else {
        // 非空，递归删除
        String[] children = dir.list();  // 获得文件夹中的所有子文件
        for (String child : children) {
          flag = deleteDirectory(new File(dir, child));
          if (flag == false) {
            return flag; // 子文件删除失败
          }
        }

        if (dir.list().length == 0 && flag == false) {
          return flag;
        }
      }
    }
    return flag;
  }

  public static native int unzip(String zipFile, String dir, String logPath);

  public static native int chmod(String file, int mode);

  public static native int unzippedSize(String path);

  static {
    // The fixed .so path is tried first with System.load; System.loadLibrary searches the usual
    // library path and is used only when that file is absent.
    boolean found_so = false;
    String[] so_lib = {
        "/data/data/com.ixrevel.kr/lib/ixrevel_utils.so"
    };
    for (String libpath : so_lib) {
      if (new File(libpath).exists()) {
        found_so = true;
        System.load(libpath);
      }
    }
    if (!found_so) {
      System.loadLibrary("ixrevel_utils");
    }
  }
}
