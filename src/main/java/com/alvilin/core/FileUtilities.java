package com.alvilin.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the designer.
 */
public class FileUtilities
{
    private FileUtilities()
    {
    }

    /** Copies the file's bytes to the destination, replacing it. */
    public static void copyFile(File source, File destination) throws IOException
    {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
