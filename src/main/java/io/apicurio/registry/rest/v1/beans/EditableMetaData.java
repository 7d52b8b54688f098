/*
 * Carries the caller-editable v1 metadata from a request body; unknown JSON properties are ignored
 * rather than rejected.
 */
package io.apicurio.registry.rest.v1.beans;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The metadata a caller may change. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditableMetaData {
    public String name;
    public String description;
    public List<String> labels;
    public Map<String, String> properties;
}
