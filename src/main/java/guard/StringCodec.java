package guard;

/** The checks' hidden strings: they stay in their encoded form, shown as hex. */
public final class StringCodec {
    /** The encoded bytes as text (upper-case hex); nothing is decoded. */
    public static String decode(byte[] encoded) {
        return hex(encoded);
    }

    /** Parses hex into bytes. */
    public static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
