package core;

/** Which value a version entry holds: 15 target SDK, 16 min SDK, 17 device type, else installer. */
public class VersionLookup {
    public final int kind;

    public VersionLookup(int kind) {
        this.kind = kind;
    }
}
