package guard;

import java.io.Closeable;
import java.io.IOException;
import java.util.Set;

/**
 * Checks the runtime environment. Its name constants are placeholder bytes sized for the loops
 * that read them, not the original encoded names; they are compared in their encoded form.
 * CLEAN and FLAGGED are verdicts compared by reference.
 */
public class EnvironmentCheck extends BaseCheck {
    public static final byte[] CLEAN = {0x5A, 0x31};
    public static final byte[] FLAGGED = {0x2C, 0x6E};
    public static final byte[] FIRST_PACKAGE = StringCodec.unhex("E6112624F104");
    public static final byte[] SECOND_PACKAGE = StringCodec.unhex("BC63873A50FE");
    public static final byte[] LOADER_CLASS = StringCodec.unhex("A00C9BB20843");
    public static final byte[] LOADER_METHOD = StringCodec.unhex("BB12F4AF780D");
    public static final byte[] SECOND_LOADER_METHOD = StringCodec.unhex("A4320F875E9F");
    public static final byte[] TRACE_CLASS = StringCodec.unhex("FA86D08C7B66");
    public static final byte[] TRACE_OWNER = StringCodec.unhex("EE055DE5C3C0");
    public static final byte[] TRACE_METHOD = StringCodec.unhex("F2E2EA3BF2BA");
    public static final byte[] KNOWN_NATIVE_FIRST = StringCodec.unhex("B38839278E29");
    public static final byte[] KNOWN_NATIVE_SECOND = StringCodec.unhex("E9E530BC086D");
    public static final byte[] KNOWN_NATIVE_THIRD = StringCodec.unhex("EBAA0FE30575");
    public static final byte[] KNOWN_NATIVE_FOURTH = StringCodec.unhex("E8BE7C714853");
    public static final byte[] KNOWN_NATIVE_FIFTH = StringCodec.unhex("BF028E20E177");
    public static final byte[] KNOWN_NATIVE_SIXTH = StringCodec.unhex("A72B14D994E0");
    public static final byte[] KNOWN_NATIVE_SEVENTH = StringCodec.unhex("BCEE8AAD46CF");
    public static final byte[] KNOWN_NATIVE_EIGHTH = StringCodec.unhex("F431C81455F8");
    public static final byte[] KNOWN_NATIVE_NINTH = StringCodec.unhex("FAC24FBAEE3A");
    public static final byte[] KNOWN_NATIVE_TENTH = StringCodec.unhex("EA8729D9A4D3");
    public static final byte[] KNOWN_NATIVE_ELEVENTH = StringCodec.unhex("B1AB867CECAC");
    public static final byte[] KNOWN_NATIVE_TWELFTH = StringCodec.unhex("FEA31AA3727B");
    public static final byte[] KNOWN_NATIVE_THIRTEENTH = StringCodec.unhex("B25F71090744");
    public static final byte[] KNOWN_NATIVE_FOURTEENTH = StringCodec.unhex("B97217DCE0A0");
    public static final byte[] KNOWN_NATIVE_FIFTEENTH = StringCodec.unhex("EF501AAE2990");

    /** The encoded name as text (hex); nothing is decoded. */
    public static String reveal(byte[] encoded) {
        return StringCodec.hex(encoded);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /** Reports each loaded library that lies under a watched package; FLAGGED if there was one. */
    public byte[] scanLibraries(Set<String> libraries) {
        byte[] verdict = CLEAN;
        for (String library : libraries) {
            if (library.contains(reveal(FIRST_PACKAGE)) || library.contains(reveal(SECOND_PACKAGE))) {
                report("library", library);
                verdict = FLAGGED;
            }
        }
        return verdict;
    }
}
