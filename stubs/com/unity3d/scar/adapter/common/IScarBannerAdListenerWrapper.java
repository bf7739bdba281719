// Stand-in for com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper of the Unity SCAR adapter; nothing is called on it.
package com.unity3d.scar.adapter.common;

public interface IScarBannerAdListenerWrapper {
}
