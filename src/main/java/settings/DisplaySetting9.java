package settings;

/** Key of display setting 9. */
public class DisplaySetting9 {
    public static final SettingKey key = new SettingKey(2, 21);
}
