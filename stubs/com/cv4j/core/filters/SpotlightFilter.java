package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/**
 * Stand-in for cv4j's spotlight filter (cv4j is not served): darkens with the distance from
 * the centre. Factor 0 leaves the image as it is; factor 3 makes the corners black.
 */
public class SpotlightFilter implements CommonFilter {
    private int factor = 1;

    public void setFactor(int factor) {
        this.factor = factor;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = src.getPixels();
        double cx = w / 2.0, cy = h / 2.0, max = Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                double k = Math.max(0, 1 - factor / 3.0 * d * d);
                int c = p[y * w + x];
                p[y * w + x] = (c & 0xff000000) | (int) (((c >> 16) & 0xff) * k) << 16
                        | (int) (((c >> 8) & 0xff) * k) << 8 | (int) ((c & 0xff) * k);
            }
        }
        return src;
    }
}
