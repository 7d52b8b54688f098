/*
 * Raised when a global or artifact rule of the requested type is absent.
 */
package io.apicurio.registry.storage;

public class RuleNotFoundException extends NotFoundException {
    public RuleNotFoundException(String message) {
        super(message);
    }
}
