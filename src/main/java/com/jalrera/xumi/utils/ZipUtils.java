/*
 * Packs a list of files into one zip archive at zipPath, each stored flat under its bare file name
 * and copied in 1024-byte chunks. Any exception is caught, the open streams are closed and the
 * trace is printed, so callers get no error signal and may be left with a partial archive.
 */
package com.jalrera.xumi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void zipFiles(String[] filePaths,String zipPath){
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            for (String filePath : filePaths) {
                File file = new File(filePath);
                // Only the name is kept, so two paths with the same file name make putNextEntry
                // throw a duplicate-entry ZipException, which stops the whole call.
                ZipEntry zipEntry = new ZipEntry(file.getName());
                fis = new FileInputStream(file);
                zos.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024];
                int length = 0;// 写入的长度
                while ((length = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();
        }catch(Exception e) {
            try {
                if(fis!=null)
                    fis.close();
                if(zos!=null)
                    zos.close();
            }catch(Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }
}
