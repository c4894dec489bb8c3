package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/**
 * Stand-in for cv4j's NatureFilter (cv4j is not served): style 1-6 = atmosphere, burn, fog, freeze,
 * lava, metal, each a per-pixel colour rule.
 */
public class NatureFilter implements CommonFilter {
    private int style = 1;

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.getPixels();
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff, gray = (r + g + b) / 3;
            int nr, ng, nb;
            switch (style) {
                case 1: nr = (g + b) / 2; ng = (r + b) / 2; nb = (r + g) / 2; break;
                case 2: nr = r * 5 / 4 + 20; ng = g * 3 / 4; nb = b / 3; break;
                case 3: nr = (r + 2 * 220) / 3; ng = (g + 2 * 220) / 3; nb = (b + 2 * 225) / 3; break;
                case 4: nr = Math.abs(r - g - b) * 3 / 2; ng = Math.abs(g - b - r) * 3 / 2; nb = Math.abs(b - r - g) * 3 / 2; break;
                case 5: nr = gray; ng = Math.abs(b - 128); nb = Math.abs(b - 128); break;
                default: nr = ng = Math.abs(gray - 128) * 2; nb = Math.abs(gray - 128) * 2 + 20; break;
            }
            p[i] = 0xFF000000 | clamp(nr) << 16 | clamp(ng) << 8 | clamp(nb);
        }
        return src;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
