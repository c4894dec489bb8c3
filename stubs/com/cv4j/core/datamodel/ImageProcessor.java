package com.cv4j.core.datamodel;

import android.graphics.Bitmap;

/**
 * Stand-in for cv4j's image processor (cv4j is not served): the ARGB pixels of one image, which
 * the filters change in place.
 */
public class ImageProcessor {
    private final int width;
    private final int height;
    private final int[] pixels;

    public ImageProcessor(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Row-major ARGB pixels; writes go to this image. */
    public int[] getPixels() {
        return pixels;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
