package app.dispatch;

/** Marks the end of a step. */
public class Finisher {
    public boolean finished;

    public void finish() {
        finished = true;
    }
}
