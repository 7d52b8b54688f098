/*
 * Exposes the v1 global rules as create, read, update and delete calls on the shared SQL storage.
 * Request beans are unpacked through ArtifactsResourceImpl's ruleType and ruleConfig helpers,
 * while a rule name in the path is bound by JAX-RS straight to a RuleType.
 */
package io.apicurio.registry.rest.v1;

import java.util.List;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import io.apicurio.registry.rest.v1.beans.Rule;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.RuleType;

/** Registry API v1: the global rules. */
@Path("/apis/registry/v1")
public class RulesResourceImpl {
    private static final String JSON = MediaType.APPLICATION_JSON;
    private final SqlRegistryStorage storage = SqlRegistryStorage.getInstance();

    @GET
    @Path("/rules")
    @Produces(JSON)
    public List<RuleType> listGlobalRules() {
        return storage.getGlobalRules();
    }

    @POST
    @Path("/rules")
    @Consumes(JSON)
    public void createGlobalRule(Rule rule) {
        storage.createGlobalRule(ArtifactsResourceImpl.ruleType(rule), ArtifactsResourceImpl.ruleConfig(rule));
    }

    @DELETE
    @Path("/rules")
    public void deleteAllGlobalRules() {
        storage.deleteGlobalRules();
    }

    @GET
    @Path("/rules/{rule}")
    @Produces(JSON)
    public Rule getGlobalRuleConfig(@PathParam("rule") RuleType rule) {
        // The path value names the rule; only its configuration string is fetched from storage and
        // paired with it.
        return new Rule(rule, storage.getGlobalRule(rule));
    }

    @PUT
    @Path("/rules/{rule}")
    @Consumes(JSON)
    @Produces(JSON)
    public Rule updateGlobalRuleConfig(@PathParam("rule") RuleType rule, Rule config) {
        storage.updateGlobalRule(rule, ArtifactsResourceImpl.ruleConfig(config));
        // Reads the rule back from storage instead of echoing the request, so the reply shows the
        // configuration as stored.
        return getGlobalRuleConfig(rule);
    }

    @DELETE
    @Path("/rules/{rule}")
    public void deleteGlobalRule(@PathParam("rule") RuleType rule) {
        storage.deleteGlobalRule(rule);
    }
}
