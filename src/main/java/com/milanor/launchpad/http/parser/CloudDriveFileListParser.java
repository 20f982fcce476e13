package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileListResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses a file list response into the concrete response class given to the constructor.
 */
public class CloudDriveFileListParser<T extends GenericDriveFileListResponse> implements ApiParser<T> {

    /**
     * Needed at runtime because T is erased; Gson must know the concrete subclass to create and
     * fill.
     */
    private Class<T> clazz;

    public CloudDriveFileListParser(
            Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String data) {
        Type t = TypeToken.of(clazz).getType();
        return new Gson().fromJson(data, t);
    }
}
