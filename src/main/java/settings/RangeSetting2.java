package settings;

/** Key of range setting 2. */
public class RangeSetting2 {
    public static final SettingKey key = new SettingKey(2, 21);
}
