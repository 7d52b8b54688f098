/*
 * Jackson bean for a CNCF schema group: null fields are left out of the JSON, unknown incoming
 * properties are ignored, and the property map is named group-properties on the wire.
 */
package io.apicurio.registry.cncf.schemaregistry.beans;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A schema group of the CNCF schema registry API. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchemaGroup {
    public String id;
    public String description;
    public String createdtimeutc;
    public String updatedtimeutc;
    public String format;
    @JsonProperty("group-properties")
    public Map<String, String> groupProperties;
}
