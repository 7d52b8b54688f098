/*
 * Abstract base for storage errors reporting a missing item; only subclasses are constructed.
 */
package io.apicurio.registry.storage;

public abstract class NotFoundException extends RegistryStorageException {
    protected NotFoundException(String message) {
        super(message);
    }
}
