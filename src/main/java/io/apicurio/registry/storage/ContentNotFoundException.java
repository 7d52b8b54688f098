/*
 * Raised when no stored content matches a requested content id or hash.
 */
package io.apicurio.registry.storage;

public class ContentNotFoundException extends NotFoundException {
    public ContentNotFoundException(String message) {
        super(message);
    }
}
