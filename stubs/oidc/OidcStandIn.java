// Stand-in for the OIDC sign-in server (not a real one): serves what the registry's OIDC code asks of it, the
// discovery document, the signing keys, and tokens signed with jose4j for the one client given on the command line.
// Run (after the build): java -cp 'target/lib/*' stubs/oidc/OidcStandIn.java [port] [clientId:secret]
// Issuer: http://localhost:<port>/realms/registry; token: POST /realms/registry/token with grant_type=client_credentials,
// client_id and client_secret.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class OidcStandIn {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String[] client = (args.length > 1 ? args[1] : "registry-client:secret").split(":", 2);
        String issuer = "http://localhost:" + port + "/realms/registry";
        RsaJsonWebKey key = RsaJwkGenerator.generateJwk(2048);
        key.setKeyId("k1");
        String keys = new JsonWebKeySet(key).toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // The discovery document advertises an authorization endpoint that no context serves, so
        // requests there get 404, whereas a real OIDC provider serves sign-in at that endpoint.
        server.createContext("/realms/registry/.well-known/openid-configuration", exchange -> send(exchange, 200,
                "{\"issuer\":\"" + issuer + "\",\"jwks_uri\":\"" + issuer + "/keys\",\"token_endpoint\":\"" + issuer
                        + "/token\",\"authorization_endpoint\":\"" + issuer + "/auth\"}"));
        server.createContext("/realms/registry/keys", exchange -> send(exchange, 200, keys));
        // Only the client_credentials grant and the one configured client are accepted, with
        // credentials read from the form body. A real OIDC provider also offers other grants and
        // client authentication by HTTP Basic header.
        server.createContext("/realms/registry/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"client_credentials".equals(parameter(form, "grant_type")) || !client[0].equals(parameter(form, "client_id"))
                    || !client[1].equals(parameter(form, "client_secret"))) {
                send(exchange, 401, "{\"error\":\"invalid_client\"}");
                return;
            }
            try {
                JwtClaims claims = new JwtClaims();
                claims.setIssuer(issuer);
                claims.setSubject(client[0]);
                claims.setClaim("preferred_username", client[0]);
                claims.setIssuedAtToNow();
                claims.setExpirationTimeMinutesInTheFuture(5);
                JsonWebSignature signature = new JsonWebSignature();
                signature.setPayload(claims.toJson());
                signature.setKey(key.getPrivateKey());
                signature.setKeyIdHeaderValue(key.getKeyId());
                signature.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
                send(exchange, 200, "{\"access_token\":\"" + signature.getCompactSerialization()
                        + "\",\"token_type\":\"Bearer\",\"expires_in\":300}");
            } catch (Exception e) {
                send(exchange, 500, "{\"error\":\"server_error\"}");
            }
        });
        server.start();
        System.out.println("OIDC stand-in listening on " + issuer);
    }

    private static String parameter(String form, String name) {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
