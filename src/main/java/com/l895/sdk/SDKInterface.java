/*
 * Declares InitListener, a one-method callback that receives an int result code.
 */
package com.l895.sdk;

/**
 * Callbacks that MainActivity hands to the SDK body.
 */
public interface SDKInterface
{
    interface InitListener
    {
        void callback(int code);
    }
}
