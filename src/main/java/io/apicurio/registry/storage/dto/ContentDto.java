/*
 * One row of the contents table: its id, bytes, lower-case hex SHA-256 and decoded references.
 * Versions point at it by contentId; the store reuses a row when both hash and references JSON
 * match, and a null refs column reads as an empty list.
 */
package io.apicurio.registry.storage.dto;

import java.util.List;

public class ContentDto {
    private long contentId;
    private String contentHash;
    private byte[] content;
    private List<ArtifactReferenceDto> references;

    public ContentDto() {
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public List<ArtifactReferenceDto> getReferences() {
        return references;
    }

    public void setReferences(List<ArtifactReferenceDto> references) {
        this.references = references;
    }
}
