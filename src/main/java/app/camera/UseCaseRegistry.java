package app.camera;

/** Hands use-case updates on to the listeners given to it. */
public interface UseCaseRegistry {
    void dispatchTo(UseCaseListener listener);
}
