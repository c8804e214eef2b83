/*
 * Exposes a zero constant set in a static block, which also looks up a logger named after this
 * class.
 */
package ads.client;

import java.util.logging.Logger;

public final class LoggerConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Logger.getLogger(LoggerConstants.class.getName());
    }
}
