package settings;

/** Key of range setting 4. */
public class RangeSetting4 {
    public static final SettingKey key = new SettingKey(3, 28, 34);
}
