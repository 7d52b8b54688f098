/*
 * Drives SqlRegistryStorage directly against a fresh in-memory H2 database per test, without the
 * HTTP layer. One test covers version numbering and global ids, shared content, the default group,
 * disabling a version, the not-found and already-exists exceptions, and removal of an artifact
 * with its last version. The other exports a populated store to a zip and imports it into a
 * second, empty store. It checks that ids, timestamps, labels and rules survive, and that id
 * numbering continues after import. Each test names its own database so the two share no data.
 */
package io.apicurio.registry.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;

import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.EditableMetaDataDto;
import io.apicurio.registry.storage.dto.SearchFilterDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.RuleType;

/** The store on its own in-memory database (H2 in MSSQLServer mode, as the stand-in). */
class SqlRegistryStorageTest {

    static SqlRegistryStorage newStore(String name) {
        JdbcDataSource ds = new JdbcDataSource();
        // MODE=MSSQLServer makes H2 accept SQL Server syntax, and DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive between connections until the JVM ends. The name keeps each
        // test's database apart.
        ds.setURL("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        return new SqlRegistryStorage(ds);
    }

    @Test
    void idsVersionsAndErrors() {
        SqlRegistryStorage s = newStore("ids");
        // A null version lets the store number it, so the first version becomes "1" and the next
        // "2".
        ArtifactVersionMetaDataDto v1 = s.createArtifact("g", "a", null, "JSON", "{}".getBytes(), null, null);
        ArtifactVersionMetaDataDto v2 = s.createArtifactVersion("g", "a", null, null, "{\"x\":1}".getBytes(), null, null);
        // A null group falls back to "default", as the assertion below checks.
        ArtifactVersionMetaDataDto other = s.createArtifact(null, "b", "1.0", "JSON", "{}".getBytes(), null, null);
        assertEquals(List.of("1", "2"), List.of(v1.getVersion(), v2.getVersion()));
        assertNotEquals(v1.getGlobalId(), v2.getGlobalId());
        assertEquals(v1.getContentId(), other.getContentId()); // same content is stored once
        assertEquals("default", other.getGroupId());
        // Artifact metadata reports the latest version.
        assertEquals("2", s.getArtifactMetaData("g", "a").getVersion());

        s.updateArtifactVersionState("g", "a", "2", ArtifactState.DISABLED);
        assertEquals("{}", new String(s.getArtifact("g", "a").getContent())); // latest enabled version

        assertThrows(ArtifactAlreadyExistsException.class, () -> s.createArtifact("g", "a", null, "JSON", "{}".getBytes(), null, null));
        // Giving version "1" explicitly clashes with the version the store numbered earlier.
        assertThrows(VersionAlreadyExistsException.class, () -> s.createArtifactVersion("g", "a", "1", null, "{}".getBytes(), null, null));
        assertThrows(ArtifactNotFoundException.class, () -> s.getArtifactVersions("g", "nope"));
        assertThrows(VersionNotFoundException.class, () -> s.getArtifactVersion("g", "a", "9"));
        // The artifact exists but has no VALIDITY rule, so the rule lookup fails rather than the
        // artifact lookup.
        assertThrows(RuleNotFoundException.class, () -> s.getArtifactRule("g", "a", RuleType.VALIDITY));

        s.deleteArtifactVersion("g", "a", "1");
        s.deleteArtifactVersion("g", "a", "2"); // the last one: the artifact goes too
        assertThrows(ArtifactNotFoundException.class, () -> s.getArtifactMetaData("g", "a"));
        // Group g is gone along with its only artifact, while default still holds b.
        assertEquals(List.of("default"), s.getGroupIds(10));
    }

    @Test
    void exportImportIntoEmptyStore() throws Exception {
        SqlRegistryStorage s = newStore("export");
        EditableMetaDataDto meta = new EditableMetaDataDto();
        meta.setName("Orders");
        meta.setLabels(List.of("shop"));
        ArtifactVersionMetaDataDto v = s.createArtifact("g", "orders", "1.0", "AVRO", "\"string\"".getBytes(), meta, null);
        s.createArtifactRule("g", "orders", RuleType.COMPATIBILITY, "BACKWARD");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the zip before toByteArray() writes its central directory; without this step the
        // import would read an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            s.exportData(zip);
        }

        SqlRegistryStorage t = newStore("import");
        t.importData(new ZipInputStream(new ByteArrayInputStream(out.toByteArray())));
        // Looking up by the exported global id shows that ids are kept on import, not reassigned.
        ArtifactVersionMetaDataDto back = t.getArtifactVersionMetaData(v.getGlobalId());
        assertEquals("orders", back.getArtifactId());
        assertEquals(v.getContentId(), back.getContentId());
        assertEquals(v.getCreatedOn(), back.getCreatedOn());
        assertEquals(List.of("shop"), back.getLabels());
        assertEquals("BACKWARD", t.getArtifactRule("g", "orders", RuleType.COMPATIBILITY));
        SearchFilterDto byName = new SearchFilterDto();
        // The filter "ORD" matches the name "Orders", so the name search ignores case and matches
        // part of a name.
        byName.setName("ORD");
        assertEquals(1, t.searchArtifacts(byName, "name", true, 0, 10).getCount());
        // new ids continue after the imported ones
        assertEquals(v.getGlobalId() + 1, t.createArtifactVersion("g", "orders", null, null, "\"int\"".getBytes(), null, null).getGlobalId());
    }
}
