package io.apicurio.registry.cncf.schemaregistry.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/** The metadata of one version of a schema. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SchemaVersion {
    public String id;
    public int version;
    public String createdtimeutc;
}
