package com.uc.quark;

/**
 * A request to create a task, see {@link TaskManager2#createTask(TaskRequest)}.
 */
public final class TaskRequest {
    /**
     * Kept as given, not copied, so later changes to the info show here.
     */
    public final TaskInfo info;

    public TaskRequest(TaskInfo info) {
        this.info = info;
    }
}
