package settings;

/** Key of display setting 10. */
public class DisplaySetting10 {
    public static final SettingKey key = new SettingKey(3, 21);
}
