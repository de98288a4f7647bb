package guard;

/** What the app trusts: its install origin, installer prefixes, package names and signing hashes. */
public class CheckConfig {
    public String origin;
    public String[] allowedPrefixes = {};
    public String[] packageNames = {};
    public String[] signingHashes = {};
}
