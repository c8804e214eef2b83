/*
 * Immutable result of a sync attempt, with AutoValue generating the implementation and builder: a
 * status code, a message and a retry delay.
 */
package net.torbeto;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SyncStatus {
    public enum StatusCode {
        OK, BAD_CONFIG, AUTH_ERROR
    }

    public abstract StatusCode getStatus();
    public abstract String     getMessage();
    public abstract long       getRetryAfter();

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setStatus(StatusCode status);
        public abstract Builder setMessage(String message);
        public abstract Builder setRetryAfter(long duration);
        public abstract SyncStatus build();
    }

    public static Builder builder() {
        // The retry delay defaults to 0, so only status and message must be set before build.
        return new AutoValue_SyncStatus.Builder()
                .setRetryAfter(0);
    }
}
