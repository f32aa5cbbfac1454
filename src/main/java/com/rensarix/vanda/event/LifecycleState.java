/*
 * Main activity lifecycle steps sent inside a LifecycleEvent.
 */
package com.rensarix.vanda.event;

public enum LifecycleState {
    ONCREATE,
    ONRESUME,
    ONPAUSE,
    ONDESTORY
}
