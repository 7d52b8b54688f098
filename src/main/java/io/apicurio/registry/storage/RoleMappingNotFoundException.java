/*
 * Raised when no role mapping exists for the requested principal id.
 */
package io.apicurio.registry.storage;

public class RoleMappingNotFoundException extends NotFoundException {
    public RoleMappingNotFoundException(String message) {
        super(message);
    }
}
