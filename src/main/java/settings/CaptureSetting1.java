package settings;

/** Key of capture setting 1. */
public class CaptureSetting1 {
    public static final SettingKey key = new SettingKey(3, 21);
}
