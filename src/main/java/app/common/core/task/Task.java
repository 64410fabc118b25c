package app.common.core.task;

/**
 * A cancellable piece of work (HomeFragment cancels its task when destroyed).
 */
public interface Task {
    /**
     * Called by the owner when the work is no longer wanted.
     */
    void cancel();
}
