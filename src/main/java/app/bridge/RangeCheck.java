package app.bridge;

/** Orders the levels of the settings summary, counted from 1. */
public class RangeCheck {
    /** Negative, zero or positive as level a is below, at or above level b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /** The ordinal of a level, its place in factories.SettingMapping.table. */
    public static int index(int level) {
        return level - 1;
    }
}
