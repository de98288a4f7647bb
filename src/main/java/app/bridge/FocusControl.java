package app.bridge;

import app.dispatch.MeteringAction;

import java.util.concurrent.Executor;

/** The camera's focus: its executor and the focus and metering action that runs. */
public class FocusControl {
    public Executor executor;
    public MeteringAction metering;
}
