/* Stand-in for the channel SDK's Extend singleton: the channel of this stand-in. */
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public int getParentChannelType() {
        return 0;
    }
}
