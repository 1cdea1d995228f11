// Stand-in for the application server's EJB container exception of this name (not served by any
// registry): a create that failed with an undeclared throwable, kept as the cause.
package com.ibm.ejs.container;

import javax.ejb.CreateException;

public class CreateFailureException extends CreateException {
    private static final long serialVersionUID = 1L;

    public CreateFailureException(Throwable cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }
}
