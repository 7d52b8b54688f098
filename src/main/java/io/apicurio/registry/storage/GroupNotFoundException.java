/*
 * Raised when a group id has neither a group row nor any artifacts.
 */
package io.apicurio.registry.storage;

public class GroupNotFoundException extends NotFoundException {
    public GroupNotFoundException(String message) {
        super(message);
    }
}
