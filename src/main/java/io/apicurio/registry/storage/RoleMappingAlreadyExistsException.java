/*
 * Raised when a role mapping for that principal id already exists.
 */
package io.apicurio.registry.storage;

public class RoleMappingAlreadyExistsException extends AlreadyExistsException {
    public RoleMappingAlreadyExistsException(String message) {
        super(message);
    }
}
