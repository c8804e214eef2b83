/*
 * Callback contract for reporting a throwable together with an accompanying message string.
 */
package ads.client;

public interface ErrorReporter {
    void report(Throwable t, String string);
}
