/*
 * Holds one runtime-changeable property definition: its name, its value type, its default value as
 * text and its description. All four are fixed at construction and exposed only through getters.
 */
package io.apicurio.common.apps.config;

/** One config property of the registry that may change while it runs. */
public class DynamicConfigPropertyDef {
    private final String name;
    /**
     * The intended value type is kept as given, and nothing here converts or checks values against
     * it.
     */
    private final Class<?> type;
    /**
     * Text returned as the fallback, unchanged and not checked for null.
     */
    private final String defaultValue;
    private final String description;

    public DynamicConfigPropertyDef(String name, Class<?> type, String defaultValue, String description) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }
}
