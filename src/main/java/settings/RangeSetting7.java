package settings;

/** Key of range setting 7. */
public class RangeSetting7 {
    public static final SettingKey key = new SettingKey(1, 31);
}
