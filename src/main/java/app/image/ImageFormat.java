package app.image;

/** The pixel format that a surface processor renders its input in. */
public enum ImageFormat {
    DEFAULT, YUV
}
