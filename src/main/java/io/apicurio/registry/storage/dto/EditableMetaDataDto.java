/*
 * The caller-editable part of a version's metadata. The store writes all four fields together, so
 * a null field clears the stored value rather than keeping it. Labels and properties are saved as
 * JSON text, and a null instance on create leaves every field null.
 */
package io.apicurio.registry.storage.dto;

import java.util.List;
import java.util.Map;

public class EditableMetaDataDto {
    private String name;
    private String description;
    private List<String> labels;
    private Map<String, String> properties;

    public EditableMetaDataDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
