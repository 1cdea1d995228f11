package com.alvilin.utility;

import java.io.Serializable;

/**
 * Handed with library objects to save (ClientServices.saveLibraryObjects), to tell which were serialized.
 */
public class SerializationDetector implements Serializable
{
    private static final long serialVersionUID = 1L;
}
