/*
 * Decodes base64 image data that follows a "jpg;base64," marker, either into bytes or straight
 * into an ImageView, and re-encodes a Bitmap through an in-memory PNG.
 */
package com.jalrera.xumi.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.jalrera.xumi.common.image.ImageDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class ImageUtils {

    /**
     * Returns null for a null or empty string, or when the marker is missing; otherwise it
     * base64-decodes everything after the first occurrence of the marker.
     */
    public static byte[] loadBase64ImageBytes(String base64ImageData){
        byte[] iconByte = null;
        if (!TextUtils.isEmpty(base64ImageData)) {
            String key = "jpg;base64,";
            int startIndex = base64ImageData.indexOf(key);
            if (startIndex != -1) {
                iconByte = Base64.decode(base64ImageData.substring(startIndex + key.length(),
                        base64ImageData.length()), Base64.DEFAULT);
            }
        }
        return iconByte;
    }

    /**
     * Uses the same parsing as loadBase64ImageBytes; the displayer must actually be an ImageView,
     * or the cast throws ClassCastException.
     */
    public static void loadBase64Image(String base64ImageData, ImageDisplayer imageDisplayer) {
        if (!TextUtils.isEmpty(base64ImageData)) {
            String key = "jpg;base64,";
            int startIndex = base64ImageData.indexOf(key);
            if (startIndex != -1) {
                byte[] iconByte = Base64.decode(base64ImageData.substring(startIndex + key.length(),
                        base64ImageData.length()), Base64.DEFAULT);
                ((ImageView)imageDisplayer).setImageBitmap(BitmapFactory.decodeByteArray(
                        iconByte, 0, iconByte.length));
            }

        }
    }

    /**
     * 压缩bitmap,清除原始的bitmap
     *
     * @param bitmap  原始的bitmap,压缩完成之后被清除
     * @param quality 压缩质量 0-100
     * @return 压缩完成后的bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value here; the result is a
        // freshly decoded copy of the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        Bitmap compressImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled, so after this call callers must use only the returned
        // bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return compressImage;
    }

}
