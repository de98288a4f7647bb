package guard;

/** A check's verdicts, each true when nothing was found. */
public class CheckResult {
    public final boolean firstClean;
    public final boolean secondClean;

    public CheckResult(boolean firstClean, boolean secondClean, boolean completed) {
        this.firstClean = firstClean;
        this.secondClean = secondClean;
    }
}
