package io.apicurio.registry.storage.dto;

import java.util.Date;

/** The latest version's metadata plus the artifact's own created/modified data. */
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
