/*
 * Turns the JSON reply of a login call into an AdfsLogin by reading the JSON tree by hand instead
 * of mapping it with reflection. The status field picks one of two branches. A failed status
 * copies the error text from ResultDescription.response. Any other status builds a User from the
 * details object and attaches it to the login.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.login.AdfsLogin;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdfsLoginParser implements ApiParser<AdfsLogin> {

    @Override
    public AdfsLogin parse(String data) {

        // The body must be a JSON object with a status key; otherwise this line or the getAsInt
        // below throws.
        JsonObject dataJson = new JsonParser().parse(data).getAsJsonObject();

        AdfsLogin login = new AdfsLogin();

        // retrieve login status
        login.setStatus(dataJson.get("status").getAsInt());

        // check if login was successful
        if (login.getStatus() == ApiRequest.RESPONSE_FAILED) {

            // retrieve error text
            login.setResponseMessage(
                    dataJson.getAsJsonObject("ResultDescription")
                    .get("response")
                    .getAsString());

        } else {

            JsonObject detailsJson = dataJson.getAsJsonObject("details");

            User user = new User();

            // Each of these keys must be present with a non-null string value, or get returns null
            // or getAsString throws.
            user.setGWSToken(detailsJson.get("gwstoken").getAsString());
            user.setTWSToken(detailsJson.get("twstoken").getAsString());
            user.setTWSUrl(detailsJson.get("twsurl").getAsString());

            user.setUserId(detailsJson.get("UserId").getAsString());
            user.setTenantId(detailsJson.get("TenantId").getAsString());
            user.setBuildingId(detailsJson.get("BuildingId").getAsString());

            user.setUserDisplayName(detailsJson.get("DisplayName").getAsString());

            // A missing or JSON null ImagePath leaves the profile picture URL unset.
            if (detailsJson.has("ImagePath") && !(detailsJson.get("ImagePath") instanceof JsonNull)) {

                user.setProfilePicUrl(detailsJson.get("ImagePath").getAsString());
            }

            // Only set on the success branch, so a failed login carries a response message and no
            // user.
            login.setUser(user);
        }

        return login;
    }
}
