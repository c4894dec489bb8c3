package com.cv4j.core.filters.beauty;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

/**
 * Stand-in for cv4j's beauty skin filter (cv4j is not served): on skin
 * coloured pixels, a surface blur (radius 2; neighbours closer than smoothness in every channel are
 * averaged), then a whitening that moves each channel whitening percent of the way to 255.
 */
public class BeautySkinFilter implements CommonFilter {
    private final float smoothness;
    private final float whitening;

    public BeautySkinFilter(float smoothness, float whitening) {
        this.smoothness = smoothness;
        this.whitening = whitening;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = src.getPixels();
        int[] in = p.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (!(r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15)) {
                    continue;
                }
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int yy = y + dy, xx = x + dx;
                        if (yy < 0 || yy >= h || xx < 0 || xx >= w) continue;
                        int o = in[yy * w + xx];
                        int or = (o >> 16) & 0xff, og = (o >> 8) & 0xff, ob = o & 0xff;
                        if (Math.abs(or - r) < smoothness && Math.abs(og - g) < smoothness && Math.abs(ob - b) < smoothness) {
                            sr += or;
                            sg += og;
                            sb += ob;
                            n++;
                        }
                    }
                }
                r = white(sr / n);
                g = white(sg / n);
                b = white(sb / n);
                p[y * w + x] = (c & 0xff000000) | r << 16 | g << 8 | b;
            }
        }
        return src;
    }

    private int white(int v) {
        return Math.min(255, Math.round(v + (255 - v) * whitening / 100f));
    }
}
