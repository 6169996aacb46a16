/*
 * Static helper for closing any number of Closeables; the private constructor keeps it from being
 * instantiated.
 */
package com.obralia.utils;

import java.io.Closeable;

public final class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null argument and ignores what closing throws.
     */
    public static void closeIOQuietly(final Closeable... closeables) {
        // An explicit null array returns at once.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // A failure on one closeable does not stop the rest from being closed.
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
