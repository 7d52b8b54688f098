/*
 * Raised when a group id is taken by a group row or by artifacts.
 */
package io.apicurio.registry.storage;

public class GroupAlreadyExistsException extends AlreadyExistsException {
    public GroupAlreadyExistsException(String message) {
        super(message);
    }
}
