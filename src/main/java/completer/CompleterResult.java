package completer;

import completion.Completer;

/** The completer handed to a step that settles its future later. */
public class CompleterResult extends Completer {
}
