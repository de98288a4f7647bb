package app.bridge;

/** A capture session that is being opened on a list of surfaces. */
public class CaptureSession {
}
