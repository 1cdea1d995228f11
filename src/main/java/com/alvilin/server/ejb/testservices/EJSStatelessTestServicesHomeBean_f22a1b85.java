/*
 * Serves as the home bean behind the remote home wrapper, with create asking the base home class
 * for a new wrapper and returning it as TestServices. Any failure sets a flag so the finally block
 * reports it through createFailure before the exception leaves. CreateException and
 * RemoteException pass through as they are, and other throwables become a CreateFailureException.
 */
package com.alvilin.server.ejb.testservices;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessTestServicesHomeBean_f22a1b85
        extends com.ibm.ejs.container.EJSHome
{

    static final long serialVersionUID = 61L;

    public EJSStatelessTestServicesHomeBean_f22a1b85()
            throws java.rmi.RemoteException
    {
        super();
    } // EJSStatelessTestServicesHomeBean_f22a1b85

    public TestServices create()
            throws java.rmi.RemoteException,
                   javax.ejb.CreateException
    {
        BeanO beanO = null;
        Object primaryKey = null; // get it back as Object to be used as
        // return value
        boolean createFailure = false;
        try {
            // The base home class builds the wrapper from a null key, and the Object it returns is
            // the new wrapper.
            primaryKey = super.createWrapper(null);
            return (TestServices) primaryKey;
        } catch (javax.ejb.CreateException e) {
            createFailure = true;
            throw e;
        } catch (java.rmi.RemoteException e) {
            createFailure = true;
            throw e;
        } catch (Throwable t) {
            createFailure = true;
            throw new CreateFailureException(t);
        } finally {
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    } // create

} // EJSStatelessTestServicesHomeBean_f22a1b85
