// Stand-in for walle's ChannelInfo (com.meituan.android.walle, not on Maven Central): the channel
// read from an APK. a() is the name its caller uses for the channel.
package com.meituan.android.walle;

public final class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    /** The channel name. */
    public String a() {
        return channel;
    }
}
