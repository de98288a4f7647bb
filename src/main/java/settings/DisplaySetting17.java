package settings;

/** Key of display setting 17. */
public class DisplaySetting17 {
    public static final SettingKey key = new SettingKey(1, 21);
}
