package app.camera;

/** The lock that a JSON read runs under. */
public class ReadLock {
}
