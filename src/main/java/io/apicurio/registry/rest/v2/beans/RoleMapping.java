package io.apicurio.registry.rest.v2.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/** A principal's role (ADMIN, DEVELOPER, READ_ONLY); the body of an update carries only the role. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RoleMapping {
    public String principalId;
    public String role;
    public String principalName;
}
