package settings;

/** Key of range setting 1. */
public class RangeSetting1 {
    public static final SettingKey key = new SettingKey(1, 21);
}
