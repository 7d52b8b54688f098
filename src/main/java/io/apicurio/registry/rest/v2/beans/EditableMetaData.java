package io.apicurio.registry.rest.v2.beans;

import java.util.List;
import java.util.Map;

/** The metadata a caller may change. */
public class EditableMetaData {
    public String name;
    public String description;
    public List<String> labels;
    public Map<String, String> properties;
}
