/*
 * Raised when a requested version, or any enabled or content-matching version, is missing.
 */
package io.apicurio.registry.storage;

public class VersionNotFoundException extends NotFoundException {
    public VersionNotFoundException(String message) {
        super(message);
    }
}
