// Stand-in for the Microsoft Live SDK, written for this project: a failed sign-in (the stand-in sign-in never fails).
package com.microsoft.live;

public class LiveAuthException extends Exception {
}
