package measurement;

/** A request for the install referrer of a package. */
public class ReferrerRequest {
    public final ReferrerReader owner;
    public final String packageName;

    public ReferrerRequest(ReferrerReader owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }
}
