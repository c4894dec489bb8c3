package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

/** Stand-in for cv4j's filter interface (called as com.cv4j.a.c.c_2): changes src in place. */
public interface CommonFilter {
    ImageProcessor filter(ImageProcessor src);
}
