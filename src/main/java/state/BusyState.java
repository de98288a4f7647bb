package state;

/** Whether a call is still in flight. */
public class BusyState {
    public boolean busy;
}
