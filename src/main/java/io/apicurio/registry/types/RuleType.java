/*
 * Lists the two kinds of rule: validity and compatibility.
 */
package io.apicurio.registry.types;

public enum RuleType {
    VALIDITY, COMPATIBILITY
}
