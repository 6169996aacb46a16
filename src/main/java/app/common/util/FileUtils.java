package app.common.util;

import java.io.File;

public class FileUtils {

    /**
     * Creates the directory and any missing parents; an existing directory is left as it is.
     * Returns true when the directory exists afterwards.
     */
    public static boolean createDirectory(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
