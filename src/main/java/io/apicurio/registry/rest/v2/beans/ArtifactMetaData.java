package io.apicurio.registry.rest.v2.beans;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.apicurio.registry.storage.ArtifactState;

/** An artifact's metadata: that of its latest version, with the artifact's own created data. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArtifactMetaData {
    /** Dates in the v2 API are ISO-8601 strings in UTC. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public String groupId;
    public String id;
    public String name;
    public String description;
    public String type;
    public String version;
    public Long globalId;
    public Long contentId;
    public ArtifactState state;
    public List<String> labels;
    public Map<String, String> properties;
    public String createdBy;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = DATE_FORMAT, timezone = "UTC")
    public Date createdOn;
    public String modifiedBy;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = DATE_FORMAT, timezone = "UTC")
    public Date modifiedOn;
}
