// Stand-in for Fabric (io.fabric.sdk.android.Fabric), whose crash reporting can't be had: it keeps
// the kits it is started with and reports whether it has been started; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Fabric {

    private static volatile Fabric singleton;

    private final Collection<Kit> kits;

    private Fabric(Collection<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public Collection<Kit> getKits() {
        return kits;
    }
}
