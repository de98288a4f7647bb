package listener;

/** The app's listener for what a probe finds. */
public interface ProbeListener {
}
