package unnamed;

/**
 * TaskRunner.post under another name.
 */
public final class ThreadUtil {
    public static void runOnMain(Runnable task) {
        TaskRunner.post(task);
    }
}
