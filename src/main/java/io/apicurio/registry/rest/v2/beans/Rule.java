package io.apicurio.registry.rest.v2.beans;

import io.apicurio.registry.types.RuleType;

/** A rule and its configuration, e.g. COMPATIBILITY / BACKWARD. */
public class Rule {
    public RuleType type;
    public String config;

    public Rule() {
    }

    public Rule(RuleType type, String config) {
        this.type = type;
        this.config = config;
    }
}
