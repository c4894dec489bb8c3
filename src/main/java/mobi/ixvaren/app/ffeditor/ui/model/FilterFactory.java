/*
 * Builds the cv4j filter for a StyleItem's filter type. Type 0 gives ColorFilter and type 1 gives
 * NatureFilter, both set to the item's style index. Type 2 gives sepia, and any other type gives
 * the mean-threshold filter defined here.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

import android.graphics.Color;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.ColorFilter;
import com.cv4j.core.filters.CommonFilter;
import com.cv4j.core.filters.NatureFilter;
import com.cv4j.core.filters.SepiaToneFilter;

/** The cv4j filter that renders a StyleItem. */
public class FilterFactory {

    /**
     * A new filter object is made on every call.
     */
    public static CommonFilter createFilter(StyleItem item) {
        switch (item.getFilterType()) {
            case 0:
                ColorFilter color = new ColorFilter();
                color.setStyle(item.getStyleIndex());
                return color;
            case 1:
                NatureFilter nature = new NatureFilter();
                nature.setStyle(item.getStyleIndex());
                return nature;
            case 2:
                return new SepiaToneFilter();
            default:
                // Covers every other value, negative ones included.
                return new MeansBinaryFilter();
        }
    }

    /** Black where a pixel is darker than the image's mean brightness, white elsewhere. */
    static class MeansBinaryFilter implements CommonFilter {
        @Override
        public ImageProcessor filter(ImageProcessor src) {
            // Results are written back into this pixel array, and src is returned.
            int[] pixels = src.getPixels();
            // A long sum is needed because 255 per pixel overflows an int after about 8.4 million
            // pixels.
            long sum = 0;
            for (int c : pixels) {
                sum += gray(c);
            }
            // An empty array gives a mean of 0 and no division by zero.
            long mean = pixels.length == 0 ? 0 : sum / pixels.length;
            for (int i = 0; i < pixels.length; i++) {
                // Only values strictly below the mean turn black. A uniform image equals its own
                // mean, so it becomes all white.
                pixels[i] = gray(pixels[i]) < mean ? Color.BLACK : Color.WHITE;
            }
            return src;
        }

        private static int gray(int c) {
            // Weights 299, 587 and 114 per thousand for red, green and blue; alpha is masked out.
            // Pure red gives 255*299/1000 = 76.
            return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
    }
}
