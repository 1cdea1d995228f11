/*
 * Client-side proxy for the PersistenceServices remote bean that turns each interface call into
 * either an IIOP request or a direct call on a servant in the same process. Every method first
 * asks Util.isLocal. On the remote path it writes the arguments into an output stream, invokes,
 * reads the reply and maps failures to Java exceptions. On the local path it brackets a call on
 * the servant with _servant_preinvoke and _servant_postinvoke, copying arguments, results and
 * exceptions through the ORB. The lazily filled static Class fields are a cache of marshalling
 * types shared by all methods and all instances, and both paths retry the whole call by
 * re-entering the method when the ORB asks for it.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extending the ORB stub base class supplies _request, _invoke, _releaseReply, _servant_preinvoke,
 * _servant_postinvoke and _orb. The delegate attached to this object decides for each call whether
 * the target is remote or in-process.
 */
public class _PersistenceServices_Stub extends Stub implements PersistenceServices {


    // Type IDs
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.persistence.PersistenceServices:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself, not a copy, so callers must treat it as read-only.
     * Changing an element would change the ids reported by every instance of this stub.
     */
    public String[] _ids() { return _type_ids; }

    /**
     * Gives an Object[] argument the Serializable static type that write_value requires. Every
     * Java array implements Serializable, so the cast holds for any Object[] and also for null.
     */
    private Serializable castArray(Object o) {
        return (Serializable) o;
    }


    /**
     * Each Class field in this group caches the declared type used to marshal or unmarshal one
     * kind of value. Each starts null and is filled on first use by the conditional expressions in
     * the methods, then reused. A concurrent first use only repeats the lookup before storing its
     * result.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class stringClass;
    static Class bigDecimalClass;
    static Class alraNoExceptionClass;
    static Class persistenceServicesClass;
    static Class versioningContextClass;
    static Class poTypeClass;
    static Class listClass;
    static Class idClass;
    static Class abstractPOClass;
    static Class collectionClass;
    static Class mapClass;
    static Class upToDateCheckResultClass;
    static Class classClass;
    static Class objectArrayClass;
    static Class twuuidClass;

    /**
     * Resolves a class by name through Class.forName, using the loader of this stub's class. A
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so no method needs
     * a throws clause for it. The error is not caught by the catch clauses around the marshalling
     * calls, so it reaches the caller as is.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException x) {
            // Only the message of the ClassNotFoundException is carried into the new error, which
            // names the class that could not be found.
            throw (new java.lang.NoClassDefFoundError(x.getMessage()));
        }
    }

    // Stub methods for interface "PersistenceServices"


    public List findAll(VersioningContext versioningContext, POType poType) throws RemoteException, AlraNoException {
        // Util.isLocal is true only when the delegate reports that the target object lives in this
        // ORB process. In that case marshalling is skipped and the servant branch below runs
        // instead.
        if (!Util.isLocal(this)) {
            // Stays null until a reply stream or an exception stream is obtained, so the finally
            // block may be handed null when _request or a write fails before anything comes back.
            InputStream in = null;
            try {
                // The second argument, true, asks for a reply. The operation name string must
                // equal exactly the name the server side dispatches on, or the call reaches the
                // wrong operation or none.
                OutputStream out = (OutputStream) _request("findAll", true);
                // Arguments are written in parameter order, versioningContext then poType, and the
                // server reads them back in that same order. Each is written as a value, with the
                // cached class as its declared type.
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                in = (InputStream) _invoke(out);
                // The reply carries a serialized copy of the server's List, so the caller receives
                // its own object. The cast relies on the server returning a List for this
                // operation.
                List __result = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                // An application exception reply begins with the repository id of the exception,
                // which is read first so the stub knows how to interpret the body that follows.
                String __exName = in.read_string();
                // The id string must match the one the server writes for AlraNoException
                // exactly. Any other id falls through to UnexpectedException, which carries the id
                // as its message.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    // The marshalled AlraNoException follows the id in the same stream, so it is
                    // read only after the id has matched.
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                // Util.mapSystemException turns the CORBA system exception into the matching
                // RemoteException subclass. This is how network or ORB failures reach the caller
                // through the declared RemoteException.
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // RemarshalException means the ORB wants the request sent again, for example after
                // a location forward. The method is re-entered with the same arguments, and
                // isLocal is asked again.
                return findAll(versioningContext, poType);
            } finally {
                // Returns the reply or exception stream to the ORB on every exit path. This
                // includes the normal return, which has already read its value before this block
                // runs.
                _releaseReply(in);
            }
        } else {
            // Asks the ORB for the in-process servant, naming the operation and the interface the
            // servant must implement. A non-null result must always be matched by the
            // _servant_postinvoke in the finally block below.
            ServantObject so = _servant_preinvoke("findAll", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            // Null means the servant cannot be used in-process for this call. Re-entering the
            // method checks Util.isLocal again, which may now choose the remote path.
            if (so == null) {
                return findAll(versioningContext, poType);
            }
            try {
                // Copies both arguments in one call so the servant works on its own instances,
                // keeping the pass-by-value rule of a remote call. Copying them together also
                // keeps any object the two arguments share shared in the copies.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                // The returned List is copied as well, so later changes the servant makes to its
                // own list are not seen by the caller, and changes by the caller are not seen by
                // the servant.
                List __result = (List) Util.copyObject(((PersistenceServices) so.servant).findAll(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                // The exception is copied like a result before it is classified, so the caller
                // never holds the servant's own exception object.
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                // Only the declared application exception is rethrown unchanged. Every other
                // throwable goes to Util.wrapException, which maps it to the corresponding
                // client-side exception.
                if (copy instanceof AlraNoException) {
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Runs whether the servant returned or threw, releasing the servant obtained by
                // _servant_preinvoke exactly once.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Same flow as findAll with a third argument. Here filter is written as an abstract interface
     * rather than as a plain value.
     */
    public List findByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("findByFilter", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // Util.writeAbstractObject writes filter as an object reference when it is a
                // remote object or stub, and as a value otherwise. The server can therefore
                // receive either kind through the same parameter.
                Util.writeAbstractObject(out, filter);
                in = (InputStream) _invoke(out);
                // The list is read only after all three arguments have been sent and the reply has
                // arrived. An application or system failure skips this read and goes to the catch
                // blocks.
                List __result = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // Each method in this class repeats the same id comparison. A change to the
                // exception's id on the server must be made in every one of these checks.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                // A communication failure during filter marshalling or invocation is reported here
                // as a RemoteException, the same as for findAll.
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Re-entering rewrites all three arguments from the start, since the earlier
                // output stream is abandoned.
                return findByFilter(versioningContext, poType, filter);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The operation name given to _servant_preinvoke is the same string used on the remote
            // path, so both paths identify the operation the same way.
            ServantObject so = _servant_preinvoke("findByFilter", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Falls back by re-entering the method, which either finds a servant on the next
                // try or takes the remote path.
                return findByFilter(versioningContext, poType, filter);
            }
            try {
                // All three arguments, filter included, pass through one copyObjects call. Index 0
                // is the context, 1 the type and 2 the filter, matching the casts below.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType, filter}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                Filter _arg_2_ = (Filter) _arguments[2];
                // The List is copied on its way back, so the caller and the servant never share
                // it.
                List __result = (List) Util.copyObject(((PersistenceServices) so.servant).findByFilter(_arg_0_, _arg_1_, _arg_2_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passing the copied AlraNoException through unchanged lets callers catch it
                    // the same way on both paths.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Always paired with the preinvoke above, whether the servant's call succeeded or
                // failed.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Looks up one object by ID within a versioning context. The reply is read as a single
     * AbstractPO value rather than a collection.
     */
    public AbstractPO findByPrimaryKey(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("findByPrimaryKey", true);
                // The context goes first, and the same cached class field serves every method that
                // sends a VersioningContext.
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                // The ID goes second, matching the parameter order the server reads.
                out.write_value(id, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                in = (InputStream) _invoke(out);
                // The result is read with AbstractPO as its declared type. The object that arrives
                // may be of any serializable subtype the server sent.
                AbstractPO __result = (AbstractPO) in.read_value(abstractPOClass != null ? abstractPOClass : (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // Only this id is turned back into an AlraNoException. Any other id takes the
                // UnexpectedException path below.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                // The id string becomes the message of the UnexpectedException, so the caller can
                // still see which exception the server raised.
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering, with both arguments marshalled again.
                return findByPrimaryKey(versioningContext, id);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The expected type given here is the PersistenceServices interface, since that
            // interface declares this operation.
            ServantObject so = _servant_preinvoke("findByPrimaryKey", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Re-entering when no servant is handed out means the call is not lost. It is
                // retried through whichever path the next isLocal check picks.
                return findByPrimaryKey(versioningContext, id);
            }
            try {
                // Both the context and the ID are copied in one call before the servant sees them.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, id}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                ID _arg_1_ = (ID) _arguments[1];
                // The servant's AbstractPO is copied before it is returned. The caller may change
                // it freely without touching servant-side state.
                AbstractPO __result = (AbstractPO) Util.copyObject(((PersistenceServices) so.servant).findByPrimaryKey(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    throw (AlraNoException) copy;
                }
                // Util.wrapException is reached for any throwable except the declared one,
                // including unchecked exceptions and errors from the servant.
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant on every exit.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Batch lookup: a collection of ids goes out, and a Map comes back, read as one value.
     */
    public Map findByPrimaryKeys(VersioningContext versioningContext, Collection ids) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("findByPrimaryKeys", true);
                // The context is written first, as in every method that takes one.
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                // Collection is not itself Serializable, so the cast is what write_value needs. A
                // collection that is not Serializable fails here with ClassCastException before
                // anything is sent. That exception is not one of the caught types, so it reaches
                // the caller as is.
                out.write_value((Serializable) ids, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
                in = (InputStream) _invoke(out);
                // The whole Map is read as a single value, so the server's keys and values arrive
                // as serialized copies.
                Map __result = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same AlraNoException id is checked here as in the lookups above.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Re-entering also repeats the Serializable cast on the collection.
                return findByPrimaryKeys(versioningContext, ids);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under the operation name findByPrimaryKeys.
            ServantObject so = _servant_preinvoke("findByPrimaryKeys", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Same fallback by re-entry as the other methods.
                return findByPrimaryKeys(versioningContext, ids);
            }
            try {
                // In the local branch the collection is copied by the ORB instead of being cast,
                // so the Serializable cast applies only on the remote path.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, ids}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                Collection _arg_1_ = (Collection) _arguments[1];
                // The resulting Map is copied back, so the caller's map is separate from the
                // servant's.
                Map __result = (Map) Util.copyObject(((PersistenceServices) so.servant).findByPrimaryKeys(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant after the call, whether it succeeded or failed.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes a result class, a query name and an array of values instead of a context and a type.
     * The three are written in that order, and a List is read back.
     */
    public List findListOfObjects(Class nativeResultsClass, String namedQuery, Object[] objs) throws RemoteException, AlraNoException {
        // The choice between the remote and the local path is made again on each call, so the same
        // stub may use both over its lifetime.
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("findListOfObjects", true);
                // A Class object is marshalled as a value, with java.lang.Class as its declared
                // type.
                out.write_value(nativeResultsClass, classClass != null ? classClass : (classClass = loadClass("java.lang.Class")));
                // The query name is written as a String value and read back on the server in this
                // position.
                out.write_value(namedQuery, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                // The array goes through castArray. Its declared type is loaded from
                // "[Ljava.lang.Object;", the JVM binary name of Object[], which Class.forName
                // accepts.
                out.write_value(this.castArray(objs), objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")));
                in = (InputStream) _invoke(out);
                // The list of results is read as a value.
                List __result = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // AlraNoException is the only application exception recognised here.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering with the same class, name and array.
                return findListOfObjects(nativeResultsClass, namedQuery, objs);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The operation is named findListOfObjects, matching the remote request name.
            ServantObject so = _servant_preinvoke("findListOfObjects", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return findListOfObjects(nativeResultsClass, namedQuery, objs);
            }
            try {
                // The array is copied with the other arguments, so the servant gets an array
                // separate from the caller's. Writes the servant makes into it do not reach the
                // caller.
                Object[] _arguments = Util.copyObjects(new Object[]{nativeResultsClass, namedQuery, objs}, this._orb());
                Class _arg_0_ = (Class) _arguments[0];
                String _arg_1_ = (String) _arguments[1];
                Object[] _arg_2_ = (Object[]) _arguments[2];
                // The result list is copied before being returned.
                List __result = (List) Util.copyObject(((PersistenceServices) so.servant).findListOfObjects(_arg_0_, _arg_1_, _arg_2_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant on every exit.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes the same three arguments as findListOfObjects but returns a single Object.
     */
    public Object findObject(Class nativeResultsClass, String namedQuery, Object[] objs) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // A different operation name from findListOfObjects on the same argument layout,
                // so the name alone tells the server which result shape to produce.
                OutputStream out = (OutputStream) _request("findObject", true);
                out.write_value(nativeResultsClass, classClass != null ? classClass : (classClass = loadClass("java.lang.Class")));
                out.write_value(namedQuery, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                // The Object[] is written exactly as in findListOfObjects.
                out.write_value(this.castArray(objs), objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")));
                in = (InputStream) _invoke(out);
                // Because the declared result type is Object, the reply is read as a CORBA any
                // through Util.readAny. It yields whatever value or reference the server placed in
                // it.
                Object __result = Util.readAny(in);
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    // The same exception check as in the other methods.
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return findObject(nativeResultsClass, namedQuery, objs);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under findObject.
            ServantObject so = _servant_preinvoke("findObject", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return findObject(nativeResultsClass, namedQuery, objs);
            }
            try {
                // All three arguments are copied together, keeping any object they share shared in
                // the copies.
                Object[] _arguments = Util.copyObjects(new Object[]{nativeResultsClass, namedQuery, objs}, this._orb());
                Class _arg_0_ = (Class) _arguments[0];
                String _arg_1_ = (String) _arguments[1];
                Object[] _arg_2_ = (Object[]) _arguments[2];
                // The result is copied without a cast, since any Object may come back.
                Object __result = Util.copyObject(((PersistenceServices) so.servant).findObject(_arg_0_, _arg_1_, _arg_2_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    throw (AlraNoException) copy;
                }
                // Every throwable other than the declared one is mapped through wrapException.
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Has the same shape on the wire as findByPrimaryKey, a VersioningContext and an ID in and an
     * AbstractPO out. Only the operation name differs, so the server tells the two apart by that
     * string.
     */
    public AbstractPO findQuietlyByPrimaryKey(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // The operation name must differ from findByPrimaryKey's, or the server would run
                // the other lookup.
                OutputStream out = (OutputStream) _request("findQuietlyByPrimaryKey", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                // The ID is written with the same cached class field that findByPrimaryKey uses.
                out.write_value(id, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                in = (InputStream) _invoke(out);
                // Read as an AbstractPO value.
                AbstractPO __result = (AbstractPO) in.read_value(abstractPOClass != null ? abstractPOClass : (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    // The same AlraNoException mapping applies to this lookup.
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return findQuietlyByPrimaryKey(versioningContext, id);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under the same operation name as the remote
            // path.
            ServantObject so = _servant_preinvoke("findQuietlyByPrimaryKey", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return findQuietlyByPrimaryKey(versioningContext, id);
            }
            try {
                // Both arguments are copied before the servant sees them.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, id}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                ID _arg_1_ = (ID) _arguments[1];
                // The result is copied back.
                AbstractPO __result = (AbstractPO) Util.copyObject(((PersistenceServices) so.servant).findQuietlyByPrimaryKey(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Takes the same arguments as findByFilter, including the abstract-interface filter, but reads
     * back a single AbstractPO instead of a List.
     */
    public AbstractPO findSingleByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("findSingleByFilter", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // Written the same way as in findByFilter, so a remote or a value filter is
                // accepted.
                Util.writeAbstractObject(out, filter);
                in = (InputStream) _invoke(out);
                // A single object is read back.
                AbstractPO __result = (AbstractPO) in.read_value(abstractPOClass != null ? abstractPOClass : (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    // The same exception check.
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return findSingleByFilter(versioningContext, poType, filter);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under findSingleByFilter.
            ServantObject so = _servant_preinvoke("findSingleByFilter", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return findSingleByFilter(versioningContext, poType, filter);
            }
            try {
                // All three arguments are copied together.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType, filter}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                Filter _arg_2_ = (Filter) _arguments[2];
                // The single result is copied before being returned.
                AbstractPO __result = (AbstractPO) Util.copyObject(((PersistenceServices) so.servant).findSingleByFilter(_arg_0_, _arg_1_, _arg_2_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Comes from EJBObject. On the wire it is the attribute read "_get_EJBHome", sent with no
     * arguments.
     */
    public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                in = _invoke(_request("_get_EJBHome", true));
                // EJBHome is a remote interface, so the reply holds an object reference rather
                // than a value. read_Object with the class yields a stub typed for that interface.
                javax.ejb.EJBHome __result = (javax.ejb.EJBHome) in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                return __result;
            } catch (org.omg.CORBA.portable.ApplicationException hoosEx) {
                in = hoosEx.getInputStream();
                // No application exception is declared for this operation.
                String __exName = in.read_string();
                // Every application exception id therefore becomes an UnexpectedException.
                throw new java.rmi.UnexpectedException(__exName);
            } catch (org.omg.CORBA.SystemException hoosEx) {
                // The fully qualified names here are the same classes as the imported ones.
                throw javax.rmi.CORBA.Util.mapSystemException(hoosEx);
            } catch (org.omg.CORBA.portable.RemarshalException hoosEx) {
                // Retry by re-entering.
                return getEJBHome();
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant is checked against EJBObject, not PersistenceServices, because the
            // operation belongs to that interface.
            ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null) {
                // Fallback by re-entry.
                return getEJBHome();
            }
            try {
                // The home is copied through the ORB before being returned.
                javax.ejb.EJBHome __result = (javax.ejb.EJBHome) Util.copyObject(((javax.ejb.EJBObject) so.servant).getEJBHome(), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                // With no declared exception to pass through, every copied throwable goes to
                // wrapException.
                throw Util.wrapException((Throwable) Util.copyObject(hoosEx, this._orb()));
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The attribute read "_get_handle" from EJBObject, sent with no arguments.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                in = (InputStream) _invoke(_request("_get_handle", true));
                // Handle is read as an abstract interface, so the server may send it either as a
                // reference or as a value.
                Handle __result = (Handle) in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // No application exception is declared, so every id becomes UnexpectedException.
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                // System exceptions are mapped to RemoteException.
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return getHandle();
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant is checked against EJBObject.
            ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null) {
                // Fallback by re-entry.
                return getHandle();
            }
            try {
                // The handle is copied before being returned.
                javax.ejb.Handle __result = (javax.ejb.Handle) Util.copyObject(((javax.ejb.EJBObject) so.servant).getHandle(), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                // Every throwable is mapped through wrapException.
                throw Util.wrapException((Throwable) Util.copyObject(hoosEx, this._orb()));
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends one String and reads back a BigDecimal.
     */
    public BigDecimal getIdFromUsername(String name) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("getIdFromUsername", true);
                // The String is written as a value with java.lang.String as its declared type.
                out.write_value(name, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                in = (InputStream) _invoke(out);
                // BigDecimal is read as a serializable value.
                BigDecimal __result = (BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check as in the other methods.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return getIdFromUsername(name);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under getIdFromUsername.
            ServantObject so = _servant_preinvoke("getIdFromUsername", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return getIdFromUsername(name);
            }
            try {
                // name goes to the servant uncopied, since a String cannot be changed after
                // creation. Only the BigDecimal result passes through copyObject.
                BigDecimal __result = (BigDecimal) Util.copyObject(((PersistenceServices) so.servant).getIdFromUsername(name), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends one AbstractPO and reads back a String.
     */
    public String getName(AbstractPO po) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("getName", true);
                // The object is written as a value with AbstractPO as its declared type.
                out.write_value(po, abstractPOClass != null ? abstractPOClass : (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")));
                in = (InputStream) _invoke(out);
                // The String result is read as a value.
                String __result = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return getName(po);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under getName.
            ServantObject so = _servant_preinvoke("getName", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return getName(po);
            }
            try {
                // With a single argument, copyObject is used instead of copyObjects.
                AbstractPO _arg_0_ = (AbstractPO) Util.copyObject(po, this._orb());
                // The String result is returned without a copy, relying on String immutability.
                String __result = ((PersistenceServices) so.servant).getName(_arg_0_);
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends an ID and reads back a primitive long.
     */
    public long getOrAllocateLegacyID(ID id) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("getOrAllocateLegacyID", true);
                // The ID is written as a value.
                out.write_value(id, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                in = (InputStream) _invoke(out);
                // A Java long maps to IDL long long, so it is read directly with no class lookup.
                long __result = in.read_longlong();
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return getOrAllocateLegacyID(id);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under getOrAllocateLegacyID.
            ServantObject so = _servant_preinvoke("getOrAllocateLegacyID", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return getOrAllocateLegacyID(id);
            }
            try {
                // The ID argument is copied before the servant sees it.
                ID _arg_0_ = (ID) Util.copyObject(id, this._orb());
                // A primitive result needs no copy.
                long __result = ((PersistenceServices) so.servant).getOrAllocateLegacyID(_arg_0_);
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * The attribute read "_get_primaryKey" from EJBObject, sent with no arguments.
     */
    public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                in = _invoke(_request("_get_primaryKey", true));
                // The key is declared as Object, so it arrives as a CORBA any and is read with
                // Util.readAny.
                java.lang.Object __result = Util.readAny(in);
                return __result;
            } catch (org.omg.CORBA.portable.ApplicationException hoosEx) {
                in = hoosEx.getInputStream();
                String __exName = in.read_string();
                // No application exception is declared, so every id becomes UnexpectedException.
                throw new java.rmi.UnexpectedException(__exName);
            } catch (org.omg.CORBA.SystemException hoosEx) {
                throw javax.rmi.CORBA.Util.mapSystemException(hoosEx);
            } catch (org.omg.CORBA.portable.RemarshalException hoosEx) {
                // Retry by re-entering.
                return getPrimaryKey();
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant is checked against EJBObject.
            ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null) {
                // Fallback by re-entry.
                return getPrimaryKey();
            }
            try {
                // The key is copied before being returned.
                java.lang.Object __result = Util.copyObject(((javax.ejb.EJBObject) so.servant).getPrimaryKey(), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                // Every throwable is mapped through wrapException.
                throw Util.wrapException((Throwable) Util.copyObject(hoosEx, this._orb()));
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a VersioningContext and an ID in that order and reads back a single value. The fully
     * qualified names in the signature denote the same classes as the imports.
     */
    public com.alvilin.core.TWUUID getVersionSummaryId(com.alvilin.client.persistence.common.versioning.VersioningContext versionContext, com.alvilin.client.persistence.common.ID objectId) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("getVersionSummaryId", true);
                // The context is written first with the shared cached class.
                out.write_value(versionContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(objectId, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                in = (InputStream) _invoke(out);
                // The result is read as a value with its own cached class field.
                com.alvilin.core.TWUUID __result = (com.alvilin.core.TWUUID) in.read_value(twuuidClass != null ? twuuidClass : (twuuidClass = loadClass("com.alvilin.core.TWUUID")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return getVersionSummaryId(versionContext, objectId);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under getVersionSummaryId.
            ServantObject so = _servant_preinvoke("getVersionSummaryId", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return getVersionSummaryId(versionContext, objectId);
            }
            try {
                // Both arguments are copied together.
                Object[] _arguments = Util.copyObjects(new Object[]{versionContext, objectId}, this._orb());
                com.alvilin.client.persistence.common.versioning.VersioningContext _arg_0_ = (com.alvilin.client.persistence.common.versioning.VersioningContext) _arguments[0];
                com.alvilin.client.persistence.common.ID _arg_1_ = (com.alvilin.client.persistence.common.ID) _arguments[1];
                // The result is copied before being returned.
                com.alvilin.core.TWUUID __result = (com.alvilin.core.TWUUID) Util.copyObject(((PersistenceServices) so.servant).getVersionSummaryId(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * From EJBObject. It compares another bean object with this one on the server and returns its
     * answer.
     */
    public boolean isIdentical(javax.ejb.EJBObject object) throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                // Uses the portable stream types, since the only argument is written by Util, not
                // by write_value.
                org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                // Util.writeRemoteObject writes the argument as an object reference, as required
                // for a remote interface, instead of as a value.
                Util.writeRemoteObject(out, object);
                in = _invoke(out);
                // The boolean answer is read directly.
                boolean __result = in.read_boolean();
                return __result;
            } catch (org.omg.CORBA.portable.ApplicationException hoosEx) {
                in = hoosEx.getInputStream();
                String __exName = in.read_string();
                // No application exception is declared, so every id becomes UnexpectedException.
                throw new java.rmi.UnexpectedException(__exName);
            } catch (org.omg.CORBA.SystemException hoosEx) {
                throw javax.rmi.CORBA.Util.mapSystemException(hoosEx);
            } catch (org.omg.CORBA.portable.RemarshalException hoosEx) {
                // Retry by re-entering.
                return isIdentical(object);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant is checked against EJBObject.
            ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null) {
                // Fallback by re-entry.
                return isIdentical(object);
            }
            try {
                // The argument is copied inline through the ORB before the comparison runs.
                boolean __result = ((javax.ejb.EJBObject) so.servant).isIdentical((javax.ejb.EJBObject) Util.copyObject(object, this._orb()));
                return __result;
            }
            catch (Throwable hoosEx) {
                // Every throwable is mapped through wrapException.
                throw Util.wrapException((Throwable) Util.copyObject(hoosEx, this._orb()));
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends four arguments: three values and a primitive long, seq, which is written last.
     */
    public UpToDateCheckResult isLatestVersion(VersioningContext versioningContext, ID id, BigDecimal uid, long seq) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("isLatestVersion", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(id, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                // The BigDecimal is written as a value in third position.
                out.write_value(uid, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                // seq goes on the wire as IDL long long after the three values, matching the
                // parameter order.
                out.write_longlong(seq);
                in = (InputStream) _invoke(out);
                // The result is read as a value with its own cached class.
                UpToDateCheckResult __result = (UpToDateCheckResult) in.read_value(upToDateCheckResultClass != null ? upToDateCheckResultClass : (upToDateCheckResultClass = loadClass("com.alvilin.client.persistence.common.UpToDateCheckResult")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering with all four arguments.
                return isLatestVersion(versioningContext, id, uid, seq);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under isLatestVersion.
            ServantObject so = _servant_preinvoke("isLatestVersion", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return isLatestVersion(versioningContext, id, uid, seq);
            }
            try {
                // seq is left out of the copy array because a primitive is already passed by
                // value. Indexes 0 to 2 then hold the three objects cast below.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, id, uid}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                ID _arg_1_ = (ID) _arguments[1];
                BigDecimal _arg_2_ = (BigDecimal) _arguments[2];
                // The original seq is passed alongside the three copies, and the result is copied
                // back.
                UpToDateCheckResult __result = (UpToDateCheckResult) Util.copyObject(((PersistenceServices) so.servant).isLatestVersion(_arg_0_, _arg_1_, _arg_2_, seq), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes a type and a List of ids with no versioning context, and reads back a Map.
     */
    public Map isLatestVersions(POType poType, List ids) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("isLatestVersions", true);
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // The List is cast to Serializable for write_value. A list that is not
                // Serializable fails with ClassCastException before sending.
                out.write_value((Serializable) ids, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                in = (InputStream) _invoke(out);
                // The Map result is read as one value.
                Map __result = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return isLatestVersions(poType, ids);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under isLatestVersions.
            ServantObject so = _servant_preinvoke("isLatestVersions", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return isLatestVersions(poType, ids);
            }
            try {
                // The list is copied by the ORB, so no Serializable cast is needed on this path.
                Object[] _arguments = Util.copyObjects(new Object[]{poType, ids}, this._orb());
                POType _arg_0_ = (POType) _arguments[0];
                List _arg_1_ = (List) _arguments[1];
                // The Map result is copied back.
                Map __result = (Map) Util.copyObject(((PersistenceServices) so.servant).isLatestVersions(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Mirrors getOrAllocateLegacyID on the wire: a long goes in and an ID value comes out.
     */
    public ID lookupLegacyID(long seq) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // Uses the portable OutputStream type because only write_longlong is called, with
                // no value-type writes.
                org.omg.CORBA.portable.OutputStream out = _request("lookupLegacyID", true);
                // The long is written as IDL long long.
                out.write_longlong(seq);
                in = (InputStream) _invoke(out);
                // The ID is read as a value.
                ID __result = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                return lookupLegacyID(seq);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under lookupLegacyID.
            ServantObject so = _servant_preinvoke("lookupLegacyID", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return lookupLegacyID(seq);
            }
            try {
                // There is no object argument to copy. Only the ID result passes through
                // copyObject.
                ID __result = (ID) Util.copyObject(((PersistenceServices) so.servant).lookupLegacyID(seq), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * From EJBObject. It asks the server to remove the bean and has no result.
     */
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // The reply stream is not kept, so in stays null on success and the finally block
                // releases null.
                _invoke(_request("remove", true));
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The only application exception mapped back is RemoveException, matched by its
                // own id string.
                if (__exName.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                    throw (javax.ejb.RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                // System exceptions are mapped to RemoteException.
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // After the re-entered call returns, control leaves the catch, runs the finally
                // block and returns normally.
                remove();
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant is checked against EJBObject.
            ServantObject so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (so == null) {
                // A void method has no value to return, so the explicit return below stops the
                // local branch from going on to use a null servant.
                remove();
                return;
            }
            try {
                ((javax.ejb.EJBObject) so.servant).remove();
            }
            catch (Throwable hoosEx) {
                // The throwable is copied before it is classified.
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                // A RemoveException is passed through unchanged. Everything else goes to
                // wrapException.
                if (copy instanceof RemoveException) {
                    throw (RemoveException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Same arguments as findByFilter with no result, so only exceptions come back.
     */
    public void removeByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("removeByFilter", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // The filter is written as an abstract interface, as in the finder methods.
                Util.writeAbstractObject(out, filter);
                // The reply is discarded. Success shows only as the absence of an exception.
                _invoke(out);
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // After the re-entered call, control falls through to the finally block and
                // returns.
                removeByFilter(versioningContext, poType, filter);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under removeByFilter.
            ServantObject so = _servant_preinvoke("removeByFilter", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry. The return below stops the branch from using a null
                // servant.
                removeByFilter(versioningContext, poType, filter);
                return;
            }
            try {
                // All three arguments are copied together before the servant runs.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType, filter}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                Filter _arg_2_ = (Filter) _arguments[2];
                ((PersistenceServices) so.servant).removeByFilter(_arg_0_, _arg_1_, _arg_2_);
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends a VersioningContext and an ID and returns nothing.
     */
    public void removePO(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("removePO", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(id, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                // The reply is discarded, so in stays null on success.
                _invoke(out);
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering, then fall through to the finally block.
                removePO(versioningContext, id);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under removePO.
            ServantObject so = _servant_preinvoke("removePO", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry, with an explicit return for the void method.
                removePO(versioningContext, id);
                return;
            }
            try {
                // Both arguments are copied together.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, id}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                ID _arg_1_ = (ID) _arguments[1];
                ((PersistenceServices) so.servant).removePO(_arg_0_, _arg_1_);
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends a context, a type and a List of ids, and returns nothing.
     */
    public void removePOs(VersioningContext versioningContext, POType poType, List ids) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("removePOs", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // The List is cast to Serializable for write_value. A list that is not
                // Serializable fails before anything is sent.
                out.write_value((Serializable) ids, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                // The reply is discarded.
                _invoke(out);
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering.
                removePOs(versioningContext, poType, ids);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under removePOs.
            ServantObject so = _servant_preinvoke("removePOs", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry, with an explicit return.
                removePOs(versioningContext, poType, ids);
                return;
            }
            try {
                // The list is copied by the ORB with the other two arguments.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType, ids}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                List _arg_2_ = (List) _arguments[2];
                ((PersistenceServices) so.servant).removePOs(_arg_0_, _arg_1_, _arg_2_);
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * The first of two save overloads. It takes one object and reads back a Map.
     */
    public Map save(VersioningContext versioningContext, AbstractPO po) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // IDL has no overloading, so the Java-to-IDL mapping gives each overload a name
                // built from its parameter types. This string must match the server's exactly and
                // differ from the other save.
                OutputStream out = (OutputStream) _request("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                // The object is written as a value after the context.
                out.write_value(po, abstractPOClass != null ? abstractPOClass : (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")));
                in = (InputStream) _invoke(out);
                // The Map result is read as one value.
                Map __result = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // The overload is chosen by parameter types, so this re-enters the same
                // single-object save.
                return save(versioningContext, po);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch must use the same long name as the remote request.
            ServantObject so = _servant_preinvoke("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return save(versioningContext, po);
            }
            try {
                // Both arguments are copied together.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, po}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                AbstractPO _arg_1_ = (AbstractPO) _arguments[1];
                // The servant's Map is copied back.
                Map __result = (Map) Util.copyObject(((PersistenceServices) so.servant).save(_arg_0_, _arg_1_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * The second save overload. It takes a type and a List of objects and reads back a List.
     */
    public List save(VersioningContext versioningContext, POType poType, List pos) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // This name carries all three parameter types, which keeps it distinct from the
                // single-object save.
                OutputStream out = (OutputStream) _request("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List", true);
                out.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                out.write_value(poType, poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
                // The List of objects is cast to Serializable for write_value. A non-serializable
                // list fails before sending.
                out.write_value((Serializable) pos, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                in = (InputStream) _invoke(out);
                // The same cached List class serves both the argument and the result.
                List __result = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                return __result;
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // The three-argument form re-enters this overload.
                return save(versioningContext, poType, pos);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The same long name is used for local dispatch.
            ServantObject so = _servant_preinvoke("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry.
                return save(versioningContext, poType, pos);
            }
            try {
                // All three arguments are copied together.
                Object[] _arguments = Util.copyObjects(new Object[]{versioningContext, poType, pos}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                POType _arg_1_ = (POType) _arguments[1];
                List _arg_2_ = (List) _arguments[2];
                // The result list is copied back.
                List __result = (List) Util.copyObject(((PersistenceServices) so.servant).save(_arg_0_, _arg_1_, _arg_2_), this._orb());
                return __result;
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }


    /**
     * Sends a context, a String and a Map, and returns nothing.
     */
    public void saveMetadata(VersioningContext vc, String s, Map map) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream) _request("saveMetadata", true);
                out.write_value(vc, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                // The String goes second as a value.
                out.write_value(s, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                // The Map is cast to Serializable for write_value. A map that is not Serializable
                // fails before anything is sent.
                out.write_value((Serializable) map, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                // The reply is discarded, so in stays null on success.
                _invoke(out);
            } catch (ApplicationException hoosEx) {
                in = (InputStream) hoosEx.getInputStream();
                String __exName = in.read_string();
                // The same exception check.
                if (__exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                    throw (AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                }
                throw new java.rmi.UnexpectedException(__exName);
            } catch (SystemException hoosEx) {
                throw Util.mapSystemException(hoosEx);
            } catch (RemarshalException hoosEx) {
                // Retry by re-entering, then the finally block runs.
                saveMetadata(vc, s, map);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Local dispatch looks up the servant under saveMetadata.
            ServantObject so = _servant_preinvoke("saveMetadata", persistenceServicesClass != null ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices")));
            if (so == null) {
                // Fallback by re-entry, with an explicit return for the void method.
                saveMetadata(vc, s, map);
                return;
            }
            try {
                // All three arguments, the map included, are copied before the servant sees them.
                Object[] _arguments = Util.copyObjects(new Object[]{vc, s, map}, this._orb());
                VersioningContext _arg_0_ = (VersioningContext) _arguments[0];
                String _arg_1_ = (String) _arguments[1];
                Map _arg_2_ = (Map) _arguments[2];
                ((PersistenceServices) so.servant).saveMetadata(_arg_0_, _arg_1_, _arg_2_);
            }
            catch (Throwable hoosEx) {
                Throwable copy = (Throwable) Util.copyObject(hoosEx, this._orb());
                if (copy instanceof AlraNoException) {
                    // Passes the declared exception through unchanged.
                    throw (AlraNoException) copy;
                }
                throw Util.wrapException(copy);
            } finally {
                // Releases the servant that was obtained by the preinvoke above.
                _servant_postinvoke(so);
            }
        }
    }
}
