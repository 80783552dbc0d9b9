/*
 * Logs a status line for the wrapper. An unsuccessful status is also sent to ErrorReporter under
 * code 102, prefixed with the configId; for example, configId a1 and message "no fill" are sent as
 * "a1: no fill".
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class PostStatusTask implements Runnable {

    private final AdWrapper wrapper;
    private final String message;
    private final boolean success;

    public PostStatusTask(AdWrapper wrapper, String message, boolean success) {
        this.wrapper = wrapper;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        wrapper.logStatus(message);
        if (!success) {
            ErrorReporter.reportError(ErrorReporter.CODE_102, wrapper.configId + ": " + message, null);
        }
    }
}
