package app.dispatch;

/** A request to focus and meter; its points are the camera device's concern. */
public class MeteringAction {
}
