package settings;

/** Key of device setting 8. */
public class DeviceSetting8 {
    public static final SettingKey key = new SettingKey(1, 36);
}
