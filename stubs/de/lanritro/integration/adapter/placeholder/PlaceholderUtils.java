/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.adapter.placeholder;

import java.util.Map;
import java.util.Optional;

/**
 * The process-context placeholders of the call on the current thread, as the server's part set them.
 */
public final class PlaceholderUtils {

    private static final ThreadLocal<Map<String, String>> PLACEHOLDERS = new ThreadLocal<>();

    private PlaceholderUtils() {
    }

    /**
     * Sets the current thread's process context; null means there is none.
     */
    public static void setProcessContextPlaceholders(Map<String, String> placeholders) {
        PLACEHOLDERS.set(placeholders);
    }

    public static Optional<Map<String, String>> getProcessContextPlaceholders() {
        return Optional.ofNullable(PLACEHOLDERS.get());
    }
}
