/*
 * Version states, stored by name; new versions start ENABLED, and getArtifact skips DISABLED ones.
 */
package io.apicurio.registry.storage;

public enum ArtifactState {
    ENABLED, DISABLED, DEPRECATED
}
