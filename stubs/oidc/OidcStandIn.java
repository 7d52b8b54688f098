// Stand-in for the OIDC sign-in server (not a real one): serves what the registry's OIDC code asks of it, the
// discovery document, the signing keys and RS256-signed tokens for a client, so that authentication runs here.
// Run: java stubs/oidc/OidcStandIn.java [port]; issuer http://localhost:<port>/realms/registry
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

public class OidcStandIn {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String issuer = "http://localhost:" + port + "/realms/registry";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/realms/registry/.well-known/openid-configuration", exchange -> send(exchange, 200,
                "{\"issuer\":\"" + issuer + "\",\"jwks_uri\":\"" + issuer + "/keys\",\"token_endpoint\":\"" + issuer
                        + "/token\",\"authorization_endpoint\":\"" + issuer + "/auth\"}"));
        server.createContext("/realms/registry/keys", exchange -> send(exchange, 200,
                "{\"keys\":[{\"kty\":\"RSA\",\"kid\":\"k1\",\"use\":\"sig\",\"alg\":\"RS256\",\"n\":\""
                        + base64(publicKey.getModulus()) + "\",\"e\":\"" + base64(publicKey.getPublicExponent()) + "\"}]}"));
        server.createContext("/realms/registry/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String client = parameter(form, "client_id");
            if (!"client_credentials".equals(parameter(form, "grant_type")) || client == null) {
                send(exchange, 400, "{\"error\":\"invalid_request\"}");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            String header = encode("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"k1\"}");
            String claims = encode("{\"iss\":\"" + issuer + "\",\"sub\":\"" + client + "\",\"preferred_username\":\"" + client
                    + "\",\"iat\":" + now + ",\"exp\":" + (now + 300) + "}");
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(keys.getPrivate());
                signature.update((header + "." + claims).getBytes(StandardCharsets.US_ASCII));
                String token = header + "." + claims + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature.sign());
                send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":300}");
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
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        int start = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        return Base64.getUrlEncoder().withoutPadding().encodeToString(java.util.Arrays.copyOfRange(bytes, start, bytes.length));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
