package io.apicurio.registry.ibmcompat.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A schema: in lists with its latest version, read alone with all its versions, or read for one version with
 * that version and its definition.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SchemaInfo {
    public String id;
    public String name;
    public SchemaState state;
    public boolean enabled;
    public SchemaVersion latest;
    public List<SchemaVersion> versions;
    public SchemaVersion version;
    public String definition;
}
