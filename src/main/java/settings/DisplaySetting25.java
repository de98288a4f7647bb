package settings;

/** Key of display setting 25. */
public class DisplaySetting25 {
    public static final SettingKey key = new SettingKey(3, 21);
}
