/*
 * Keeps exporter definitions as JSON records of one kind in storage, keyed by name, and serves
 * create, read, update, delete, pause, resume, reset, status and config calls on them. Every
 * per-name operation goes through load, which reads the record and fails with 40450 if it is
 * absent. The loaded ObjectNode is then changed in memory and written back whole through save,
 * which answers only the name. From request bodies only the fields in FIELDS are taken; state,
 * offset and ts are set by the server and hidden from getExporter.
 */
package io.apicurio.registry.ccompat.rest.v7.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/** Exporters, kept as records of kind "exporter": their settings plus state, offset and ts. */
@Path("/apis/ccompat/v7")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class ExporterResourceImpl {
    private static final String KIND = "exporter";
    // The only request fields copied into a record; name is set separately, and state, offset and
    // ts sent in a body are never copied.
    private static final List<String> FIELDS = List.of("contextType", "context", "subjects", "subjectRenameFormat",
            "config");

    @GET
    @Path("/exporters")
    public List<String> listExporters() {
        return call(() -> storage().getRecordNames(KIND));
    }

    @POST
    @Path("/exporters")
    public Map<String, Object> createExporter(String body) {
        JsonNode request = json(body);
        // A missing or JSON null name becomes the empty string and is rejected as blank with 422.
        String name = request.path("name").asText("");
        if (name.isBlank()) {
            throw error(422, "The exporter needs a name");
        }
        if (call(() -> storage().getRecord(KIND, name)) != null) {
            throw error(409, "Exporter '" + name + "' already exists");
        }
        ObjectNode exporter = MAPPER.createObjectNode().put("name", name);
        copy(request, exporter);
        // A new exporter starts RUNNING at offset 0, with ts set to the current epoch
        // milliseconds.
        exporter.put("state", "RUNNING").put("offset", 0L).put("ts", System.currentTimeMillis());
        return save(name, exporter);
    }

    @GET
    @Path("/exporters/{name}")
    public JsonNode getExporter(@PathParam("name") String name) {
        // The server-kept state, offset and ts are removed so only the name and the settings are
        // returned.
        return load(name).without(List.of("state", "offset", "ts"));
    }

    @PUT
    @Path("/exporters/{name}")
    public Map<String, Object> updateExporter(@PathParam("name") String name, String body) {
        ObjectNode exporter = load(name);
        // Update merges: only FIELDS present in the body replace stored values, absent ones keep
        // theirs, and state, offset and ts stay unchanged.
        copy(json(body), exporter);
        return save(name, exporter);
    }

    @DELETE
    @Path("/exporters/{name}")
    public void deleteExporter(@PathParam("name") String name) {
        // Loading first makes a missing exporter answer 40450 instead of deleting nothing.
        load(name);
        run(() -> storage().deleteRecord(KIND, name));
    }

    @PUT
    @Path("/exporters/{name}/pause")
    public Map<String, Object> pauseExporter(@PathParam("name") String name) {
        return save(name, load(name).put("state", "PAUSED"));
    }

    @PUT
    @Path("/exporters/{name}/resume")
    public Map<String, Object> resumeExporter(@PathParam("name") String name) {
        return save(name, load(name).put("state", "RUNNING"));
    }

    @PUT
    @Path("/exporters/{name}/reset")
    public Map<String, Object> resetExporter(@PathParam("name") String name) {
        // Reset sets offset back to 0 and refreshes ts, but leaves the state as it is.
        return save(name, load(name).put("offset", 0L).put("ts", System.currentTimeMillis()));
    }

    @GET
    @Path("/exporters/{name}/status")
    public Map<String, Object> getExporterStatus(@PathParam("name") String name) {
        ObjectNode exporter = load(name);
        return map("name", name, "state", exporter.path("state").asText(), "offset",
                exporter.path("offset").asLong(), "ts", exporter.path("ts").asLong());
    }

    @GET
    @Path("/exporters/{name}/config")
    public JsonNode getExporterConfig(@PathParam("name") String name) {
        JsonNode config = load(name).get("config");
        // A config that is missing or not an object is answered as an empty object.
        return config == null || !config.isObject() ? MAPPER.createObjectNode() : config;
    }

    @PUT
    @Path("/exporters/{name}/config")
    public Map<String, Object> updateExporterConfig(@PathParam("name") String name, String body) {
        ObjectNode exporter = load(name);
        JsonNode config = exporter.get("config");
        // Body keys are merged into the stored config object: keys in the body overwrite
        // same-named ones and all others stay. Example: stored {a:1,b:2} with body {b:3} gives
        // {a:1,b:3}.
        ObjectNode merged = config != null && config.isObject() ? (ObjectNode) config : MAPPER.createObjectNode();
        merged.setAll((ObjectNode) json(body));
        exporter.set("config", merged);
        return save(name, exporter);
    }

    private static void copy(JsonNode from, ObjectNode to) {
        for (String field : FIELDS) {
            if (from.has(field)) {
                to.set(field, from.get(field));
            }
        }
    }

    private static ObjectNode load(String name) {
        String json = call(() -> storage().getRecord(KIND, name));
        if (json == null) {
            throw error(40450, "Exporter '" + name + "' not found.");
        }
        return (ObjectNode) json(json);
    }

    private static Map<String, Object> save(String name, ObjectNode exporter) {
        // The whole record is written as its JSON text under the exporter's name.
        run(() -> storage().putRecord(KIND, name, exporter.toString()));
        return map("name", name);
    }
}
