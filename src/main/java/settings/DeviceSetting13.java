package settings;

/** Key of device setting 13. */
public class DeviceSetting13 {
    public static final SettingKey key = new SettingKey(1, 31);
}
