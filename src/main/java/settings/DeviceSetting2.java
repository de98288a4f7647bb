package settings;

/** Key of device setting 2. */
public class DeviceSetting2 {
    public static final SettingKey key = new SettingKey(2, 21);
}
