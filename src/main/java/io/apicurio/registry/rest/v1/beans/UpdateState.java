package io.apicurio.registry.rest.v1.beans;

import io.apicurio.registry.storage.ArtifactState;

/** The new state of an artifact or version. */
public class UpdateState {
    public ArtifactState state;
}
