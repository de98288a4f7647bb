package settings;

/** Key of device setting 5. */
public class DeviceSetting5 {
    public static final SettingKey key = new SettingKey(3, 21);
}
