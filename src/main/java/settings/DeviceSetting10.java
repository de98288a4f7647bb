package settings;

/** Key of device setting 10. */
public class DeviceSetting10 {
    public static final SettingKey key = new SettingKey(3, 26);
}
