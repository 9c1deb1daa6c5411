/*
 * Holds one process-wide list of verification listeners, thread-safe for adding and iterating;
 * AppState reads this same list object, so both classes see every listener.
 */
package com.uxcam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the host app's verification listeners.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();

    public final List<UXCam.OnVerificationListener> verificationListeners = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }
}
