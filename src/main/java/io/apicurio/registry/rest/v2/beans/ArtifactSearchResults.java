package io.apicurio.registry.rest.v2.beans;

import java.util.List;

/** A page of artifacts and the total number that matched. */
public class ArtifactSearchResults {
    public List<ArtifactMetaData> artifacts;
    public long count;
}
