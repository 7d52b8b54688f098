package io.apicurio.registry.storage;

/** Bad input from the caller (HTTP 400). */
public class InvalidInputException extends RegistryStorageException {
    public InvalidInputException(String message) {
        super(message);
    }
}
