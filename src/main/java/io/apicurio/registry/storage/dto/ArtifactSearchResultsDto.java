/*
 * One page of search hits plus the total match count; the count ignores offset and limit, so it
 * can exceed the list's size.
 */
package io.apicurio.registry.storage.dto;

import java.util.List;

public class ArtifactSearchResultsDto {
    private List<ArtifactMetaDataDto> artifacts;
    private long count;

    public ArtifactSearchResultsDto() {
    }

    public List<ArtifactMetaDataDto> getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(List<ArtifactMetaDataDto> artifacts) {
        this.artifacts = artifacts;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
