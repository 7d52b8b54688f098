/*
 * Raised when a global or artifact rule of that type already exists.
 */
package io.apicurio.registry.storage;

public class RuleAlreadyExistsException extends AlreadyExistsException {
    public RuleAlreadyExistsException(String message) {
        super(message);
    }
}
