/*
 * Returned by the system info endpoint; builtOn is written as a UTC string in ArtifactMetaData's
 * date pattern.
 */
package io.apicurio.registry.rest.v2.beans;

import java.util.Date;

import com.fasterxml.jackson.annotation.JsonFormat;

public class SystemInfo {
    public String name;
    public String description;
    public String version;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = ArtifactMetaData.DATE_FORMAT, timezone = "UTC")
    public Date builtOn;
}
