package app.bridge;

import java.util.concurrent.Executor;

/** The camera's flash: its executor and whether the on-screen flash is on. */
public class FlashControl {
    public Executor executor;
    public boolean screenFlashOn;
}
