// Stand-in for SpinKit's com.github.ybq.android.spinkit.Style (not served): the spinner styles the
// app names for its progress steps.
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE, WAVE, WANDERING_CUBES, CUBE_GRID
}
