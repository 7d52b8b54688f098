/*
 * Holds the registry's artifact type names as string constants and maps input onto them.
 * fromString matches a name against ALL, ignoring case. detect decodes the bytes as UTF-8 and
 * trims them, then tries these tests in order: a leading angle bracket, the keys of a parsed JSON
 * object, a bare JSON string, and, for text that fails to parse, protobuf keywords.
 */
package io.apicurio.registry.types;

import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** The artifact types the registry knows, as plain strings. */
public final class ArtifactType {
    public static final String AVRO = "AVRO";
    public static final String PROTOBUF = "PROTOBUF";
    public static final String JSON = "JSON";
    public static final String OPENAPI = "OPENAPI";
    public static final String ASYNCAPI = "ASYNCAPI";
    public static final String GRAPHQL = "GRAPHQL";
    public static final String KCONNECT = "KCONNECT";
    public static final String WSDL = "WSDL";
    public static final String XSD = "XSD";
    public static final String XML = "XML";

    public static final String[] ALL = { AVRO, PROTOBUF, JSON, OPENAPI, ASYNCAPI, GRAPHQL, KCONNECT, WSDL, XSD, XML };

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ArtifactType() {
    }

    /** Returns the known type of that name (any case), or null. */
    public static String fromString(String type) {
        // A null name yields null, because equalsIgnoreCase(null) is false for every entry.
        for (String t : ALL) {
            if (t.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }

    /** Guesses the type of the given content. */
    public static String detect(byte[] content) {
        String text = new String(content, StandardCharsets.UTF_8).trim();
        // Any markup, WSDL and XSD included, is reported as XML.
        if (text.startsWith("<")) {
            return XML;
        }
        try {
            JsonNode node = MAPPER.readTree(text);
            if (node != null && node.isObject()) {
                if (node.has("openapi") || node.has("swagger")) {
                    return OPENAPI;
                }
                if (node.has("asyncapi")) {
                    return ASYNCAPI;
                }
                // Example: {"type":"record","fields":[]} gives AVRO, but
                // {"type":"object","properties":{}} gives JSON.
                if (node.has("type") && !node.has("$schema") && !node.has("properties")) {
                    return AVRO;
                }
                return JSON;
            }
            if (node != null && node.isTextual()) {
                return AVRO; // e.g. "string"
            }
            // JSON arrays, numbers, booleans and the literal null reach this line and count as
            // JSON.
            return JSON;
        } catch (Exception e) {
            if (text.contains("syntax") || text.contains("message")) {
                return PROTOBUF;
            }
            return JSON;
        }
    }
}
