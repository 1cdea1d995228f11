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
 * RMI-IIOP client stub for RepositoryServices. Each call either goes out over IIOP or, when the
 * target is in the same ORB, goes straight to the servant with copied arguments, so both paths
 * keep pass-by-value semantics.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {

   /**
    * These Class values are looked up by name on first use and kept in the field, so each lookup
    * by name happens once per field rather than on every call.
    */
   static Class class$com$alvilin$client$persistence$common$ID;
   static Class class$com$alvilin$core$AlraNoException;
   static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
   static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
   static Class class$java$util$Collection;


   /**
    * The loop exists only for retries: a remarshal request or a missing local servant sends
    * control round again, and every other outcome returns or throws.
    */
   public VersioningContext revertItems(VersioningContext versioningContext, Collection ids) throws RemoteException,
         AlraNoException {
      try {
         while (true) {
            // This is checked again on every pass, so a retry can move from the local path to the
            // remote one or the other way.
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     // The true flag asks for a reply, which the return value and the exception
                     // path both need.
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("revertItems", true);
                     // Arguments must be written in the same order and with the same types the
                     // server side reads them, or the request is decoded wrongly.
                     _output.write_value(versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                     // The cast is there because write_value takes a Serializable; a Collection
                     // that is not Serializable fails with a ClassCastException before anything is
                     // sent.
                     _output.write_value((Serializable) ids, (class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))));
                     _input = (InputStream) ((ObjectImpl) this)._invoke(_output);
                     return (VersioningContext) _input.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     // An application exception reply starts with the repository id of the
                     // exception, and that id alone decides how the rest of the stream is read.
                     String _exception_id = _input.read_string();
                     // Only this id maps to a declared exception. Any other id becomes an
                     // UnexpectedException carrying that id.
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  // ORB-level failures reach the caller as a RemoteException, as the interface
                  // declares.
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               // A null result means no local servant can be used at the moment. The call is then
               // retried rather than failed.
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("revertItems", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               VersioningContext _returnValue;
               try {
                  Object[] _arguments = new Object[2];
                  _arguments[0] = versioningContext;
                  _arguments[1] = ids;
                  // Both arguments are copied in one call, so an object passed twice stays a
                  // single shared object after copying. The servant never sees the caller's own
                  // instances.
                  Object[] _arguments_copy = Util.copyObjects(_arguments, ((ObjectImpl) this)._orb());
                  VersioningContext _result = ((RepositoryServices) _so.servant).revertItems((VersioningContext) _arguments_copy[0], (Collection) _arguments_copy[1]);
                  // The result is copied too, so the caller and the servant never share the
                  // returned object.
                  _returnValue = (VersioningContext) Util.copyObject(_result, ((ObjectImpl) this)._orb());
               } catch (Throwable _ex) {
                  // Exceptions are copied so the caller cannot change the servant's instance. Only
                  // AlraNoException keeps its declared type; anything else goes through
                  // Util.wrapException.
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  // _servant_postinvoke in the finally below must pair with every successful
                  // _servant_preinvoke, including when an exception is thrown.
                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               return _returnValue;
            }
         }
      } catch (Throwable undeclared$) {
         // Every throwable that leaves the body above passes through rethrow$ before reaching the
         // caller.
         throw rethrow$(undeclared$);
      }
   }

   public void setDefaultSnapshot(ID versionId) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setDefaultSnapshot", true);
                     _output.write_value(versionId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     ((ObjectImpl) this)._invoke(_output);
                     // There is no return value to read, so _input stays null on success, and the
                     // finally block still passes it to _releaseReply.
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setDefaultSnapshot", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  // With a single argument, copyObject is enough. There is no sharing between
                  // arguments to keep.
                  ID _arg0_copy = (ID) Util.copyObject(versionId, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setDefaultSnapshot(_arg0_copy);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public void setDefaultWorkspace(ID versionId) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setDefaultWorkspace", true);
                     _output.write_value(versionId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     ((ObjectImpl) this)._invoke(_output);
                     // The reply body is not read here; completing _invoke is the success signal.
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setDefaultWorkspace", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  // The ID is copied so the servant cannot change the caller's instance.
                  ID _arg0_copy = (ID) Util.copyObject(versionId, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setDefaultWorkspace(_arg0_copy);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public void setFavorite(ID id, ID snapshotId, boolean favorite) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setFavorite", true);
                     _output.write_value(id, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     _output.write_value(snapshotId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     // The primitive flag is written raw after the two IDs, in the same position
                     // the server reads it.
                     _output.write_boolean(favorite);
                     ((ObjectImpl) this)._invoke(_output);
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setFavorite", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  Object[] _arguments = new Object[2];
                  _arguments[0] = id;
                  _arguments[1] = snapshotId;
                  // Only the two IDs go through the copy. The boolean is a primitive and is passed
                  // straight to the servant.
                  Object[] _arguments_copy = Util.copyObjects(_arguments, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setFavorite((ID) _arguments_copy[0], (ID) _arguments_copy[1], favorite);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }
}
