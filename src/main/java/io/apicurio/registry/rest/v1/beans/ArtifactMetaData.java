/*
 * Carries v1 metadata as public fields that Jackson writes directly. NON_NULL drops every field
 * left unset, so the same bean can serve an artifact view and a single-version view without empty
 * keys.
 */
package io.apicurio.registry.rest.v1.beans;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.apicurio.registry.storage.ArtifactState;

/** Metadata of an artifact (its latest version) or of one version; v1 versions are numbers. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArtifactMetaData {
    public String id;
    public String name;
    public String description;
    public String type;
    public Integer version;
    public Long globalId;
    public Long contentId;
    public ArtifactState state;
    public List<String> labels;
    public Map<String, String> properties;
    public String createdBy;
    /**
     * Written as UTC text to the second with a literal Z, not as epoch milliseconds; modifiedOn
     * uses the same format.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", timezone = "UTC")
    public Date createdOn;
    public String modifiedBy;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", timezone = "UTC")
    public Date modifiedOn;
}
