/*
 * Raised by the SQL store when a group already holds that artifact id.
 */
package io.apicurio.registry.storage;

public class ArtifactAlreadyExistsException extends AlreadyExistsException {
    public ArtifactAlreadyExistsException(String message) {
        super(message);
    }
}
