/*
 * Raised when a download id is unknown, already consumed or expired.
 */
package io.apicurio.registry.storage;

public class DownloadNotFoundException extends NotFoundException {
    public DownloadNotFoundException(String message) {
        super(message);
    }
}
