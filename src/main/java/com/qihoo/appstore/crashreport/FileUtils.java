/*
 * Static helpers that read a file into a string, write a byte array to a file, and delete or
 * create files along with their parent folders. writeBytes relies on createFile, which in turn
 * relies on ensureParentDir. Each method catches and prints I/O errors and reports failure through
 * a null or false result instead of throwing.
 */
package com.qihoo.appstore.crashreport;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class FileUtils {

    /**
     * Read file content to string.
     */
    public static String readFileToString(File file) {
        // A null charset makes the reader use the platform default charset.
        return readFileWithCharset(file, null);
    }

    /**
     * Read file with specific charset encoding.
     *
     * @return Content with specific charset
     */
    public static String readFileWithCharset(File file, String charset) {
        // Stays null when the file does not exist or reading fails, so callers must tell a null
        // result apart from an empty file, which gives "".
        String result = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        InputStreamReader ins = null;
        StringWriter sw = new StringWriter();

        try {
            if (file.exists()) {
                if (charset == null) {
                    ins = new InputStreamReader(new FileInputStream(file));
                } else {
                    ins = new InputStreamReader(new FileInputStream(file), charset);
                }
                reader = new BufferedReader(ins);
                writer = new BufferedWriter(sw);
                char[] buffer = new char[8192];
                int len;
                // Copies in 8192-char chunks through the buffered writer into the StringWriter.
                // The flush is needed before toString, or the last chunk would still sit in the
                // BufferedWriter.
                while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
                    writer.write(buffer, 0, len);
                }
                writer.flush();
                result = sw.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
                if (reader != null)
                    reader.close();
                if (ins != null)
                    ins.close();
                sw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Write bytes into file.
     *
     * @param append If shall write bytes in append mode.
     * @return whether write successed or not.
     */
    public static boolean writeBytes(File file, byte[] buffer, boolean append) {
        BufferedOutputStream bos = null;
        ByteArrayInputStream bais = null;
        BufferedInputStream bis = null;
        boolean ret = false;
        try {
            // A missing file is created first, along with any missing parent folders, so the
            // FileOutputStream below does not fail on a missing directory.
            if (!file.exists()) {
                createFile(file);
            }
            if (!file.exists()) {
                // nothing written: succeeds only for an empty buffer
                return buffer.length == 0;
            }
            // With append false, an existing file is truncated before writing.
            bos = new BufferedOutputStream(new FileOutputStream(file, append), 8192);
            bais = new ByteArrayInputStream(buffer);
            bis = new BufferedInputStream(bais, 8192);

            byte[] bufferTmp = new byte[8192];
            int len = 0;
            int countLength = 0;
            while ((len = bis.read(bufferTmp, 0, bufferTmp.length)) != -1) {
                bos.write(bufferTmp, 0, len);
                countLength += len;
            }
            bos.flush();

            // Success means every byte of the buffer was copied. For example, a 20000-byte buffer
            // goes over in chunks of 8192, 8192 and 3616, and countLength reaches 20000.
            if (buffer.length == countLength) {
                ret = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Delete file.
     *
     * @return whether delete successfully or no.
     */
    public static boolean deleteFile(String filePath) {
        boolean ret = false;
        // TextUtils.isEmpty already covers null and empty strings. Directories and missing paths
        // leave ret false without any delete attempt.
        if (!TextUtils.isEmpty(filePath) && (filePath.length() != 0)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                ret = file.delete();
            }
        }
        return ret;
    }

    /**
     * Create file.
     */
    public static boolean createFile(File file) {
        // Returns true for a file that already exists. Returns false when the parent folder cannot
        // be made or createNewFile fails.
        boolean ret = ensureParentDir(file);
        if (ret && !file.exists()) {
            try {
                ret = file.createNewFile();
            } catch (IOException e) {
                ret = false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Ensure parent folder.
     */
    public static boolean ensureParentDir(File file) {
        // True when the file already exists, or when its parent exists or can be created; false
        // only when mkdirs fails.
        boolean ret = true;
        File parent;
        if (!file.exists()) {
            parent = file.getParentFile();
            // A bare relative name has no parent component and needs no folder.
            if (parent != null && !parent.exists()) {
                ret = parent.mkdirs();
            }
        }
        return ret;
    }

}
