/*
 * File list answer of the school network, typed to SchoolNetworkFile entries.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

public class SchoolNetworkFileListResponse extends GenericDriveFileListResponse<SchoolNetworkFile> {
}
