package settings;

/** Key of range setting 3. */
public class RangeSetting3 {
    public static final SettingKey key = new SettingKey(1, 23);
}
