package app.guard;

import app.dispatch.StreamInfo;

/** Applies the format that a stream asks for. */
public interface ScopeListener {
    void applyStreamFormat(StreamInfo info);
}
