// Stand-in for Fabric's kit base class, written for this project.
package io.fabric.sdk.android;

public abstract class Kit {
}
