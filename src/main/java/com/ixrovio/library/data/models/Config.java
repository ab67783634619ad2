/*
 * Jackson-mapped client configuration; the JsonResponse annotation names "configs" and "config" as
 * its collection and root keys.
 */
package com.ixrovio.library.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.data.Model;

import java.util.HashMap;

@JsonResponse(collectionKeys = Config.COLLECTION_KEY, rootKeys = Config.ROOT_KEY)
public final class Config extends Model {
    public static final String COLLECTION_KEY = "configs";
    public static final String ROOT_KEY = "config";

    /**
     * Minimum version values are kept as raw text, and nothing here parses or compares them.
     */
    @JsonProperty("android_min_version")
    public String androidMinVersion;

    @JsonProperty("android_ticket_manager_min_version")
    public String androidTicketManagerMinVersion;

    @JsonProperty("stripe_cad_publishable_key")
    public String stripeCadKey;

    @JsonProperty("stripe_usd_publishable_key")
    public String stripeUsdKey;

    /**
     * Publishable keys as a string-to-string map, held alongside the two single-currency key
     * fields above.
     */
    @JsonProperty("stripe_publishable_keys")
    public HashMap<String, String> stripePublishableKeys;

    @JsonProperty("twilio_tel")
    public String twilioTel;
}
