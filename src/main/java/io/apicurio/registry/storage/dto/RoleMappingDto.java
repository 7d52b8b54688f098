/*
 * One principal's role: the store keys role_mappings by principalId alone, so a principal holds at
 * most one mapping, and updateRoleMapping changes only the role, leaving principalName as first
 * stored.
 */
package io.apicurio.registry.storage.dto;

public class RoleMappingDto {
    private String principalId;
    private String role;
    private String principalName;

    public RoleMappingDto() {
    }

    public RoleMappingDto(String principalId, String role, String principalName) {
        this.principalId = principalId;
        this.role = role;
        this.principalName = principalName;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }
}
