package settings;

/** Key of display setting 23. */
public class DisplaySetting23 {
    public static final SettingKey key = new SettingKey(1, 21);
}
