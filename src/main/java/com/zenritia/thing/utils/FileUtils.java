/*
 * Static helpers that write a string to a file and read a file back as text, both in UTF-8. Both
 * report failure through their return value instead of throwing.
 */
package com.zenritia.thing.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 将字符串写入文件夹下的文件（不存在则创建，存在则覆盖），成功返回true
     */
    public static Boolean writeTxtToFile(String content, String folderPath, String fileName) {
        File folder = new File(folderPath);
        // The result is ignored. If the folder still does not exist, opening the stream fails and
        // the method returns false.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取整个文件的文本，读取失败返回空字符串
     */
    public static String readTextFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
