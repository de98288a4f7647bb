/*
 * An immutable pair of a version's name and its value.
 */
package metadata;

/** A named version value. */
public class VersionEntry {
    public final String name;
    public final String value;

    public VersionEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
