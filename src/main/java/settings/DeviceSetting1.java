package settings;

/** Key of device setting 1. */
public class DeviceSetting1 {
    public static final SettingKey key = new SettingKey(1, 21);
}
