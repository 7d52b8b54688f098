package io.apicurio.registry.rest.v2;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import io.apicurio.registry.auth.CurrentUser;
import io.apicurio.registry.rest.v2.beans.UserInfo;

/** The caller: anonymous while authentication is off. No role checks run, so every caller may do everything. */
@Path("/apis/registry/v2/users")
public class UsersResourceImpl {

    @GET
    @Path("/me")
    @Produces(RestUtil.JSON)
    public UserInfo getCurrentUserInfo() {
        String name = CurrentUser.name();
        UserInfo u = new UserInfo();
        u.username = name == null ? "anonymous" : name;
        u.displayName = u.username;
        u.admin = true;
        u.developer = true;
        u.viewer = true;
        return u;
    }
}
