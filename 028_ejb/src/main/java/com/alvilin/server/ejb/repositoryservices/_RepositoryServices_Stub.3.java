package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side IIOP stub for RepositoryServices. Each method loops until it either sends the call
 * to a remote object or calls a servant in the same ORB directly with copied arguments, so both
 * paths give callers the same pass-by-value behaviour.
 */
public class _RepositoryServices_Stub extends Stub
  implements RepositoryServices
{
  public VersioningContext copyItemsToExistingProject(VersioningContext paramVersioningContext, ID paramID, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    try {
      while (true) {
        // This is checked again on every pass, so a retry after a remarshal or a lost local
        // servant can switch between the remote and local paths.
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            // The true argument marks the request as expecting a reply, which _invoke then returns
            // as the input stream.
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToExistingProject", true);
            // Arguments are written in parameter order, and the receiving side reads them back in
            // that same order, so the order must not change.
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            localOutputStream.write_value(paramID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
            // A collection that is not Serializable fails this cast with ClassCastException before
            // anything is sent.
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            try {
              // The user-exception reply starts with the repository ID string, which must be read
              // before the exception value that follows it.
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              // Only this exact repository ID is rebuilt as a AlraNoException. Any other user
              // exception becomes an UnexpectedException that carries the ID.
              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            // The ORB asked for the request to be sent again. The whole loop restarts with no
            // retry limit and redoes the local check.
            continue;
          }
          catch (SystemException localSystemException1) {
            // Turns a CORBA system exception into the matching RemoteException for RMI callers.
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        // This returns null when the object is no longer served locally. The loop then repeats,
        // and the isLocal check can send the call down the remote path.
        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToExistingProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          // The servant works on copies made through the ORB, so it cannot change the caller's
          // objects. Indexes 0 to 2 match the parameter order.
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramID, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          ID localID = (ID)arrayOfObject[1];
          Collection localCollection = (Collection)arrayOfObject[2];
          // The result is copied as well, so the caller never shares state with the servant.
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToExistingProject(localVersioningContext2, localID, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          // Thrown exceptions are copied too. Only AlraNoException is rethrown as it is, and
          // anything else is wrapped by Util.wrapException.
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      // Every throwable that leaves the loop passes through rethrow$, including the declared
      // RemoteException and AlraNoException.
      throw rethrow$(undeclared$);
    }
  }

  public VersioningContext copyItemsToNewProject(VersioningContext paramVersioningContext, String paramString, boolean paramBoolean, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    try {
      while (true) {
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            // This works the same way as copyItemsToExistingProject, with the name string and the
            // boolean sent between the context and the collection.
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToNewProject", true);
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            localOutputStream.write_value(paramString, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // The boolean is written as a primitive and not as a value type, so it must be read
            // back with the matching primitive read at this position.
            localOutputStream.write_boolean(paramBoolean);
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            try {
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            // Same remarshal retry as in copyItemsToExistingProject.
            continue;
          }
          catch (SystemException localSystemException1) {
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToNewProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          // The boolean is passed to the servant without copying because primitives are already
          // passed by value. Indexes 0 to 2 cover only the three object arguments.
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramString, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          String localString = (String)arrayOfObject[1];
          Collection localCollection = (Collection)arrayOfObject[2];
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToNewProject(localVersioningContext2, localString, paramBoolean, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * This works the same way as copyItemsToExistingProject, with only a context and a collection to
   * send.
   */
  public VersioningContext copyItemsToTip(VersioningContext paramVersioningContext, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    try {
      while (true) {
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToTip", true);
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            try {
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            continue;
          }
          catch (SystemException localSystemException1) {
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToTip", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          Collection localCollection = (Collection)arrayOfObject[1];
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToTip(localVersioningContext2, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Class objects are cached on first use by the inline null checks in the methods and shared by
   * all of them. Each field stays null until a call first needs it.
   */
  static Class class$com$alvilin$client$persistence$common$ID;
  static Class class$com$alvilin$core$AlraNoException;
  static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
  static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
  static Class class$java$lang$String;
  static Class class$java$util$Collection;
}
