package guard;

/** A check's verdicts, each true when nothing was found, and whether it ran to the end. */
public class CheckResult {
    public final boolean firstClean;
    public final boolean secondClean;
    public final boolean completed;

    public CheckResult(boolean firstClean, boolean secondClean, boolean completed) {
        this.firstClean = firstClean;
        this.secondClean = secondClean;
        this.completed = completed;
    }
}
