/*
 * Covers two startup behaviours. First, the tables from the bundled mssql.ddl script exist in the
 * datasource once the registry has started. Second, RegistryApplicationServletFilter answers 404
 * for request paths that match the regex list in registry.disable.apis, which it reads in init,
 * and passes every other path down the chain. run() feeds the filter JDK proxy objects for the
 * request and the response, plus a lambda chain, and returns the status it records in a shared
 * one-element array.
 */
package io.apicurio.registry.rest;

import io.agroal.api.AgroalDataSource;
import io.apicurio.registry.RegistryTestSupport;
import io.quarkus.arc.Arc;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegistryApplicationServletFilterTest {

    @Test
    void schemaIsCreatedAtStart() throws Exception {
        RegistryTestSupport.start();
        String ddl;
        try (InputStream in = getClass().getResourceAsStream("/io/apicurio/registry/storage/impl/sql/mssql.ddl")) {
            ddl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes only the first CREATE TABLE name in the script. The optional bracket allows
        // bracket-quoted names, and (?i) allows any keyword case.
        Matcher m = Pattern.compile("(?i)CREATE\\s+TABLE\\s+\\[?(\\w+)").matcher(ddl);
        assertTrue(m.find(), ddl);
        List<String> tables = new ArrayList<>();
        try (Connection c = Arc.container().instance(AgroalDataSource.class).get().getConnection();
                ResultSet rs = c.getMetaData().getTables(null, null, null, new String[] { "TABLE" })) {
            while (rs.next()) {
                // Names are lower-cased on both sides, because the database may report them in a
                // different case than the script uses.
                tables.add(rs.getString("TABLE_NAME").toLowerCase());
            }
        }
        assertTrue(tables.contains(m.group(1).toLowerCase()), tables.toString());
    }

    /** Runs the filter on one path; answers the status it sent, or 200 when it passed the request on. */
    private static int run(RegistryApplicationServletFilter filter, String path) throws Exception {
        // A one-element array, so the proxy handlers and the chain lambda can write the result. It
        // stays 0 if neither one runs.
        int[] status = { 0 };
        ClassLoader loader = RegistryApplicationServletFilterTest.class.getClassLoader();
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(loader,
                new Class<?>[] { HttpServletRequest.class },
                (p, method, args) -> method.getName().equals("getRequestURI") ? path : "");
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(loader,
                new Class<?>[] { HttpServletResponse.class }, (p, method, args) -> status[0] = (Integer) args[0]);
        // The chain writes 200, so 200 means the filter passed the request on instead of answering
        // it.
        filter.doFilter(request, response, (req, resp) -> status[0] = 200);
        return status[0];
    }

    @Test
    void disabledApisAnswer404OthersPassOn() throws Exception {
        RegistryTestSupport.start();
        RegistryApplicationServletFilter f = new RegistryApplicationServletFilter();
        // The second pattern follows a comma and a space; the assertion on ibmcompat below shows
        // that it still matches.
        System.setProperty("registry.disable.apis", "/apis/ccompat/v6/.*, /apis/ibmcompat/.*");
        try {
            f.init(null);
        } finally {
            // The property is read only during init, so it is cleared at once and does not leak
            // into other tests.
            System.clearProperty("registry.disable.apis");
        }
        assertEquals(404, run(f, "/apis/ccompat/v6/subjects"));
        assertEquals(404, run(f, "/apis/ibmcompat/v1/schemas"));
        // v7 does not match the v6 pattern, so the request passes.
        assertEquals(200, run(f, "/apis/ccompat/v7/subjects"));
        assertEquals(200, run(f, "/apis/registry/v2/system/info"));
        // A second init, with the property gone, empties the list, so the path that was blocked
        // before now passes.
        f.init(null);
        assertEquals(200, run(f, "/apis/ccompat/v6/subjects"));
    }
}
