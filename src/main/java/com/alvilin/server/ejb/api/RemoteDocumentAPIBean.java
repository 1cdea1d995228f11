/*
 * A stateless-style session bean that forwards remote document requests to RemoteDocumentAPICore.
 * Each of its four business methods starts an ejbCall instrumentation period, hands an anonymous
 * executor to EjbServerUtils.handleEjbCall together with this bean's logger and session context,
 * and ends the period in a finally block. Every executor fetches the core from the Registry when
 * it runs and passes its arguments through unchanged. The lifecycle callbacks do nothing; the only
 * state the bean keeps is the session context.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.RemoteDocumentAPIDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class RemoteDocumentAPIBean implements SessionBean
{
  protected static final Category logger = Category.getInstance(RemoteDocumentAPIBean.class.getName());

  /**
   * Stays null until the container calls setSessionContext; handleEjbCall receives whatever value
   * is held at call time.
   */
  protected SessionContext sessionContext = null;

  public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
  {
    this.sessionContext = sessionContext;
  }

  public void ejbCreate() throws CreateException {
  }

  public void ejbRemove() throws EJBException {
  }

  public void ejbActivate() throws EJBException, RemoteException {
  }

  public void ejbPassivate() throws EJBException, RemoteException {
  }

  /**
   * All four business methods go through this one point, so the logger and session context are
   * passed the same way for each.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
  }

  public List<RemoteDocumentShell> executeQuery(
      final ICIConnectionInfo connectionInfo, final String itemClass,
      final String selectionProperties, final String searchPropertyCriteria, final VersioningContext context,
	final BasedReference<POType.TWProcess> processRef, final int maxResultSize
  ) throws RemoteException, AlraNoException, AlraNoException
  {
    // begin returns a handle for this period, and the finally block passes it to end, so the
    // period is closed whether the call returns or throws.
    int _period = CommonServerInstrumentations.ejbCall.begin("RemoteDocumentAPICore.executeQuery");
    try
    {

      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<RemoteDocumentShell>>()
      {
        public List<RemoteDocumentShell> execute() throws Exception
        {
          // The core is looked up in the Registry on every invocation, typed by the
          // RemoteDocumentAPIDelegate interface; the arguments are captured from the final
          // parameters.
          return (Registry.getInstance().getEjbCore(RemoteDocumentAPICore.class, RemoteDocumentAPIDelegate.class)).executeQuery(
              connectionInfo, itemClass, selectionProperties,searchPropertyCriteria, context, processRef, maxResultSize
          );
        }
      });
    }
    finally
    {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  public RemoteDocument retrieveDocument(
      final ICIConnectionInfo connectionInfo, final RemoteDocumentHandle handle, final VersioningContext context,
	final BasedReference<POType.TWProcess> processRef
  ) throws RemoteException, AlraNoException, AlraNoException
  {
    // Same timing pattern as executeQuery, under its own label.
    int _period = CommonServerInstrumentations.ejbCall.begin("RemoteDocumentAPICore.retrieveDocument");
    try
    {

      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<RemoteDocument>()
      {
        public RemoteDocument execute() throws Exception
        {
          // Forwards the handle, versioning context and process reference exactly as received.
          return (Registry.getInstance().getEjbCore(RemoteDocumentAPICore.class, RemoteDocumentAPIDelegate.class)).retrieveDocument(
              connectionInfo, handle, context, processRef
          );
        }
      });
    }
    finally
    {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  public List<RemoteDocumentProperty> getClassProperties(final ICIConnectionInfo connectionInfo, final String itemClassName, final VersioningContext context, final BasedReference<POType.TWProcess> processRef)
      throws RemoteException, AlraNoException, AlraNoException
  {
    // Same timing pattern; the period label names the core method being called.
    int _period = CommonServerInstrumentations.ejbCall.begin("RemoteDocumentAPICore.getClassProperties");
    try
    {

      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<RemoteDocumentProperty>>()
      {
        public List<RemoteDocumentProperty> execute() throws Exception
        {
          // Only the item class name, connection info, versioning context and process reference
          // are passed; no result size limit applies here.
          return (Registry.getInstance().getEjbCore(RemoteDocumentAPICore.class, RemoteDocumentAPIDelegate.class)).getClassProperties(
              connectionInfo, itemClassName, context, processRef
          );
        }
      });
    }
    finally
    {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  public RemoteDocumentHandle uploadDocument(
      final ICIConnectionInfo connectionInfo, final String itemClassName, final String docName, final Map<String, String> properties, final byte[] fileData,
      final String fileName, final String mimeType, final VersioningContext context, final BasedReference<POType.TWProcess> processRef
  ) throws RemoteException, AlraNoException, AlraNoException
  {
    // Same timing pattern; the period covers the whole forwarding call, including the core's
    // upload work.
    int _period = CommonServerInstrumentations.ejbCall.begin("RemoteDocumentAPICore.uploadDocument");
    try
    {

      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<RemoteDocumentHandle>()
      {
        public RemoteDocumentHandle execute() throws Exception
        {
          // All nine parameters, including the file bytes, property map and MIME type, are passed
          // to the core in their declared order.
          return (Registry.getInstance().getEjbCore(RemoteDocumentAPICore.class, RemoteDocumentAPIDelegate.class)).uploadDocument(
              connectionInfo, itemClassName, docName, properties, fileData, fileName, mimeType, context, processRef
          );
        }
      });
    }
    finally
    {
      // Ends the period even when handleEjbCall throws, so every begin has a matching end.
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }
}
