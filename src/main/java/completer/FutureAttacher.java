package completer;

/** Hands a completer to work that settles it later; returns a label for it. */
public interface FutureAttacher {
    Object attach(CompleterResult completer);
}
