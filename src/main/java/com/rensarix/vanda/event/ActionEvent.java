package com.rensarix.vanda.event;

/**
 * A toolbar or page action; data carries what the action needs (edit mode: {isComplete, editMode}).
 */
public final class ActionEvent {

    public final ActionType type;
    /**
     * Null unless the poster sets it; MainActivity posts every type with none.
     */
    public Object data;

    public ActionEvent(final ActionType type) {
        this.type = type;
    }
}
