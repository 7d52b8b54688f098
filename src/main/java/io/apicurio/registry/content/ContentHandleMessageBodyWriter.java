/*
 * JAX-RS provider that the runtime may pick for any response entity that is a ContentHandle, at
 * any media type. It reports the byte count as the entity size and writes the stored bytes to the
 * output stream unchanged, with no charset conversion, leaving the media type chosen for the
 * response as it is and the stream unclosed.
 */
package io.apicurio.registry.content;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

/** Writes stored content as the response body, byte for byte. */
@Provider
@Produces("*/*")
public class ContentHandleMessageBodyWriter implements MessageBodyWriter<ContentHandle> {

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return ContentHandle.class.isAssignableFrom(type);
    }

    @Override
    public long getSize(ContentHandle content, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return content.bytes().length;
    }

    @Override
    public void writeTo(ContentHandle content, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
        entityStream.write(content.bytes());
    }
}
