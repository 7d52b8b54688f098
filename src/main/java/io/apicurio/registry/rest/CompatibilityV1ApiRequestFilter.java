package io.apicurio.registry.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.PreMatching;
import jakarta.ws.rs.ext.Provider;

import io.apicurio.registry.rest.v1.ArtifactsResourceImpl;
import io.apicurio.registry.types.ArtifactType;

/** Fills in, for v1 requests, what the v1 API lets a caller leave out. */
@Provider
@PreMatching
public class CompatibilityV1ApiRequestFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext request) throws IOException {
        String path = request.getUriInfo().getRequestUri().getPath();
        // v1 clients create artifacts without X-Registry-ArtifactType; v1 takes the type from the content then.
        if ("POST".equals(request.getMethod()) && path.matches("/apis/registry/v1/artifacts/?")
                && request.getHeaderString(ArtifactsResourceImpl.ARTIFACT_TYPE) == null) {
            byte[] content = request.getEntityStream().readAllBytes();
            request.setEntityStream(new ByteArrayInputStream(content));
            request.getHeaders().putSingle(ArtifactsResourceImpl.ARTIFACT_TYPE, ArtifactType.detect(content));
        }
    }
}
