package app.camera;

/** The key of one camera characteristic. */
public class CameraKey {
    public final String name;

    public CameraKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
