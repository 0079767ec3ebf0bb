/*
 * Four int constants with no logic, inlined into any class compiled against them.
 */
package com.eldatix.widget;

public final class InterpolatorResources {
    public static final int cycle_interpolator = 0x7f040010;
    public static final int dialog_cycle_interpolator = 0x7f040011;
    public static final int rotate_down = 0x7f040014;
    public static final int rotate_up = 0x7f040015;
}
