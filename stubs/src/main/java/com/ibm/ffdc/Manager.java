// Stand-in for the application server's first-failure data capture manager (not served by any
// registry): Manager.Ffdc.log records an incident as FFDCFilter does.
package com.ibm.ffdc;

import com.ibm.ws.ffdc.FFDCFilter;

public class Manager {

    public static class Ffdc {

        public static void log(Throwable th, Object callerThis, String className, String methodName, Object[] data) {
            FFDCFilter.processException(th, className, methodName, callerThis, data);
        }
    }
}
