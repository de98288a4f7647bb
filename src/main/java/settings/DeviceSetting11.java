package settings;

/** Key of device setting 11. */
public class DeviceSetting11 {
    public static final SettingKey key = new SettingKey(1, 21);
}
