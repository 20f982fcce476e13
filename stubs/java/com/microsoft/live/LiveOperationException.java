// Stand-in for the Microsoft Live SDK, written for this project: a failed REST call.
package com.microsoft.live;

public class LiveOperationException extends Exception {

    LiveOperationException(String message) {
        super(message);
    }

    LiveOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
