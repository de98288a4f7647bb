package settings;

/** Key of display setting 19. */
public class DisplaySetting19 {
    public static final SettingKey key = new SettingKey(3, 21);
}
