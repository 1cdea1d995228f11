package com.alvilin.core.script.js;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Runs the program's server-side scripts.
 */
public class JavaScriptRunner {

    /** The versioning context of the script running on this thread, or null outside a script. */
    public static VersioningContext getCurrentVersioningContext() {
        return JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
    }
}
