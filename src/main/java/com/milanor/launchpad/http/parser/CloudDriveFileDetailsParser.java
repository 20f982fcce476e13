/*
 * Maps a cloud drive file details body onto GenericDriveFileDetailsResponse with a default Gson,
 * passing the target as a reflective Type.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileDetailsResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CloudDriveFileDetailsParser implements ApiParser<GenericDriveFileDetailsResponse> {

    @Override
    public GenericDriveFileDetailsResponse parse(String data) {

        // The anonymous Guava TypeToken subclass captures the class as a Type, which Gson accepts
        // in place of a Class.
        Type type = new TypeToken<GenericDriveFileDetailsResponse>() {
        }.getType();

        Gson gson = new Gson();

        return gson.fromJson(data, type);
    }
}
