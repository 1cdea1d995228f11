// Stand-in for the application server's per-call EJB container state (not served by any
// registry): it records how a bean method ended, for EJSContainer.postInvoke.
package com.ibm.ejs.container;

public class EJSDeployedSupport {
    Throwable uncheckedException;

    public void setUncheckedException(Throwable exception) {
        uncheckedException = exception;
    }

    /**
     * An application exception is rethrown by the wrapper itself and leaves no transaction to roll
     * back here, so there is nothing to record.
     */
    public void setCheckedException(Exception exception) {
    }
}
