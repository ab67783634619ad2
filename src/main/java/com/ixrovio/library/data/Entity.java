/*
 * Abstract base for models that carry a string id read from the JSON key id.
 */
package com.ixrovio.library.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class Entity extends Model {

    @JsonProperty("id")
    public String id;
}
