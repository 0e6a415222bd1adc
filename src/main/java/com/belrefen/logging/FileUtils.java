package com.belrefen.logging;

import java.io.Closeable;
import java.io.File;

/**
 * File helpers that never throw.
 */
public final class FileUtils {

    public static void delete(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
