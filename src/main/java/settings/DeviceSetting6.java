package settings;

/** Key of device setting 6. */
public class DeviceSetting6 {
    public static final SettingKey key = new SettingKey(2, 24);
}
