/*
 * The caller's name and role flags, filled by the users resource.
 */
package io.apicurio.registry.rest.v2.beans;

public class UserInfo {
    public String username;
    public String displayName;
    public boolean admin;
    public boolean developer;
    public boolean viewer;
}
