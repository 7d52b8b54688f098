package io.apicurio.registry.rest.v2.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/** A logger and its level; the body of an update carries only the level. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NamedLogConfiguration {
    public String name;
    public String level;

    public NamedLogConfiguration() {
    }

    public NamedLogConfiguration(String name, String level) {
        this.name = name;
        this.level = level;
    }
}
