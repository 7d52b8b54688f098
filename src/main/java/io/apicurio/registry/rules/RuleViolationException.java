/*
 * getRuleType returns the rule type given at construction; RulesService throws this with VALIDITY
 * for syntax errors and COMPATIBILITY for Avro mismatches.
 */
package io.apicurio.registry.rules;

import io.apicurio.registry.storage.RegistryStorageException;
import io.apicurio.registry.types.RuleType;

/** Content broke a rule (HTTP 409). */
public class RuleViolationException extends RegistryStorageException {
    private final RuleType ruleType;

    public RuleViolationException(String message, RuleType ruleType) {
        super(message);
        this.ruleType = ruleType;
    }

    public RuleType getRuleType() {
        return ruleType;
    }
}
