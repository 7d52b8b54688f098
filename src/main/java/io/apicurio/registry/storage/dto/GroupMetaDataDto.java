/*
 * A group's metadata as stored in artifact_groups, with properties held as JSON text. For a group
 * known only because artifacts use its id, getGroupMetaData builds a partial instance: the
 * groupId, plus createdOn and modifiedOn both set to the earliest artifact creation time, and
 * everything else null.
 */
package io.apicurio.registry.storage.dto;

import java.util.Date;
import java.util.Map;

public class GroupMetaDataDto {
    private String groupId;
    private String description;
    /**
     * The store only stores and returns this; artifact creation in the store does not consult it.
     */
    private String artifactsType;
    private Map<String, String> properties;
    private String createdBy;
    private Date createdOn;
    private String modifiedBy;
    /**
     * On create the modified fields equal the created ones, both set from one timestamp.
     */
    private Date modifiedOn;

    public GroupMetaDataDto() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArtifactsType() {
        return artifactsType;
    }

    public void setArtifactsType(String artifactsType) {
        this.artifactsType = artifactsType;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }
}
