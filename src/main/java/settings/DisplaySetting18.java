package settings;

/** Key of display setting 18. */
public class DisplaySetting18 {
    public static final SettingKey key = new SettingKey(2, 21);
}
