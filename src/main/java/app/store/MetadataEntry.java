package app.store;

import metadata.VersionEntry;

/** One metadata row of an event: a (name, value) pair. */
public class MetadataEntry extends VersionEntry {
    public MetadataEntry(String name, String value) {
        super(name, value);
    }
}
