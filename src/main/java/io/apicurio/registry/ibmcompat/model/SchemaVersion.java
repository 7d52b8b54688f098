package io.apicurio.registry.ibmcompat.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/** One version of a schema: its number (id), its name, creation date, state and whether it is enabled. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SchemaVersion {
    public int id;
    public String name;
    public String date;
    public SchemaState state;
    public boolean enabled;
}
