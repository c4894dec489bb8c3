package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/** Stand-in for cv4j's SepiaToneFilter (cv4j is not served): the classic sepia matrix. */
public class SepiaToneFilter implements CommonFilter {
    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.getPixels();
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
            int ng = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
            int nb = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
            p[i] = 0xFF000000 | nr << 16 | ng << 8 | nb;
        }
        return src;
    }
}
