package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for RepositoryServices over RMI-IIOP. Each method goes remote through request
 * streams, or, when the servant lives in the same ORB, calls it directly while keeping
 * pass-by-value semantics.
 */
public class _RepositoryServices_Stub extends javax.rmi.CORBA.Stub
                                      implements RepositoryServices {
   /**
    * Each Class is looked up by name on first use and cached in its field, so later calls skip the
    * lookup.
    */
   static Class class$com$alvilin$client$persistence$common$ID;
   static Class class$com$alvilin$core$AlraNoException;
   static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
   static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
   static Class class$com$alvilin$client$persistence$Snapshot;
   static Class class$java$lang$String;
   static Class class$com$alvilin$client$persistence$Branch;
   static Class class$com$lombardi$langutil$collections$Pair;

   /**
    * Creates a branch. AlraNoException reaches the caller as itself, and transport failures
    * arrive as RemoteException subclasses.
    */
   public Branch createNewBranch (String branchname, String description, VersioningContext context) throws java.rmi.RemoteException, AlraNoException {
      // The loop only repeats when the ORB asks for a remarshal or the local servant cannot be
      // obtained. Every other path returns or throws.
      while (true) {
         // isLocal decides per call, so the same stub can switch between the remote and local
         // paths.
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               // This operation name is the Java-to-IDL form for an overloaded method, with
               // parameter types appended. It must match the server side exactly or the request
               // will not be dispatched.
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createNewBranch__CORBA_WStringValue__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", true);
               _out.write_value(branchname, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(description, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(context, (Class) (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
               // The values are written in parameter order, and the server reads them back in that
               // same order.
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Branch out =
                  (Branch)_in.read_value((Class) (class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  // The application error reply starts with a repository ID string, followed by
                  // the exception value.
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  // Only this ID is decoded as a AlraNoException. Any other ID becomes an
                  // UnexpectedException carrying the ID text.
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((Class) (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  // A CORBA failure while reading the error reply is mapped to its RemoteException
                  // form, like any other system exception.
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               // Releases the reply stream on every exit. _in may still be null if the request
               // failed before a reply arrived.
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            // Local path: this obtains the servant directly. Every non-null result must be matched
            // by _servant_postinvoke in the finally block.
            ServantObject _so = _servant_preinvoke("createNewBranch__CORBA_WStringValue__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", (Class) (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            // A null servant means the local call cannot be made now, so the loop goes round and
            // rechecks isLocal.
            if (_so == null) {
               continue;
            }
            Branch _r = null;
            try {
               // The arguments are copied before the servant sees them, so changes the servant
               // makes never reach the caller's objects. This matches what a remote call would do.
               Object _arg_copies[] = Util.copyObjects(new Object[] {branchname, description, context}, _orb());
               branchname = (String)_arg_copies[0];
               description = (String)_arg_copies[1];
               context = (VersioningContext)_arg_copies[2];
               _r = ((RepositoryServices)_so.servant).createNewBranch(branchname, description, context);
               // The result is copied too, so the caller never shares state with the servant.
               _r = (Branch)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               // The exception is also copied, so the caller gets a detached instance, as it would
               // from a remote reply.
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             // Exceptions the interface does not declare are turned into their client-side form by
             // wrapException.
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createNewBranch

   /**
    * Creates a project and returns a Pair. The isPublic flag travels as a plain CORBA boolean, not
    * as a value type.
    */
   public Pair createNewProject (String fdName, String fdDescription, String fdType, String fdOwner, boolean isPublic) throws java.rmi.RemoteException, AlraNoException {
      while (true) {
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               // This name is not mangled, unlike createNewBranch, so the server must dispatch on
               // the plain method name.
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createNewProject", true);
               _out.write_value(fdName, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdDescription, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdType, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdOwner, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_boolean(isPublic);
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Pair out =
                  (Pair)_in.read_value((Class) (class$com$lombardi$langutil$collections$Pair != null ? class$com$lombardi$langutil$collections$Pair : (class$com$lombardi$langutil$collections$Pair = class$("com.gartaro.langutil.collections.Pair"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((Class) (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            ServantObject _so = _servant_preinvoke("createNewProject", (Class) (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            if (_so == null) {
               continue;
            }
            Pair _r = null;
            try {
               // No argument copy is made on this path. All arguments are Strings or a boolean,
               // which the servant cannot change. Only the result is copied.
               _r = ((RepositoryServices)_so.servant).createNewProject(fdName, fdDescription, fdType, fdOwner, isPublic);
               _r = (Pair)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createNewProject

   /**
    * Creates a snapshot identified by snapshotID. It follows the same remote and local protocol as
    * createNewBranch.
    */
   public Snapshot createSnapshot (ID snapshotID, String baseName, String snapshotDescription) throws java.rmi.RemoteException, AlraNoException {
      while (true) {
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createSnapshot", true);
               _out.write_value(snapshotID, (Class) (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
_out.write_value(baseName, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(snapshotDescription, (Class) (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Snapshot out =
                  (Snapshot)_in.read_value((Class) (class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((Class) (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            ServantObject _so = _servant_preinvoke("createSnapshot", (Class) (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            if (_so == null) {
               continue;
            }
            Snapshot _r = null;
            try {
               // The ID is copied along with the strings, so the servant cannot change the
               // caller's ID instance.
               Object _arg_copies[] = Util.copyObjects(new Object[] {snapshotID, baseName, snapshotDescription}, _orb());
               snapshotID = (ID)_arg_copies[0];
               baseName = (String)_arg_copies[1];
               snapshotDescription = (String)_arg_copies[2];
               _r = ((RepositoryServices)_so.servant).createSnapshot(snapshotID, baseName, snapshotDescription);
               _r = (Snapshot)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createSnapshot
} // _RepositoryServices_Stub
