package settings;

/** A setting's stability level and the SDK levels (lower..upper) that support it. */
public class SettingKey {
    public final int stabilityLevel;
    public final int lower;
    public final int upper;

    public SettingKey(int stabilityLevel, int lower, int upper) {
        this.stabilityLevel = stabilityLevel;
        this.lower = lower;
        this.upper = upper;
    }

    /** Supported from lower on. */
    public SettingKey(int stabilityLevel, int lower) {
        this(stabilityLevel, lower, Integer.MAX_VALUE);
    }
}
