/*
 * Maps the apps response with a default Gson, then walks each top-level app's nested apps so every
 * child records its direct parent's id.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.google.gson.Gson;

public class AppsParser implements ApiParser<AppsResponse> {

    @Override
    public AppsResponse parse(String data) {

        Gson gson = new Gson();

        AppsResponse appsResponse = gson.fromJson(data, AppsResponse.class);

        for (AppModel app: appsResponse.getApps()) {

            handleParentId(app);
        }

        return appsResponse;
    }

    /**
     * Depth-first; top-level apps keep whatever parentId Gson gave them. Example: A holding B
     * holding C sets B's parent to A and C's parent to B.
     */
    private void handleParentId(AppModel parent) {

        if (parent.getApps() != null) {

            for (AppModel app: parent.getApps()) {

                app.setParentId(parent.getId());

                handleParentId(app);
            }
        }
    }
}
