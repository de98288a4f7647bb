package settings;

/** Key of device setting 3. */
public class DeviceSetting3 {
    public static final SettingKey key = new SettingKey(1, 21, 30);
}
