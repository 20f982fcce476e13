/*
 * File list answer of the cloud drive, typed to CloudDriveFile entries.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

public class CloudDriveFileListResponse extends GenericDriveFileListResponse<CloudDriveFile> {
}
