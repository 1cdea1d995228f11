package com.alvilin.utility;

import org.apache.log4j.Logger;

/**
 * Marks code that is known to be unfinished. Each call logs at DEBUG level where it was reached,
 * with the tracking issue or, where none was filed yet, a note.
 */
public final class ThunderdomeMarker {
    private static final Logger log = Logger.getLogger(ThunderdomeMarker.class);

    private ThunderdomeMarker() {
    }

    public static void todo(String issue) {
        if (log.isDebugEnabled()) {
            log.debug("unfinished (" + issue + ")", new Throwable("reached here"));
        }
    }

    public static void todoNeedsIssue(String note) {
        if (log.isDebugEnabled()) {
            log.debug("unfinished, no issue filed: " + note, new Throwable("reached here"));
        }
    }
}
