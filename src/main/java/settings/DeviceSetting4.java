package settings;

/** Key of device setting 4. */
public class DeviceSetting4 {
    public static final SettingKey key = new SettingKey(1, 23);
}
