package io.apicurio.common.apps.config;

import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;

import io.apicurio.registry.storage.dto.DynamicConfigPropertyDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InstanceHandle;

/** Reads the current value of a dynamic config property: stored value, else static config, else the default. */
public final class DynamicConfig {

    /** The registry's config properties that may change while it runs (the content of the DynamicConfigPropertyList). */
    public static final List<DynamicConfigPropertyDef> DEFINITIONS = List.of(
            new DynamicConfigPropertyDef("registry.rest.artifact.deletion.enabled", Boolean.class, "true",
                    "Whether artifacts and artifact versions may be deleted through the REST APIs"));

    private DynamicConfig() {
    }

    public static String get(String name) {
        DynamicConfigPropertyDto stored = SqlRegistryStorage.getInstance().getConfigProperty(name);
        if (stored != null && stored.getValue() != null) {
            return stored.getValue();
        }
        String value = ConfigProvider.getConfig().getOptionalValue(name, String.class).orElse(null);
        if (value != null) {
            return value;
        }
        DynamicConfigPropertyDef def = definition(name);
        return def == null ? null : def.getDefaultValue();
    }

    public static boolean getBoolean(String name) {
        return Boolean.parseBoolean(get(name));
    }

    /** The definition of that property in the running registry's list (or in {@link #DEFINITIONS}), or null. */
    public static DynamicConfigPropertyDef definition(String name) {
        DynamicConfigPropertyList list = null;
        try {
            InstanceHandle<DynamicConfigPropertyList> handle = Arc.container().instance(DynamicConfigPropertyList.class);
            list = handle.isAvailable() ? handle.get() : null;
        } catch (RuntimeException e) {
            // no container: use the built-in list
        }
        return (list != null ? list : new DynamicConfigPropertyList(DEFINITIONS)).getDefinition(name);
    }
}
