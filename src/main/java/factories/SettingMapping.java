package factories;

/**
 * The branch of the settings summary for each level's ordinal (see RangeCheck.index): 1 for
 * level 3, which has lists of its own, and 0 (the general lists) for levels 1, 2, 4 and 5.
 */
public class SettingMapping {
    public static final int[] table = {0, 0, 1, 0, 0};
}
