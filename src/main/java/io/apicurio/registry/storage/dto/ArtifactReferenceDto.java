/*
 * Points from stored content to another artifact version by group, artifact id and version, under
 * a name; the SQL store keeps lists of these as JSON in the contents refs column and matches them
 * in getGlobalIdsReferencing.
 */
package io.apicurio.registry.storage.dto;

/**
 * A null or empty groupId is read as the default group when references are matched; adding a field
 * changes the JSON text that content deduplication compares.
 */
public class ArtifactReferenceDto {
    private String groupId;
    private String artifactId;
    private String version;
    private String name;

    public ArtifactReferenceDto() {
    }

    public ArtifactReferenceDto(String groupId, String artifactId, String version, String name) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
