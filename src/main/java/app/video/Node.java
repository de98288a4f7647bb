package app.video;

/** A node of the video graph that sends stream updates to the camera. */
public class Node {
}
