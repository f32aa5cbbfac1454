/*
 * Kinds of action that the main menu posts as ActionEvents.
 */
package com.rensarix.vanda.event;

public enum ActionType {
    ON_START_ALL,
    ON_PAUSE_ALL,
    ON_CLEAN_ALL,
    ON_CLEAN_FAIL,
    ON_CLEAN_COMPLETE,
    ON_DELETE,
    ON_ENTER_EDIT_MODEL
}
