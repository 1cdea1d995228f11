package com.alvilin.core;

import java.util.UUID;

/**
 * The global ids that library items and their parts carry across exports ("guid:" and 32 hex
 * digits).
 */
public final class GUID
{
    private GUID()
    {
    }

    /** A new id, different from every one generated before. */
    public static String generateGUID()
    {
        return "guid:" + UUID.randomUUID().toString().replace("-", "");
    }
}
