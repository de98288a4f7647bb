package guard;

/** The flags that the device checks set. */
public enum Flag {
    ORIGIN,
    GLOBAL_SETTING,
    SIGNATURE
}
