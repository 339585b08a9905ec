package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game center SDK's exit listener.
 */
public interface OnExitListener {
    void onExit(int code);
}
