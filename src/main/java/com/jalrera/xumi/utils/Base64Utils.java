/*
 * Turns a bitmap into a Base64 string of its JPEG encoding at quality 100, returning null when the
 * bitmap is null or encoding throws.
 */
package com.jalrera.xumi.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Utils {
    public static String imgToBase64(Bitmap bm) {
        ByteArrayOutputStream out = null;
        String base64 = null;
        try {
            if(bm != null) {
                out = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray after close still
                // returns the full image.
                byte[] imgBytes = out.toByteArray();
                // Base64.DEFAULT breaks the output into lines, so the string contains newlines.
                base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);
            } else {
                Logger.error("Base64Utils", "bitmap not found");
            }
        } catch (Exception e){
            // 编码失败时返回 null
        } finally{
            if(out!=null){
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
