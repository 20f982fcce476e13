// Stand-in for the Microsoft Live SDK, written for this project: one REST call and its JSON result.
package com.microsoft.live;

import org.json.JSONObject;

public class LiveOperation {

    private JSONObject result;

    LiveOperation() {
    }

    /**
     * The JSON the server answered with; an empty object when the answer had no body.
     */
    public JSONObject getResult() {
        return result;
    }

    void setResult(JSONObject result) {
        this.result = result;
    }
}
