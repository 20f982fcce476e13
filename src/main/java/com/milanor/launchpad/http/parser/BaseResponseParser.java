/*
 * Maps a response body onto BaseResponse with a fresh default Gson; JSON keys with no matching
 * field are ignored.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.base.BaseResponse;
import com.google.gson.Gson;

public class BaseResponseParser implements ApiParser<BaseResponse> {

    @Override
    public BaseResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, BaseResponse.class);
    }
}
