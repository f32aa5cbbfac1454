package com.rensarix.vanda.event;

/**
 * A new task was added; the lists reload.
 */
public final class TaskConfirmEvent {
}
