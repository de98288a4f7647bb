package app.concurrent;

/** The same completer as completer.CompleterResult, under the name its callers here use. */
public class CompleterResult extends completer.CompleterResult {
}
