package settings;

/** Key of capture setting 2. */
public class CaptureSetting2 {
    public static final SettingKey key = new SettingKey(1, 21);
}
