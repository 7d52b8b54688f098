/*
 * Wraps artifact content bytes, turning null input into an empty array so bytes() never returns
 * null; text is encoded and decoded as UTF-8. The array is kept and returned as given, without
 * copying, so callers share it.
 */
package io.apicurio.registry.content;

import java.nio.charset.StandardCharsets;

/** Artifact content as stored: bytes, readable as UTF-8 text. */
public final class ContentHandle {

    private final byte[] bytes;

    private ContentHandle(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ContentHandle create(byte[] bytes) {
        return new ContentHandle(bytes == null ? new byte[0] : bytes);
    }

    public static ContentHandle create(String content) {
        return create(content == null ? null : content.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] bytes() {
        return bytes;
    }

    public String content() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return content();
    }
}
