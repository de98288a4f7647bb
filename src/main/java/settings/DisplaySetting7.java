package settings;

/** Key of display setting 7. */
public class DisplaySetting7 {
    public static final SettingKey key = new SettingKey(3, 21);
}
