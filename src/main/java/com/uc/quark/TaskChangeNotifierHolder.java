/*
 * Holds the single TaskChangeNotifier, whose one listener field is shared.
 */
package com.uc.quark;

public final class TaskChangeNotifierHolder {
    private static final TaskChangeNotifier INSTANCE = new TaskChangeNotifier();

    public static TaskChangeNotifier get() {
        return INSTANCE;
    }
}
