package io.apicurio.registry.rest.v2.beans;

import java.util.List;

/** A page of an artifact's versions and their total number. */
public class VersionSearchResults {
    public List<VersionMetaData> versions;
    public long count;
}
