package net.torbeto;

import java.util.concurrent.TimeUnit;

import time.Clock;

/**
 * Tracks consecutive failures from response codes and decides when the next attempt may go out.
 */
public class RetryPolicy
{
    public static final long DAY_MILLIS      = TimeUnit.HOURS.toMillis(24);
    public static final long HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30);

    public final Clock clock;

    public int  failureCount  = 0;
    public long nextRetryTime = 0;

    public RetryPolicy() {
        this.clock = Clock.getInstance();
    }

    public synchronized void onResponseCode(int code) {
        // 2xx, 401 and 404 reset the failure count; anything else delays the next attempt
        if (code >= 200 && code < 300 || code == 401 || code == 404) {
            synchronized (this) {
                failureCount = 0;
            }
        } else {
            failureCount++;

            long retryMillis;
            synchronized (this) {
                if (code == 429 || (code >= 500 && code < 600)) {
                    // Exponential backoff in seconds plus up to a second of jitter, capped at half an hour
                    retryMillis = (long) Math.min(Math.pow(2, failureCount) * 1000 + (long) (Math.random() * 1000), HALF_HOUR_MILLIS);
                } else {
                    // Other codes, such as 400 or 403, wait a full day before retrying.
                    retryMillis = DAY_MILLIS;
                }
            }

            // Measured from now, so every failure pushes the next attempt later.
            nextRetryTime = clock.currentTimeMillis() + retryMillis;
        }
    }


    public synchronized boolean isReady() {
        // Ready when no failure is pending or the backoff deadline has passed; the deadline itself
        // is not yet ready.
        return failureCount == 0 || clock.currentTimeMillis() > nextRetryTime;
    }
}
