package guard;

/** Looks for a debugger, a debuggable build and a tracer. */
public class DebugCheck extends BaseCheck {
}
