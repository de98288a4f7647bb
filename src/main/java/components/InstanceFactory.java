package components;

import app.bridge.ComponentLookup;

/** Makes a component from the components already made. */
public interface InstanceFactory {
    Object create(ComponentLookup lookup);
}
