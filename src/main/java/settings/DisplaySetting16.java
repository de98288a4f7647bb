package settings;

/** Key of display setting 16. */
public class DisplaySetting16 {
    public static final SettingKey key = new SettingKey(3, 21);
}
