/*
 * The content of one version as readers receive it: bytes, global and content ids, version string,
 * the artifact's type and the decoded references, an empty list rather than null when none are
 * stored. getArtifact picks the newest non-disabled version, while the reads by version or global
 * id return the row whatever its state.
 */
package io.apicurio.registry.storage.dto;

import java.util.List;

public class StoredArtifactDto {
    private byte[] content;
    private long globalId;
    private long contentId;
    private String version;
    private String type;
    private List<ArtifactReferenceDto> references;

    public StoredArtifactDto() {
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ArtifactReferenceDto> getReferences() {
        return references;
    }

    public void setReferences(List<ArtifactReferenceDto> references) {
        this.references = references;
    }
}
