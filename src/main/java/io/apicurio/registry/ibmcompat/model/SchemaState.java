package io.apicurio.registry.ibmcompat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/** The state of a schema or a version: "active" or "deprecated", with an optional comment. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchemaState {
    public String state;
    public String comment;
}
