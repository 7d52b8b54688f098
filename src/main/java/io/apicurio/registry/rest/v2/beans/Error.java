/*
 * Jackson writes errorCode under the key error_code; null strings are left out, while the int code
 * always appears.
 */
package io.apicurio.registry.rest.v2.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The error body of the v2 API. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Error {
    @JsonProperty("error_code")
    public int errorCode;
    public String message;
    public String detail;
    public String name;
}
