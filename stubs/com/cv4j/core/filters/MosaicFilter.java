package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/**
 * Stand-in for cv4j's mosaic filter (cv4j is not served): each block takes its mean colour.
 * The block side grows with the radius and the image size: (radius + 1) * min(w, h) / 48, at least 2.
 */
public class MosaicFilter implements CommonFilter {
    private int radius = 1;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = src.getPixels();
        int size = Math.max(2, (radius + 1) * Math.min(w, h) / 48);
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                int ey = Math.min(h, by + size), ex = Math.min(w, bx + size);
                long r = 0, g = 0, b = 0, n = (long) (ey - by) * (ex - bx);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = p[y * w + x];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                int mean = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        p[y * w + x] = mean;
                    }
                }
            }
        }
        return src;
    }
}
