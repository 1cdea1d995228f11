/*
 * Creates stateful workflow manager instances: each create overload gets a new BeanO, runs the
 * bean's matching ejbCreate between the container's preEjbCreate and postCreate steps, and returns
 * the interface object that postCreate produces. Two local flags track progress, so the finally
 * block either completes the creation or reports the failure.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatefulEJBWorkflowManagerHomeBean_82478d70 extends EJSHome {
    static final long serialVersionUID = 61L;

    public EJSStatefulEJBWorkflowManagerHomeBean_82478d70() throws RemoteException {
    }

    public EJBWorkflowManagerInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        EJBWorkflowManagerBean bean = null;
        // createFailure is cleared only after postCreate returns, so any exit by exception, even
        // one from createBeanO, reaches createFailure(beanO).
        boolean createFailure = true;
        boolean createSuccess = false;
        try {
            beanO = super.createBeanO();
            bean = (EJBWorkflowManagerBean) beanO.getEnterpriseBean();
            createSuccess = super.preEjbCreate(beanO);
            bean.ejbCreate();
            EJBWorkflowManagerInterface result = (EJBWorkflowManagerInterface) super.postCreate(beanO);
            createFailure = false;
            return result;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (CreateException ex) {
            throw ex;
        }
        catch (Throwable ex) {
            // Other exceptions are wrapped; for example, a NullPointerException from ejbCreate
            // becomes a CreateFailureException, and the finally block then calls createFailure and
            // skips afterPostCreateCompletion.
            throw new CreateFailureException(ex);
        }
        finally {
            // Needs preEjbCreate to have returned true as well as postCreate to have returned; if
            // preEjbCreate returned false, the result is returned without this step.
            if (createSuccess && !createFailure) {
                super.afterPostCreateCompletion(beanO);
            }
            if (createFailure)
                super.createFailure(beanO);
        }
    }

    /**
     * Same sequence as create(), but the versioning context and the data reference go to the
     * two-argument ejbCreate.
     */
    public EJBWorkflowManagerInterface create(VersioningContext versioningContext, BasedReference data) throws RemoteException, CreateException {
        BeanO beanO = null;
        EJBWorkflowManagerBean bean = null;
        boolean createFailure = true;
        boolean createSuccess = false;
        try {
            beanO = super.createBeanO();
            bean = (EJBWorkflowManagerBean) beanO.getEnterpriseBean();
            createSuccess = super.preEjbCreate(beanO);
            bean.ejbCreate(versioningContext, data);
            EJBWorkflowManagerInterface result = (EJBWorkflowManagerInterface) super.postCreate(beanO);
            createFailure = false;
            return result;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (CreateException ex) {
            throw ex;
        }
        catch (Throwable ex) {
            throw new CreateFailureException(ex);
        }
        finally {
            if (createSuccess && !createFailure) {
                super.afterPostCreateCompletion(beanO);
            }
            if (createFailure)
                super.createFailure(beanO);
        }
    }
}
