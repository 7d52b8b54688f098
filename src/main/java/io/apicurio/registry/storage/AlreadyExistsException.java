/*
 * Abstract base for storage errors reporting that a key is already taken.
 */
package io.apicurio.registry.storage;

public abstract class AlreadyExistsException extends RegistryStorageException {
    protected AlreadyExistsException(String message) {
        super(message);
    }
}
