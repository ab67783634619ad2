/*
 * Organization entity read from JSON. Its features are kept as a raw Jackson JsonNode tree, so any
 * JSON shape is accepted and callers query it by key. Jackson gets instances from ModelManager by
 * id through create.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.ixrovio.library.data.Entity;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.managers.ModelManager;

@JsonResponse(rootKeys = { Organization.ROOT_KEY }, collectionKeys = { Organization.COLLECTION_KEY })
public class Organization extends Entity {

    public static final String ROOT_KEY = "organization";
    public static final String COLLECTION_KEY = "organizations";

    // region Attributes
    @JsonProperty("features")
    public JsonNode features;
    // endregion

    // region JSON creation
    @JsonCreator
    public static Organization create(@JsonProperty("id") String id){
        // Field values from the JSON are written onto whatever object getOrCreate returns for this
        // id.
        return ModelManager.Companion.getInstance().getOrCreate(id, Organization.class);
    }
    // endregion
}
