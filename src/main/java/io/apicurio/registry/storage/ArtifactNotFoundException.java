/*
 * Raised when no artifact matches a group and id, or a global id.
 */
package io.apicurio.registry.storage;

public class ArtifactNotFoundException extends NotFoundException {
    public ArtifactNotFoundException(String message) {
        super(message);
    }
}
