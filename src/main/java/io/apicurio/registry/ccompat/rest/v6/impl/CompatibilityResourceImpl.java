/*
 * Tests a schema for compatibility by parsing it, resolving the target subject version and
 * choosing the level, then running the rule service. A rule failure is reported as is_compatible
 * false, not as an error.
 */
package io.apicurio.registry.ccompat.rest.v6.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.List;
import java.util.Map;

import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.types.RuleType;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

/** Tests a schema against a subject version at the subject's (else the global) compatibility level. */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class CompatibilityResourceImpl {

    @POST
    @Path("/compatibility/subjects/{subject}/versions/{version}")
    public Map<String, Object> testCompatibility(@PathParam("subject") String subject,
            @PathParam("version") String version, @QueryParam("verbose") boolean verbose, String body) {
        // Parsing and version lookup run first, so a bad body or an unknown subject or version
        // answers with its own error, not with is_compatible false.
        SchemaRequest request = request(body);
        ArtifactVersionMetaDataDto target = version(subject, version);
        String subjectLevel = subjectLevel(subject);
        String level = subjectLevel == null ? globalLevel() : subjectLevel;
        return call(() -> {
            if (request.references().isEmpty()) {
                // This validity check sits outside the inner try, so an invalid schema ends as
                // 42201 through call, not as is_compatible false.
                RulesService.applyRule(null, subject, request.type(), request.bytes(), RuleType.VALIDITY, "FULL");
            }
            try {
                // latest is tested through the subject's compatibility rule at the chosen level,
                // while a numbered version is tested only against that one version's content.
                if ("latest".equals(version) || "-1".equals(version)) {
                    RulesService.applyRule(null, subject, request.type(), request.bytes(), RuleType.COMPATIBILITY, level);
                } else {
                    RulesService.checkCompatibility(request.type(), level, request.bytes(),
                            List.of(storage().getContentById(target.getContentId()).getContent()));
                }
                return map("is_compatible", true);
            } catch (RuleViolationException e) {
                // With verbose the message comes back in a one-item list; without it, messages is
                // null and map leaves it out.
                return map("is_compatible", false, "messages", verbose ? List.of(String.valueOf(e.getMessage())) : null);
            }
        });
    }
}
