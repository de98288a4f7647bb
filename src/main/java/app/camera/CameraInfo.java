package app.camera;

/** One camera: its characteristics and the keys that the capture steps read from them. */
public class CameraInfo {
    public static final CameraKey MAX_KEY = new CameraKey("max");
    public static final CameraKey MIN_KEY = new CameraKey("min");
    public static final CameraKey YUV_KEY = new CameraKey("yuv");
    public final CharacteristicsWrapper characteristics;

    public CameraInfo(CharacteristicsWrapper characteristics) {
        this.characteristics = characteristics;
    }

    /** True when the camera reports YUV output; a camera without the key has none. */
    public boolean supportsYuv() {
        try {
            return Boolean.TRUE.equals(characteristics.get(YUV_KEY));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
