package settings;

/** Key of range setting 5. */
public class RangeSetting5 {
    public static final SettingKey key = new SettingKey(1, 30);
}
