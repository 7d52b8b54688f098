package io.apicurio.registry.storage.dto;

import java.util.Date;

/** The latest version's metadata and modified data, with the artifact's own created data. */
public class ArtifactMetaDataDto extends ArtifactVersionMetaDataDto {
    private String modifiedBy;
    private Date modifiedOn;

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }
}
