// Stand-in for the CSJ (Pangle) ad SDK: the listener of an app download that an ad starts. The
// placeholder ads start none, so it has no callbacks.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
