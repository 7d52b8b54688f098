/*
 * Serves the link that AdminResourceImpl.exportData hands out. The context is fetched by id
 * through consumeDownload, and only an unexpired EXPORT context yields a freshly built export zip.
 */
package io.apicurio.registry.rest.v2;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.Response;

import io.apicurio.registry.storage.dto.DownloadContextDto;

/** A download the admin export prepared, served once. */
@Path("/apis/registry/v2/downloads")
public class DownloadsResourceImpl {

    @GET
    @Path("/{downloadId}")
    public Response download(@PathParam("downloadId") String downloadId) {
        DownloadContextDto d = RestUtil.storage().consumeDownload(downloadId);
        // A wrong type and an expired context both answer 404, so they look the same to a caller.
        if (!AdminResourceImpl.EXPORT.equals(d.getType()) || d.getExpires() < System.currentTimeMillis()) {
            throw new NotFoundException("No download with id " + downloadId);
        }
        return AdminResourceImpl.exportZip();
    }
}
