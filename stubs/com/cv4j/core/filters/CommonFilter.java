package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/** Stand-in for cv4j's filter interface (cv4j is not served): changes src in place. */
public interface CommonFilter {
    ImageProcessor filter(ImageProcessor src);
}
