/*
 * Stores the registry's groups, artifacts, versions, shared content, rules, config properties,
 * role mappings, downloads and named records in SQL tables. Database work runs through tx, which
 * gives it one connection with auto-commit off, commits on success, and on failure rolls back,
 * rethrowing storage exceptions unchanged and wrapping others in RegistryStorageException. The
 * work uses the helpers query, one, exists and update, and row mappers such as versionMeta and
 * artifactMeta build the DTOs. Group ids pass through group(), an artifact's latest version is its
 * highest versionOrder, and ids come from the sequences table via next.
 */
package io.apicurio.registry.storage.impl.sql;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.agroal.api.AgroalDataSource;
import io.apicurio.registry.auth.CurrentUser;
import io.apicurio.registry.storage.ArtifactAlreadyExistsException;
import io.apicurio.registry.storage.ArtifactNotFoundException;
import io.apicurio.registry.storage.ArtifactState;
import io.apicurio.registry.storage.ContentNotFoundException;
import io.apicurio.registry.storage.DownloadNotFoundException;
import io.apicurio.registry.storage.GroupAlreadyExistsException;
import io.apicurio.registry.storage.GroupNotFoundException;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.RegistryStorageException;
import io.apicurio.registry.storage.RoleMappingAlreadyExistsException;
import io.apicurio.registry.storage.RoleMappingNotFoundException;
import io.apicurio.registry.storage.RuleAlreadyExistsException;
import io.apicurio.registry.storage.RuleNotFoundException;
import io.apicurio.registry.storage.VersionAlreadyExistsException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactMetaDataDto;
import io.apicurio.registry.storage.dto.ArtifactReferenceDto;
import io.apicurio.registry.storage.dto.ArtifactSearchResultsDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.ContentDto;
import io.apicurio.registry.storage.dto.DownloadContextDto;
import io.apicurio.registry.storage.dto.DynamicConfigPropertyDto;
import io.apicurio.registry.storage.dto.EditableMetaDataDto;
import io.apicurio.registry.storage.dto.GroupMetaDataDto;
import io.apicurio.registry.storage.dto.RoleMappingDto;
import io.apicurio.registry.storage.dto.SearchFilterDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.types.RuleType;
import io.quarkus.arc.Arc;

/**
 * The registry's one store: plain JDBC on the application's datasource. The schema (mssql.ddl) is created on first
 * use when its tables are missing.
 */
public class SqlRegistryStorage {

    /**
     * The id group() substitutes for a null or empty id, so an empty id and "default" address the
     * same rows.
     */
    public static final String DEFAULT_GROUP = "default";

    /**
     * Classpath resource read by createSchemaIfMissing; its statements are split only where a
     * semicolon ends a line.
     */
    private static final String DDL = "/io/apicurio/registry/storage/impl/sql/mssql.ddl";
    /** The tables that export/import carry, in an order that satisfies the foreign keys. */
    private static final String[] TABLES = { "artifact_groups", "artifacts", "contents", "versions", "global_rules",
            "artifact_rules", "config_properties", "role_mappings", "named_records" };

    /**
     * Shared select for version metadata: the version, its artifact's type and created data
     * (aliased aCreatedBy and aCreatedOn so they do not clash with the version's own) and the
     * content hash. Callers append a WHERE, and the versionMeta and artifactMeta mappers read
     * these column names, so keep them in step.
     */
    private static final String VSELECT = "SELECT v.globalId, v.groupId, v.artifactId, v.version, v.versionOrder, v.contentId,"
            + " v.state, v.name, v.description, v.labels, v.properties, v.createdBy, v.createdOn, v.modifiedBy, v.modifiedOn,"
            + " a.type, a.createdBy AS aCreatedBy, a.createdOn AS aCreatedOn, c.contentHash FROM versions v"
            + " JOIN artifacts a ON a.groupId = v.groupId AND a.artifactId = v.artifactId"
            + " JOIN contents c ON c.contentId = v.contentId";
    /**
     * Select for reading stored content with the artifact type; the stored() mapper reads exactly
     * these columns.
     */
    private static final String SSELECT = "SELECT v.globalId, v.contentId, v.version, a.type, c.content, c.refs FROM versions v"
            + " JOIN artifacts a ON a.groupId = v.groupId AND a.artifactId = v.artifactId"
            + " JOIN contents c ON c.contentId = v.contentId";
    /**
     * Condition, with a leading space, that keeps only the artifact's highest versionOrder; for
     * example, orders 1, 2 and 4 keep 4. It is correlated on the alias v, so it only works where
     * versions is aliased v.
     */
    private static final String IS_LATEST = " v.versionOrder = (SELECT MAX(x.versionOrder) FROM versions x"
            + " WHERE x.groupId = v.groupId AND x.artifactId = v.artifactId)";

    /**
     * Lazily created by the synchronized getInstance and shared afterwards.
     */
    private static SqlRegistryStorage instance;

    private final DataSource dataSource;
    /**
     * AUTO_CLOSE_TARGET is off so that writing one export entry does not close the shared
     * ZipOutputStream before the next table is written.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);

    /** A store on the given datasource (the registry itself uses {@link #getInstance()}). */
    public SqlRegistryStorage(DataSource dataSource) {
        this.dataSource = dataSource;
        // Runs at construction, so a store built on an empty database creates its schema before
        // the first call.
        createSchemaIfMissing();
    }

    public static synchronized SqlRegistryStorage getInstance() {
        if (instance == null) {
            // The first call looks up the application's AgroalDataSource in the Arc container and
            // builds the store, including the schema check; later calls return the same instance.
            instance = new SqlRegistryStorage(Arc.container().instance(AgroalDataSource.class).get());
        }
        return instance;
    }

    // ---------------------------------------------------------------- groups

    public void createGroup(GroupMetaDataDto group) {
        // Normalized first, so a null or empty id creates the default group.
        String groupId = group(group.getGroupId());
        tx(c -> {
            // A group also counts as existing when artifacts already use its id without a group
            // row, so such an id cannot be created explicitly.
            if (exists(c, "SELECT 1 FROM artifact_groups WHERE groupId = ?", groupId)
                    || exists(c, "SELECT 1 FROM artifacts WHERE groupId = ?", groupId)) {
                throw new GroupAlreadyExistsException("Group '" + groupId + "' already exists.");
            }
            // One timestamp serves as both created and modified time, so a new group reports equal
            // times.
            Timestamp now = now();
            return update(c, "INSERT INTO artifact_groups (groupId, description, artifactsType, properties, createdBy, createdOn,"
                    + " modifiedBy, modifiedOn) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", groupId, group.getDescription(),
                    group.getArtifactsType(), json(group.getProperties()), CurrentUser.name(), now, CurrentUser.name(), now);
        });
    }

    public GroupMetaDataDto getGroupMetaData(String groupId) {
        String g = group(groupId);
        return tx(c -> {
            GroupMetaDataDto dto = one(c, "SELECT * FROM artifact_groups WHERE groupId = ?", rs -> {
                GroupMetaDataDto d = new GroupMetaDataDto();
                d.setGroupId(rs.getString("groupId"));
                d.setDescription(rs.getString("description"));
                d.setArtifactsType(rs.getString("artifactsType"));
                d.setProperties(fromJson(rs.getString("properties"), new TypeReference<Map<String, String>>() {
                }));
                d.setCreatedBy(rs.getString("createdBy"));
                d.setCreatedOn(date(rs.getTimestamp("createdOn")));
                d.setModifiedBy(rs.getString("modifiedBy"));
                d.setModifiedOn(date(rs.getTimestamp("modifiedOn")));
                return d;
            }, g);
            // Without a group row, the group may still exist through its artifacts; its metadata
            // is then built from the earliest artifact creation time.
            if (dto == null) {
                // An aggregate always returns one row, so a null here means no artifact uses the
                // id.
                Timestamp first = one(c, "SELECT MIN(createdOn) FROM artifacts WHERE groupId = ?", rs -> rs.getTimestamp(1), g);
                if (first == null) {
                    throw new GroupNotFoundException("No group '" + g + "' was found.");
                }
                dto = new GroupMetaDataDto();
                dto.setGroupId(g);
                dto.setCreatedOn(date(first));
                dto.setModifiedOn(date(first));
            }
            return dto;
        });
    }

    public List<String> getGroupIds(int limit) {
        return tx(c -> {
            // A TreeSet merges explicit group ids with ids used by artifacts, removing duplicates
            // and sorting them by natural string order before the limit applies.
            TreeSet<String> ids = new TreeSet<>(query(c, "SELECT groupId FROM artifact_groups", rs -> rs.getString(1)));
            ids.addAll(query(c, "SELECT DISTINCT groupId FROM artifacts", rs -> rs.getString(1)));
            // A negative limit gives an empty list; for example, ids a, b and c with limit 2 give
            // [a, b], and limit 10 gives all three.
            return new ArrayList<>(ids).subList(0, Math.min(Math.max(limit, 0), ids.size()));
        });
    }

    public void deleteGroup(String groupId) {
        String g = group(groupId);
        tx(c -> {
            // Counts removed group rows plus removed artifact rows, so a group known only through
            // its artifacts can still be deleted, and the exception fires only when neither
            // existed.
            int n = update(c, "DELETE FROM artifact_groups WHERE groupId = ?", g) + deleteArtifactsOf(c, g, null);
            if (n == 0) {
                throw new GroupNotFoundException("No group '" + g + "' was found.");
            }
            return n;
        });
    }

    // ---------------------------------------------------------------- artifacts and versions

    public ArtifactVersionMetaDataDto createArtifact(String groupId, String artifactId, String version, String artifactType,
            byte[] content, EditableMetaDataDto meta, List<ArtifactReferenceDto> references) {
        String g = group(groupId);
        // Input checks run before a transaction opens, so invalid input fails without touching the
        // database.
        if (artifactId == null || artifactId.isBlank()) {
            throw new InvalidInputException("The artifact id must not be empty.");
        }
        if (artifactType == null) {
            throw new InvalidInputException("The artifact type must be given.");
        }
        return tx(c -> {
            if (exists(c, "SELECT 1 FROM artifacts WHERE groupId = ? AND artifactId = ?", g, artifactId)) {
                throw new ArtifactAlreadyExistsException("An artifact with id '" + artifactId + "' in group '" + g + "' already exists.");
            }
            // The artifact row holds only type and creator; the version goes through insertVersion
            // in the same transaction, so a failure there also rolls back this row.
            update(c, "INSERT INTO artifacts (groupId, artifactId, type, createdBy, createdOn) VALUES (?, ?, ?, ?, ?)",
                    g, artifactId, artifactType, CurrentUser.name(), now());
            return insertVersion(c, g, artifactId, version, content, meta, references);
        });
    }

    public ArtifactVersionMetaDataDto createArtifactVersion(String groupId, String artifactId, String version,
            String artifactType, byte[] content, EditableMetaDataDto meta, List<ArtifactReferenceDto> references) {
        String g = group(groupId);
        return tx(c -> {
            // locks the artifact's row, so that concurrent new versions of it get their order one after the other
            if (update(c, "UPDATE artifacts SET type = type WHERE groupId = ? AND artifactId = ?", g, artifactId) == 0) {
                throw artifactNotFound(g, artifactId);
            }
            // A null type skips the check; a given type must equal the stored one exactly, case
            // included.
            if (artifactType != null) {
                String stored = one(c, "SELECT type FROM artifacts WHERE groupId = ? AND artifactId = ?", rs -> rs.getString(1), g, artifactId);
                if (!artifactType.equals(stored)) {
                    throw new InvalidInputException("Artifact '" + artifactId + "' is of type " + stored + ", not " + artifactType + ".");
                }
            }
            return insertVersion(c, g, artifactId, version, content, meta, references);
        });
    }

    public ArtifactMetaDataDto getArtifactMetaData(String groupId, String artifactId) {
        String g = group(groupId);
        return tx(c -> {
            // IS_LATEST picks the highest versionOrder whatever its state, so a disabled latest
            // version is still reported here, unlike in getArtifact.
            ArtifactMetaDataDto dto = one(c, VSELECT + " WHERE v.groupId = ? AND v.artifactId = ? AND" + IS_LATEST,
                    SqlRegistryStorage::artifactMeta, g, artifactId);
            // Null here means the artifact is missing, because deleteArtifactVersion removes an
            // artifact together with its last version.
            if (dto == null) {
                throw artifactNotFound(g, artifactId);
            }
            return dto;
        });
    }

    public StoredArtifactDto getArtifact(String groupId, String artifactId) {
        String g = group(groupId);
        return tx(c -> {
            requireArtifact(c, g, artifactId);
            // Newest versionOrder first among versions that are not DISABLED, so DEPRECATED ones
            // stay readable; for example, order 1 ENABLED and order 2 DISABLED return order 1.
            List<StoredArtifactDto> list = query(c, SSELECT + " WHERE v.groupId = ? AND v.artifactId = ? AND v.state <> ?"
                    + " ORDER BY v.versionOrder DESC", this::stored, g, artifactId, ArtifactState.DISABLED.name());
            // Reached when every version is disabled, since the artifact's existence was checked
            // above.
            if (list.isEmpty()) {
                throw new VersionNotFoundException("Artifact '" + artifactId + "' in group '" + g + "' has no enabled version.");
            }
            return list.get(0);
        });
    }

    public StoredArtifactDto getArtifactVersion(String groupId, String artifactId, String version) {
        String g = group(groupId);
        return tx(c -> {
            StoredArtifactDto dto = one(c, SSELECT + " WHERE v.groupId = ? AND v.artifactId = ? AND v.version = ?", this::stored,
                    g, artifactId, version);
            // The artifact is checked only on a miss, so a missing artifact and a missing version
            // raise different exceptions at the cost of a second query; a disabled version is
            // still returned.
            if (dto == null) {
                requireArtifact(c, g, artifactId);
                throw versionNotFound(g, artifactId, version);
            }
            return dto;
        });
    }

    public ArtifactVersionMetaDataDto getArtifactVersionMetaData(String groupId, String artifactId, String version) {
        String g = group(groupId);
        return tx(c -> versionMeta(c, g, artifactId, version));
    }

    public ArtifactVersionMetaDataDto getArtifactVersionMetaDataByContent(String groupId, String artifactId, byte[] content) {
        String g = group(groupId);
        return tx(c -> {
            requireArtifact(c, g, artifactId);
            // Matches on the content hash only, ignoring references, so versions with equal bytes
            // but different references all match, and the newest one is returned.
            List<ArtifactVersionMetaDataDto> list = query(c, VSELECT + " WHERE v.groupId = ? AND v.artifactId = ? AND c.contentHash = ?"
                    + " ORDER BY v.versionOrder DESC", SqlRegistryStorage::versionMeta, g, artifactId, sha256(content));
            if (list.isEmpty()) {
                throw new VersionNotFoundException("No version of artifact '" + artifactId + "' in group '" + g + "' has that content.");
            }
            return list.get(0);
        });
    }

    public List<ArtifactVersionMetaDataDto> getArtifactVersions(String groupId, String artifactId) {
        String g = group(groupId);
        return tx(c -> {
            // Checked first so an unknown artifact raises ArtifactNotFoundException instead of
            // returning an empty list.
            requireArtifact(c, g, artifactId);
            // Oldest first by versionOrder, with every state included.
            return query(c, VSELECT + " WHERE v.groupId = ? AND v.artifactId = ? ORDER BY v.versionOrder",
                    SqlRegistryStorage::versionMeta, g, artifactId);
        });
    }

    public List<String> getArtifactIds(String groupId) {
        // An unknown group gives an empty list, not an error.
        return tx(c -> query(c, "SELECT artifactId FROM artifacts WHERE groupId = ? ORDER BY artifactId", rs -> rs.getString(1),
                group(groupId)));
    }

    public void deleteArtifact(String groupId, String artifactId) {
        String g = group(groupId);
        tx(c -> {
            if (deleteArtifactsOf(c, g, artifactId) == 0) {
                throw artifactNotFound(g, artifactId);
            }
            return null;
        });
    }

    public void deleteArtifacts(String groupId) {
        // Unlike deleteArtifact, an empty or unknown group is not an error.
        tx(c -> deleteArtifactsOf(c, group(groupId), null));
    }

    public void deleteArtifactVersion(String groupId, String artifactId, String version) {
        String g = group(groupId);
        tx(c -> {
            // Called only for its checks, which raise artifact or version not found before
            // anything is deleted.
            versionMeta(c, g, artifactId, version);
            update(c, "DELETE FROM versions WHERE groupId = ? AND artifactId = ? AND version = ?", g, artifactId, version);
            // Deleting the last version also deletes the artifact and its rules, so no artifact is
            // left without versions.
            if (!exists(c, "SELECT 1 FROM versions WHERE groupId = ? AND artifactId = ?", g, artifactId)) {
                deleteArtifactsOf(c, g, artifactId);
            }
            return null;
        });
    }

    public void updateArtifactMetaData(String groupId, String artifactId, EditableMetaDataDto meta) {
        // Targets the latest version by highest versionOrder, whatever its state, looked up in a
        // separate transaction before the update.
        updateArtifactVersionMetaData(groupId, artifactId, getArtifactMetaData(groupId, artifactId).getVersion(), meta);
    }

    public void updateArtifactVersionMetaData(String groupId, String artifactId, String version, EditableMetaDataDto meta) {
        String g = group(groupId);
        tx(c -> {
            versionMeta(c, g, artifactId, version);
            // All four editable fields are overwritten, so null fields clear stored values;
            // artifactMeta takes modifiedBy and modifiedOn from this row, so artifact-level reads
            // show the change.
            return update(c, "UPDATE versions SET name = ?, description = ?, labels = ?, properties = ?, modifiedBy = ?, modifiedOn = ?"
                    + " WHERE groupId = ? AND artifactId = ? AND version = ?", meta.getName(), meta.getDescription(),
                    json(meta.getLabels()), json(meta.getProperties()), CurrentUser.name(), now(), g, artifactId, version);
        });
    }

    public void updateArtifactState(String groupId, String artifactId, ArtifactState state) {
        // Like the metadata update, this applies to the latest version by versionOrder, found in
        // its own transaction.
        updateArtifactVersionState(groupId, artifactId, getArtifactMetaData(groupId, artifactId).getVersion(), state);
    }

    public void updateArtifactVersionState(String groupId, String artifactId, String version, ArtifactState state) {
        String g = group(groupId);
        // Checked before the transaction so that a null state never reaches state.name().
        if (state == null) {
            throw new InvalidInputException("The state must be given.");
        }
        tx(c -> {
            // Raises artifact or version not found before the update.
            versionMeta(c, g, artifactId, version);
            return update(c, "UPDATE versions SET state = ?, modifiedBy = ?, modifiedOn = ? WHERE groupId = ? AND artifactId = ? AND version = ?",
                    state.name(), CurrentUser.name(), now(), g, artifactId, version);
        });
    }

    // ---------------------------------------------------------------- by id

    public StoredArtifactDto getArtifactByGlobalId(long globalId) {
        // Found whatever the version's state.
        StoredArtifactDto dto = tx(c -> one(c, SSELECT + " WHERE v.globalId = ?", this::stored, globalId));
        if (dto == null) {
            throw new ArtifactNotFoundException("No artifact with global id " + globalId + " was found.");
        }
        return dto;
    }

    public ArtifactVersionMetaDataDto getArtifactVersionMetaData(long globalId) {
        // Found whatever the version's state; the artifact's own created data is not included.
        ArtifactVersionMetaDataDto dto = tx(c -> one(c, VSELECT + " WHERE v.globalId = ?", SqlRegistryStorage::versionMeta, globalId));
        if (dto == null) {
            throw new ArtifactNotFoundException("No artifact with global id " + globalId + " was found.");
        }
        return dto;
    }

    public ContentDto getContentById(long contentId) {
        ContentDto dto = tx(c -> one(c, "SELECT * FROM contents WHERE contentId = ?", this::content, contentId));
        if (dto == null) {
            throw new ContentNotFoundException("No content with id " + contentId + " was found.");
        }
        return dto;
    }

    public ContentDto getContentByHash(String sha256Hex) {
        // Lower-cases the hex to match the form sha256 stores; several rows can share a hash when
        // their references differ, and the lowest contentId wins.
        List<ContentDto> list = tx(c -> query(c, "SELECT * FROM contents WHERE contentHash = ? ORDER BY contentId", this::content,
                sha256Hex == null ? null : sha256Hex.toLowerCase()));
        if (list.isEmpty()) {
            throw new ContentNotFoundException("No content with hash " + sha256Hex + " was found.");
        }
        return list.get(0);
    }

    public List<ArtifactVersionMetaDataDto> getArtifactVersionsByContentId(long contentId) {
        // Every version using this content, across artifacts, in globalId order; an empty list
        // when none does.
        return tx(c -> query(c, VSELECT + " WHERE v.contentId = ? ORDER BY v.globalId", SqlRegistryStorage::versionMeta, contentId));
    }

    public List<Long> getGlobalIdsReferencing(String groupId, String artifactId, String version) {
        String g = group(groupId);
        return tx(c -> {
            List<Long> ids = new ArrayList<>();
            // The LIKE on the artifact id only narrows candidates by text; each candidate's
            // decoded references are then checked exactly, so an id found inside a longer one is
            // filtered out.
            for (ContentDto content : query(c, "SELECT * FROM contents WHERE refs LIKE ? ESCAPE '\\'", this::content,
                    "%" + like(artifactId) + "%")) {
                // A reference's null or empty group counts as the default group, and a null
                // version argument matches references to any version.
                boolean refers = content.getReferences().stream().anyMatch(r -> g.equals(group(r.getGroupId()))
                        && artifactId.equals(r.getArtifactId()) && (version == null || version.equals(r.getVersion())));
                if (refers) {
                    // Adds the global ids of every version using that content; they are sorted
                    // within each content but not across contents.
                    ids.addAll(query(c, "SELECT globalId FROM versions WHERE contentId = ? ORDER BY globalId", rs -> rs.getLong(1),
                            content.getContentId()));
                }
            }
            return ids;
        });
    }

    // ---------------------------------------------------------------- search

    public ArtifactSearchResultsDto searchArtifacts(SearchFilterDto filter, String orderBy, boolean ascending, int offset, int limit) {
        // Starts from IS_LATEST, so each artifact appears once as its latest version; every filter
        // except the global and content id ones tests that version's fields.
        StringBuilder where = new StringBuilder(IS_LATEST);
        List<Object> params = new ArrayList<>();
        if (filter != null) {
            if (filter.getGroupId() != null) {
                where.append(" AND v.groupId = ?");
                params.add(group(filter.getGroupId()));
            }
            if (filter.getName() != null) {
                where.append(" AND (LOWER(v.name) LIKE ? ESCAPE '\\' OR LOWER(v.artifactId) LIKE ? ESCAPE '\\')");
                // like() escapes wildcard characters in the user's text, so a name such as 50%
                // matches literally; the same pattern is bound twice, once for each placeholder.
                params.add("%" + like(filter.getName().toLowerCase()) + "%");
                params.add("%" + like(filter.getName().toLowerCase()) + "%");
            }
            if (filter.getDescription() != null) {
                where.append(" AND LOWER(v.description) LIKE ? ESCAPE '\\'");
                params.add("%" + like(filter.getDescription().toLowerCase()) + "%");
            }
            if (filter.getLabels() != null) {
                for (String label : filter.getLabels()) {
                    where.append(" AND v.labels LIKE ? ESCAPE '\\'");
                    // Labels are matched by their quoted JSON form inside the array text, so label
                    // a matches ["a","b"] but not ["ab"].
                    params.add("%" + like(json(label)) + "%");
                }
            }
            if (filter.getProperties() != null) {
                for (Map.Entry<String, String> p : filter.getProperties().entrySet()) {
                    where.append(" AND v.properties LIKE ? ESCAPE '\\'");
                    // Example: key env with value prod gives %"env":"prod"%, while a null value
                    // gives %"env":% and matches any value.
                    params.add("%" + like(json(p.getKey()) + ":" + (p.getValue() == null ? "" : json(p.getValue()))) + "%");
                }
            }
            if (filter.getGlobalId() != null) {
                where.append(" AND EXISTS (SELECT 1 FROM versions y WHERE y.groupId = v.groupId AND y.artifactId = v.artifactId AND y.globalId = ?)");
                // Matches if any version of the artifact has this id, yet the row returned is
                // still the latest version.
                params.add(filter.getGlobalId());
            }
            if (filter.getContentId() != null) {
                where.append(" AND EXISTS (SELECT 1 FROM versions y WHERE y.groupId = v.groupId AND y.artifactId = v.artifactId AND y.contentId = ?)");
                params.add(filter.getContentId());
            }
        }
        // Only createdOn, in any case, sorts by artifact creation time; any other value, null
        // included, sorts by name with the artifact id as fallback, and group and artifact id
        // break ties so pages stay stable.
        String order = "createdOn".equalsIgnoreCase(orderBy) ? "a.createdOn" : "COALESCE(v.name, v.artifactId)";
        return search(where.toString(), params, order + (ascending ? " ASC" : " DESC") + ", v.groupId, v.artifactId", offset, limit);
    }

    public ArtifactSearchResultsDto searchArtifactsByContent(byte[] content, int offset, int limit) {
        String where = IS_LATEST + " AND EXISTS (SELECT 1 FROM versions y JOIN contents z ON z.contentId = y.contentId"
                + " WHERE y.groupId = v.groupId AND y.artifactId = v.artifactId AND z.contentHash = ?)";
        // Matches on the hash only and returns each artifact with any version of that content as
        // its latest version, ordered by group and artifact id.
        return search(where, List.of(sha256(content)), "v.groupId, v.artifactId", offset, limit);
    }

    private ArtifactSearchResultsDto search(String where, List<Object> params, String order, int offset, int limit) {
        return tx(c -> {
            ArtifactSearchResultsDto result = new ArtifactSearchResultsDto();
            // A copy, so the paging values go only into the page query, while the count query
            // binds the original parameters.
            List<Object> paged = new ArrayList<>(params);
            // Negative offset or limit become 0; a limit of 0 yields an empty page but the count
            // is still computed.
            paged.add(Math.max(offset, 0));
            paged.add(Math.max(limit, 0));
            // OFFSET with FETCH NEXT needs an ORDER BY, which the order argument always supplies.
            result.setArtifacts(query(c, VSELECT + " WHERE" + where + " ORDER BY " + order + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
                    SqlRegistryStorage::artifactMeta, paged.toArray()));
            // Counts the same matches without paging; it joins only versions and artifacts, so a
            // where clause using alias c would fail here.
            result.setCount(one(c, "SELECT COUNT(*) FROM versions v JOIN artifacts a ON a.groupId = v.groupId AND a.artifactId = v.artifactId WHERE"
                    + where, rs -> rs.getLong(1), params.toArray()));
            return result;
        });
    }

    // ---------------------------------------------------------------- rules

    public List<RuleType> getGlobalRules() {
        // Each stored name goes through RuleType.valueOf; a name outside the enum throws
        // IllegalArgumentException, which tx wraps.
        return tx(c -> query(c, "SELECT type FROM global_rules ORDER BY type", rs -> RuleType.valueOf(rs.getString(1))));
    }

    public void createGlobalRule(RuleType type, String configuration) {
        tx(c -> {
            if (exists(c, "SELECT 1 FROM global_rules WHERE type = ?", type.name())) {
                throw new RuleAlreadyExistsException("A global rule " + type + " already exists.");
            }
            return update(c, "INSERT INTO global_rules (type, configuration) VALUES (?, ?)", type.name(), configuration);
        });
    }

    public String getGlobalRule(RuleType type) {
        String config = tx(c -> one(c, "SELECT configuration FROM global_rules WHERE type = ?", rs -> rs.getString(1), type.name()));
        if (config == null) {
            throw new RuleNotFoundException("No global rule " + type + " was found.");
        }
        return config;
    }

    public void updateGlobalRule(RuleType type, String configuration) {
        // The row count from the update serves as the existence check, with no separate select.
        if (tx(c -> update(c, "UPDATE global_rules SET configuration = ? WHERE type = ?", configuration, type.name())) == 0) {
            throw new RuleNotFoundException("No global rule " + type + " was found.");
        }
    }

    public void deleteGlobalRule(RuleType type) {
        if (tx(c -> update(c, "DELETE FROM global_rules WHERE type = ?", type.name())) == 0) {
            throw new RuleNotFoundException("No global rule " + type + " was found.");
        }
    }

    public void deleteGlobalRules() {
        // Removes all global rules; having none is not an error.
        tx(c -> update(c, "DELETE FROM global_rules"));
    }

    public List<RuleType> getArtifactRules(String groupId, String artifactId) {
        String g = group(groupId);
        return tx(c -> {
            // An unknown artifact is an error, while an artifact with no rules gives an empty
            // list.
            requireArtifact(c, g, artifactId);
            return query(c, "SELECT type FROM artifact_rules WHERE groupId = ? AND artifactId = ? ORDER BY type",
                    rs -> RuleType.valueOf(rs.getString(1)), g, artifactId);
        });
    }

    public void createArtifactRule(String groupId, String artifactId, RuleType type, String configuration) {
        String g = group(groupId);
        tx(c -> {
            requireArtifact(c, g, artifactId);
            if (exists(c, "SELECT 1 FROM artifact_rules WHERE groupId = ? AND artifactId = ? AND type = ?", g, artifactId, type.name())) {
                throw new RuleAlreadyExistsException("Artifact '" + artifactId + "' already has a rule " + type + ".");
            }
            return update(c, "INSERT INTO artifact_rules (groupId, artifactId, type, configuration) VALUES (?, ?, ?, ?)",
                    g, artifactId, type.name(), configuration);
        });
    }

    public String getArtifactRule(String groupId, String artifactId, RuleType type) {
        String g = group(groupId);
        return tx(c -> {
            requireArtifact(c, g, artifactId);
            String config = one(c, "SELECT configuration FROM artifact_rules WHERE groupId = ? AND artifactId = ? AND type = ?",
                    rs -> rs.getString(1), g, artifactId, type.name());
            if (config == null) {
                throw ruleNotFound(artifactId, type);
            }
            return config;
        });
    }

    public void updateArtifactRule(String groupId, String artifactId, RuleType type, String configuration) {
        String g = group(groupId);
        tx(c -> {
            requireArtifact(c, g, artifactId);
            if (update(c, "UPDATE artifact_rules SET configuration = ? WHERE groupId = ? AND artifactId = ? AND type = ?",
                    configuration, g, artifactId, type.name()) == 0) {
                throw ruleNotFound(artifactId, type);
            }
            return null;
        });
    }

    public void deleteArtifactRule(String groupId, String artifactId, RuleType type) {
        String g = group(groupId);
        tx(c -> {
            requireArtifact(c, g, artifactId);
            if (update(c, "DELETE FROM artifact_rules WHERE groupId = ? AND artifactId = ? AND type = ?", g, artifactId, type.name()) == 0) {
                throw ruleNotFound(artifactId, type);
            }
            return null;
        });
    }

    public void deleteArtifactRules(String groupId, String artifactId) {
        String g = group(groupId);
        tx(c -> {
            requireArtifact(c, g, artifactId);
            // An unknown artifact is an error, but one without rules is not.
            return update(c, "DELETE FROM artifact_rules WHERE groupId = ? AND artifactId = ?", g, artifactId);
        });
    }

    // ---------------------------------------------------------------- config properties

    public List<DynamicConfigPropertyDto> getConfigProperties() {
        return tx(c -> query(c, "SELECT propName, propValue FROM config_properties ORDER BY propName",
                rs -> new DynamicConfigPropertyDto(rs.getString(1), rs.getString(2))));
    }

    public DynamicConfigPropertyDto getConfigProperty(String name) {
        // Returns null when the property is absent instead of raising an exception.
        return tx(c -> one(c, "SELECT propName, propValue FROM config_properties WHERE propName = ?",
                rs -> new DynamicConfigPropertyDto(rs.getString(1), rs.getString(2)), name));
    }

    public void setConfigProperty(DynamicConfigPropertyDto property) {
        tx(c -> {
            // Upsert: the update runs first, and a row is inserted only when none had that name.
            if (update(c, "UPDATE config_properties SET propValue = ? WHERE propName = ?", property.getValue(), property.getName()) == 0) {
                update(c, "INSERT INTO config_properties (propName, propValue) VALUES (?, ?)", property.getName(), property.getValue());
            }
            return null;
        });
    }

    public void deleteConfigProperty(String name) {
        // An absent name is not an error.
        tx(c -> update(c, "DELETE FROM config_properties WHERE propName = ?", name));
    }

    // ---------------------------------------------------------------- role mappings

    public void createRoleMapping(String principalId, String role, String principalName) {
        tx(c -> {
            // principalId is the only key checked, so a principal can hold only one role.
            if (exists(c, "SELECT 1 FROM role_mappings WHERE principalId = ?", principalId)) {
                throw new RoleMappingAlreadyExistsException("A role mapping for '" + principalId + "' already exists.");
            }
            return update(c, "INSERT INTO role_mappings (principalId, role, principalName) VALUES (?, ?, ?)", principalId, role,
                    principalName);
        });
    }

    public List<RoleMappingDto> getRoleMappings() {
        return tx(c -> query(c, "SELECT principalId, role, principalName FROM role_mappings ORDER BY principalId", SqlRegistryStorage::role));
    }

    public RoleMappingDto getRoleMapping(String principalId) {
        RoleMappingDto dto = tx(c -> one(c, "SELECT principalId, role, principalName FROM role_mappings WHERE principalId = ?",
                SqlRegistryStorage::role, principalId));
        if (dto == null) {
            throw new RoleMappingNotFoundException("No role mapping for '" + principalId + "' was found.");
        }
        return dto;
    }

    public void updateRoleMapping(String principalId, String role) {
        // Changes only the role; the principal name stays as created.
        if (tx(c -> update(c, "UPDATE role_mappings SET role = ? WHERE principalId = ?", role, principalId)) == 0) {
            throw new RoleMappingNotFoundException("No role mapping for '" + principalId + "' was found.");
        }
    }

    public void deleteRoleMapping(String principalId) {
        if (tx(c -> update(c, "DELETE FROM role_mappings WHERE principalId = ?", principalId)) == 0) {
            throw new RoleMappingNotFoundException("No role mapping for '" + principalId + "' was found.");
        }
    }

    // ---------------------------------------------------------------- downloads

    public String createDownload(DownloadContextDto context) {
        // A random UUID is the client's only handle, returned after the insert commits.
        String id = UUID.randomUUID().toString();
        tx(c -> update(c, "INSERT INTO downloads (downloadId, type, expires) VALUES (?, ?, ?)", id, context.getType(),
                context.getExpires()));
        return id;
    }

    public DownloadContextDto consumeDownload(String downloadId) {
        DownloadContextDto dto = tx(c -> {
            // Every download whose expiry, in epoch milliseconds, is before now is purged first,
            // so an expired id reads as not found.
            update(c, "DELETE FROM downloads WHERE expires < ?", System.currentTimeMillis());
            DownloadContextDto d = one(c, "SELECT type, expires FROM downloads WHERE downloadId = ?", rs -> {
                DownloadContextDto x = new DownloadContextDto();
                x.setType(rs.getString(1));
                x.setExpires(rs.getLong(2));
                return x;
            }, downloadId);
            // Deletes the row whether or not it was found, so a later call with the same id finds
            // nothing.
            update(c, "DELETE FROM downloads WHERE downloadId = ?", downloadId);
            return d;
        });
        if (dto == null) {
            throw new DownloadNotFoundException("No download with id '" + downloadId + "' was found.");
        }
        return dto;
    }

    // ---------------------------------------------------------------- named records

    public void putRecord(String kind, String name, String json) {
        tx(c -> {
            // Upsert keyed by kind and name: the update runs first, and a row is inserted only if
            // none matched.
            if (update(c, "UPDATE named_records SET recordJson = ? WHERE kind = ? AND name = ?", json, kind, name) == 0) {
                update(c, "INSERT INTO named_records (kind, name, recordJson) VALUES (?, ?, ?)", kind, name, json);
            }
            return null;
        });
    }

    public String getRecord(String kind, String name) {
        // Returns null when no record has that kind and name.
        return tx(c -> one(c, "SELECT recordJson FROM named_records WHERE kind = ? AND name = ?", rs -> rs.getString(1), kind, name));
    }

    public List<String> getRecordNames(String kind) {
        return tx(c -> query(c, "SELECT name FROM named_records WHERE kind = ? ORDER BY name", rs -> rs.getString(1), kind));
    }

    public void deleteRecord(String kind, String name) {
        tx(c -> update(c, "DELETE FROM named_records WHERE kind = ? AND name = ?", kind, name));
    }

    // ---------------------------------------------------------------- export / import

    /** Writes every table as one JSON file (an array of rows) into the zip. */
    public void exportData(ZipOutputStream zip) {
        // One transaction and connection read every table, in TABLES order; downloads and
        // sequences are not listed, so they are not exported.
        tx(c -> {
            for (String table : TABLES) {
                // SELECT * carries every column, including any that are added to a table later.
                List<Map<String, Object>> rows = query(c, "SELECT * FROM " + table, rs -> {
                    ResultSetMetaData md = rs.getMetaData();
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Object value = rs.getObject(i);
                        // Timestamps become epoch milliseconds and binary columns Base64 text;
                        // insertRow converts them back from the target column's type.
                        if (value instanceof Timestamp) {
                            value = ((Timestamp) value).getTime();
                        } else if (value instanceof java.time.temporal.TemporalAccessor) {
                            value = rs.getTimestamp(i).getTime();
                        } else if (value instanceof byte[]) {
                            value = Base64.getEncoder().encodeToString((byte[]) value);
                        }
                        // Keys are lower-cased column labels, and insertRow looks them up in lower
                        // case too.
                        row.put(md.getColumnLabel(i).toLowerCase(), value);
                    }
                    return row;
                });
                // Each table is its own entry, named after the table plus .json.
                zip.putNextEntry(new ZipEntry(table + ".json"));
                MAPPER.writeValue(zip, rows);
                zip.closeEntry();
            }
            return null;
        });
    }

    /** Reads a zip written by {@link #exportData}; rows whose keys already exist are skipped. */
    public void importData(ZipInputStream zip) {
        // The whole zip is parsed before any database work, so a malformed file fails without
        // opening a transaction.
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        try {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                // The entry name without .json must equal a TABLES name; other entries are
                // ignored.
                String table = entry.getName().replace(".json", "");
                if (List.of(TABLES).contains(table)) {
                    data.put(table, MAPPER.readValue(zip.readAllBytes(), new TypeReference<List<Map<String, Object>>>() {
                    }));
                }
            }
        } catch (IOException e) {
            throw new InvalidInputException("The import is no valid zip of the registry's data: " + e.getMessage());
        }
        // A zip with no recognised table entry is rejected.
        if (data.isEmpty()) {
            throw new InvalidInputException("The import is no valid zip of the registry's data.");
        }
        tx(c -> {
            // Rows go in TABLES order, so the rows others refer to are inserted first.
            for (String table : TABLES) {
                for (Map<String, Object> row : data.getOrDefault(table, List.of())) {
                    insertRow(c, table, row);
                }
            }
            // Raises each sequence to at least the highest imported id, never lowering it; for
            // example, seqValue 10 and a maximum globalId of 25 set 25, so the next version gets
            // 26.
            for (String seq : new String[] { "globalId:versions", "contentId:contents" }) {
                String[] s = seq.split(":");
                // COALESCE gives 0 for an empty table, and the seqValue < ? condition then leaves
                // the sequence as it is.
                long max = one(c, "SELECT COALESCE(MAX(" + s[0] + "), 0) FROM " + s[1], rs -> rs.getLong(1));
                update(c, "UPDATE sequences SET seqValue = ? WHERE seqName = ? AND seqValue < ?", max, s[0], max);
            }
            return null;
        });
    }

    /**
     * Builds an INSERT from the target table's own columns, taking each value from the row by
     * lower-cased label; columns missing from the row are inserted as NULL.
     */
    private void insertRow(Connection c, String table, Map<String, Object> row) throws SQLException {
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // WHERE 1 = 0 returns no rows, only the column metadata.
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String column = md.getColumnLabel(i);
                Object value = row.get(column.toLowerCase());
                int type = md.getColumnType(i);
                // Binary columns decode Base64 text back to bytes, and numbers for timestamp
                // columns become Timestamps from epoch milliseconds.
                if (value != null && (type == Types.VARBINARY || type == Types.BINARY || type == Types.LONGVARBINARY || type == Types.BLOB)) {
                    value = Base64.getDecoder().decode(value.toString());
                } else if (value instanceof Number && (type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE)) {
                    value = new Timestamp(((Number) value).longValue());
                }
                columns.add(column);
                values.add(value);
            }
        }
        String sql = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", java.util.Collections.nCopies(columns.size(), "?")) + ")";
        try {
            update(c, sql, values.toArray());
        } catch (SQLException e) {
            // Only these codes count as a duplicate key; any other failure propagates and rolls
            // back the whole import.
            if (!"23505".equals(e.getSQLState()) && e.getErrorCode() != 2627 && e.getErrorCode() != 2601) {
                throw e; // only an existing key is skipped
            }
            // A duplicate contents or versions row must match what is stored: the same contentId
            // with the same hash, or the same globalId with the same group, artifact and version.
            // Otherwise the import fails, while duplicates in other tables are skipped without
            // comparison.
            if (table.equals("contents") && !exists(c, "SELECT 1 FROM contents WHERE contentId = ? AND contentHash = ?",
                    row.get("contentid"), row.get("contenthash"))
                    || table.equals("versions") && !exists(c, "SELECT 1 FROM versions WHERE globalId = ? AND groupId = ? AND artifactId = ? AND version = ?",
                            row.get("globalid"), row.get("groupid"), row.get("artifactid"), row.get("version"))) {
                throw new InvalidInputException("The import's " + table + " row " + row + " clashes with data already stored.");
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private ArtifactVersionMetaDataDto insertVersion(Connection c, String g, String artifactId, String version, byte[] content,
            EditableMetaDataDto meta, List<ArtifactReferenceDto> references) throws SQLException {
        // Checked inside the caller's transaction, so throwing also rolls back anything the caller
        // inserted.
        if (content == null) {
            throw new InvalidInputException("The content must not be empty.");
        }
        // The next order is the artifact's highest versionOrder plus one, so 1 for a first
        // version.
        int order = one(c, "SELECT COALESCE(MAX(versionOrder), 0) FROM versions WHERE groupId = ? AND artifactId = ?",
                rs -> rs.getInt(1), g, artifactId) + 1;
        // A null or blank version is unnamed and takes the order number as its name.
        boolean named = version != null && !version.isBlank();
        String v = named ? version : String.valueOf(order);
        // an unnamed version takes the next number that no caller has named a version
        for (int n = order; exists(c, "SELECT 1 FROM versions WHERE groupId = ? AND artifactId = ? AND version = ?", g, artifactId, v);
                v = String.valueOf(++n)) {
            // A named version that exists fails at once, while an unnamed one keeps counting up;
            // for example, with orders 1 and 2 and a caller-named version "3", an unnamed version
            // becomes "4" with versionOrder 3.
            if (named) {
                throw new VersionAlreadyExistsException("Version '" + v + "' of artifact '" + artifactId + "' in group '" + g + "' already exists.");
            }
        }
        String hash = sha256(content);
        // Null references are stored as the JSON of an empty list, so null and empty references
        // share content rows.
        String refs = json(references == null ? List.of() : references);
        // Reuses the lowest contentId whose hash and references text both match; references in
        // another order count as different content.
        Long contentId = one(c, "SELECT MIN(contentId) FROM contents WHERE contentHash = ? AND refs = ?", rs -> (Long) rs.getObject(1),
                hash, refs);
        if (contentId == null) {
            // Both ids come from the sequences table through next, inside this transaction.
            contentId = next(c, "contentId");
            update(c, "INSERT INTO contents (contentId, contentHash, content, refs) VALUES (?, ?, ?, ?)", contentId, hash, content, refs);
        }
        long globalId = next(c, "globalId");
        // A null meta leaves every editable field null.
        EditableMetaDataDto m = meta == null ? new EditableMetaDataDto() : meta;
        Timestamp now = now();
        update(c, "INSERT INTO versions (globalId, groupId, artifactId, version, versionOrder, contentId, state, name, description,"
                + " labels, properties, createdBy, createdOn, modifiedBy, modifiedOn) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                globalId, g, artifactId, v, order, contentId, ArtifactState.ENABLED.name(), m.getName(), m.getDescription(),
                json(m.getLabels()), json(m.getProperties()), CurrentUser.name(), now, CurrentUser.name(), now);
        // Re-reads the new row through VSELECT, so the result carries the joined type, hash and
        // stored timestamps.
        return one(c, VSELECT + " WHERE v.globalId = ?", SqlRegistryStorage::versionMeta, globalId);
    }

    /** Deletes one artifact (or, artifactId null, all of the group) with its versions and rules; returns the count. */
    private int deleteArtifactsOf(Connection c, String g, String artifactId) throws SQLException {
        // Versions and rules are deleted first, then artifacts, whose count is returned; contents
        // rows are not deleted and stay readable by id and hash.
        String where = artifactId == null ? " WHERE groupId = ?" : " WHERE groupId = ? AND artifactId = ?";
        Object[] params = artifactId == null ? new Object[] { g } : new Object[] { g, artifactId };
        update(c, "DELETE FROM versions" + where, params);
        update(c, "DELETE FROM artifact_rules" + where, params);
        return update(c, "DELETE FROM artifacts" + where, params);
    }

    private ArtifactVersionMetaDataDto versionMeta(Connection c, String g, String artifactId, String version) throws SQLException {
        // Returns the version's metadata or throws, with artifact not found taking precedence over
        // version not found; several methods call it only for these checks.
        ArtifactVersionMetaDataDto dto = one(c, VSELECT + " WHERE v.groupId = ? AND v.artifactId = ? AND v.version = ?",
                SqlRegistryStorage::versionMeta, g, artifactId, version);
        if (dto == null) {
            requireArtifact(c, g, artifactId);
            throw versionNotFound(g, artifactId, version);
        }
        return dto;
    }

    private void requireArtifact(Connection c, String g, String artifactId) throws SQLException {
        // Throws ArtifactNotFoundException when no artifact row matches; callers rely on it to
        // tell a missing artifact apart from missing children.
        if (!exists(c, "SELECT 1 FROM artifacts WHERE groupId = ? AND artifactId = ?", g, artifactId)) {
            throw artifactNotFound(g, artifactId);
        }
    }

    /**
     * Returned rather than thrown, so callers write throw artifactNotFound(...) and the compiler
     * sees the branch end.
     */
    private static ArtifactNotFoundException artifactNotFound(String g, String artifactId) {
        return new ArtifactNotFoundException("No artifact with ID '" + artifactId + "' in group '" + g + "' was found.");
    }

    private static VersionNotFoundException versionNotFound(String g, String artifactId, String version) {
        return new VersionNotFoundException("No version '" + version + "' found for artifact with ID '" + artifactId
                + "' in group '" + g + "'.");
    }

    private static RuleNotFoundException ruleNotFound(String artifactId, RuleType type) {
        return new RuleNotFoundException("No rule " + type + " was found for artifact '" + artifactId + "'.");
    }

    private long next(Connection c, String sequence) throws SQLException {
        // Increments first, then reads in the same transaction, so the value returned is the new
        // one; for example, 7 becomes 8 and 8 is returned.
        update(c, "UPDATE sequences SET seqValue = seqValue + 1 WHERE seqName = ?", sequence);
        return one(c, "SELECT seqValue FROM sequences WHERE seqName = ?", rs -> rs.getLong(1), sequence);
    }

    /**
     * Maps one VSELECT row; the created data here is the version's own, which artifactMeta
     * replaces with the artifact's.
     */
    private static ArtifactVersionMetaDataDto versionMeta(ResultSet rs) throws SQLException {
        ArtifactVersionMetaDataDto d = new ArtifactVersionMetaDataDto();
        d.setGroupId(rs.getString("groupId"));
        d.setArtifactId(rs.getString("artifactId"));
        d.setVersion(rs.getString("version"));
        d.setVersionOrder(rs.getInt("versionOrder"));
        d.setGlobalId(rs.getLong("globalId"));
        d.setContentId(rs.getLong("contentId"));
        d.setType(rs.getString("type"));
        // valueOf on the stored name; a state outside the enum throws IllegalArgumentException.
        d.setState(ArtifactState.valueOf(rs.getString("state")));
        d.setName(rs.getString("name"));
        d.setDescription(rs.getString("description"));
        d.setLabels(labels(rs.getString("labels")));
        d.setProperties(properties(rs.getString("properties")));
        d.setCreatedBy(rs.getString("createdBy"));
        d.setCreatedOn(date(rs.getTimestamp("createdOn")));
        d.setContentHash(rs.getString("contentHash"));
        return d;
    }

    /**
     * Copies the version fields, then takes created data from the artifact's aliased columns and
     * modified data from the latest version's row; for example, an artifact created by user A
     * whose latest version was edited by user B reports createdBy A and modifiedBy B.
     */
    private static ArtifactMetaDataDto artifactMeta(ResultSet rs) throws SQLException {
        ArtifactVersionMetaDataDto v = versionMeta(rs);
        ArtifactMetaDataDto d = new ArtifactMetaDataDto();
        d.setGroupId(v.getGroupId());
        d.setArtifactId(v.getArtifactId());
        d.setVersion(v.getVersion());
        d.setVersionOrder(v.getVersionOrder());
        d.setGlobalId(v.getGlobalId());
        d.setContentId(v.getContentId());
        d.setType(v.getType());
        d.setState(v.getState());
        d.setName(v.getName());
        d.setDescription(v.getDescription());
        d.setLabels(v.getLabels());
        d.setProperties(v.getProperties());
        d.setContentHash(v.getContentHash());
        d.setCreatedBy(rs.getString("aCreatedBy"));
        d.setCreatedOn(date(rs.getTimestamp("aCreatedOn")));
        d.setModifiedBy(rs.getString("modifiedBy"));
        d.setModifiedOn(date(rs.getTimestamp("modifiedOn")));
        return d;
    }

    private StoredArtifactDto stored(ResultSet rs) throws SQLException {
        StoredArtifactDto d = new StoredArtifactDto();
        d.setGlobalId(rs.getLong("globalId"));
        d.setContentId(rs.getLong("contentId"));
        d.setVersion(rs.getString("version"));
        d.setType(rs.getString("type"));
        d.setContent(rs.getBytes("content"));
        // references() turns a null refs column into an empty list.
        d.setReferences(references(rs.getString("refs")));
        return d;
    }

    private ContentDto content(ResultSet rs) throws SQLException {
        ContentDto d = new ContentDto();
        d.setContentId(rs.getLong("contentId"));
        d.setContentHash(rs.getString("contentHash"));
        d.setContent(rs.getBytes("content"));
        d.setReferences(references(rs.getString("refs")));
        return d;
    }

    private static RoleMappingDto role(ResultSet rs) throws SQLException {
        return new RoleMappingDto(rs.getString(1), rs.getString(2), rs.getString(3));
    }

    private static List<ArtifactReferenceDto> references(String json) {
        List<ArtifactReferenceDto> refs = fromJson(json, new TypeReference<List<ArtifactReferenceDto>>() {
        });
        // Unlike labels and properties, this never returns null, so callers can stream over the
        // result.
        return refs == null ? new ArrayList<>() : refs;
    }

    private static List<String> labels(String json) {
        return fromJson(json, new TypeReference<List<String>>() {
        });
    }

    private static Map<String, String> properties(String json) {
        return fromJson(json, new TypeReference<Map<String, String>>() {
        });
    }

    private static <T> T fromJson(String json, TypeReference<T> type) {
        try {
            // Null text gives null; stored JSON that cannot be read raises
            // RegistryStorageException with the parse error as its cause.
            return json == null ? null : MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new RegistryStorageException("Stored JSON could not be read.", e);
        }
    }

    private static String json(Object value) {
        try {
            // Null gives null, stored as SQL NULL; the compact JSON text is also used to build
            // LIKE patterns that must match stored text exactly.
            return value == null ? null : MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new InvalidInputException("Could not write JSON: " + e.getMessage());
        }
    }

    private static String group(String groupId) {
        // Only null and empty map to the default group; a blank id such as a single space is kept
        // as given.
        return groupId == null || groupId.isEmpty() ? DEFAULT_GROUP : groupId;
    }

    /** SHA-256 of the content, as lower-case hex. */
    public static String sha256(byte[] content) {
        try {
            // Every Java platform must provide SHA-256, so the catch is not expected to run; null
            // content throws NullPointerException.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String like(String text) {
        // Backslash is escaped first so the escapes added afterwards are not doubled; with ESCAPE
        // '\' this makes %, _ and [ literal, so a_b% becomes a\_b\%.
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("[", "\\[");
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    private static Date date(Timestamp ts) {
        // Null-safe conversion; a null column stays null.
        return ts == null ? null : new Date(ts.getTime());
    }

    // ---------------------------------------------------------------- JDBC helper

    @FunctionalInterface
    private interface Work<T> {
        /**
         * May throw any exception; tx rolls back and wraps those that are not storage exceptions.
         */
        T run(Connection c) throws Exception;
    }

    @FunctionalInterface
    private interface Row<T> {
        T map(ResultSet rs) throws SQLException;
    }

    /** Runs the work in one transaction on one connection. */
    private <T> T tx(Work<T> work) {
        // try-with-resources closes the connection after the commit or rollback.
        try (Connection c = dataSource.getConnection()) {
            // Off so that all the work's statements commit or roll back together.
            c.setAutoCommit(false);
            try {
                T result = work.run(c);
                c.commit();
                return result;
            } catch (Exception e) {
                // Any exception, including deliberate ones such as not found, undoes everything
                // the work did.
                c.rollback();
                throw e;
            } finally {
                // Restores auto-commit before the connection is closed.
                c.setAutoCommit(true);
            }
        } catch (RegistryStorageException e) {
            // Storage exceptions pass through so callers see their exact subtype; anything else,
            // SQL and IO errors included, is wrapped.
            throw e;
        } catch (Exception e) {
            throw new RegistryStorageException(e.getMessage(), e);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            // byte arrays use setBytes, nulls are bound as NVARCHAR null whatever the column type,
            // and every other value goes through setObject.
            if (p instanceof byte[]) {
                ps.setBytes(i + 1, (byte[]) p);
            } else if (p == null) {
                ps.setNull(i + 1, Types.NVARCHAR);
            } else {
                ps.setObject(i + 1, p);
            }
        }
        // The caller must close the statement; query and update do so with try-with-resources.
        return ps;
    }

    private static <T> List<T> query(Connection c, String sql, Row<T> row, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            List<T> list = new ArrayList<>();
            while (rs.next()) {
                list.add(row.map(rs));
            }
            return list;
        }
    }

    /** The first row's value, or null when there is none. */
    private static <T> T one(Connection c, String sql, Row<T> row, Object... params) throws SQLException {
        // Reads every row before taking the first, so queries passed here should return one row or
        // be ordered.
        List<T> list = query(c, sql, row, params);
        return list.isEmpty() ? null : list.get(0);
    }

    private static boolean exists(Connection c, String sql, Object... params) throws SQLException {
        // True when the query returns at least one row; the row's values are never read.
        return !query(c, sql, rs -> Boolean.TRUE, params).isEmpty();
    }

    private static int update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params)) {
            // Returns the number of affected rows, which callers use as an existence check.
            return ps.executeUpdate();
        }
    }

    private void createSchemaIfMissing() {
        tx(c -> {
            // Any table named artifacts, in any case and in any catalog or schema the connection
            // sees, counts as an existing schema; nothing else is checked.
            try (ResultSet rs = c.getMetaData().getTables(null, null, "%", new String[] { "TABLE" })) {
                while (rs.next()) {
                    if ("artifacts".equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                        return null;
                    }
                }
            }
            String ddl;
            // A missing resource gives a null stream, so the read throws NullPointerException,
            // which tx wraps.
            try (InputStream in = SqlRegistryStorage.class.getResourceAsStream(DDL)) {
                ddl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Drops whole-line -- comments, then splits where a semicolon ends a line; a semicolon
            // followed by more text on the same line does not split.
            for (String statement : ddl.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\n|$)")) {
                if (!statement.isBlank()) {
                    try (Statement st = c.createStatement()) {
                        // Every statement runs in this one transaction, so on databases with
                        // transactional DDL a failure rolls back the earlier ones too.
                        st.execute(statement.trim());
                    }
                }
            }
            return null;
        });
    }
}
