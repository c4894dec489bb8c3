package com.cv4j.core.noise;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

import java.util.Random;

/**
 * Stand-in for cv4j's salt-and-pepper noise (cv4j is not served): each pixel turns
 * black or white with the given probability (0..1).
 */
public class SaltAndPepperNoise implements CommonFilter {
    private float ratio = 0.01f;
    private final Random random = new Random();

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.getPixels();
        for (int i = 0; i < p.length; i++) {
            if (random.nextFloat() < ratio) {
                p[i] = random.nextBoolean() ? 0xffffffff : 0xff000000;
            }
        }
        return src;
    }
}
