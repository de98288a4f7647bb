package guard;

/** A device check. */
public interface Check {
    CheckResult run();
}
