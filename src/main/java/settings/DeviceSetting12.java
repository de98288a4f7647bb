package settings;

/** Key of device setting 12. */
public class DeviceSetting12 {
    public static final SettingKey key = new SettingKey(2, 29);
}
