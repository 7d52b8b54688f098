/*
 * Criteria for searchArtifacts; each non-null field adds an AND condition checked against an
 * artifact's latest version.
 */
package io.apicurio.registry.storage.dto;

import java.util.List;
import java.util.Map;

/** Search criteria; null fields are not filtered. */
public class SearchFilterDto {
    /**
     * Case-insensitive substring match on the version name or the artifact id.
     */
    private String name;
    private String groupId;
    /**
     * Case-insensitive substring match on the version description.
     */
    private String description;
    /**
     * Each label must appear as a quoted JSON string inside the stored labels text, so every
     * listed label is required.
     */
    private List<String> labels;
    /**
     * Each entry matches the "key":"value" text inside the stored JSON; a null value matches that
     * key with any value.
     */
    private Map<String, String> properties;
    /**
     * Keeps artifacts having any version with this global id, not only the latest.
     */
    private Long globalId;
    /**
     * Keeps artifacts having any version that uses this content id.
     */
    private Long contentId;

    public SearchFilterDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(Long globalId) {
        this.globalId = globalId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }
}
