package settings;

/** Key of range setting 6. */
public class RangeSetting6 {
    public static final SettingKey key = new SettingKey(2, 21);
}
