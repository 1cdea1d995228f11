/*
 * Forwards each BlueprintManager operation from a remote caller to a BlueprintManagerBean that the
 * EJB container supplies, and wraps every call in container bookkeeping. Each method runs the same
 * sequence: it takes a per-call EJSDeployedSupport, packs its arguments into an array only when
 * authorization needs them, and calls preInvoke with a fixed method index to get the bean. It then
 * invokes the matching bean method and finishes with postInvoke under the same index before
 * handing the support object back. The container field is inherited from EJSWrapper, since this
 * class declares none. Thrown exceptions are recorded on the support object, so postInvoke can see
 * how the call ended.
 */
package com.alvilin.server.ejb.blueprint;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

// Remote wrapper that routes BlueprintManager calls through the EJB container to the bean
public class EJSRemoteStatelessBlueprintManager_6b27887c extends EJSWrapper implements BlueprintManager {

  // Default constructor
  public EJSRemoteStatelessBlueprintManager_6b27887c() throws java.rmi.RemoteException {}

  public com.alvilin.data.blueprint.BlueprintSession login(java.net.URL url, String userName, String password) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    // Each call gets its own EJSDeployedSupport from the container. It carries this invocation's
    // state through preInvoke, the exception setters and postInvoke, and is returned to the
    // container in the finally block.
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    com.alvilin.data.blueprint.BlueprintSession result = null;

    try {
      Object myArray[] = null;
      // The argument array is built only when the container reports that its JACC check needs the
      // EJB arguments; otherwise null goes to preInvoke. Slot order follows parameter order, so
      // url is slot 0 and password is slot 2.
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[3];
        myArray[0] = url;
        myArray[1] = userName;
        myArray[2] = password;
      }

      // Index 0 names this three-argument login to the container, and postInvoke below must get
      // the same index. The object preInvoke returns is cast to BlueprintManagerBean so the real
      // method can be called directly.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 0, ls, myArray);
      result = beanRef.login(url, userName, password);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      // AlraNoException is recorded as a checked exception and rethrown unchanged, so callers
      // see the bean's own error type.
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      // Any other throwable, such as a runtime error raised inside the bean, is marked unchecked
      // and then wrapped. The remote caller receives a RemoteException whose cause is the original
      // throwable.
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      // postInvoke runs whether the bean call returned or threw. The nested finally makes sure
      // putEJSDeployedSupport still runs if postInvoke itself throws, so the support object is
      // never kept past the call.
      try {
        container.postInvoke(this, 0, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
    return result;
  }

  /**
   * Same flow as the three-argument login, with accountName as a fourth array slot and method
   * index 1 instead of 0.
   */
  public com.alvilin.data.blueprint.BlueprintSession login(java.net.URL url, String userName, String password, String accountName) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    com.alvilin.data.blueprint.BlueprintSession result = null;

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[4];
        myArray[0] = url;
        myArray[1] = userName;
        myArray[2] = password;
        myArray[3] = accountName;
      }

      // Index 1 keeps this overload apart from the other login at index 0, and preInvoke and
      // postInvoke both use it.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 1, ls, myArray);
      result = beanRef.login(url, userName, password, accountName);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // The index must match the one given to preInvoke for this call, or the container would
        // close out a different method.
        container.postInvoke(this, 1, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
    return result;
  }

  public String publish(com.alvilin.data.blueprint.BlueprintSession session, com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id, String projectId, boolean overwrite) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    String result = null;

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // Five slots, one for each parameter in order, with the boolean in the last slot.
        myArray = new Object[5];
        myArray[0] = session;
        myArray[1] = context;
        myArray[2] = id;
        myArray[3] = projectId;
        // The array holds only objects, so the primitive overwrite flag is boxed into a Boolean
        // before it is stored. For example, overwrite = true ends up as a Boolean holding true in
        // slot 4.
        myArray[4] = new Boolean(overwrite);
      }

      // Index 2 stands for publish, and the String the bean returns is passed back unchanged.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 2, ls, myArray);
      result = beanRef.publish(session, context, id, projectId, overwrite);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 2, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
    return result;
  }

  public List getBlueprintProcesses(com.alvilin.data.blueprint.BlueprintSession session, String projectId) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    List result = null;

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[2];
        myArray[0] = session;
        myArray[1] = projectId;
      }

      // Index 3 stands for getBlueprintProcesses, and the raw List from the bean is returned as
      // is, without copying or checking it.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 3, ls, myArray);
      result = beanRef.getBlueprintProcesses(session, projectId);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 3, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
    return result;
  }

  public List getBlueprintProjects(com.alvilin.data.blueprint.BlueprintSession session) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    List result = null;

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // A single-element array holding only the session, since that is this method's only
        // parameter.
        myArray = new Object[1];
        myArray[0] = session;
      }

      // Index 4 stands for getBlueprintProjects.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 4, ls, myArray);
      result = beanRef.getBlueprintProjects(session);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 4, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
    return result;
  }

  /**
   * A void method has no result variable, so the wrapper only forwards the call and finishes the
   * container bookkeeping.
   */
  public void removeMetadata(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[2];
        myArray[0] = context;
        myArray[1] = id;
      }

      // Index 5 stands for removeMetadata. Unlike the other bean calls here, this one passes no
      // session: only the versioning context and the id reach the bean.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 5, ls, myArray);
      beanRef.removeMetadata(context, id);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 5, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
  }

  public void subscribe(com.alvilin.data.blueprint.BlueprintSession session, com.alvilin.client.persistence.common.versioning.VersioningContext context, Map map) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[3];
        myArray[0] = session;
        myArray[1] = context;
        // The map goes into the array and to the bean as the same reference, so neither step
        // copies it.
        myArray[2] = map;
      }

      // Index 6 stands for subscribe.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 6, ls, myArray);
      beanRef.subscribe(session, context, map);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 6, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
  }

  public void unsubscribe(com.alvilin.data.blueprint.BlueprintSession session, com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[3];
        myArray[0] = session;
        myArray[1] = context;
        myArray[2] = id;
      }

      // Index 7 stands for unsubscribe, which takes the same three kinds of argument as update
      // below.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 7, ls, myArray);
      beanRef.unsubscribe(session, context, id);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 7, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
  }

  public void update(com.alvilin.data.blueprint.BlueprintSession session, com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    EJSDeployedSupport ls = container.getEJSDeployedSupport(this);

    try {
      Object myArray[] = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        myArray = new Object[3];
        myArray[0] = session;
        myArray[1] = context;
        myArray[2] = id;
      }

      // Index 8 stands for update. The indices in this class run from 0 to 8 in declaration order,
      // and a method passes the same index to preInvoke and to postInvoke.
      BlueprintManagerBean beanRef = (BlueprintManagerBean)container.preInvoke(this, 8, ls, myArray);
      beanRef.update(session, context, id);
    } catch (java.rmi.RemoteException ex) {
      ls.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ls.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ls.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // This is the last postInvoke in the class, and it matches index 8 above.
        container.postInvoke(this, 8, ls);
      } finally {
        container.putEJSDeployedSupport(ls);
      }
    }
  }
}
