/*
 * Not-found storage error for a missing dynamic configuration property.
 */
package io.apicurio.registry.storage;

public class ConfigPropertyNotFoundException extends NotFoundException {
    public ConfigPropertyNotFoundException(String message) {
        super(message);
    }
}
