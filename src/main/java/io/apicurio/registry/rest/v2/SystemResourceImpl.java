/*
 * Reports the registry's identity and its configured limits, all read from MicroProfile Config
 * through RestUtil.config on each request. Each limit comes from registry.limits.<name> and is -1
 * when that setting is unset. The build time is taken from this class's own resource: the jar
 * entry's time when the class sits in a jar, otherwise the last-modified time of the class file.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.RestUtil.JSON;
import static io.apicurio.registry.rest.v2.RestUtil.config;

import java.net.URL;
import java.util.Date;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import io.apicurio.registry.rest.v2.beans.Limits;
import io.apicurio.registry.rest.v2.beans.SystemInfo;

/** The registry's name, version and build time, and its configured limits. */
@Path("/apis/registry/v2/system")
public class SystemResourceImpl {

    @GET
    @Path("/info")
    @Produces(JSON)
    public SystemInfo getSystemInfo() {
        SystemInfo info = new SystemInfo();
        // Only the name has a default; description and version stay null when they are not
        // configured.
        info.name = config("registry.name", String.class, "Registry");
        info.description = config("registry.description", String.class, null);
        info.version = config("registry.version", String.class, null);
        info.builtOn = builtOn();
        return info;
    }

    @GET
    @Path("/limits")
    @Produces(JSON)
    public Limits getResourceLimits() {
        Limits l = new Limits();
        l.maxTotalSchemasCount = limit("max-total-schemas");
        l.maxSchemaSizeBytes = limit("max-schema-size-bytes");
        l.maxArtifactsCount = limit("max-artifacts");
        l.maxVersionsPerArtifactCount = limit("max-versions-per-artifact");
        l.maxArtifactPropertiesCount = limit("max-artifact-properties");
        l.maxPropertyKeySizeBytes = limit("max-property-key-size-bytes");
        l.maxPropertyValueSizeBytes = limit("max-property-value-size-bytes");
        l.maxArtifactLabelsCount = limit("max-artifact-labels");
        l.maxLabelSizeBytes = limit("max-label-size-bytes");
        l.maxArtifactNameLengthChars = limit("max-name-length");
        l.maxArtifactDescriptionLengthChars = limit("max-description-length");
        l.maxRequestsPerSecondCount = limit("max-requests-per-second");
        return l;
    }

    /**
     * For example, max-artifacts reads registry.limits.max-artifacts as a Long.
     */
    private static long limit(String name) {
        return config("registry.limits." + name, Long.class, -1L);
    }

    /** The build time: when this class file was written (the build packs it unchanged). */
    private static Date builtOn() {
        try {
            URL url = SystemResourceImpl.class.getResource("SystemResourceImpl.class");
            // A missing resource gives a null connection, which leaves t at 0.
            java.net.URLConnection connection = url == null ? null : url.openConnection();
            long t = 0;
            if (connection instanceof java.net.JarURLConnection) {
                t = ((java.net.JarURLConnection) connection).getJarEntry().getTime();
            } else if (connection != null) {
                try (java.io.InputStream in = connection.getInputStream()) { // closes the file that getLastModified opens
                    t = connection.getLastModified();
                }
            }
            // JarEntry.getTime gives -1 and getLastModified gives 0 when the time is unknown, so
            // only positive times become a Date; an IOException also yields null.
            return t > 0 ? new Date(t) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
