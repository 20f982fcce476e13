// Stand-in for the Microsoft Live SDK, written for this project: one download.
package com.microsoft.live;

public class LiveDownloadOperation {

    LiveDownloadOperation() {
    }
}
