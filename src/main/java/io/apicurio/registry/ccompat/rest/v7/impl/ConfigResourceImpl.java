package io.apicurio.registry.ccompat.rest.v7.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

/** The same operations as in v6, under v7. */
@Path("/apis/ccompat/v7")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class ConfigResourceImpl extends io.apicurio.registry.ccompat.rest.v6.impl.ConfigResourceImpl {
}
