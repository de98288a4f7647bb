package app.camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A use-case registry that keeps, in order, each listener that it dispatches to. */
public class UseCaseListeners implements UseCaseRegistry {
    public final List<UseCaseListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void dispatchTo(UseCaseListener listener) {
        listeners.add(listener);
    }
}
