/*
 * Receives remote IIOP requests for a stateless document bean and turns each into a call on a
 * container-supplied wrapper. The ORB hands an operation name and an argument stream to _invoke,
 * which picks a private handler. The handler unmarshals arguments in a fixed order, calls the
 * target, and writes the result, or a declared checked exception, into a reply stream taken from
 * the ResponseHandler. setTarget must run before any request is dispatched. Class objects needed
 * for value marshaling are looked up once and kept in static fields shared by all handlers.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessRemoteDocumentAPI_43c9d611_Tie extends ObjectImpl implements Tie {

    /**
     * Set only through setTarget; until then it is null, so a dispatched request fails with a
     * NullPointerException that _invoke reports to the caller as UnknownException.
     */
    private EJSRemoteStatelessRemoteDocumentAPI_43c9d611 target = null;
    /**
     * Mirrors the delegate's ORB: filled when a delegate is set and cleared when it is removed,
     * which lets deactivate tell whether the tie is still connected.
     */
    private ORB orb = null;
    /**
     * Repository ids returned by _ids, with the bean's own remote interface first, followed by the
     * EJBObject and container interfaces it also answers for.
     */
    private final static String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.RemoteDocumentAPIInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * These class lookups serve as type hints for read_value and write_value; each starts null, is
     * filled on first use by whichever handler needs it, and is then reused by later requests.
     */
    static Class removeExceptionClass; // class javax.ejb.RemoveException
    static Class ejbObjectClass; // class javax.ejb.EJBObject
    static Class iciConnectionInfoClass; // class com.alvilin.data.ICIConnectionInfo
    static Class stringClass; // class java.lang.String
    static Class versioningContextClass; // class com.alvilin.client.persistence.common.versioning.VersioningContext
    static Class basedReferenceClass; // class com.alvilin.client.persistence.common.BasedReference
    static Class alraNoExceptionClass; // class com.alvilin.core.AlraNoException
    static Class listClass; // class java.util.List
    static Class remoteDocumentHandleClass; // class com.alvilin.data.RemoteDocumentHandle
    static Class remoteDocumentClass; // class com.alvilin.data.RemoteDocument
    static Class mapClass; // class java.util.Map
    static Class byteArrayClass; // class [B

    
    /**
     * The home is written as a remote object reference, so the caller receives a reference rather
     * than a serialized copy.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler handler) throws Throwable {
        EJBHome result = ((EJSWrapper) this.target).getEJBHome();
        OutputStream out = handler.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * The handle is written as an abstract interface, which lets the stream send it either as a
     * reference or as a value depending on its runtime type.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler handler) throws Throwable {
        Handle result = ((EJSWrapper) this.target).getHandle();
        OutputStream out = handler.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * The key type is not fixed by the interface, so it is sent as a CORBA any that carries its
     * own type code.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler handler) throws Throwable {
        Object result = ((EJSWrapper) this.target).getPrimaryKey();
        OutputStream out = handler.createReply();
        Util.writeAny(out, result);
        return out;
    }

    /**
     * Returns an array of the most derived RepositoryIds that this
     * Tie supports.
     */
    public String[] _ids() {
        // Returns the shared static array itself, so a caller that changes an element changes it
        // for every instance.
        return this._type_ids;
    }

    /**
     * Switches on the name length first to limit string comparisons; for example "remove" has
     * length 6 and is tested only once. Cases have no break, so a name that matches nothing in its
     * bucket falls into the later buckets, where each test compares against a name of another
     * length and fails, and ends at default with BAD_OPERATION. CORBA system exceptions pass
     * through unchanged; any other Throwable, including unchecked errors from the bean, is wrapped
     * in UnknownException.
     */
    public OutputStream _invoke(String opName, final org.omg.CORBA.portable.InputStream in, ResponseHandler handler) throws SystemException {
        try {
            // The handlers need the CORBA 2.3 read_value overloads that take a class, so the
            // stream is narrowed once here.
            final InputStream _in = (InputStream) in;
            switch (opName.length()) {
                case 6:
                    // remove(InputStream in, ResponseHandler handler)
                    if (opName.equals("remove")) {
                        return remove(_in, handler);
                    }
                case 11:
                    // _get_handle(InputStream in, ResponseHandler handler)
                    if (opName.equals("_get_handle")) {
                        return _get_handle(_in, handler);
                    }
                    // isIdentical(InputStream in, ResponseHandler handler)
                    if (opName.equals("isIdentical")) {
                        return isIdentical(_in, handler);
                    }
                case 12:
                    // executeQuery(InputStream in, ResponseHandler handler)
                    if (opName.equals("executeQuery")) {
                        return executeQuery(_in, handler);
                    }
                    // _get_EJBHome(InputStream in, ResponseHandler handler)
                    if (opName.equals("_get_EJBHome")) {
                        return _get_EJBHome(_in, handler);
                    }
                case 14:
                    // uploadDocument(InputStream in, ResponseHandler handler)
                    if (opName.equals("uploadDocument")) {
                        return uploadDocument(_in, handler);
                    }
                case 15:
                    // _get_primaryKey(InputStream in, ResponseHandler handler)
                    if (opName.equals("_get_primaryKey")) {
                        return _get_primaryKey(_in, handler);
                    }
                case 16:
                    // retrieveDocument(InputStream in, ResponseHandler handler)
                    if (opName.equals("retrieveDocument")) {
                        return retrieveDocument(_in, handler);
                    }
                case 18:
                    // getClassProperties(InputStream in, ResponseHandler handler)
                    if (opName.equals("getClassProperties")) {
                        return getClassProperties(_in, handler);
                    }
                // Reached both by names of unlisted lengths and by names that fell through their
                // own bucket without a match.
                default:
                    throw new BAD_OPERATION();
            }
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void _set_delegate(Delegate delegate) {
        // The superclass stores the delegate first, so _orb() below can resolve the ORB through
        // it.
        super._set_delegate(delegate);
        if (delegate != null) {
            this.orb = this._orb();
        } else {
            this.orb = null;
        }
    }

    /**
     * Turns a missing class into an Error, so handlers can call it inside expressions without
     * declaring ClassNotFoundException; the error then reaches _invoke and becomes
     * UnknownException.
     */
    static Class classForName(String type) {
        try {
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Does nothing when no ORB is recorded, so repeated calls are harmless; otherwise it
     * disconnects and then clears the delegate, which also resets orb to null through
     * _set_delegate.
     */
    public void deactivate() {
        if (this.orb != null) {
            this.orb.disconnect(this);
            this._set_delegate(null);
        }
    }

    /**
     * Arguments are read in exactly the order the client wrote them: connection info, three
     * strings, versioning context, transformation context, then the page size. Changing the order
     * or a type on one side only would misread the stream.
     */
    private OutputStream executeQuery(InputStream in, ResponseHandler handler) throws Throwable {
        ICIConnectionInfo connectionInfo = (ICIConnectionInfo) in.read_value((iciConnectionInfoClass != null) ? iciConnectionInfoClass : (iciConnectionInfoClass = classForName("com.alvilin.data.ICIConnectionInfo")));
        String repositoryLibraryId = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        String fixedTableTypeName = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        String whereClause = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        VersioningContext context = (VersioningContext) in.read_value((versioningContextClass != null) ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        BasedReference transformationContext = (BasedReference) in.read_value((basedReferenceClass != null) ? basedReferenceClass : (basedReferenceClass = classForName("com.alvilin.client.persistence.common.BasedReference")));
        // An IDL long is 32 bits, matching the Java int parameter.
        int pageSize = in.read_long();
        List __result;
        try {
            __result = this.target.executeQuery(connectionInfo, repositoryLibraryId, fixedTableTypeName, whereClause, context, transformationContext, pageSize);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // write_value takes a Serializable, so the list is cast; a result list whose runtime class
        // is not Serializable fails here with ClassCastException, which _invoke reports as
        // UnknownException.
        out.write_value((Serializable) __result, (listClass != null) ? listClass : (listClass = classForName("java.util.List")));
        return out;
    }

    /**
     * Same reply pattern as executeQuery, with four arguments read in order: connection info,
     * library id, versioning context and transformation context.
     */
    private OutputStream getClassProperties(InputStream in, ResponseHandler handler) throws Throwable {
        ICIConnectionInfo connectionInfo = (ICIConnectionInfo) in.read_value((iciConnectionInfoClass != null) ? iciConnectionInfoClass : (iciConnectionInfoClass = classForName("com.alvilin.data.ICIConnectionInfo")));
        String repositoryLibraryId = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        VersioningContext context = (VersioningContext) in.read_value((versioningContextClass != null) ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        BasedReference transformationContext = (BasedReference) in.read_value((basedReferenceClass != null) ? basedReferenceClass : (basedReferenceClass = classForName("com.alvilin.client.persistence.common.BasedReference")));
        List __result;
        try {
            __result = this.target.getClassProperties(connectionInfo, repositoryLibraryId, context, transformationContext);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) __result, (listClass != null) ? listClass : (listClass = classForName("java.util.List")));
        return out;
    }

    /**
     * Returns the wrapper given to setTarget, or null before then.
     */
    public Remote getTarget() {
        return this.target;
    }

    /**
     * The argument is read as an object reference typed as EJBObject, and the container wrapper
     * decides whether it refers to the same bean.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler handler) throws Throwable {
        EJBObject obj = (EJBObject) in.read_Object((ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper) this.target).isIdentical(obj);
        OutputStream out = handler.createReply();
        out.write_boolean(result);
        return out;
    }

    public ORB orb() {
        return this._orb();
    }

    /**
     * Registers this tie with the given ORB; unlike orb(), this does not read the stored delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Takes no arguments and returns nothing, so a successful removal sends an empty reply;
     * RemoveException is sent back as a user exception in the same way as the business methods.
     */
    private OutputStream remove(InputStream in, ResponseHandler handler) throws Throwable {
        try {
            ((EJSWrapper) this.target).remove();
        } catch (RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        return handler.createReply();
    }

    /**
     * Takes a RemoteDocumentHandle, the same type uploadDocument returns, between the connection
     * info and the two context arguments.
     */
    private OutputStream retrieveDocument(InputStream in, ResponseHandler handler) throws Throwable {
        ICIConnectionInfo connectionInfo = (ICIConnectionInfo) in.read_value((iciConnectionInfoClass != null) ? iciConnectionInfoClass : (iciConnectionInfoClass = classForName("com.alvilin.data.ICIConnectionInfo")));
        RemoteDocumentHandle remoteDocumentHandle = (RemoteDocumentHandle) in.read_value((remoteDocumentHandleClass != null) ? remoteDocumentHandleClass : (remoteDocumentHandleClass = classForName("com.alvilin.data.RemoteDocumentHandle")));
        VersioningContext context = (VersioningContext) in.read_value((versioningContextClass != null) ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        BasedReference transformationContext = (BasedReference) in.read_value((basedReferenceClass != null) ? basedReferenceClass : (basedReferenceClass = classForName("com.alvilin.client.persistence.common.BasedReference")));
        RemoteDocument __result;
        try {
            __result = this.target.retrieveDocument(connectionInfo, remoteDocumentHandle, context, transformationContext);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // RemoteDocument is passed to write_value without a cast, unlike the list results of the
        // query methods.
        out.write_value(__result, (remoteDocumentClass != null) ? remoteDocumentClass : (remoteDocumentClass = classForName("com.alvilin.data.RemoteDocument")));
        return out;
    }

    /**
     * The cast rejects any Remote that is not this bean's container wrapper with
     * ClassCastException.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessRemoteDocumentAPI_43c9d611) target;
    }

    /**
     * The tie is itself the CORBA object, since it extends ObjectImpl.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Reads nine arguments in order, including a property map and the document bytes; the byte
     * array's type hint is the JVM class name for byte[].
     */
    private OutputStream uploadDocument(InputStream in, ResponseHandler handler) throws Throwable {
        ICIConnectionInfo connectionInfo = (ICIConnectionInfo) in.read_value((iciConnectionInfoClass != null) ? iciConnectionInfoClass : (iciConnectionInfoClass = classForName("com.alvilin.data.ICIConnectionInfo")));
        String repositoryLibraryId = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        String typeName = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        Map properties = (Map) in.read_value((mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")));
        byte[] buffer = (byte[]) in.read_value((byteArrayClass != null) ? byteArrayClass : (byteArrayClass = classForName("[B")));
        String documentName = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        String mimeType = (String) in.read_value((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
        VersioningContext context = (VersioningContext) in.read_value((versioningContextClass != null) ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        BasedReference transformationContext = (BasedReference) in.read_value((basedReferenceClass != null) ? basedReferenceClass : (basedReferenceClass = classForName("com.alvilin.client.persistence.common.BasedReference")));
        RemoteDocumentHandle __result;
        try {
            __result = this.target.uploadDocument(connectionInfo, repositoryLibraryId, typeName, properties, buffer, documentName, mimeType, context, transformationContext);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The new document's handle is written with the same class hint that retrieveDocument uses
        // when reading a handle.
        out.write_value(__result, (remoteDocumentHandleClass != null) ? remoteDocumentHandleClass : (remoteDocumentHandleClass = classForName("com.alvilin.data.RemoteDocumentHandle")));
        return out;
    }
}
