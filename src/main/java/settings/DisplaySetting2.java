package settings;

/** Key of display setting 2. */
public class DisplaySetting2 {
    public static final SettingKey key = new SettingKey(1, 21);
}
