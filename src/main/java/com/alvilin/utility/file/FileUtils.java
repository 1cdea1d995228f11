package com.alvilin.utility.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * File and directory helpers.
 */
public final class FileUtils {
    private static final Logger log = Logger.getLogger(FileUtils.class);

    private FileUtils() {
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself. A missing directory
     * is left alone; what cannot be deleted is logged and skipped.
     */
    public static void cleanDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                cleanDirectory(child);
            }
            if (!child.delete()) {
                log.warn("Cannot delete " + child);
            }
        }
    }

    /** Creates a new, uniquely named directory inside parent. */
    public static File createTempDir(File parent) throws IOException {
        return Files.createTempDirectory(parent.toPath(), "tmp").toFile();
    }

    /** Copies the file into dir under its own name, replacing a file there; returns the copy. */
    public static File copyFileToDir(File file, File dir) throws IOException {
        File target = new File(dir, file.getName());
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        return target;
    }
}
