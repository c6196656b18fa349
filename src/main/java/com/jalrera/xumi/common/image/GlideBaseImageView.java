/*
 * Image view that loads a picture from a URL or from a byte array with Glide, decoded as a Bitmap
 * with a shared placeholder and error image and no animation. Each load goes into a BitmapTarget,
 * an inner target bound to this view. Its onResourceReady logs the decoded size, re-encodes the
 * bitmap to log its byte count, and then shows the bitmap with setImageBitmap. The requested width
 * and height decide whether the target uses its default size or an explicit one.
 */
package com.jalrera.xumi.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class GlideBaseImageView extends AppCompatImageView implements ImageDisplayer {

    public GlideBaseImageView(Context context) {
        super(context);
    }

    public GlideBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void displayImage(String url) {
        // A null or empty URL returns before any Glide request, so the view keeps its current
        // image; the sized overload has no such check.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        displayImage(url, 0, 0);
    }

    @Override
    public void displayImage(String url, int reqWidth, int reqHeight) {
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(GlobalContext.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate();
        // A zero or negative size, in either dimension, uses the default target, since Glide
        // accepts a sized target only with both sizes positive (200 and 0 loads at full size).
        if (reqWidth <= 0 || reqHeight <= 0) {
            builder.into(new BitmapTarget(url));
        } else {
            builder.into(new BitmapTarget(reqWidth, reqHeight, url));
        }
    }

    @Override
    public void displayImage(byte[] output) {
        displayImage(output, 0, 0);
    }

    @Override
    public void displayImage(byte[] output, int reqWidth, int reqHeight) {
        BitmapRequestBuilder builder = Glide.with(GlobalContext.getContext())
                .load(output)
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate();
        if (reqWidth <= 0 || reqHeight <= 0) {
            // Byte-array loads pass no URL, so the target re-encodes them as PNG.
            builder.into(new BitmapTarget());
        } else {
            builder.into(new BitmapTarget(reqWidth, reqHeight));
        }
    }

    /**
     * Glide target that receives the decoded bitmap and sets it on the enclosing view; its url
     * only feeds the log and the choice of encoding format.
     */
    class BitmapTarget extends SimpleTarget<Bitmap> {

        /**
         * Null for byte-array loads; otherwise the string that was passed to displayImage.
         */
        private String url;

        BitmapTarget() {
        }

        BitmapTarget(String url) {
            this.url = url;
        }

        BitmapTarget(int width, int height, String url) {
            super(width, height);
            this.url = url;
        }

        BitmapTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            Logger.debug("GlideBaseImageView", String.format(Locale.ENGLISH,
                    "url:%s, width:%d, height:%d",
                    url,
                    resource.getWidth(),
                    resource.getHeight()));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The format is chosen by substring: any URL containing "jpg", such as
            // "photo.jpg?x=1", is re-encoded as JPEG, and all other URLs and byte-array loads are
            // re-encoded as PNG, which ignores the quality of 100.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("jpg")) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } else {
                    resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
            } else {
                resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            byte[] bitmapBytes = stream.toByteArray();
            Logger.debug("GlideBaseImageView", String.format(Locale.ENGLISH, "bytes length:%d",
                    bitmapBytes.length));

            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            // The view shows the bitmap that Glide delivered, not the re-encoded bytes.
            setImageBitmap(resource);
        }
    }
}
