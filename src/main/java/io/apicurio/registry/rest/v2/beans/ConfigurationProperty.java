package io.apicurio.registry.rest.v2.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/** A config property that may change at run time; the body of an update carries only the value. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfigurationProperty {
    public String name;
    public String value;
    public String type;
    public String label;
    public String description;
}
