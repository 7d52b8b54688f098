/*
 * A plain holder filled by the system resource, with each field taken from a registry.limits
 * setting; a missing setting gives -1.
 */
package io.apicurio.registry.rest.v2.beans;

/** The configured limits; -1 means unlimited. */
public class Limits {
    public long maxTotalSchemasCount;
    public long maxSchemaSizeBytes;
    public long maxArtifactsCount;
    public long maxVersionsPerArtifactCount;
    public long maxArtifactPropertiesCount;
    public long maxPropertyKeySizeBytes;
    public long maxPropertyValueSizeBytes;
    public long maxArtifactLabelsCount;
    public long maxLabelSizeBytes;
    public long maxArtifactNameLengthChars;
    public long maxArtifactDescriptionLengthChars;
    public long maxRequestsPerSecondCount;
}
