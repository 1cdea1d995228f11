// Stand-in for the application server's first-failure data capture entry point (not served by any
// registry): an incident, with where it happened and the data the caller hands over, is written to
// the log.
package com.ibm.ws.ffdc;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FFDCFilter {
    private static final Logger logger = Logger.getLogger("com.ibm.ws.ffdc");

    public static void processException(Throwable th, String sourceId, String probeId, Object[] objectArray) {
        processException(th, sourceId, probeId, null, objectArray);
    }

    public static void processException(Throwable th, String sourceId, String probeId, Object callerThis, Object[] objectArray) {
        logger.log(Level.SEVERE, "FFDC incident at " + sourceId + " " + probeId
                + (callerThis == null ? "" : " in " + callerThis) + ", data " + Arrays.deepToString(objectArray), th);
    }
}
