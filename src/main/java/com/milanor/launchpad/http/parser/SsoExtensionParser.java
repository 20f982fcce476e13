/*
 * Builds an SsoExtension in two passes. The first pass fills its exposed fields with plain Gson.
 * The second parses each entry of the userauth array into an SsoUserAuth, whose login fields are
 * set from the extension's own selector list. SsoExtensionDeserializer drives the work and hands
 * the selectors to a new UserAuthDeserializer, so the selectors are read before any user auth
 * entry. Each selector names a key inside a user auth entry and marks it as the username, the
 * password or a submit control.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.model.ssoapps.SsoSelector;
import com.milanor.launchpad.model.ssoapps.SsoUserAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class SsoExtensionParser implements ApiParser<SsoExtension> {

    private static final String USER_AUTH_JSON_KEY = "userauth";

    @Override
    public SsoExtension parse(String data) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering the deserializer makes parse go through SsoExtensionDeserializer instead of
        // plain reflection.
        gsonBuilder.registerTypeAdapter(SsoExtension.class, new SsoExtensionDeserializer());

        Gson gson = gsonBuilder.create();

        return gson.fromJson(data, SsoExtension.class);
    }

    /**
     * Holds one extension's selectors, so an instance is built per extension and reused for all of
     * that extension's user auth entries.
     */
    private class UserAuthDeserializer implements JsonDeserializer<SsoUserAuth> {

        private List<SsoSelector> mSelectors;

        public UserAuthDeserializer(List<SsoSelector> selectors) {

            mSelectors = selectors;
        }

        @Override
        public SsoUserAuth deserialize(
                JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            GsonBuilder gsonBuilder = new GsonBuilder();
            // A separate Gson with no deserializer registered, so this call uses reflection
            // without recursing; only @Expose fields are filled.
            Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();

            SsoUserAuth userAuth = gson.fromJson(json, SsoUserAuth.class);

            JsonObject userAuthJsonObject = json.getAsJsonObject();

            // Later selectors of the same type overwrite earlier ones, so the last TEXT and last
            // PASSWORD selector decide the result.
            for (SsoSelector selector : mSelectors) {

                String fieldId = selector.getSel();

                // Selector types other than these three leave the user auth unchanged.
                switch (selector.getType()) {

                    case TEXT:
                        // The key named by the selector must exist in the entry with a string
                        // value, or this throws.
                        String usernameValue = userAuthJsonObject.get(fieldId).getAsString();

                        userAuth.setLoginUsernameFieldId(fieldId);
                        userAuth.setLoginUsername(usernameValue);
                        break;

                    case PASSWORD:
                        String passwordValue = userAuthJsonObject.get(fieldId).getAsString();

                        userAuth.setLoginPasswordFiledId(fieldId);
                        userAuth.setLoginPassword(passwordValue);
                        break;

                    // A submit selector takes its value from the selector itself, not from the
                    // user auth entry.
                    case SUBMIT:
                        userAuth.setSubmitFieldId(fieldId);
                        userAuth.setSubmitValue(selector.getValue());
                        break;
                }
            }

            return userAuth;
        }
    }

    private class SsoExtensionDeserializer implements JsonDeserializer<SsoExtension> {

        @Override
        public SsoExtension deserialize(
                JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            GsonBuilder gsonBuilder = new GsonBuilder();
            // A reflection-only Gson keeps this deserializer from invoking itself.
            Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();

            SsoExtension ssoExtension = gson.fromJson(json, SsoExtension.class);

            // The userauth key must hold an array, because its size is read below with no check.
            JsonArray userAuthJsonArray = json.getAsJsonObject().getAsJsonArray(USER_AUTH_JSON_KEY);

            int userAuthCount = userAuthJsonArray.size();

            // With no entries, the extension is returned with only its exposed fields, and no user
            // auth Gson is built.
            if (userAuthCount > 0) {

                GsonBuilder userAuthGsonBuilder = new GsonBuilder();
                // The selectors come from the first pass, so they are fixed before any entry is
                // parsed.
                userAuthGsonBuilder.registerTypeAdapter(
                        SsoUserAuth.class, new UserAuthDeserializer(ssoExtension.getSelectors()));

                Gson userAuthGson = userAuthGsonBuilder.excludeFieldsWithoutExposeAnnotation().create();

                for (int i = 0; i < userAuthCount; i++) {

                    JsonObject userAuthJsonObject = userAuthJsonArray.get(i).getAsJsonObject();

                    SsoUserAuth userAuth = userAuthGson.fromJson(userAuthJsonObject, SsoUserAuth.class);

                    ssoExtension.addUserAuth(userAuth);
                }
            }

            return ssoExtension;
        }
    }
}
