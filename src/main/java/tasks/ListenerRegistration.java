package tasks;

/** A listener registered on a task, read and called under lock; null once cleared. */
public class ListenerRegistration {
    public final Object lock = new Object();
    public Object listener;

    public ListenerRegistration(Object listener) {
        this.listener = listener;
    }
}
