package measurement;

/** What a service call tells the service about the caller. */
public class ServiceRequestInfo {
    public final String packageName;
    public final boolean detailed;

    public ServiceRequestInfo(String packageName, boolean detailed) {
        this.packageName = packageName;
        this.detailed = detailed;
    }
}
