// Stand-in for the Microsoft Live SDK, written for this project: the state a sign-in ends in.
package com.microsoft.live;

public enum LiveStatus {
    UNKNOWN,
    CONNECTED,
    NOT_CONNECTED
}
