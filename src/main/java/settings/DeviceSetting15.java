package settings;

/** Key of device setting 15. */
public class DeviceSetting15 {
    public static final SettingKey key = new SettingKey(2, 33);
}
