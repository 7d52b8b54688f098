/*
 * Raised when a caller-named version already exists for the artifact.
 */
package io.apicurio.registry.storage;

public class VersionAlreadyExistsException extends AlreadyExistsException {
    public VersionAlreadyExistsException(String message) {
        super(message);
    }
}
