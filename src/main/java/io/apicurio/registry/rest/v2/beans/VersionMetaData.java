/*
 * Filled field by field from a version's storage DTO. Unlike ArtifactMetaData it has no modified
 * fields. createdOn uses the shared UTC date pattern, and null fields are left out of the JSON.
 */
package io.apicurio.registry.rest.v2.beans;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.apicurio.registry.storage.ArtifactState;

/** One version's metadata (also the entries of a version list). */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VersionMetaData {
    public String groupId;
    public String id;
    public String version;
    public String name;
    public String description;
    public String type;
    public Long globalId;
    public Long contentId;
    public ArtifactState state;
    public List<String> labels;
    public Map<String, String> properties;
    public String createdBy;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = ArtifactMetaData.DATE_FORMAT, timezone = "UTC")
    public Date createdOn;
}
