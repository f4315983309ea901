/*
 * Error details that ConfigUtils.trackError sends as an sdk_error event.
 */
package unnamed;

public class ErrorInfo {
    public String title;
    public String message;
    public String source;
}
