// Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit): a part started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
