/*
 * Runnable that passes its stored content to ReportHelper.report when run.
 */
package unnamed;

/**
 * Task定义
 */
public final class ReportTask implements Runnable {
    public final String content;
    public ReportTask(String content) {
        this.content = content;
    }

    @Override public final void run() {
        ReportHelper.report(content);
    }
}
