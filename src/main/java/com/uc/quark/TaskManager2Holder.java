package com.uc.quark;

/**
 * Holds the one {@link TaskManager2}.
 */
final class TaskManager2Holder {
    /**
     * Built on first use of this holder class; class initialization makes it a single instance
     * even across threads.
     */
    static final TaskManager2 INSTANCE = new TaskManager2();
}
