/*
 * Recolours an image in place: each pixel's luma (weights 299/587/114 per thousand, range 0-255)
 * indexes a 256-entry table built on each call from the chosen map. Alpha and hue are thus
 * replaced by an opaque map colour, and any style outside 0-10 uses the last map.
 */
package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/**
 * Stand-in for cv4j's ColorFilter (cv4j is not served): maps each pixel's brightness through one of
 * 12 colour maps, style 0-11 = autumn, bone, cool, hot, hsv, jet, ocean, pink, rainbow, spring,
 * summer, winter.
 */
public class ColorFilter implements CommonFilter {
    private int style;

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            float[] c = map(style, i / 255f);
            lut[i] = 0xFF000000 | to8(c[0]) << 16 | to8(c[1]) << 8 | to8(c[2]);
        }
        int[] p = src.getPixels();
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = lut[(((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000];
        }
        return src;
    }

    private static int to8(float v) {
        return Math.round(Math.max(0, Math.min(1, v)) * 255);
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(1, v));
    }

    private static float[] hue(float h) {
        float r = clamp(Math.abs(h * 6 - 3) - 1), g = clamp(2 - Math.abs(h * 6 - 2)), b = clamp(2 - Math.abs(h * 6 - 4));
        return new float[]{r, g, b};
    }

    static float[] map(int style, float t) {
        switch (style) {
            case 0: return new float[]{1, t, 0};
            case 1: return new float[]{(7 * t + clamp(3 * t - 2)) / 8, (7 * t + clamp(3 * t - 1)) / 8, (7 * t + clamp(3 * t)) / 8};
            case 2: return new float[]{t, 1 - t, 1};
            case 3: return new float[]{clamp(3 * t), clamp(3 * t - 1), clamp(3 * t - 2)};
            case 4: return hue(t);
            case 5: return new float[]{clamp(1.5f - Math.abs(4 * t - 3)), clamp(1.5f - Math.abs(4 * t - 2)), clamp(1.5f - Math.abs(4 * t - 1))};
            case 6: return new float[]{clamp(3 * t - 2), clamp((3 * t - 1) / 2), t};
            case 7: return new float[]{(float) Math.sqrt((2 * t + clamp(3 * t)) / 3), (float) Math.sqrt((2 * t + clamp(3 * t - 1)) / 3),
                    (float) Math.sqrt((2 * t + clamp(3 * t - 2)) / 3)};
            case 8: return hue(0.8f * (1 - t));
            case 9: return new float[]{1, t, 1 - t};
            case 10: return new float[]{t, 0.5f + t / 2, 0.4f};
            default: return new float[]{0, t, 1 - t / 2};
        }
    }
}
