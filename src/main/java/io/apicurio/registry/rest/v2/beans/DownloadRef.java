/*
 * Two strings, a download id and its href, serialized as JSON.
 */
package io.apicurio.registry.rest.v2.beans;

public class DownloadRef {
    public String downloadId;
    public String href;
}
