/*
 * Holds a fixed copy of property definitions and looks them up by exact name; DynamicConfig builds
 * one from its own DEFINITIONS when no container instance is available.
 */
package io.apicurio.common.apps.config;

import java.util.List;

/** The registry's config properties that may change while it runs. */
public class DynamicConfigPropertyList {
    private final List<DynamicConfigPropertyDef> definitions;

    public DynamicConfigPropertyList(List<DynamicConfigPropertyDef> definitions) {
        // List.copyOf means later changes to the caller's list do not show here, and a null list
        // or element throws.
        this.definitions = List.copyOf(definitions);
    }

    public List<DynamicConfigPropertyDef> getDynamicConfigProperties() {
        return definitions;
    }

    public boolean isAllowed(String name) {
        return getDefinition(name) != null;
    }

    public DynamicConfigPropertyDef getDefinition(String name) {
        // This is a linear scan in which the first match wins on duplicate names; an unknown name
        // gives null, which isAllowed turns into false.
        return definitions.stream().filter(d -> d.getName().equals(name)).findFirst().orElse(null);
    }
}
