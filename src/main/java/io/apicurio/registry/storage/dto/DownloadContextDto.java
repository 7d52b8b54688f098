/*
 * A one-time download: a type and an expiry in epoch milliseconds, checked against the current
 * time when consumed.
 */
package io.apicurio.registry.storage.dto;

public class DownloadContextDto {
    private String type;
    private long expires;

    public DownloadContextDto() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
