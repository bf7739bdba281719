// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
// (gdx-backend-android); only the field the host sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useImmersiveMode;
}
