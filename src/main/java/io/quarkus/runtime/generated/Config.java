/*
 * Turns flat configuration properties into typed objects by reflection. initialize builds one
 * SmallRyeConfig and then calls root for each root class. root derives a quarkus.-prefixed name
 * and hands the object to fill, which walks its annotated fields and recurses through fill, map
 * and value for groups, maps and leaf items. Leaf strings go through converter, which composes
 * converters for Optional, List and Set and hyphenates enums. All state is static, and each
 * initialize call reassigns config and every public root.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.configuration.ApplicationPropertiesConfigSourceLoader;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.util.StringUtil;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import org.eclipse.microprofile.config.spi.Converter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

/**
 * The configuration roots the start-up tasks read. {@link #initialize()} builds the running config (profile prod,
 * application.properties from the classpath, system properties, environment), registers it, and fills every root
 * from it before the first task runs.
 */
public final class Config {
    /**
     * The public roots stay null until initialize runs; tasks read them directly, so no task may
     * deploy before that call.
     */
    public static io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static io.quarkus.vertx.core.runtime.config.VertxConfiguration VertxConfiguration;
    public static io.quarkus.undertow.runtime.ServletRuntimeConfig ServletRuntimeConfig_2;
    public static io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration_2;
    public static io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig;
    public static io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig;
    public static io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration;
    public static io.quarkus.runtime.LiveReloadConfig LiveReloadConfig_2;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.runtime.configuration.ConfigurationRuntimeConfig ConfigurationRuntimeConfig;
    public static io.quarkus.runtime.logging.LogConfig LogConfig;
    public static io.quarkus.runtime.logging.LogBuildTimeConfig LogBuildTimeConfig;
    public static io.quarkus.runtime.console.ConsoleRuntimeConfig ConsoleRuntimeConfig;
    public static io.quarkus.micrometer.runtime.config.MicrometerConfig MicrometerConfig;
    public static io.quarkus.micrometer.runtime.config.runtime.HttpServerConfig HttpServerConfig;
    public static io.quarkus.micrometer.runtime.config.runtime.HttpClientConfig HttpClientConfig;
    public static io.quarkus.micrometer.runtime.config.runtime.VertxConfig VertxConfig;
    public static io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig;
    public static io.quarkus.datasource.runtime.DataSourcesRuntimeConfig DataSourcesRuntimeConfig;
    public static io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig;
    public static io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig;
    public static io.quarkus.narayana.jta.runtime.TransactionManagerConfiguration TransactionManagerConfiguration;
    public static io.quarkus.micrometer.runtime.config.runtime.PrometheusRuntimeConfig PrometheusRuntimeConfig;
    public static io.quarkus.oidc.runtime.OidcConfig OidcConfig;
    public static io.quarkus.jackson.runtime.JacksonBuildTimeConfig JacksonBuildTimeConfig;
    public static io.quarkus.runtime.TlsConfig TlsConfig;
    public static io.quarkus.scheduler.runtime.SchedulerConfig SchedulerConfig;

    /**
     * Shared by value, map and converter, which all assume that initialize has already set it.
     */
    private static SmallRyeConfig config;

    public static void initialize() {
        // The config must be built first because fill queries it for every field; with profile
        // prod, %prod.-prefixed properties take precedence over unprefixed ones.
        config = new SmallRyeConfigBuilder().withProfile("prod").addDefaultInterceptors().addDefaultSources()
                .addDiscoveredConverters().withSources(new ApplicationPropertiesConfigSourceLoader.InClassPath())
                .build();
        QuarkusConfigFactory.setConfig(config);
        ThreadPoolConfig = root(new io.quarkus.runtime.ThreadPoolConfig());
        VertxConfiguration = root(new io.quarkus.vertx.core.runtime.config.VertxConfiguration());
        ServletRuntimeConfig_2 = root(new io.quarkus.undertow.runtime.ServletRuntimeConfig());
        HttpConfiguration_2 = root(new io.quarkus.vertx.http.runtime.HttpConfiguration());
        HttpBuildTimeConfig = root(new io.quarkus.vertx.http.runtime.HttpBuildTimeConfig());
        ManagementInterfaceBuildTimeConfig = root(new io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig());
        ManagementInterfaceConfiguration = root(new io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration());
        LiveReloadConfig_2 = root(new io.quarkus.runtime.LiveReloadConfig());
        ShutdownConfig = root(new io.quarkus.runtime.shutdown.ShutdownConfig());
        ConfigurationRuntimeConfig = root(new io.quarkus.runtime.configuration.ConfigurationRuntimeConfig());
        LogConfig = root(new io.quarkus.runtime.logging.LogConfig());
        LogBuildTimeConfig = root(new io.quarkus.runtime.logging.LogBuildTimeConfig());
        ConsoleRuntimeConfig = root(new io.quarkus.runtime.console.ConsoleRuntimeConfig());
        MicrometerConfig = root(new io.quarkus.micrometer.runtime.config.MicrometerConfig());
        HttpServerConfig = root(new io.quarkus.micrometer.runtime.config.runtime.HttpServerConfig());
        HttpClientConfig = root(new io.quarkus.micrometer.runtime.config.runtime.HttpClientConfig());
        VertxConfig = root(new io.quarkus.micrometer.runtime.config.runtime.VertxConfig());
        DataSourcesBuildTimeConfig = root(new io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig());
        DataSourcesRuntimeConfig = root(new io.quarkus.datasource.runtime.DataSourcesRuntimeConfig());
        DataSourcesJdbcBuildTimeConfig = root(new io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig());
        DataSourcesJdbcRuntimeConfig = root(new io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig());
        TransactionManagerConfiguration = root(new io.quarkus.narayana.jta.runtime.TransactionManagerConfiguration());
        PrometheusRuntimeConfig = root(new io.quarkus.micrometer.runtime.config.runtime.PrometheusRuntimeConfig());
        OidcConfig = root(new io.quarkus.oidc.runtime.OidcConfig());
        JacksonBuildTimeConfig = root(new io.quarkus.jackson.runtime.JacksonBuildTimeConfig());
        TlsConfig = root(new io.quarkus.runtime.TlsConfig());
        SchedulerConfig = root(new io.quarkus.scheduler.runtime.SchedulerConfig());
    }

    private static <T> T root(T root) {
        // getAnnotation returns null for a class without ConfigRoot, so such a class would throw
        // NullPointerException here.
        String name = root.getClass().getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            // With the hyphenated default, the regex strips an optional BuildTime, RunTime or
            // Runtime plus Config or Configuration at the end: MicrometerConfig gives Micrometer,
            // LogBuildTimeConfig gives Log and VertxConfiguration gives Vertx, before hyphenate
            // turns the result into the key segment. An explicit name is used unchanged.
            name = StringUtil.hyphenate(root.getClass().getSimpleName().replaceAll("(BuildTime|RunTime|Runtime)?Config(uration)?$", ""));
        }
        fill("quarkus." + name, root);
        return root;
    }

    /** Sets each config item and group of the object from the properties under the prefix. */
    private static void fill(String prefix, Object object) {
        try {
            List<Field> fields = new ArrayList<>();
            // Collects declared fields from the class and each superclass up to Object, so
            // inherited config fields are filled too.
            for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
                fields.addAll(Arrays.asList(type.getDeclaredFields()));
            }
            for (Field field : fields) {
                // Static, final and synthetic fields are skipped, so a final field keeps its
                // constructor value even when a matching property exists.
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                // A field counts as a group when its declared type carries ConfigGroup, even
                // without ConfigItem on the field.
                boolean group = field.getType().isAnnotationPresent(ConfigGroup.class);
                if (item == null && !group) {
                    continue;
                }
                // No ConfigItem, or the hyphenated marker, gives the hyphenated field name;
                // ELEMENT_NAME keeps the field name verbatim; any other value is used as written.
                // For example, a field maxPoolSize under prefix quarkus.datasource maps to
                // quarkus.datasource.max-pool-size.
                String name = item == null || item.name().equals(ConfigItem.HYPHENATED_ELEMENT_NAME)
                        ? StringUtil.hyphenate(field.getName())
                        : item.name().equals(ConfigItem.ELEMENT_NAME) ? field.getName() : item.name();
                // PARENT adds no segment, so a group marked PARENT reads its items directly under
                // the parent's prefix.
                String full = name.equals(ConfigItem.PARENT) ? prefix : prefix + "." + name;
                field.setAccessible(true);
                if (group) {
                    // Groups recurse: the nested object is built and filled under full before it
                    // is assigned to the field.
                    Object value = create(field.getType());
                    fill(full, value);
                    field.set(object, value);
                } else if (field.getType() == Map.class) {
                    // Named entries directly under the parent would need quoted names; none are used here.
                    field.set(object, name.equals(ConfigItem.PARENT) ? new HashMap<>() : map(full, field.getGenericType()));
                } else {
                    // item is non-null here: a field without ConfigItem gets past the check above
                    // only when it is a group, and groups took the first branch. A null result
                    // leaves the field's initializer value in place.
                    Object value = value(full, field.getGenericType(), item.defaultValue());
                    if (value != null) {
                        field.set(object, value);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including a group without a no-arg constructor, abort
            // initialize as IllegalStateException with the original cause attached.
            throw new IllegalStateException(e);
        }
    }

    private static Object create(Class<?> group) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = group.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Resolution order: the config's own value; else the annotation default, unless it is the
     * NO_DEFAULT marker; else an empty string for Optional, OptionalInt and OptionalLong, so those
     * still go through a converter; else null, which leaves the field unset.
     */
    private static Object value(String name, Type type, String defaultValue) {
        String value = config.getConfigValue(name).getValue();
        if (value == null && !ConfigItem.NO_DEFAULT.equals(defaultValue)) {
            value = defaultValue;
        }
        Class<?> raw = raw(type);
        if (value == null && (raw == Optional.class || raw == OptionalInt.class || raw == OptionalLong.class)) {
            value = "";
        }
        // Conversion errors escape uncaught, since fill only catches ReflectiveOperationException.
        return value == null ? null : converter(type).convert(value);
    }

    /**
     * Gathers every property under prefix and groups them by the next segment. For example, with
     * prefix p, properties p.a.x and p.a.y give one key a, filled from prefix p.a, while p."b.c".x
     * gives key b.c, filled from prefix p."b.c".
     */
    private static Map<String, Object> map(String prefix, Type type) throws ReflectiveOperationException {
        Map<String, Object> map = new HashMap<>();
        Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        for (String property : config.getPropertyNames()) {
            if (!property.startsWith(prefix + ".")) {
                continue;
            }
            String rest = property.substring(prefix.length() + 1);
            // A quoted key runs to the next double quote, so dots inside it stay in the key; an
            // unquoted key stops at the first dot.
            String key = rest.startsWith("\"") ? rest.substring(1, rest.indexOf('"', 1)) : rest.split("\\.")[0];
            String keyPrefix = prefix + "." + (rest.startsWith("\"") ? "\"" + key + "\"" : key);
            // Several properties can share one key; only the first builds the entry, since its
            // recursive read already covers the rest.
            if (map.containsKey(key)) {
                continue;
            }
            // A group value is filled under keyPrefix, a nested Map recurses with its own type,
            // and anything else is read as one leaf with no default.
            Class<?> raw = raw(valueType);
            if (raw.isAnnotationPresent(ConfigGroup.class)) {
                Object value = create(raw);
                fill(keyPrefix, value);
                map.put(key, value);
            } else if (raw == Map.class) {
                map.put(key, map(keyPrefix, valueType));
            } else {
                map.put(key, value(keyPrefix, valueType, ConfigItem.NO_DEFAULT));
            }
        }
        return map;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type) {
        Class<?> raw = raw(type);
        if (raw.isEnum()) {
            return new HyphenateEnumConverter(raw);
        } else if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(argument(type)));
        } else if (raw == List.class) {
            return Converters.newCollectionConverter(converter(argument(type)), ArrayList::new);
        } else if (raw == Set.class) {
            return Converters.newCollectionConverter(converter(argument(type)), HashSet::new);
        }
        return config.requireConverter(raw);
    }

    /**
     * Reads only the first type argument, which suits Optional, List and Set; a raw type fails
     * this cast.
     */
    private static Type argument(Type type) {
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * Strips type arguments, so List<String> gives List.class, and returns a plain Class
     * unchanged; a wildcard or type variable would fail the cast.
     */
    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }
}
