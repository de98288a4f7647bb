package app.camera;

/** A party that a use-case registry hands on. */
public interface UseCaseListener {
}
