package io.apicurio.registry.ibmcompat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/** The body that creates a schema or adds a version: the schema as JSON ("schema") or as text ("definition"). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewSchema {
    public String name;
    public String version;
    public JsonNode schema;
    public String definition;
}
