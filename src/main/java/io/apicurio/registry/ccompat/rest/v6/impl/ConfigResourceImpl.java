/*
 * Reads and writes compatibility levels stored as COMPATIBILITY rules: the global rule for /config
 * and the artifact's rule for /config/{subject}. Bodies go through level, so the value is checked
 * and upper-cased before anything is written.
 */
package io.apicurio.registry.ccompat.rest.v6.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.Map;

import io.apicurio.registry.types.RuleType;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

/** The compatibility level: globally (the global COMPATIBILITY rule) and per subject (the artifact's rule). */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class ConfigResourceImpl {

    @GET
    @Path("/config")
    public Map<String, Object> getGlobalConfig() {
        // Gives NONE when no global rule is set.
        return map("compatibilityLevel", globalLevel());
    }

    @PUT
    @Path("/config")
    public Map<String, Object> updateGlobalConfig(String body) {
        String level = level(body);
        // Creates the global rule the first time and updates it after that.
        run(() -> {
            if (storage().getGlobalRules().contains(RuleType.COMPATIBILITY)) {
                storage().updateGlobalRule(RuleType.COMPATIBILITY, level);
            } else {
                storage().createGlobalRule(RuleType.COMPATIBILITY, level);
            }
        });
        // The reply uses the key compatibility, while the GET uses compatibilityLevel.
        return map("compatibility", level);
    }

    @GET
    @Path("/config/{subject}")
    public Map<String, Object> getSubjectConfig(@PathParam("subject") String subject,
            @QueryParam("defaultToGlobal") boolean defaultToGlobal) {
        String level = subjectLevel(subject);
        // Without defaultToGlobal, a subject lacking its own level answers 40408; with it, the
        // global level is returned instead.
        if (level == null && !defaultToGlobal) {
            throw error(40408, "Subject '" + subject + "' does not have subject-level compatibility configured");
        }
        return map("compatibilityLevel", level == null ? globalLevel() : level);
    }

    @PUT
    @Path("/config/{subject}")
    public Map<String, Object> updateSubjectConfig(@PathParam("subject") String subject, String body) {
        String level = level(body);
        // Read first to choose between creating and updating the rule, so an unknown subject
        // already fails here with 40401.
        String old = subjectLevel(subject);
        run(() -> {
            if (old == null) {
                storage().createArtifactRule(null, subject, RuleType.COMPATIBILITY, level);
            } else {
                storage().updateArtifactRule(null, subject, RuleType.COMPATIBILITY, level);
            }
        });
        return map("compatibility", level);
    }

    @DELETE
    @Path("/config/{subject}")
    public Map<String, Object> deleteSubjectConfig(@PathParam("subject") String subject) {
        String old = subjectLevel(subject);
        // Only a subject with its own level can have it removed, and the reply echoes the removed
        // level.
        if (old == null) {
            throw error(40408, "Subject '" + subject + "' does not have subject-level compatibility configured");
        }
        run(() -> storage().deleteArtifactRule(null, subject, RuleType.COMPATIBILITY));
        return map("compatibility", old);
    }
}
