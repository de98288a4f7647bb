package settings;

/** Key of display setting 22. */
public class DisplaySetting22 {
    public static final SettingKey key = new SettingKey(3, 21);
}
