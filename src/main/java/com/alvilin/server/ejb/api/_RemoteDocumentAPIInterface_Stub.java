/*
 * Acts as the client-side RMI-IIOP proxy for RemoteDocumentAPIInterface and its inherited
 * EJBObject operations, with every method running the same retry loop that picks, on each pass,
 * between a remote CORBA request and a direct call on a servant in the same ORB. On the remote
 * path, arguments are written to the request stream in parameter order and the reply value is read
 * back. A declared application exception is rebuilt from its repository ID, and any other ID
 * becomes UnexpectedException. On the local path, arguments and results are copied through the ORB
 * so caller and callee never share mutable objects, and thrown exceptions are copied, then
 * rethrown if declared or wrapped otherwise. All methods share the static class-reference fields,
 * which loadClass fills on first use.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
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
 * Extends javax.rmi.CORBA.Stub, so _request, _invoke, _releaseReply, _servant_preinvoke,
 * _servant_postinvoke and _orb come from ObjectImpl and work through the ORB delegate this stub is
 * connected to.
 */
public class _RemoteDocumentAPIInterface_Stub extends Stub implements RemoteDocumentAPIInterface {

   /**
    * Repository IDs reported by _ids(), the business interface first and then EJBObject; the ORB
    * uses them when checking or narrowing the object's type.
    */
   private static final String _type_ids[] = new String[] { "RMI:com.alvilin.server.ejb.api.RemoteDocumentAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };
   // Lazily resolved class references used for marshalling
   static Class ejbHomeClass;
   /**
    * Each field stays null until its first use and then holds the Class that loadClass returned;
    * two threads racing the first use only repeat the lookup and store the same Class.
    */
   static Class ejbObjectClass;
   static Class removeExceptionClass;
   static Class handleClass;
   static Class ciConnectionInfoClass;
   static Class stringClass;
   static Class versioningContextClass;
   static Class basedReferenceClass;
   static Class listClass;
   static Class alraNoExceptionClass;
   /**
    * The business operations pass this type to _servant_preinvoke as the type a local servant must
    * have, while the EJBObject operations pass ejbObjectClass instead.
    */
   static Class remoteDocumentApiClass;
   static Class remoteDocumentHandleClass;
   static Class remoteDocumentClass;
   static Class mapClass;
   /**
    * Resolved from the JVM name "[B", the runtime name of byte[], so upload content can be
    * marshalled as a value.
    */
   static Class byteArrayClass;

   /**
    * Returns the shared static array itself, not a copy.
    */
   public String[] _ids() {
      return _type_ids;
   }

   /**
    * The cast always succeeds for a byte[] because every Java array implements Serializable; it
    * only gives write_value the parameter type its signature asks for.
    */
   private Serializable asSerializable(final Object o) {
      return (Serializable) o;
   }

   /**
    * Uses Class.forName with this class's defining loader and turns a missing class into
    * NoClassDefFoundError, an Error that none of the catch blocks around the remote calls handle,
    * so it reaches the caller instead of a RemoteException.
    */
   static Class loadClass(final String className) {
      try {
         return Class.forName(className);
      } catch (final ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Runs a query and returns the result list. A AlraNoException raised by the server reaches
    * the caller as a AlraNoException; other server failures arrive as RemoteException.
    */
   public List executeQuery(final ICIConnectionInfo ciConnectionInfo, final String queryName, final String description, final String folder, final VersioningContext context, final BasedReference basedReference, final int maxResult) throws RemoteException, AlraNoException {
      // Each pass decides afresh between the remote and local paths; a RemarshalException or a
      // null servant restarts the loop, and only a return or a throw leaves it.
      do {
         // Util.isLocal is false when the target lives in another ORB or process, in which case
         // the call is marshalled into a request.
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  // The second argument true asks for a reply, and the operation name is what the
                  // receiving side dispatches on.
                  final OutputStream out = (OutputStream) _request("executeQuery", true);
                  // Write order is the wire contract: the receiver reads the parameters in exactly
                  // this sequence, so reordering, adding or dropping a write breaks the call
                  // unless the server side changes with it.
                  out.write_value(ciConnectionInfo, (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass != null) ? _RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass : (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass = loadClass("com.alvilin.data.ICIConnectionInfo")));
                  // Strings are written with write_value rather than write_string, so a null
                  // queryName, description or folder travels as a null value instead of failing to
                  // marshal.
                  out.write_value(queryName, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(description, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(folder, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(context, (_RemoteDocumentAPIInterface_Stub.versioningContextClass != null) ? _RemoteDocumentAPIInterface_Stub.versioningContextClass : (_RemoteDocumentAPIInterface_Stub.versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                  out.write_value(basedReference, (_RemoteDocumentAPIInterface_Stub.basedReferenceClass != null) ? _RemoteDocumentAPIInterface_Stub.basedReferenceClass : (_RemoteDocumentAPIInterface_Stub.basedReferenceClass = loadClass("com.alvilin.client.persistence.common.BasedReference")));
                  // The int goes out as an IDL long, which is 32 bits wide, so maxResult crosses
                  // unchanged and needs no value tag.
                  out.write_long(maxResult);

                  in = (InputStream) _invoke(out);
                  // read_value rebuilds the list from the reply bytes, so the caller gets an
                  // object with no link to the server's own list.
                  final List $result = (List) in.read_value((_RemoteDocumentAPIInterface_Stub.listClass != null) ? _RemoteDocumentAPIInterface_Stub.listClass : (_RemoteDocumentAPIInterface_Stub.listClass = loadClass("java.util.List")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  // The body of an application-exception reply begins with the exception's
                  // repository ID, which must be read before the exception itself.
                  final String _id = in.read_string();
                  // AlraNoException is the only application exception this operation declares,
                  // so it is the only ID turned back into an exception object. Any other ID
                  // surfaces as an UnexpectedException carrying that ID.
                  if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                     throw (AlraNoException) in.read_value((_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass != null) ? _RemoteDocumentAPIInterface_Stub.alraNoExceptionClass : (_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                  else
                     throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  // The ORB throws RemarshalException when the request must be sent again, for
                  // example after a location forward; the finally block still runs, and the next
                  // pass rebuilds the whole request from the start.
                  continue;
               }
            } catch (final SystemException ex) {
               // CORBA system exceptions such as COMM_FAILURE are converted to the matching
               // java.rmi exception, so callers see RemoteException subclasses rather than CORBA
               // types.
               throw Util.mapSystemException(ex);
            } finally {
               // Runs on every exit, including a normal return, a thrown exception and the
               // continue above, so each reply stream that was obtained is handed back to the ORB.
               _releaseReply(in);
            }
         } else {
            // Same-ORB path: the ORB hands over the servant directly when it is an instance of the
            // type passed here.
            final ServantObject so = _servant_preinvoke("executeQuery", (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass = loadClass("com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")));
            // A null result means the servant cannot be used locally on this pass, so the loop
            // starts over and checks Util.isLocal again.
            if (so == null)
               continue;

            try {
               // Copying all arguments in one call keeps pass-by-value semantics, so the servant
               // cannot change objects the caller still holds, and an object referenced by several
               // arguments stays shared among the copies. maxResult is left out because an int
               // needs no copy.
               final Object args[] = Util.copyObjects(new Object[] { ciConnectionInfo, queryName, description, folder, context, basedReference }, _orb());
               final ICIConnectionInfo ciConnectionInfoCopy = (ICIConnectionInfo) args[0];
               final String queryNameCopy = (String) args[1];
               final String descriptionCopy = (String) args[2];
               final String folderCopy = (String) args[3];
               final VersioningContext contextCopy = (VersioningContext) args[4];
               final BasedReference basedReferenceCopy = (BasedReference) args[5];
               // The result is copied too, so the list the caller receives is independent of any
               // state the servant keeps.
               return (List) Util.copyObject(((RemoteDocumentAPIInterface) so.servant).executeQuery(ciConnectionInfoCopy, queryNameCopy, descriptionCopy, folderCopy, contextCopy, basedReferenceCopy, maxResult), _orb());
            } catch (final Throwable ex) {
               // The thrown object is copied before it is inspected, so the caller never holds the
               // servant's own exception instance.
               final Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
               // Only the declared AlraNoException is rethrown as it is; every other throwable
               // goes to Util.wrapException, which produces the client-side exception a remote
               // caller would see for it.
               if (exCopy instanceof AlraNoException)
                  throw (AlraNoException) exCopy;
               throw Util.wrapException(exCopy);
            } finally {
               // Pairs with the successful _servant_preinvoke above and releases the servant
               // whether the call returned or threw.
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Follows the same remote and local pattern as executeQuery for four parameters, which are
    * written to the stream and copied in declaration order, and returns the List the servant or
    * server produced.
    */
   public List getClassProperties(final ICIConnectionInfo ciConnectionInfo, final String className, final VersioningContext context, final BasedReference basedReference) throws RemoteException, AlraNoException {
      do {
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  final OutputStream out = (OutputStream) _request("getClassProperties", true);
                  out.write_value(ciConnectionInfo, (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass != null) ? _RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass : (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass = loadClass("com.alvilin.data.ICIConnectionInfo")));
                  out.write_value(className, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(context, (_RemoteDocumentAPIInterface_Stub.versioningContextClass != null) ? _RemoteDocumentAPIInterface_Stub.versioningContextClass : (_RemoteDocumentAPIInterface_Stub.versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                  out.write_value(basedReference, (_RemoteDocumentAPIInterface_Stub.basedReferenceClass != null) ? _RemoteDocumentAPIInterface_Stub.basedReferenceClass : (_RemoteDocumentAPIInterface_Stub.basedReferenceClass = loadClass("com.alvilin.client.persistence.common.BasedReference")));

                  in = (InputStream) _invoke(out);
                  final List $result = (List) in.read_value((_RemoteDocumentAPIInterface_Stub.listClass != null) ? _RemoteDocumentAPIInterface_Stub.listClass : (_RemoteDocumentAPIInterface_Stub.listClass = loadClass("java.util.List")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  final String _id = in.read_string();
                  if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                     throw (AlraNoException) in.read_value((_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass != null) ? _RemoteDocumentAPIInterface_Stub.alraNoExceptionClass : (_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                  else
                     throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("getClassProperties", (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass = loadClass("com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")));
            if (so == null)
               continue;

            try {
               // The order of the copied array fixes the index each cast below reads, so it has to
               // match the parameter list exactly.
               final Object args[] = Util.copyObjects(new Object[] { ciConnectionInfo, className, context, basedReference }, _orb());
               final ICIConnectionInfo ciConnectionInfoCopy = (ICIConnectionInfo) args[0];
               final String classNameCopy = (String) args[1];
               final VersioningContext contextCopy = (VersioningContext) args[2];
               final BasedReference basedReferenceCopy = (BasedReference) args[3];
               // The servant receives only the copies, and its result is copied back before it
               // reaches the caller.
               return (List) Util.copyObject(((RemoteDocumentAPIInterface) so.servant).getClassProperties(ciConnectionInfoCopy, classNameCopy, contextCopy, basedReferenceCopy), _orb());
            } catch (final Throwable ex) {
               final Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
               if (exCopy instanceof AlraNoException)
                  throw (AlraNoException) exCopy;
               throw Util.wrapException(exCopy);
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Reads the EJBObject home through the IDL attribute accessor name _get_EJBHome; no application
    * exception is declared, so any ID that arrives becomes UnexpectedException.
    */
   public EJBHome getEJBHome() throws RemoteException {
      do {
         if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;

            try {
               try {
                  in = _invoke(_request("_get_EJBHome", true));
                  // The home arrives as an object reference through read_Object, so the caller
                  // gets a proxy for the home rather than a serialized copy.
                  final EJBHome $result = (EJBHome) in.read_Object((_RemoteDocumentAPIInterface_Stub.ejbHomeClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbHomeClass : (_RemoteDocumentAPIInterface_Stub.ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = ex.getInputStream();
                  final String _id = in.read_string();
                  throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            // EJBObject operations check the servant against EJBObject rather than the business
            // interface, because that is the type that declares them.
            final ServantObject so = _servant_preinvoke("_get_EJBHome", (_RemoteDocumentAPIInterface_Stub.ejbObjectClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbObjectClass : (_RemoteDocumentAPIInterface_Stub.ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null)
               continue;

            try {
               // The returned home is copied through the ORB like any other local result before it
               // reaches the caller.
               return (EJBHome) Util.copyObject(((EJBObject) so.servant).getEJBHome(), _orb());
            } catch (final Throwable ex) {
               throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Fetches the bean's handle through the _get_handle accessor, following the same loop as the
    * other EJBObject operations.
    */
   public Handle getHandle() throws RemoteException {
      do {
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  in = (InputStream) _invoke(_request("_get_handle", true));
                  // Handle is read as an abstract interface, and read_abstract_interface exists
                  // only on the CORBA 2.3 InputStream, which is why this method casts the stream
                  // while getEJBHome does not.
                  final Handle $result = (Handle) in.read_abstract_interface((_RemoteDocumentAPIInterface_Stub.handleClass != null) ? _RemoteDocumentAPIInterface_Stub.handleClass : (_RemoteDocumentAPIInterface_Stub.handleClass = loadClass("javax.ejb.Handle")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  final String _id = in.read_string();
                  throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("_get_handle", (_RemoteDocumentAPIInterface_Stub.ejbObjectClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbObjectClass : (_RemoteDocumentAPIInterface_Stub.ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null)
               continue;

            try {
               return (Handle) Util.copyObject(((EJBObject) so.servant).getHandle(), _orb());
            } catch (final Throwable ex) {
               throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Fetches the primary key through the _get_primaryKey accessor; locally, the key is copied
    * before it is returned.
    */
   public Object getPrimaryKey() throws RemoteException {
      do {
         if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;

            try {
               try {
                  in = _invoke(_request("_get_primaryKey", true));
                  // The key travels as a CORBA any, so its Java type is known only once
                  // Util.readAny has decoded it.
                  return Util.readAny(in);
               } catch (final ApplicationException ex) {
                  in = ex.getInputStream();
                  final String _id = in.read_string();
                  throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("_get_primaryKey", (_RemoteDocumentAPIInterface_Stub.ejbObjectClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbObjectClass : (_RemoteDocumentAPIInterface_Stub.ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null)
               continue;

            try {
               return Util.copyObject(((EJBObject) so.servant).getPrimaryKey(), _orb());
            } catch (final Throwable ex) {
               throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Compares this bean with obj on the side that holds the bean and returns only the boolean
    * verdict.
    */
   public boolean isIdentical(final EJBObject obj) throws RemoteException {
      do {
         if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;

            try {
               try {
                  final org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                  // writeRemoteObject sends obj as an object reference, so the comparison is made
                  // against the remote object and not against a serialized copy of it.
                  Util.writeRemoteObject(out, obj);

                  in = _invoke(out);
                  final boolean $result = in.read_boolean();
                  return $result;
               } catch (final ApplicationException ex) {
                  in = ex.getInputStream();
                  final String _id = in.read_string();
                  throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("isIdentical", (_RemoteDocumentAPIInterface_Stub.ejbObjectClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbObjectClass : (_RemoteDocumentAPIInterface_Stub.ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null)
               continue;

            try {
               // Only the argument needs copying here; the boolean result is a primitive and is
               // returned directly.
               final EJBObject objCopy = (EJBObject) Util.copyObject(obj, _orb());
               return ((EJBObject) so.servant).isIdentical(objCopy);
            } catch (final Throwable ex) {
               throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Removes the bean through the EJBObject remove operation; RemoveException is its one declared
    * application exception, and everything else follows the same mapping as the other methods.
    */
   public void remove() throws RemoteException, RemoveException {
      do {
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  // No result is read, because a normal reply alone means the removal finished.
                  _invoke(_request("remove", true));
                  return;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  final String _id = in.read_string();
                  // A RemoveException sent by the server is rebuilt from the reply, so the caller
                  // can catch it by type; any other ID becomes UnexpectedException.
                  if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                     throw (RemoveException) in.read_value((_RemoteDocumentAPIInterface_Stub.removeExceptionClass != null) ? _RemoteDocumentAPIInterface_Stub.removeExceptionClass : (_RemoteDocumentAPIInterface_Stub.removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                  else
                     throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("remove", (_RemoteDocumentAPIInterface_Stub.ejbObjectClass != null) ? _RemoteDocumentAPIInterface_Stub.ejbObjectClass : (_RemoteDocumentAPIInterface_Stub.ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null)
               continue;

            try {
               ((EJBObject) so.servant).remove();
               // Reaching this return means the servant's remove finished without throwing.
               return;
            } catch (final Throwable ex) {
               final Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
               // RemoveException is the only type rethrown as it is on the local path, which keeps
               // local and remote callers seeing the same declared exception.
               if (exCopy instanceof RemoveException)
                  throw (RemoveException) exCopy;
               throw Util.wrapException(exCopy);
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Sends a document handle together with the connection info, versioning context and base
    * reference, and returns the RemoteDocument the servant or server produces, unmarshalled or
    * copied so the caller owns it.
    */
   public RemoteDocument retrieveDocument(final ICIConnectionInfo ciConnectionInfo, final RemoteDocumentHandle documentHandle, final VersioningContext context, final BasedReference basedReference) throws RemoteException, AlraNoException {
      do {
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  final OutputStream out = (OutputStream) _request("retrieveDocument", true);
                  out.write_value(ciConnectionInfo, (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass != null) ? _RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass : (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass = loadClass("com.alvilin.data.ICIConnectionInfo")));
                  out.write_value(documentHandle, (_RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass = loadClass("com.alvilin.data.RemoteDocumentHandle")));
                  out.write_value(context, (_RemoteDocumentAPIInterface_Stub.versioningContextClass != null) ? _RemoteDocumentAPIInterface_Stub.versioningContextClass : (_RemoteDocumentAPIInterface_Stub.versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                  out.write_value(basedReference, (_RemoteDocumentAPIInterface_Stub.basedReferenceClass != null) ? _RemoteDocumentAPIInterface_Stub.basedReferenceClass : (_RemoteDocumentAPIInterface_Stub.basedReferenceClass = loadClass("com.alvilin.client.persistence.common.BasedReference")));

                  in = (InputStream) _invoke(out);
                  // The document is rebuilt from the reply as a value, so changes the caller makes
                  // to it are not seen by the server.
                  final RemoteDocument $result = (RemoteDocument) in.read_value((_RemoteDocumentAPIInterface_Stub.remoteDocumentClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentClass = loadClass("com.alvilin.data.RemoteDocument")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  final String _id = in.read_string();
                  if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                     throw (AlraNoException) in.read_value((_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass != null) ? _RemoteDocumentAPIInterface_Stub.alraNoExceptionClass : (_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                  else
                     throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("retrieveDocument", (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass = loadClass("com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")));
            if (so == null)
               continue;

            try {
               // The handle is copied along with the other arguments, so the servant cannot alter
               // the caller's handle object.
               final Object args[] = Util.copyObjects(new Object[] { ciConnectionInfo, documentHandle, context, basedReference }, _orb());
               final ICIConnectionInfo ciConnectionInfoCopy = (ICIConnectionInfo) args[0];
               final RemoteDocumentHandle documentHandleCopy = (RemoteDocumentHandle) args[1];
               final VersioningContext contextCopy = (VersioningContext) args[2];
               final BasedReference basedReferenceCopy = (BasedReference) args[3];
               return (RemoteDocument) Util.copyObject(((RemoteDocumentAPIInterface) so.servant).retrieveDocument(ciConnectionInfoCopy, documentHandleCopy, contextCopy, basedReferenceCopy), _orb());
            } catch (final Throwable ex) {
               final Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
               if (exCopy instanceof AlraNoException)
                  throw (AlraNoException) exCopy;
               throw Util.wrapException(exCopy);
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }

   /**
    * Sends all nine parameters, including the whole content array, in one request and returns the
    * RemoteDocumentHandle that comes back.
    */
   public RemoteDocumentHandle uploadDocument(final ICIConnectionInfo ciConnectionInfo, final String homePathFolderName, final String documentName, final Map properties, final byte content[], final String mimeType, final String description, final VersioningContext context, final BasedReference basedReference) throws RemoteException, AlraNoException {
      do {
         if (!Util.isLocal(this)) {
            InputStream in = null;

            try {
               try {
                  final OutputStream out = (OutputStream) _request("uploadDocument", true);
                  out.write_value(ciConnectionInfo, (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass != null) ? _RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass : (_RemoteDocumentAPIInterface_Stub.ciConnectionInfoClass = loadClass("com.alvilin.data.ICIConnectionInfo")));
                  out.write_value(homePathFolderName, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(documentName, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  // The cast is checked at run time: a Map that does not implement Serializable
                  // fails here with ClassCastException before the request is sent.
                  out.write_value((Serializable) properties, (_RemoteDocumentAPIInterface_Stub.mapClass != null) ? _RemoteDocumentAPIInterface_Stub.mapClass : (_RemoteDocumentAPIInterface_Stub.mapClass = loadClass("java.util.Map")));
                  // Content goes out as a byte[] value, so a null array is marshalled as a null
                  // value and an empty array sends no bytes.
                  out.write_value(asSerializable(content), (_RemoteDocumentAPIInterface_Stub.byteArrayClass != null) ? _RemoteDocumentAPIInterface_Stub.byteArrayClass : (_RemoteDocumentAPIInterface_Stub.byteArrayClass = loadClass("[B")));
                  out.write_value(mimeType, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(description, (_RemoteDocumentAPIInterface_Stub.stringClass != null) ? _RemoteDocumentAPIInterface_Stub.stringClass : (_RemoteDocumentAPIInterface_Stub.stringClass = loadClass("java.lang.String")));
                  out.write_value(context, (_RemoteDocumentAPIInterface_Stub.versioningContextClass != null) ? _RemoteDocumentAPIInterface_Stub.versioningContextClass : (_RemoteDocumentAPIInterface_Stub.versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                  out.write_value(basedReference, (_RemoteDocumentAPIInterface_Stub.basedReferenceClass != null) ? _RemoteDocumentAPIInterface_Stub.basedReferenceClass : (_RemoteDocumentAPIInterface_Stub.basedReferenceClass = loadClass("com.alvilin.client.persistence.common.BasedReference")));

                  in = (InputStream) _invoke(out);
                  final RemoteDocumentHandle $result = (RemoteDocumentHandle) in.read_value((_RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentHandleClass = loadClass("com.alvilin.data.RemoteDocumentHandle")));
                  return $result;
               } catch (final ApplicationException ex) {
                  in = (InputStream) ex.getInputStream();
                  final String _id = in.read_string();
                  if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                     throw (AlraNoException) in.read_value((_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass != null) ? _RemoteDocumentAPIInterface_Stub.alraNoExceptionClass : (_RemoteDocumentAPIInterface_Stub.alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                  else
                     throw new UnexpectedException(_id);
               } catch (final RemarshalException ex) {
                  continue;
               }
            } catch (final SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply(in);
            }
         } else {
            final ServantObject so = _servant_preinvoke("uploadDocument", (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass != null) ? _RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass : (_RemoteDocumentAPIInterface_Stub.remoteDocumentApiClass = loadClass("com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")));
            if (so == null)
               continue;

            try {
               // Copying the content array gives the servant its own bytes, so the caller may
               // reuse or refill its buffer after the call without touching the servant's copy.
               final Object args[] = Util.copyObjects(new Object[] { ciConnectionInfo, homePathFolderName, documentName, properties, content, mimeType, description, context, basedReference }, _orb());
               final ICIConnectionInfo ciConnectionInfoCopy = (ICIConnectionInfo) args[0];
               final String homePathFolderNameCopy = (String) args[1];
               final String documentNameCopy = (String) args[2];
               final Map propertiesCopy = (Map) args[3];
               final byte contentCopy[] = (byte[]) args[4];
               final String mimeTypeCopy = (String) args[5];
               final String descriptionCopy = (String) args[6];
               final VersioningContext contextCopy = (VersioningContext) args[7];
               final BasedReference basedReferenceCopy = (BasedReference) args[8];
               // The returned handle is copied as well, so the caller and the servant never share
               // the same handle instance.
               return (RemoteDocumentHandle) Util.copyObject(((RemoteDocumentAPIInterface) so.servant).uploadDocument(ciConnectionInfoCopy, homePathFolderNameCopy, documentNameCopy, propertiesCopy, contentCopy, mimeTypeCopy, descriptionCopy, contextCopy, basedReferenceCopy), _orb());
            } catch (final Throwable ex) {
               final Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
               if (exCopy instanceof AlraNoException)
                  throw (AlraNoException) exCopy;
               // Any failure other than AlraNoException, including a runtime exception from the
               // servant, goes through Util.wrapException like the other local failures.
               throw Util.wrapException(exCopy);
            } finally {
               _servant_postinvoke(so);
            }
         }
      } while (true);
   }
}
