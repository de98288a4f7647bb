package settings;

/** Key of device setting 14. */
public class DeviceSetting14 {
    public static final SettingKey key = new SettingKey(3, 21);
}
