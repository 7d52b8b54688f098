package io.apicurio.registry.storage;

/** Base of all errors of the registry's storage. */
public class RegistryStorageException extends RuntimeException {
    public RegistryStorageException(String message) {
        super(message);
    }

    public RegistryStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegistryStorageException(Throwable cause) {
        super(cause);
    }
}
