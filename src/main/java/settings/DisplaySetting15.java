package settings;

/** Key of display setting 15. */
public class DisplaySetting15 {
    public static final SettingKey key = new SettingKey(2, 21);
}
