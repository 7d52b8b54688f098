/*
 * A name and string value stored in config_properties; setConfigProperty updates the row with that
 * name or inserts one, so names act as keys.
 */
package io.apicurio.registry.storage.dto;

public class DynamicConfigPropertyDto {
    private String name;
    private String value;

    public DynamicConfigPropertyDto() {
    }

    public DynamicConfigPropertyDto(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
