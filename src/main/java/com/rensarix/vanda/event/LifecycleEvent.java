package com.rensarix.vanda.event;

import android.app.Activity;
import android.os.Bundle;

/**
 * A lifecycle step of the main activity; savedState is the Bundle given to onCreate.
 */
public final class LifecycleEvent {

    public final Activity activity;
    public final LifecycleState state;
    /**
     * Null for every state except ONCREATE, and null there too on a first start.
     */
    public final Bundle savedState;

    public LifecycleEvent(final Activity activity, final LifecycleState state, final Bundle savedState) {
        this.activity = activity;
        this.state = state;
        this.savedState = savedState;
    }
}
