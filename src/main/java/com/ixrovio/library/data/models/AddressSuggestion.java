/*
 * Holds one address candidate, built either from an Android Address or from a JSON geocoding
 * result that carries address_components, formatted_address and geometry.location. Both
 * constructors fill the same public fields, and the display getters read them, each choosing the
 * most specific non-empty parts and falling back step by step. getShortAddress defers to
 * getLongAddress, and both region choices prefer locality over administrativeArea.
 */
package com.ixrovio.library.data.models;

import android.location.Address;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;

public class AddressSuggestion {
    public String formattedAddress;
    public double latitude;
    public double longitude;
    public String locality;
    public String administrativeArea;
    public String country;
    public String thoroughFare;
    public String subThoroughFare;
    public String addressLine0;
    public String featureName;

    /**
     * Copies each component straight from the Address; formattedAddress takes Address.toString(),
     * which is the last-resort text in getLongAddress.
     */
    public AddressSuggestion(Address result) {
        addressLine0 = result.getAddressLine(0);
        formattedAddress = result.toString();
        latitude = result.getLatitude();
        longitude = result.getLongitude();
        locality = result.getLocality();
        country = result.getCountryName();
        administrativeArea = result.getAdminArea();
        thoroughFare = result.getThoroughfare();
        subThoroughFare = result.getSubThoroughfare();
        featureName = result.getFeatureName();
    }

    /**
     * Builds the most detailed string the fields allow, ending in country whenever one is set. For
     * example, country "Canada", an empty locality, administrativeArea "Ontario" and featureName
     * "Central Library" give "Central Library, Ontario, Canada".
     */
    public String getLongAddress() {
        if (!TextUtils.isEmpty(country)) {
            String region = locality;
            if (TextUtils.isEmpty(region)) {
                region = administrativeArea;
            }

            if (!TextUtils.isEmpty(region)) {
                // featureName takes priority over the street, even when thoroughFare is set.
                if (!TextUtils.isEmpty(featureName)) {
                    return String.format("%s, %s, %s", featureName, region, country);
                }

                if (!TextUtils.isEmpty(thoroughFare)) {
                    // Puts the house number before the street, as in "12 Main St, Springfield,
                    // Canada"; the JSON constructor sets subThoroughFare to null, so only Address
                    // input reaches this form.
                    if (!TextUtils.isEmpty(subThoroughFare)) {
                        return String.format("%s %s, %s, %s", subThoroughFare, thoroughFare, region, country);
                    }

                    return String.format("%s, %s, %s", thoroughFare, region, country);
                }

                return String.format("%s, %s", region, country);
            }

            return String.format("%s", country);
        }

        // Without a country, region and street are ignored; addressLine0 is returned, then
        // formattedAddress, and the latter may be null.
        if (!TextUtils.isEmpty(addressLine0)) {
            return addressLine0;
        }

        return formattedAddress;
    }

    /**
     * Returns locality, else administrativeArea, so the result can still be null or empty when
     * neither is set.
     */
    public String getPresentationCity() {
        String city = locality;
        if (TextUtils.isEmpty(city)) {
            city = administrativeArea;
        }
        return city;
    }

    /**
     * Unlike the city getter, this returns "" rather than null when neither part is set; only
     * administrativeArea "Ontario" gives "Ontario".
     */
    public String getPresentationRegion() {
        if (!TextUtils.isEmpty(administrativeArea) && !TextUtils.isEmpty(country)) {
            return String.format(Locale.getDefault(), "%s, %s", administrativeArea, country);
        }
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        if (!TextUtils.isEmpty(administrativeArea)) {
            return administrativeArea;
        }
        return "";
    }

    /**
     * Requires locality itself, not administrativeArea, plus country; otherwise the full fallback
     * chain of getLongAddress applies.
     */
    public String getShortAddress() {
        if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(country)) {
            return String.format("%s, %s", locality, country);
        }
        return getLongAddress();
    }

    /**
     * Locals shadow the fields while parsing and are copied in at the end, so absent keys leave
     * those fields null.
     */
    public AddressSuggestion(JsonNode object) {
        JsonNode addressComponents = object.get("address_components");
        String locality = null;
        String country = null;
        String administrativeArea = null;
        String thoroughFare = null;
        String featureName = null;

        //  Address Components
        if (addressComponents != null && addressComponents.isArray()) {
            for (JsonNode subItem : addressComponents) {
                JsonNode types = subItem.get("types");
                JsonNode name = subItem.get("long_name");
                // long_name is preferred and short_name is used only when long_name is absent;
                // either must be a text node to count.
                if (name == null || name.isMissingNode()) {
                    name = subItem.get("short_name");
                }
                if (types != null && types.isArray() && name != null && name.isTextual()) {
                    // A component can carry several types, and each known type assigns the name; a
                    // later component with the same type overwrites an earlier one.
                    for (JsonNode type : types) {
                        if (type.isTextual()) {
                            if (type.asText().equalsIgnoreCase("locality")) {
                                locality = name.asText();
                            } else if (type.asText().equalsIgnoreCase("country")) {
                                country = name.asText();
                            } else if (type.asText().equalsIgnoreCase("administrative_area_level_1")) {
                                administrativeArea = name.asText();
                            } else if (type.asText().equalsIgnoreCase("route")) {
                                thoroughFare = name.asText();
                            } else if (type.asText().equalsIgnoreCase("point_of_interest")) {
                                featureName = name.asText();
                            }
                        }
                    }
                }
            }
        }

        // Address
        JsonNode formattedAddressItem = object.get("formatted_address");
        String formattedAddress = null;
        if (formattedAddressItem != null && formattedAddressItem.isTextual()) {
            formattedAddress = formattedAddressItem.asText();
        }

        //  Geometry
        JsonNode geometry = object.get("geometry");
        JsonNode location;
        // Boxed so that a missing or non-numeric lat or lng can be detected; the matching field
        // then keeps its default of 0.0.
        Double latitude = null;
        Double longitude = null;
        if (geometry != null && !geometry.isMissingNode()) {
            location = geometry.get("location");
            if (location != null && !location.isMissingNode()) {
                JsonNode latitudeNode = location.get("lat");
                if (latitudeNode != null && latitudeNode.isNumber()) {
                    latitude = latitudeNode.asDouble();
                }

                JsonNode longitudeNode = location.get("lng");
                if (longitudeNode != null && longitudeNode.isNumber()) {
                    longitude = longitudeNode.asDouble();
                }
            }
        }

        this.formattedAddress = formattedAddress;
        if (latitude != null) {
            this.latitude = latitude;
        }
        if (longitude != null) {
            this.longitude = longitude;
        }
        this.locality = locality;
        this.country = country;
        this.administrativeArea = administrativeArea;
        this.thoroughFare = thoroughFare;
        this.subThoroughFare = null;
        this.featureName = featureName;
    }
}
