package settings;

/** Key of display setting 21. */
public class DisplaySetting21 {
    public static final SettingKey key = new SettingKey(2, 21);
}
