package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
 * Client-side RMI-IIOP stub for RepositoryServices. Each method sends a GIOP request when the
 * target is remote and calls the servant directly when it lives in the same ORB. Both paths report
 * failures to the caller the same way.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {
   /**
    * Class references cached per type. Each field is filled on first use from the class$ result
    * and reused after that.
    */
   static Class class$com$alvilin$client$persistence$common$ID;
   static Class class$com$alvilin$core$AlraNoException;
   static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
   static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
   static Class class$com$alvilin$client$persistence$Snapshot;
   static Class class$com$alvilin$client$persistence$common$diff$DiffResult;
   static Class class$com$alvilin$client$persistence$common$POType;
   static Class class$com$alvilin$client$persistence$common$Reference;
   static Class class$com$alvilin$client$delegate$common$TWTreeElement;

   public int getBranchServerCount(ID poId) throws RemoteException, AlraNoException {
      try {
         // retried until the call is neither remarshalled nor refused by a local servant
         while(true) {
            // Util.isLocal is checked again on every loop pass, so a retry may switch between the
            // remote and local paths.
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getBranchServerCount", true);
                     // Arguments must be written in the order the server side reads them. Changing
                     // or reordering parameters breaks the wire format.
                     out.write_value(poId, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     // An IDL long is 32 bits, which matches the Java int return type.
                     return in.read_long();
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex = in.read_string();
                     // Only this repository ID becomes a AlraNoException again. Any other
                     // application exception ID reaches the caller as an UnexpectedException that
                     // carries the ID string.
                     if (ex.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex);
                  } catch (RemarshalException remarshalEx) {
                     // On a RemarshalException, the ORB asks for the request to be rebuilt and
                     // sent again. The loop starts over with a new output stream.
                     continue;
                  }
               } catch (SystemException sysEx) {
                  // CORBA system exceptions are turned into RemoteException subclasses, as the
                  // method's throws clause requires.
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            // A null result means the servant cannot be used locally right now. The loop then
            // tries again.
            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getBranchServerCount", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // The argument is copied so the servant never holds the caller's instance. This
               // keeps pass-by-value behaviour the same as on the remote path.
               ID idCopy = (ID)Util.copyObject(poId, ((ObjectImpl)this)._orb());
               // The int result is returned without copying, because primitives are already passed
               // by value.
               return ((RepositoryServices)so.servant).getBranchServerCount(idCopy);
            } catch (Throwable thrown) {
               // The thrown object is copied too, so the caller never shares state with the
               // servant's exception.
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               // Anything other than AlraNoException is wrapped through Util.wrapException, so
               // the local path reports failures the way the remote path does.
               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         // Every Throwable thrown above, including the declared exceptions, passes through
         // rethrow$ before it leaves the method.
         throw rethrow$(undeclared$);
      }
   }

   public TWTreeElement getBrokenReference(VersioningContext vc, Reference ref) throws RemoteException, AlraNoException {
      try {
         while(true) {
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getBrokenReference", true);
                     // The VersioningContext is written before the Reference. The receiving side
                     // must read them in this order.
                     out.write_value(vc, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null?class$com$alvilin$client$persistence$common$versioning$VersioningContext:(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                     out.write_value(ref, class$com$alvilin$client$persistence$common$Reference != null?class$com$alvilin$client$persistence$common$Reference:(class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     return (TWTreeElement)in.read_value(class$com$alvilin$client$delegate$common$TWTreeElement != null?class$com$alvilin$client$delegate$common$TWTreeElement:(class$com$alvilin$client$delegate$common$TWTreeElement = class$("com.alvilin.client.delegate.common.TWTreeElement")));
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex1 = in.read_string();
                     if (ex1.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex1);
                  } catch (RemarshalException remarshalEx) {
                     continue;
                  }
               } catch (SystemException sysEx) {
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getBrokenReference", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // Both arguments are copied in a single call so that an object shared between them
               // stays shared in the copies.
               Object[] copies = Util.copyObjects(new Object[]{vc, ref}, ((ObjectImpl)this)._orb());
               VersioningContext vcCopy = (VersioningContext)copies[0];
               Reference refCopy = (Reference)copies[1];
               TWTreeElement result = ((RepositoryServices)so.servant).getBrokenReference(vcCopy, refCopy);
               // The result is copied before it is returned, so the caller and the servant never
               // share the TWTreeElement.
               return (TWTreeElement)Util.copyObject(result, ((ObjectImpl)this)._orb());
            } catch (Throwable thrown) {
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Same request and dispatch pattern as above, with three value arguments and a DiffResult
    * reply.
    */
   public DiffResult getChangeLists(POType poType, Snapshot snap1, Snapshot snap2) throws RemoteException, AlraNoException {
      try {
         while(true) {
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getChangeLists", true);
                     out.write_value(poType, class$com$alvilin$client$persistence$common$POType != null?class$com$alvilin$client$persistence$common$POType:(class$com$alvilin$client$persistence$common$POType = class$("com.alvilin.client.persistence.common.POType")));
                     // The two snapshots are written in parameter order. Swapping snap1 and snap2
                     // changes which one the server treats as first.
                     out.write_value(snap1, class$com$alvilin$client$persistence$Snapshot != null?class$com$alvilin$client$persistence$Snapshot:(class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                     out.write_value(snap2, class$com$alvilin$client$persistence$Snapshot != null?class$com$alvilin$client$persistence$Snapshot:(class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     return (DiffResult)in.read_value(class$com$alvilin$client$persistence$common$diff$DiffResult != null?class$com$alvilin$client$persistence$common$diff$DiffResult:(class$com$alvilin$client$persistence$common$diff$DiffResult = class$("com.alvilin.client.persistence.common.diff.DiffResult")));
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex = in.read_string();
                     if (ex.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex);
                  } catch (RemarshalException remarshalEx) {
                     continue;
                  }
               } catch (SystemException sysEx) {
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getChangeLists", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // The three arguments are copied together. If snap1 and snap2 are the same
               // instance, they stay one instance in the copies.
               Object[] copies = Util.copyObjects(new Object[]{poType, snap1, snap2}, ((ObjectImpl)this)._orb());
               POType poTypeCopy = (POType)copies[0];
               Snapshot v1 = (Snapshot)copies[1];
               Snapshot v2 = (Snapshot)copies[2];
               DiffResult result = ((RepositoryServices)so.servant).getChangeLists(poTypeCopy, v1, v2);
               // The DiffResult is copied so that later changes by the servant do not reach the
               // caller.
               return (DiffResult)Util.copyObject(result, ((ObjectImpl)this)._orb());
            } catch (Throwable thrown) {
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }
}
