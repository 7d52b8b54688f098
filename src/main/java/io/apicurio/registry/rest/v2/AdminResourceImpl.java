/*
 * Serves the v2 admin endpoints, each a thin layer over RestUtil's storage() and over the running
 * logging and config systems. Global rules and role mappings validate the request body, then call
 * storage. Loggers are read and changed live through the log context, and each reply reports the
 * effective level. Export either returns a zip built in memory or records a short-lived download
 * context, which DownloadsResourceImpl later turns into the same zip. A config property must match
 * a known dynamic definition before it is read, set or reset.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.RestUtil.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import org.jboss.logmanager.LogContext;
import org.jboss.logmanager.Logger;

import io.apicurio.common.apps.config.DynamicConfig;
import io.apicurio.common.apps.config.DynamicConfigPropertyDef;
import io.apicurio.common.apps.config.DynamicConfigPropertyList;
import io.apicurio.registry.rest.v2.beans.ConfigurationProperty;
import io.apicurio.registry.rest.v2.beans.DownloadRef;
import io.apicurio.registry.rest.v2.beans.NamedLogConfiguration;
import io.apicurio.registry.rest.v2.beans.RoleMapping;
import io.apicurio.registry.rest.v2.beans.Rule;
import io.apicurio.registry.storage.dto.DownloadContextDto;
import io.apicurio.registry.storage.dto.DynamicConfigPropertyDto;
import io.apicurio.registry.storage.dto.RoleMappingDto;
import io.apicurio.registry.types.RuleType;
import io.apicurio.registry.ui.servlets.BaseHrefFilter;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InstanceHandle;

/** Global rules, loggers, role mappings, export/import and the dynamic config properties. */
@Path("/apis/registry/v2/admin")
public class AdminResourceImpl {

    /**
     * Type tag of export download contexts. DownloadsResourceImpl refuses any context that does
     * not carry it, so both sides must use this constant.
     */
    static final String EXPORT = "EXPORT";

    // ---------------------------------------------------------------- global rules

    @GET
    @Path("/rules")
    @Produces(JSON)
    public List<RuleType> listGlobalRules() {
        return storage().getGlobalRules();
    }

    @POST
    @Path("/rules")
    @Consumes(JSON)
    public void createGlobalRule(Rule rule) {
        // A missing type or a blank configuration is refused with 400 before storage is touched.
        GroupsResourceImpl.requireRule(rule);
        storage().createGlobalRule(rule.type, rule.config);
    }

    @DELETE
    @Path("/rules")
    public void deleteAllGlobalRules() {
        storage().deleteGlobalRules();
    }

    @GET
    @Path("/rules/{rule}")
    @Produces(JSON)
    public Rule getGlobalRuleConfig(@PathParam("rule") String rule) {
        // The path text is converted by ruleType before storage is read.
        RuleType type = ruleType(rule);
        return new Rule(type, storage().getGlobalRule(type));
    }

    @PUT
    @Path("/rules/{rule}")
    @Consumes(JSON)
    @Produces(JSON)
    public Rule updateGlobalRuleConfig(@PathParam("rule") String rule, Rule config) {
        RuleType type = ruleType(rule);
        // A blank configuration is refused; on success the reply echoes the request rather than
        // re-reading storage.
        if (config == null || config.config == null || config.config.isBlank()) {
            throw new BadRequestException("Missing rule configuration.");
        }
        storage().updateGlobalRule(type, config.config);
        return new Rule(type, config.config);
    }

    @DELETE
    @Path("/rules/{rule}")
    public void deleteGlobalRule(@PathParam("rule") String rule) {
        storage().deleteGlobalRule(ruleType(rule));
    }

    // ---------------------------------------------------------------- loggers, read and set at run time

    @GET
    @Path("/loggers")
    @Produces(JSON)
    public List<NamedLogConfiguration> listLogConfigurations() {
        List<NamedLogConfiguration> result = new ArrayList<>();
        LogContext ctx = LogContext.getLogContext();
        // Only loggers that exist and carry an explicit level are listed. The root logger, whose
        // name is empty, is skipped, and the result is sorted by name.
        for (String name : Collections.list(ctx.getLoggerNames())) {
            Logger logger = ctx.getLoggerIfExists(name);
            if (logger != null && logger.getLevel() != null && !name.isEmpty()) {
                result.add(new NamedLogConfiguration(name, logger.getLevel().getName()));
            }
        }
        result.sort((a, b) -> a.name.compareTo(b.name));
        return result;
    }

    @GET
    @Path("/loggers/{logger}")
    @Produces(JSON)
    public NamedLogConfiguration getLogConfiguration(@PathParam("logger") String name) {
        return effectiveLevel(name);
    }

    @PUT
    @Path("/loggers/{logger}")
    @Consumes(JSON)
    @Produces(JSON)
    public NamedLogConfiguration setLogConfiguration(@PathParam("logger") String name, NamedLogConfiguration config) {
        if (config == null || config.level == null) {
            throw new BadRequestException("Missing level.");
        }
        Level level;
        try {
            // The level name is upper-cased first, so "debug" and "DEBUG" both work; an unknown
            // name throws IllegalArgumentException, which is reported as 400.
            level = LogContext.getLogContext().getLevelForName(config.level.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new BadRequestException("Unknown level: " + config.level);
        }
        LogContext.getLogContext().getLogger(name).setLevel(level);
        // Replies with the effective level read back, not with the text the caller sent.
        return effectiveLevel(name);
    }

    @DELETE
    @Path("/loggers/{logger}")
    @Produces(JSON)
    public NamedLogConfiguration removeLogConfiguration(@PathParam("logger") String name) {
        // A logger that does not exist is left alone; either way the reply is its effective level.
        Logger logger = LogContext.getLogContext().getLoggerIfExists(name);
        if (logger != null) {
            // back to the level the config gives the category, if any
            io.quarkus.runtime.logging.CategoryConfig configured = io.quarkus.runtime.generated.Config.LogConfig.categories.get(name);
            // An absent or inherited category level becomes null, which clears the logger's own
            // level so that effectiveLevel then reports its parent's.
            logger.setLevel(configured == null || configured.getLevel().isInherited() ? null : configured.getLevel().getLevel());
        }
        return effectiveLevel(name);
    }

    /** The level a logger logs at: its own, else its nearest parent's. */
    private static NamedLogConfiguration effectiveLevel(String name) {
        // Climbs the parent chain to the first explicit level, falling back to INFO when no
        // ancestor has one. For example, "a.b" with no level under "a" at DEBUG reports DEBUG.
        java.util.logging.Logger l = LogContext.getLogContext().getLogger(name);
        while (l.getLevel() == null && l.getParent() != null) {
            l = l.getParent();
        }
        return new NamedLogConfiguration(name, l.getLevel() == null ? Level.INFO.getName() : l.getLevel().getName());
    }

    // ---------------------------------------------------------------- role mappings

    @GET
    @Path("/roleMappings")
    @Produces(JSON)
    public List<RoleMapping> getRoleMappings() {
        return storage().getRoleMappings().stream().map(AdminResourceImpl::roleMapping).toList();
    }

    @POST
    @Path("/roleMappings")
    @Consumes(JSON)
    public void createRoleMapping(RoleMapping mapping) {
        // principalId and role are required; principalName may be absent.
        if (mapping == null || mapping.principalId == null || mapping.role == null) {
            throw new BadRequestException("A role mapping needs a principalId and a role.");
        }
        storage().createRoleMapping(mapping.principalId, mapping.role, mapping.principalName);
    }

    @GET
    @Path("/roleMappings/{principalId}")
    @Produces(JSON)
    public RoleMapping getRoleMapping(@PathParam("principalId") String principalId) {
        return roleMapping(storage().getRoleMapping(principalId));
    }

    @PUT
    @Path("/roleMappings/{principalId}")
    @Consumes(JSON)
    public void updateRoleMapping(@PathParam("principalId") String principalId, RoleMapping update) {
        if (update == null || update.role == null) {
            throw new BadRequestException("Missing role.");
        }
        // Only the role from the body is passed to storage; any principalName in it is not used.
        storage().updateRoleMapping(principalId, update.role);
    }

    @DELETE
    @Path("/roleMappings/{principalId}")
    public void deleteRoleMapping(@PathParam("principalId") String principalId) {
        storage().deleteRoleMapping(principalId);
    }

    private static RoleMapping roleMapping(RoleMappingDto d) {
        RoleMapping m = new RoleMapping();
        m.principalId = d.getPrincipalId();
        m.role = d.getRole();
        m.principalName = d.getPrincipalName();
        return m;
    }

    // ---------------------------------------------------------------- export / import

    /** All data as a zip; for a browser, a one-time download link to it instead. */
    @GET
    @Path("/export")
    @Produces({ "application/zip", JSON })
    public Response exportData(@QueryParam("forBrowser") Boolean forBrowser,
            @jakarta.ws.rs.core.Context jakarta.servlet.http.HttpServletRequest request) {
        // Anything but an explicit true, including an absent parameter, returns the zip itself.
        if (!Boolean.TRUE.equals(forBrowser)) {
            return exportZip();
        }
        DownloadContextDto ctx = new DownloadContextDto();
        ctx.setType(EXPORT);
        // The link stays valid for five minutes: 5 * 60 * 1000 = 300000 ms past now.
        ctx.setExpires(System.currentTimeMillis() + 5 * 60 * 1000);
        DownloadRef ref = new DownloadRef();
        ref.downloadId = storage().createDownload(ctx);
        // The href joins the request's base prefix to the downloads path that
        // DownloadsResourceImpl serves, ending in the id that storage returned.
        ref.href = BaseHrefFilter.prefix(request) + "/apis/registry/v2/downloads/" + ref.downloadId;
        return Response.ok(ref, JSON).build();
    }

    static Response exportZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole export is buffered in memory. Closing the zip stream at the end of the try
        // block writes the zip's central directory, so toByteArray must come after it or the
        // archive would be truncated. An IOException is rethrown unchecked.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            storage().exportData(zip);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Response.ok(bytes.toByteArray(), "application/zip")
                .header("Content-Disposition", "attachment; filename=registry-export.zip").build();
    }

    @POST
    @Path("/import")
    @Consumes("application/zip")
    public void importData(InputStream data) {
        // The request body is wrapped as a zip stream for storage to read entry by entry.
        storage().importData(new ZipInputStream(data));
    }

    // ---------------------------------------------------------------- dynamic config properties

    @GET
    @Path("/config/properties")
    @Produces(JSON)
    public List<ConfigurationProperty> listConfigProperties() {
        InstanceHandle<DynamicConfigPropertyList> list = Arc.container().instance(DynamicConfigPropertyList.class);
        // A DynamicConfigPropertyList bean supplies the definitions when the container has one;
        // otherwise the static DynamicConfig.DEFINITIONS list is used.
        return (list.isAvailable() ? list.get().getDynamicConfigProperties() : DynamicConfig.DEFINITIONS).stream()
                .map(AdminResourceImpl::property).toList();
    }

    @GET
    @Path("/config/properties/{propertyName}")
    @Produces(JSON)
    public ConfigurationProperty getConfigProperty(@PathParam("propertyName") String name) {
        return property(definition(name));
    }

    @PUT
    @Path("/config/properties/{propertyName}")
    @Consumes(JSON)
    public void updateConfigProperty(@PathParam("propertyName") String name, ConfigurationProperty update) {
        // The definition is looked up first, so an unknown name answers 404 even when the body is
        // missing.
        DynamicConfigPropertyDef def = definition(name);
        if (update == null || update.value == null) {
            throw new BadRequestException("Missing value.");
        }
        String v = update.value.trim();
        // The check runs on the trimmed value. A Boolean must be exactly "true" or "false", so
        // "True" fails. An Integer or Long must be an optional minus followed by digits, so "-42"
        // passes and "4.2" fails. Any other type passes.
        boolean valid = def.getType() == Boolean.class ? v.equals("true") || v.equals("false")
                : def.getType() == Integer.class || def.getType() == Long.class ? v.matches("-?\\d+") : true;
        if (!valid) {
            throw new BadRequestException("Value '" + update.value + "' is no " + def.getType().getSimpleName());
        }
        DynamicConfigPropertyDto dto = new DynamicConfigPropertyDto();
        dto.setName(name);
        // String values are stored as sent and other types are stored trimmed, so " 7 " is stored
        // as "7".
        dto.setValue(def.getType() == String.class ? update.value : v);
        storage().setConfigProperty(dto);
    }

    @DELETE
    @Path("/config/properties/{propertyName}")
    public void resetConfigProperty(@PathParam("propertyName") String name) {
        // Called only for its 404 on unknown names. The delete runs only when an override is
        // stored, so resetting an unset property changes nothing.
        definition(name);
        if (storage().getConfigProperty(name) != null) {
            storage().deleteConfigProperty(name);
        }
    }

    private static DynamicConfigPropertyDef definition(String name) {
        DynamicConfigPropertyDef def = DynamicConfig.definition(name);
        // DynamicConfig.definition gives null for an unknown name, which is turned here into a
        // 404.
        if (def == null) {
            throw new NotFoundException("No dynamic config property named " + name);
        }
        return def;
    }

    private static ConfigurationProperty property(DynamicConfigPropertyDef def) {
        ConfigurationProperty p = new ConfigurationProperty();
        p.name = def.getName();
        // The value is the current one from DynamicConfig, and type is the full class name, such
        // as java.lang.Boolean.
        p.value = DynamicConfig.get(def.getName());
        p.type = def.getType().getName();
        p.description = def.getDescription();
        return p;
    }
}
