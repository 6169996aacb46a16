/*
 * Turns a byte count into a short, readable size string with a dot as the decimal separator.
 */
package app.files.util;

import java.util.Locale;

public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes in 1024 steps with one decimal: 512 gives "512 B", 1536 gives "1.5 KB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // The unit stops at TB, so 2^50 bytes gives "1024.0 TB"; 1048576 is divided twice and
        // gives "1.0 MB". Negative counts return at the first check, so -5 gives "-5 B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
