/*
 * A request body that carries only the new artifact state.
 */
package io.apicurio.registry.rest.v2.beans;

import io.apicurio.registry.storage.ArtifactState;

public class UpdateState {
    public ArtifactState state;
}
