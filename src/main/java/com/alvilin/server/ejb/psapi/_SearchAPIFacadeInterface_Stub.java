/*
 * Client-side proxy for a remote search bean: each call either goes over RMI-IIOP or, when the ORB
 * reports the target as living in this JVM, straight to the in-process servant. On the remote path
 * a method opens a request named after the operation, writes its arguments in parameter order,
 * invokes, and reads the reply with the declared return type as a class hint. A user exception in
 * the reply is turned back into a Java exception by its repository ID, and a RemarshalException
 * makes the method call itself again. On the local path non-String object arguments, results and
 * thrown exceptions pass through Util.copyObject so caller and servant keep separate object
 * graphs, and each ServantObject is released in a finally block. Class objects needed for
 * marshalling are loaded on first use and cached in static fields shared by every stub instance.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.Task;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.List;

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
 * Extends Stub, so it is an ObjectImpl whose _request, _invoke, _releaseReply, _servant_preinvoke
 * and _orb calls all go to its ORB delegate. A stub must have that delegate set, that is be
 * connected to an ORB, before any method here is called.
 */
public class _SearchAPIFacadeInterface_Stub
extends Stub
implements SearchAPIFacadeInterface {
    /**
     * Repository IDs for this stub, most-derived interface first, then the EJBObject base. The ORB
     * compares against these when it narrows a reference or answers an _is_a check.
     */
    private static final String[] _type_ids = new String[]{"RMI:com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"};
    /**
     * These Class fields are type hints for read_value, write_value, read_Object and
     * _servant_preinvoke. Each starts null and is filled the first time a method needs it through
     * the `x != null ? x : (x = loadClass(...))` pattern, so a class no call touches is never
     * loaded. The fields are neither volatile nor locked; two threads racing on a first call may
     * both call loadClass, and Class.forName hands both the same Class, so the second store writes
     * the same value.
     */
    static Class ejbHomeClass = null;
    static Class ejbObjectClass = null;
    static Class removeExceptionClass = null;
    static Class handleClass = null;
    static Class listClass = null;
    static Class alraNoExceptionClass = null;
    static Class searchAPIFacadeInterfaceClass = null;
    static Class stringClass = null;
    static Class queryClass = null;
    static Class queryResultClass = null;
    static Class bigDecimalClass = null;
    static Class bpdInstanceClass = null;
    static Class bpdClass = null;
    static Class taskClass = null;
    static Class columnSorterClass = null;
    static Class collectionClass = null;

    /**
     * Gives the ORB the repository IDs of this stub by returning the shared static array.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a class by name through Class.forName, which uses this class's defining loader.
     * ClassNotFoundException is checked, so it is rethrown as the unchecked NoClassDefFoundError
     * with the same message; that lets the lazy loads sit inside expressions in methods whose
     * throws clauses list only remote and application exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException error) {
            throw new NoClassDefFoundError(error.getMessage());
        }
    }

    /**
     * Runs a saved search by name and returns whatever List the server produces. Its shape is
     * shared by every business method below: Util.isLocal picks the wire path or the servant path,
     * and either one ends in a result or a mapped exception.
     */
    @Override
    public List executeSavedSearch(String savedSearchName) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            // Declared outside the try so the finally block can release whichever reply stream was
            // read last, the normal reply or the exception body.
            InputStream in = null;
            try {
                // The second argument, true, marks a two-way call, so _invoke blocks until a reply
                // or an exception arrives. The operation name string, not the Java method name, is
                // what selects the server-side operation.
                OutputStream out = (OutputStream)this._request("executeSavedSearch", true);
                // Arguments must be written in the order the operation declares them, because the
                // receiving side reads them back in that same sequence.
                out.write_value(savedSearchName, stringClass != null ? stringClass : (stringClass = _SearchAPIFacadeInterface_Stub.loadClass("java.lang.String")));
                in = (InputStream)this._invoke(out);
                // List is only the expected type for the read; the concrete class of the value
                // comes from the type information carried in the stream itself.
                List list = (List)in.read_value(listClass != null ? listClass : (listClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.List")));
                List list2 = list;
                return list2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    // A user-exception reply starts with the exception's repository ID string, and
                    // the exception's own state follows in the same stream, so read_value below
                    // picks up right after the ID.
                    String _id = in.read_string();
                    // Only the AlraNoException repository ID is turned back into the declared
                    // checked exception. Any other user exception ID surfaces as
                    // UnexpectedException, a RemoteException, carrying that ID as its message.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    // A system exception raised while reading the exception body is mapped the
                    // same way as a transport failure: Util.mapSystemException turns it into a
                    // java.rmi exception or a matching runtime exception.
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                // RemarshalException means the ORB wants the request sent again, for example after
                // a location forward. The method calls itself with the same arguments, so each
                // retry builds a fresh request and re-checks isLocal.
                List list;
                List list3 = list = this.executeSavedSearch(savedSearchName);
                return list3;
            }
            catch (SystemException sex) {
                // CORBA system exceptions from _request or _invoke surface as java.rmi types
                // instead of org.omg types, so callers only handle RemoteException and its
                // subclasses.
                throw Util.mapSystemException(sex);
            }
            finally {
                // Runs on every exit, including after a retry or a thrown exception, so the ORB
                // can reclaim the reply; in is still null when _invoke threw before returning a
                // stream.
                this._releaseReply(in);
            }
        }
        // Asks the ORB for the local servant, naming the operation and the interface the servant
        // must implement. A non-null ServantObject must later be handed back through
        // _servant_postinvoke, which the finally block below does.
        ServantObject so = this._servant_preinvoke("executeSavedSearch", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            // Null means the servant cannot be used in process, for instance because it is not
            // local or does not implement the interface; calling the method again re-tests
            // isLocal, so the retry may take the remote path.
            return this.executeSavedSearch(savedSearchName);
        }
        try {
            try {
                // The String argument goes to the servant uncopied because strings are immutable;
                // only the returned List is copied through the ORB, so the caller holds a list
                // separate from the servant's.
                List list = (List)Util.copyObject(((SearchAPIFacadeInterface)so.servant).executeSavedSearch(savedSearchName), this._orb());
                List list4 = list;
                return list4;
            }
            catch (Throwable ex) {
                // The exception is copied before it is inspected, so the caller never receives an
                // object the servant still references, and the instanceof test runs on the copy's
                // class.
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                // Only the declared AlraNoException is rethrown as itself. Util.wrapException
                // maps everything else to the exception the client would have seen remotely, so
                // undeclared checked exceptions never escape.
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            // Pairs with _servant_preinvoke and runs whether the servant returned normally or
            // threw.
            this._servant_postinvoke(so);
        }
    }

    /**
     * Runs an ad hoc Query and returns its QueryResult. Unlike executeSavedSearch the argument is
     * a mutable object, so the local path copies it before the servant sees it.
     */
    @Override
    public QueryResult executeSearch(Query savedSearch) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("executeSearch", true);
                // The Query goes out as a value type, so its serializable state is copied onto the
                // wire; changes the server makes to its copy are never seen by the caller.
                out.write_value(savedSearch, queryClass != null ? queryClass : (queryClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.Query")));
                in = (InputStream)this._invoke(out);
                QueryResult queryResult = (QueryResult)in.read_value(queryResultClass != null ? queryResultClass : (queryResultClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.QueryResult")));
                QueryResult queryResult2 = queryResult;
                return queryResult2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                QueryResult queryResult;
                // Retries with the caller's original Query object; nothing from the failed attempt
                // is reused.
                QueryResult queryResult3 = queryResult = this.executeSearch(savedSearch);
                return queryResult3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("executeSearch", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.executeSearch(savedSearch);
        }
        try {
            try {
                // Copying first matches remote pass-by-value: if the servant edits the query it
                // receives, the caller's object stays unchanged.
                Query savedSearchCopy = (Query)Util.copyObject(savedSearch, this._orb());
                // The result is copied too, so caller and servant each hold separate QueryResult
                // graphs after the call.
                QueryResult queryResult = (QueryResult)Util.copyObject(((SearchAPIFacadeInterface)so.servant).executeSearch(savedSearchCopy), this._orb());
                QueryResult queryResult4 = queryResult;
                return queryResult4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                // Any other throwable, including runtime errors from the servant, is converted by
                // Util.wrapException after copying.
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Marshals exactly like executeSearch: one Query in, one QueryResult out. Only the operation
     * name string passed to _request and _servant_preinvoke tells the two operations apart.
     */
    @Override
    public QueryResult executeSearchUnfiltered(Query savedSearch) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // This exact name has to match the server operation; reusing executeSearch's name
                // here would run the filtered search instead.
                OutputStream out = (OutputStream)this._request("executeSearchUnfiltered", true);
                out.write_value(savedSearch, queryClass != null ? queryClass : (queryClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.Query")));
                in = (InputStream)this._invoke(out);
                QueryResult queryResult = (QueryResult)in.read_value(queryResultClass != null ? queryResultClass : (queryResultClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.QueryResult")));
                QueryResult queryResult2 = queryResult;
                return queryResult2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                QueryResult queryResult;
                // The retry goes back through this same method, not executeSearch, so the
                // operation name stays executeSearchUnfiltered.
                QueryResult queryResult3 = queryResult = this.executeSearchUnfiltered(savedSearch);
                return queryResult3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("executeSearchUnfiltered", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.executeSearchUnfiltered(savedSearch);
        }
        try {
            try {
                // The caller's Query is copied for the servant in the same way as in
                // executeSearch.
                Query savedSearchCopy = (Query)Util.copyObject(savedSearch, this._orb());
                QueryResult queryResult = (QueryResult)Util.copyObject(((SearchAPIFacadeInterface)so.servant).executeSearchUnfiltered(savedSearchCopy), this._orb());
                QueryResult queryResult4 = queryResult;
                return queryResult4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Looks up a BPD from a BPD instance id. The id goes out as a BigDecimal value and the reply
     * is read with BPD as the expected class.
     */
    @Override
    public BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findBPDByBPDInstanceId", true);
                // BigDecimal travels as a serialized value, which keeps its scale: 12.0 and 12
                // arrive as two different values even though they compare equal with compareTo.
                out.write_value(bpdInstanceId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _SearchAPIFacadeInterface_Stub.loadClass("java.math.BigDecimal")));
                in = (InputStream)this._invoke(out);
                BPD bPD = (BPD)in.read_value(bpdClass != null ? bpdClass : (bpdClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.BPD")));
                BPD bPD2 = bPD;
                return bPD2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                BPD bPD;
                BPD bPD3 = bPD = this.findBPDByBPDInstanceId(bpdInstanceId);
                return bPD3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findBPDByBPDInstanceId", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findBPDByBPDInstanceId(bpdInstanceId);
        }
        try {
            try {
                // BigDecimal is immutable, yet it is still copied here like the other non-String
                // arguments, and the servant receives the copy.
                BigDecimal bpdInstanceIdCopy = (BigDecimal)Util.copyObject(bpdInstanceId, this._orb());
                // The returned BPD is copied before it reaches the caller, so later changes on
                // either side stay separate.
                BPD bPD = (BPD)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findBPDByBPDInstanceId(bpdInstanceIdCopy), this._orb());
                BPD bPD4 = bPD;
                return bPD4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Fetches one BPDInstance by id with the same request shape as findBPDByBPDInstanceId: one
     * BigDecimal in, one value out. Only the operation name and the reply type differ.
     */
    @Override
    public BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findBPDInstanceById", true);
                out.write_value(bpdInstanceId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _SearchAPIFacadeInterface_Stub.loadClass("java.math.BigDecimal")));
                in = (InputStream)this._invoke(out);
                // A reply whose value is not a BPDInstance fails this cast with
                // ClassCastException; none of the catch blocks handle it, so it passes to the
                // caller after the finally block releases the reply.
                BPDInstance bPDInstance = (BPDInstance)in.read_value(bpdInstanceClass != null ? bpdInstanceClass : (bpdInstanceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.BPDInstance")));
                BPDInstance bPDInstance2 = bPDInstance;
                return bPDInstance2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                BPDInstance bPDInstance;
                BPDInstance bPDInstance3 = bPDInstance = this.findBPDInstanceById(bpdInstanceId);
                return bPDInstance3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findBPDInstanceById", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            // Falls back to a fresh call when no local servant is available, exactly as in the
            // other operations.
            return this.findBPDInstanceById(bpdInstanceId);
        }
        try {
            try {
                BigDecimal bpdInstanceIdCopy = (BigDecimal)Util.copyObject(bpdInstanceId, this._orb());
                // The id copy goes to the servant and the BPDInstance it returns is copied back
                // before returning.
                BPDInstance bPDInstance = (BPDInstance)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findBPDInstanceById(bpdInstanceIdCopy), this._orb());
                BPDInstance bPDInstance4 = bPDInstance;
                return bPDInstance4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Fetches business data for a collection of ids. The argument and the result are both
     * marshalled as java.util.Collection values.
     */
    @Override
    public Collection findBusinessDataByBPDId(Collection bpdIdList) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findBusinessDataByBPDId", true);
                // write_value takes a Serializable, so the collection is cast first. A Collection
                // implementation that is not Serializable fails here with ClassCastException,
                // after _request but before anything is sent.
                out.write_value((Serializable)bpdIdList, collectionClass != null ? collectionClass : (collectionClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.Collection")));
                in = (InputStream)this._invoke(out);
                // Reads the result with the same Collection class hint used for the argument; the
                // concrete class that arrives is whatever the server serialized.
                Collection collection = (Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.Collection")));
                Collection collection2 = collection;
                return collection2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                Collection collection;
                Collection collection3 = collection = this.findBusinessDataByBPDId(bpdIdList);
                return collection3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findBusinessDataByBPDId", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findBusinessDataByBPDId(bpdIdList);
        }
        try {
            try {
                // Copying the collection also copies its elements, so the servant may keep or
                // change its copy without affecting the caller's collection.
                Collection bpdIdListCopy = (Collection)Util.copyObject(bpdIdList, this._orb());
                Collection collection = (Collection)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findBusinessDataByBPDId(bpdIdListCopy), this._orb());
                Collection collection4 = collection;
                return collection4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Returns the saved Query stored under a name. The name is a String, so the local path passes
     * it through uncopied, while the returned Query is copied.
     */
    @Override
    public Query findSavedSearchByName(String savedSearchName) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findSavedSearchByName", true);
                out.write_value(savedSearchName, stringClass != null ? stringClass : (stringClass = _SearchAPIFacadeInterface_Stub.loadClass("java.lang.String")));
                in = (InputStream)this._invoke(out);
                // The reply is of the same Query type that executeSearch and
                // executeSearchUnfiltered take as their argument.
                Query query = (Query)in.read_value(queryClass != null ? queryClass : (queryClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.Query")));
                Query query2 = query;
                return query2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                Query query;
                Query query3 = query = this.findSavedSearchByName(savedSearchName);
                return query3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findSavedSearchByName", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findSavedSearchByName(savedSearchName);
        }
        try {
            try {
                // Only the result needs copying: the String name cannot be changed by the servant.
                Query query = (Query)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findSavedSearchByName(savedSearchName), this._orb());
                Query query4 = query;
                return query4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Searches aliases by keyword with a result cap; this is the operation that sends a value-type
     * argument together with a primitive int.
     */
    @Override
    public List findSearchableBusinessDataAliases(String keyword, int limit) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findSearchableBusinessDataAliases", true);
                // The keyword is written first as a String value, then the limit, matching the
                // parameter order.
                out.write_value(keyword, stringClass != null ? stringClass : (stringClass = _SearchAPIFacadeInterface_Stub.loadClass("java.lang.String")));
                // An IDL long is 32 bits, the same size as a Java int, so write_long carries limit
                // exactly: a limit of 50 goes out as a four-byte integer holding 50, and a
                // negative value is sent unchanged.
                out.write_long(limit);
                in = (InputStream)this._invoke(out);
                List list = (List)in.read_value(listClass != null ? listClass : (listClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.List")));
                List list2 = list;
                return list2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                List list;
                // The retry passes the same keyword and limit, so the request it builds is
                // identical to the first attempt.
                List list3 = list = this.findSearchableBusinessDataAliases(keyword, limit);
                return list3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findSearchableBusinessDataAliases", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findSearchableBusinessDataAliases(keyword, limit);
        }
        try {
            try {
                // Neither argument is copied: a String is immutable and an int is passed by value,
                // so the servant cannot change what the caller holds.
                List list = (List)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findSearchableBusinessDataAliases(keyword, limit), this._orb());
                List list4 = list;
                return list4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Fetches one Task by id, with a BigDecimal argument and a Task reply, in the same form as the
     * BPD lookups.
     */
    @Override
    public Task findTaskById(BigDecimal taskId) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findTaskById", true);
                out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _SearchAPIFacadeInterface_Stub.loadClass("java.math.BigDecimal")));
                in = (InputStream)this._invoke(out);
                // Task is the class hint for the reply; the cast fails with ClassCastException if
                // the server sends a value of another type.
                Task task = (Task)in.read_value(taskClass != null ? taskClass : (taskClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.Task")));
                Task task2 = task;
                return task2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                Task task3;
                Task task4 = task3 = this.findTaskById(taskId);
                return task4;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findTaskById", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findTaskById(taskId);
        }
        try {
            try {
                // The id is copied before the servant sees it, as with every BigDecimal argument
                // in this class.
                BigDecimal taskIdCopy = (BigDecimal)Util.copyObject(taskId, this._orb());
                Task task = (Task)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findTaskById(taskIdCopy), this._orb());
                Task task5 = task;
                return task5;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Returns the tasks of one BPD instance, with a ColumnSorter passed along to the server. It is
     * the one business method here with two object arguments.
     */
    @Override
    public List findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter columnSorter) throws RemoteException, AlraNoException {
        // Shared by both paths; each return still goes through its own local variable.
        List list;
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("findTasksByBPDInstanceId", true);
                // bpdInstanceId is written first and columnSorter second, in parameter order, and
                // the server reads them in the same sequence.
                out.write_value(bpdInstanceId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _SearchAPIFacadeInterface_Stub.loadClass("java.math.BigDecimal")));
                out.write_value(columnSorter, columnSorterClass != null ? columnSorterClass : (columnSorterClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.psapi.data.ColumnSorter")));
                in = (InputStream)this._invoke(out);
                list = (List)in.read_value(listClass != null ? listClass : (listClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.List")));
                List list5 = list;
                return list5;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                List list6;
                // The retry result is stored in list and also returned; both hold the same value.
                list = list6 = this.findTasksByBPDInstanceId(bpdInstanceId, columnSorter);
                return list6;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("findTasksByBPDInstanceId", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.findTasksByBPDInstanceId(bpdInstanceId, columnSorter);
        }
        try {
            try {
                // Util.copyObjects copies both arguments as one group, so if they share objects,
                // their copies share the matching copies too, which two separate copyObject calls
                // would not keep.
                Object[] _arguments = Util.copyObjects(new Object[]{bpdInstanceId, columnSorter}, this._orb());
                // Copies come back in input order: index 0 is the id and index 1 is the sorter.
                BigDecimal bpdInstanceIdCopy = (BigDecimal)_arguments[0];
                ColumnSorter columnSorterCopy = (ColumnSorter)_arguments[1];
                // The servant works only on the copied arguments, and its List result is copied
                // once more before returning.
                list = (List)Util.copyObject(((SearchAPIFacadeInterface)so.servant).findTasksByBPDInstanceId(bpdInstanceIdCopy, columnSorterCopy), this._orb());
                List list7 = list;
                return list7;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Returns the home of the bean behind this reference. This and the other getter-style
     * EJBObject methods use '_get_' operation names, the IDL form of an attribute read, and
     * declare no application exception.
     */
    @Override
    public EJBHome getEJBHome() throws RemoteException {
        if (!Util.isLocal(this)) {
            // The base org.omg stream type is enough here, because read_Object is defined on it
            // and no read_value call is made.
            org.omg.CORBA.portable.InputStream in = null;
            try {
                in = this._invoke(this._request("_get_EJBHome", true));
                // The home comes back as a CORBA object reference, not a value, so read_Object
                // with EJBHome as the class yields a proxy that calls the remote home rather than
                // a copy of it.
                EJBHome eJBHome = (EJBHome)in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBHome")));
                EJBHome eJBHome2 = eJBHome;
                return eJBHome2;
            }
            catch (ApplicationException un) {
                try {
                    in = un.getInputStream();
                    String _id = in.read_string();
                    // With no declared user exception, every ID in an exception reply becomes an
                    // UnexpectedException whose message is that ID.
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException remarshalException) {
                EJBHome eJBHome;
                EJBHome eJBHome3 = eJBHome = this.getEJBHome();
                return eJBHome3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        // The local lookup is checked against EJBObject, not the search interface, because this
        // operation belongs to the EJBObject base.
        ServantObject so = this._servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (so == null) {
            return this.getEJBHome();
        }
        try {
            try {
                EJBHome eJBHome = (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(), this._orb());
                EJBHome eJBHome4 = eJBHome;
                return eJBHome4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                // Since there is no declared exception to let through, every copied throwable goes
                // straight to Util.wrapException.
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Returns a Handle for this bean reference, which can later be used to obtain the reference
     * again.
     */
    @Override
    public Handle getHandle() throws RemoteException {
        if (!Util.isLocal(this)) {
            // Uses the CORBA 2.3 stream type because read_abstract_interface is defined only on
            // org.omg.CORBA_2_3.portable.InputStream.
            InputStream in = null;
            try {
                in = (InputStream)this._invoke(this._request("_get_handle", true));
                // A Handle is read as an abstract interface, so the stream itself says whether it
                // arrives as an object reference or as a serialized value; either form satisfies
                // Handle.
                Handle handle = (Handle)in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.Handle")));
                Handle handle2 = handle;
                return handle2;
            }
            catch (ApplicationException un) {
                try {
                    in = (InputStream)un.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException remarshalException) {
                Handle handle;
                Handle handle3 = handle = this.getHandle();
                return handle3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (so == null) {
            return this.getHandle();
        }
        try {
            try {
                // The handle from the servant is copied through the ORB before the caller gets it.
                Handle handle = (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(), this._orb());
                Handle handle4 = handle;
                return handle4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Returns the bean's primary key as a plain Object, whose runtime type depends on the bean.
     */
    @Override
    public Object getPrimaryKey() throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                in = this._invoke(this._request("_get_primaryKey", true));
                // The key's type is not known statically, so Util.readAny reads a CORBA any and
                // unwraps whatever Java value or reference it carries.
                Object object = Util.readAny(in);
                Object object2 = object;
                return object2;
            }
            catch (ApplicationException un) {
                try {
                    in = un.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException remarshalException) {
                Object object;
                Object object3 = object = this.getPrimaryKey();
                return object3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (so == null) {
            return this.getPrimaryKey();
        }
        try {
            try {
                // Copied before returning, so a mutable key object is never shared between caller
                // and servant.
                Object object = Util.copyObject(((EJBObject)so.servant).getPrimaryKey(), this._orb());
                Object object4 = object;
                return object4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Lists saved searches. It takes no arguments, so the request goes from _request straight to
     * _invoke with nothing written.
     */
    @Override
    public List getSavedSearches() throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                in = (InputStream)this._invoke(this._request("getSavedSearches", true));
                // The List hint is the same cached class used by executeSavedSearch and the other
                // List-returning operations.
                List list = (List)in.read_value(listClass != null ? listClass : (listClass = _SearchAPIFacadeInterface_Stub.loadClass("java.util.List")));
                List list2 = list;
                return list2;
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                List list;
                List list3 = list = this.getSavedSearches();
                return list3;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("getSavedSearches", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            return this.getSavedSearches();
        }
        try {
            try {
                // The list is copied through the ORB, so the caller can change it without touching
                // the servant's list.
                List list = (List)Util.copyObject(((SearchAPIFacadeInterface)so.servant).getSavedSearches(), this._orb());
                List list4 = list;
                return list4;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Asks whether another EJBObject reference denotes the same bean. The result is a primitive
     * boolean, so neither path copies it.
     */
    @Override
    public boolean isIdentical(EJBObject object) throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream _output = this._request("isIdentical", true);
                // Util.writeRemoteObject sends the argument as an object reference rather than a
                // serialized value, so the server compares reference identities instead of
                // receiving a copy of a bean.
                Util.writeRemoteObject(_output, object);
                in = this._invoke(_output);
                // The reply holds just one IDL boolean, read directly with no class hint.
                boolean _result = in.read_boolean();
                boolean bl = _result;
                return bl;
            }
            catch (ApplicationException un) {
                try {
                    in = un.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException remarshalException) {
                boolean bl;
                boolean bl2 = bl = this.isIdentical(object);
                return bl2;
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
        }
        ServantObject so = this._servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (so == null) {
            return this.isIdentical(object);
        }
        try {
            try {
                // The other reference is still copied with Util.copyObject before the servant
                // compares it against itself.
                EJBObject objectCopy = (EJBObject)Util.copyObject(object, this._orb());
                boolean bl = ((EJBObject)so.servant).isIdentical(objectCopy);
                boolean bl3 = bl;
                return bl3;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Removes the bean. Besides RemoteException it declares RemoveException, the only application
     * exception on the EJBObject methods here.
     */
    @Override
    public void remove() throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // A void call: on success nothing is read from the reply stream.
                this._invoke(this._request("remove", true));
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    // RemoveException is matched by its own repository ID, not the
                    // AlraNoException one used elsewhere in this class.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.RemoveException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException remarshalException) {
                // When the retry succeeds, control passes through the finally block to the return
                // below.
                this.remove();
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
            return;
        }
        ServantObject so = this._servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _SearchAPIFacadeInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (so == null) {
            // The fresh call re-checks isLocal, and the return stops this call from going on to
            // use the null servant.
            this.remove();
            return;
        }
        try {
            try {
                ((EJBObject)so.servant).remove();
                return;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                // RemoveException is the declared checked exception here, so it is rethrown as
                // itself; anything else goes through Util.wrapException.
                if (exCopy instanceof RemoveException) {
                    throw (RemoveException)exCopy;
                }
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }

    /**
     * Stores a saved search from its name, description, id and template flag. It returns nothing,
     * so success is shown only by the absence of an exception.
     */
    @Override
    public void saveSavedSearch(String name, String description, long id, boolean isTemplate) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("saveSavedSearch", true);
                // name and description share the cached String class and are written before the id
                // and the flag, in parameter order.
                out.write_value(name, stringClass != null ? stringClass : (stringClass = _SearchAPIFacadeInterface_Stub.loadClass("java.lang.String")));
                out.write_value(description, stringClass != null ? stringClass : (stringClass = _SearchAPIFacadeInterface_Stub.loadClass("java.lang.String")));
                // A Java long maps to IDL long long, a 64-bit value, so write_longlong carries id
                // exactly; an id of 4294967296, beyond int range, arrives intact as eight bytes.
                out.write_longlong(id);
                // The flag is written last as a single IDL boolean, ending the argument list the
                // server reads back.
                out.write_boolean(isTemplate);
                this._invoke(out);
            }
            catch (ApplicationException ex) {
                try {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (SystemException sex) {
                    throw Util.mapSystemException(sex);
                }
            }
            catch (RemarshalException ex) {
                // Retries with all four original arguments; on success control falls through the
                // finally block to the return below.
                this.saveSavedSearch(name, description, id, isTemplate);
            }
            catch (SystemException sex) {
                throw Util.mapSystemException(sex);
            }
            finally {
                this._releaseReply(in);
            }
            return;
        }
        ServantObject so = this._servant_preinvoke("saveSavedSearch", searchAPIFacadeInterfaceClass != null ? searchAPIFacadeInterfaceClass : (searchAPIFacadeInterfaceClass = _SearchAPIFacadeInterface_Stub.loadClass("com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")));
        if (so == null) {
            this.saveSavedSearch(name, description, id, isTemplate);
            return;
        }
        try {
            try {
                ((SearchAPIFacadeInterface)so.servant).saveSavedSearch(name, description, id, isTemplate);
                return;
            }
            catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                if (exCopy instanceof AlraNoException) {
                    throw (AlraNoException)exCopy;
                }
                // Exceptions other than AlraNoException are wrapped as they would be for any other
                // operation in this class.
                throw Util.wrapException(exCopy);
            }
        }
        finally {
            this._servant_postinvoke(so);
        }
    }
}
