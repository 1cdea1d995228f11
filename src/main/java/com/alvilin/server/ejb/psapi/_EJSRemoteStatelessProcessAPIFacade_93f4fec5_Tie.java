/*
 * Receives remote method calls over IIOP, decodes each call's arguments from the request stream,
 * invokes the matching method on the stateless process facade wrapper held in target, and encodes
 * the result or a declared exception into the reply. _invoke is the single entry point: it picks a
 * handler by the operation name, and each private handler reads its arguments in order, calls
 * target, then builds either a normal reply or an exception reply. setTarget must run before any
 * business call is dispatched, and the ORB field is kept in step with the delegate through
 * _set_delegate. Class objects used for value marshalling are loaded lazily into static fields and
 * shared by every handler and every instance.
 */
package com.alvilin.server.ejb.psapi;

/**
 * CORBA tie that unmarshals remote calls and dispatches them to the process API facade wrapper.
 */

public class _EJSRemoteStatelessProcessAPIFacade_93f4fec5_Tie
        extends org.omg.CORBA_2_3.portable.ObjectImpl
        implements javax.rmi.CORBA.Tie {

    /**
     * The servant that every handler forwards to; it stays null until setTarget is called, so a
     * call dispatched before then fails inside the handler and reaches the client as an
     * UnknownException.
     */
    private com.alvilin.server.ejb.psapi.EJSRemoteStatelessProcessAPIFacade_93f4fec5 target = null;
    /**
     * Filled only by _set_delegate, so it is non-null exactly while a delegate is installed;
     * deactivate relies on that to decide whether there is anything to disconnect.
     */
    private org.omg.CORBA.ORB orb = null;

    /**
     * Repository ids this object reports through _ids, covering the business interface and the
     * container interfaces the wrapper also serves; the array is returned directly, not copied.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    /**
     * Required by ObjectImpl; the ORB uses these ids to answer type queries about the object, such
     * as an is_a check from a client narrowing a reference.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Dispatches one incoming request; every outcome is a returned reply stream or a thrown CORBA
     * system exception, because any other Throwable is wrapped before leaving this method.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method,
            org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws org.omg.CORBA.SystemException {
        // Everything a handler throws, including runtime exceptions from target and
        // NoClassDefFoundError from loadClass, passes through the two catch clauses below.
        try {
            // The handlers need the 2.3 stream for read_value with a class hint, so the cast is
            // done once here; handlers repeat the same cast on their own parameter.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Switching on the name's hashCode narrows the choice to one case, and the equals test
            // inside each case rejects a different name that happens to share that hash; such a
            // name breaks out and ends at BAD_OPERATION.
            switch (method.hashCode()) {
                case -768648692:
                    // Example: a request for "abortInstance" hits this case's sibling below only
                    // if its hash matches, then equals confirms the name and the matching handler
                    // builds the reply.
                    if (method.equals("getDocumentsByProperties")) {
                        return getDocumentsByProperties(in, reply);
                    }
                    break;
                case 1731892484:
                    if (method.equals("updateDocument")) {
                        return updateDocument(in, reply);
                    }
                    break;
                case -2022477092:
                    if (method.equals("ignoreHelpRequest")) {
                        return ignoreHelpRequest(in, reply);
                    }
                    break;
                case 177911604:
                    if (method.equals("changeInstancesDueDate")) {
                        return changeInstancesDueDate(in, reply);
                    }
                    break;
                case 152776195:
                    if (method.equals("getDocumentById")) {
                        return getDocumentById(in, reply);
                    }
                    break;
                case -42472475:
                    if (method.equals("abortInstance")) {
                        return abortInstance(in, reply);
                    }
                    break;
                case -829108148:
                    if (method.equals("getDocumentVersions")) {
                        return getDocumentVersions(in, reply);
                    }
                    break;
                case 351234251:
                    if (method.equals("getSpecialTasks")) {
                        return getSpecialTasks(in, reply);
                    }
                    break;
                case -1550521068:
                    // Names starting with _get_ are the IDL attribute accessors for the EJBObject
                    // properties, served directly by the container wrapper rather than the
                    // business interface.
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                case 1944413392:
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    }
                    break;
                case -1436334466:
                    if (method.equals("addComment")) {
                        return addComment(in, reply);
                    }
                    break;
                case -553533756:
                    if (method.equals("replyHelpRequest")) {
                        return replyHelpRequest(in, reply);
                    }
                    break;
                case 1784289847:
                    if (method.equals("createDocument")) {
                        return createDocument(in, reply);
                    }
                    break;
                case -1316646610:
                    if (method.equals("abortInstances")) {
                        return abortInstances(in, reply);
                    }
                    break;
                case -537420559:
                    if (method.equals("suspendInstance")) {
                        return suspendInstance(in, reply);
                    }
                    break;
                case 519831970:
                    if (method.equals("suspendInstances")) {
                        return suspendInstances(in, reply);
                    }
                    break;
                case -1191256090:
                    if (method.equals("deleteDocument")) {
                        return deleteDocument(in, reply);
                    }
                    break;
                case -687979550:
                    if (method.equals("resumeInstance")) {
                        return resumeInstance(in, reply);
                    }
                    break;
                case -998048095:
                    if (method.equals("createDocumentVersion")) {
                        return createDocumentVersion(in, reply);
                    }
                    break;
                case -1388036195:
                    if (method.equals("changeInstanceDueDate")) {
                        return changeInstanceDueDate(in, reply);
                    }
                    break;
                case -2124176565:
                    if (method.equals("getInstanceStatuses")) {
                        return getInstanceStatuses(in, reply);
                    }
                    break;
                case 1032142339:
                    if (method.equals("getDocumentVersionsByBPDInstanceId")) {
                        return getDocumentVersionsByBPDInstanceId(in, reply);
                    }
                    break;
                case 147470545:
                    if (method.equals("resumeInstances")) {
                        return resumeInstances(in, reply);
                    }
                    break;
                case -1496158035:
                    if (method.equals("addHelpRequest")) {
                        return addHelpRequest(in, reply);
                    }
                    break;
                case -1155618931:
                    if (method.equals("getDocumentsByBPDInstanceId")) {
                        return getDocumentsByBPDInstanceId(in, reply);
                    }
                    break;
                case -1011244123:
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    }
                    break;
                case -934610812:
                    // remove and isIdentical also come from the EJBObject interface and are
                    // forwarded to the wrapper, not to a business method.
                    if (method.equals("remove")) {
                        return remove(in, reply);
                    }
                    break;
                case 1264756395:
                    if (method.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;
            }
        } catch (org.omg.CORBA.SystemException ex) {
            // System exceptions are rethrown unchanged so the ORB sends their own minor code and
            // completion status to the client.
            throw ex;
        } catch (Throwable ex) {
            // Any other failure, such as a NullPointerException from an unset target or a runtime
            // exception from the facade, is wrapped so the ORB reports it as an unknown exception
            // instead of a declared one.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }

        // Reached only when no case returned: either no case constant equals the name's hash, or
        // the hash matched but equals failed.
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Keeps the cached ORB consistent with the delegate: installing a delegate records its ORB via
     * _orb(), and clearing it with null drops the reference.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        // _orb() needs a delegate, so it is called only on the non-null branch; the null branch
        // would otherwise fail.
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    /**
     * Returns the home of the bean through the container wrapper; the request carries no
     * arguments, so _in is not read.
     */
    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        javax.ejb.EJBHome result = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The home is written as a remote object reference, so the client receives a stub for it
        // rather than a copy.
        javax.rmi.CORBA.Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * Returns a handle from the wrapper; a handle is serializable state, not a remote reference,
     * so it is written as an abstract interface value.
     */
    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        javax.ejb.Handle result = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * The primary key has no fixed static type here, so it is written as a CORBA any, which
     * carries its type along with the value.
     */
    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        Object result = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAny(out, result);
        return out;
    }

    /**
     * Removes the bean through the wrapper; a successful call sends an empty reply because the
     * operation returns nothing.
     */
    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        // Only RemoveException is turned into a user exception reply; any other Throwable escapes
        // to _invoke and becomes UnknownException.
        try {
            ((com.ibm.ejs.container.EJSWrapper) target).remove();
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (javax.ejb.RemoveException ex) {
            // An exception reply must carry the exception's repository id first and then its
            // state, in that order, so the client side can pick the exception type before reading
            // the value.
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string("IDL:javax/ejb/RemoveEx:1.0");
            // The class hint tells the stream which declared type the value stands for; the first
            // use loads it through loadClass and stores it in the shared static field for later
            // calls.
            out.write_value((java.io.Serializable) ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return out;
        }
    }

    /**
     * Compares the bean with another EJBObject passed by the client and sends back a single
     * boolean.
     */
    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        // read_Object with the EJBObject class hint turns the incoming reference into a local stub
        // of that type, which the wrapper can then compare with itself.
        javax.ejb.EJBObject arg0 = (javax.ejb.EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        boolean result = ((com.ibm.ejs.container.EJSWrapper) target).isIdentical(arg0);
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Lazily filled caches of Class objects used as marshalling hints; each starts null and is set
     * on first use by the handler that needs it.
     */
    static Class removeExceptionClass;
    static Class ejbObjectClass;

    /**
     * Loads a class by name with Class.forName; a missing class is reported as
     * NoClassDefFoundError, an Error that _invoke catches and sends back as UnknownException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Only the message of the checked exception is kept, since NoClassDefFoundError is
            // built from a string here.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The tie is itself the CORBA object, so the Tie interface's object view is just this.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Detaches the object from its ORB; with no ORB recorded it does nothing, so a second call
     * after a successful one is a no-op.
     */
    public void deactivate() {
        if (orb != null) {
            // Disconnect comes before the delegate is cleared because the ORB is still needed to
            // perform it.
            orb.disconnect(this);
            // Clearing the delegate also sets orb to null through _set_delegate, which is what
            // makes a repeated deactivate do nothing.
            _set_delegate(null);
        }
    }

    /**
     * Reads the ORB from the delegate each time rather than from the cached field, so it needs a
     * delegate to be installed.
     */
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    /**
     * Connects the object to the given ORB; the field is not set here, only later through
     * _set_delegate when a delegate is installed.
     */
    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    /**
     * Returns the wrapper set by setTarget, or null if none was set.
     */
    public java.rmi.Remote getTarget() {
        return target;
    }

    /**
     * Binds the servant that all business calls go to; this must happen before the ORB dispatches
     * requests.
     */
    public void setTarget(java.rmi.Remote target) {
        // The cast ties the tie to this one wrapper type; a Remote of any other type throws
        // ClassCastException here.
        this.target = (com.alvilin.server.ejb.psapi.EJSRemoteStatelessProcessAPIFacade_93f4fec5) target;
    }

    /**
     * Forwards a request naming one instance by BigDecimal id; the operation returns nothing, so
     * success sends an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream abortInstance(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply) 
            throws Throwable 
    {
        org.omg.CORBA_2_3.portable.InputStream in = 
            (org.omg.CORBA_2_3.portable.InputStream) _in;
        // The id is read as a serialized value with the BigDecimal hint; argument reads must
        // follow the client's write order exactly.
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try 
        {
            // Only AlraNoException is mapped to a declared exception reply; other exceptions
            // propagate to _invoke.
            target.abortInstance(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) 
        {
            // The repository id written ahead of the exception value; the client uses it to select
            // the exception type to decode.
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = 
                (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            // The exception is sent by value with its own class hint, so its serialized state
            // travels to the client.
            out.write_value((java.io.Serializable)ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Shared by many handlers: every id argument is a BigDecimal, and every declared exception in
     * the business methods is AlraNoException.
     */
    static Class bigDecimalClass;
    static Class alraNoExceptionClass;

    /**
     * Same as abortInstance but for a collection of instances, and it returns an int from the
     * facade to the client.
     */
    private org.omg.CORBA.portable.OutputStream abortInstances(org.omg.CORBA.portable.InputStream _in,
            org.omg.CORBA.portable.ResponseHandler reply) 
            throws Throwable 
    {
        org.omg.CORBA_2_3.portable.InputStream in 
            = (org.omg.CORBA_2_3.portable.InputStream) _in;
        // The whole collection arrives as one serialized value with the Collection interface as
        // hint; its elements come back with whatever concrete types were serialized.
        java.util.Collection arg0 = (java.util.Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        try 
        {
            // The reply stream is created only after the facade returns, so an exception from the
            // call never leaves a half-written normal reply.
            int result = target.abortInstances(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            // write_long writes the 32-bit IDL long, which matches Java int; a result of 3 is sent
            // as a four-byte integer.
            out.write_long(result);
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = 
                "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = 
                (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }
    
    /**
     * Hint for every Collection argument and result in this class, filled on first use by
     * whichever handler comes first.
     */
    static Class collectionClass;
    
    /**
     * Reads an id then a string, in that order, and forwards both to the facade; success sends an
     * empty reply.
     */
    private org.omg.CORBA.portable.OutputStream addComment(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        // Strings are read as values, not with read_string, so a null string sent by the client
        // arrives as null rather than failing.
        java.lang.String arg1 = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        try {
            target.addComment(arg0, arg1);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }
    
    static Class stringClass;

    /**
     * Reads an id followed by two strings and forwards all three in the same order to the facade.
     */
    private org.omg.CORBA.portable.OutputStream addHelpRequest(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
            throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        java.lang.String arg1 = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        // The second string is read right after the first; swapping these reads would hand each
        // value to the wrong parameter.
        java.lang.String arg2 = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        try {
            target.addHelpRequest(arg0, arg1, arg2);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Changes the due date of a single instance; the new date arrives as a serialized Calendar
     * after the id.
     */
    private org.omg.CORBA.portable.OutputStream changeInstanceDueDate(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        // The Calendar is read as a value with its abstract class as hint, so the concrete
        // subclass that was serialized is what reaches the facade.
        java.util.Calendar arg1 = (java.util.Calendar) in.read_value(calendarClass != null ? calendarClass : (calendarClass = loadClass("java.util.Calendar")));
        try {
            target.changeInstanceDueDate(arg0, arg1);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Bulk form of the due date change: a collection of instances and one Calendar, with the
     * facade's int result sent back.
     */
    private org.omg.CORBA.portable.OutputStream changeInstancesDueDate(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.util.Collection arg0 = (java.util.Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        java.util.Calendar arg1 = (java.util.Calendar) in.read_value(calendarClass != null ? calendarClass : (calendarClass = loadClass("java.util.Calendar")));
        try {
            // The same Calendar object is passed for the whole collection; what the int result
            // counts is decided by the facade.
            int result = target.changeInstancesDueDate(arg0, arg1);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            out.write_long(result);
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Hint for Calendar arguments, used by both due date handlers.
     */
    static Class calendarClass;

    /**
     * Passes a Document received by value to the facade; nothing is returned, so any change the
     * facade makes to the object stays on the server.
     */
    private org.omg.CORBA.portable.OutputStream createDocument(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        com.alvilin.data.Document arg0 = (com.alvilin.data.Document) in.read_value(documentClass != null ? documentClass : (documentClass = loadClass("com.alvilin.data.Document")));
        try {
            target.createDocument(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    static Class documentClass;

    /**
     * Same argument handling as createDocument, forwarded to the facade's version creation method.
     */
    private org.omg.CORBA.portable.OutputStream createDocumentVersion(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        com.alvilin.data.Document arg0 = (com.alvilin.data.Document) in.read_value(documentClass != null ? documentClass : (documentClass = loadClass("com.alvilin.data.Document")));
        try {
            target.createDocumentVersion(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Deletes a document identified by a BigDecimal id; success sends an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream deleteDocument(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            target.deleteDocument(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Looks up one document by id and sends it back by value.
     */
    private org.omg.CORBA.portable.OutputStream getDocumentById(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            com.alvilin.data.Document result = target.getDocumentById(arg0);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            // The result is written with the Document hint; a null result is sent as a null value
            // rather than failing.
            out.write_value((java.io.Serializable) result, documentClass != null ? documentClass : (documentClass = loadClass("com.alvilin.data.Document")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Returns the facade's collection for a document id; the collection is cast to Serializable
     * before writing.
     */
    private org.omg.CORBA.portable.OutputStream getDocumentVersions(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            java.util.Collection result = target.getDocumentVersions(arg0);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            // The cast to Serializable fails with ClassCastException if the facade returns a
            // collection that is not serializable, and _invoke then sends UnknownException.
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Same shape as getDocumentVersions, keyed by an instance id and forwarded to a different
     * facade method.
     */
    private org.omg.CORBA.portable.OutputStream getDocumentVersionsByBPDInstanceId(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            java.util.Collection result = target.getDocumentVersionsByBPDInstanceId(arg0);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Fetches the documents for an instance id and sends the collection back as one value.
     */
    private org.omg.CORBA.portable.OutputStream getDocumentsByBPDInstanceId(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            java.util.Collection result = target.getDocumentsByBPDInstanceId(arg0);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Takes an id, a Map and two booleans; the booleans are read as plain IDL booleans after the
     * two values.
     */
    private org.omg.CORBA.portable.OutputStream getDocumentsByProperties(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        java.util.Map arg1 = (java.util.Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        // The booleans are primitives, so they are read with read_boolean and not read_value; the
        // two reads must stay in this order to match arg2 and arg3.
        boolean arg2 = in.read_boolean();
        boolean arg3 = in.read_boolean();
        try {
            java.util.Collection result = target.getDocumentsByProperties(arg0, arg1, arg2, arg3);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Hint for the Map argument, used only by getDocumentsByProperties.
     */
    static Class mapClass;

    /**
     * Takes no arguments, so the request stream is never read; only the collection result or the
     * declared exception is written.
     */
    private org.omg.CORBA.portable.OutputStream getInstanceStatuses(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        try {
            java.util.Collection result = target.getInstanceStatuses();
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Reads an id and a ColumnSorter value and returns the facade's collection.
     */
    private org.omg.CORBA.portable.OutputStream getSpecialTasks(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        // The ColumnSorter arrives by value, so the facade works on a server-side copy of the
        // client's object.
        com.alvilin.psapi.data.ColumnSorter arg1 = (com.alvilin.psapi.data.ColumnSorter) in.read_value(columnSorterClass != null ? columnSorterClass : (columnSorterClass = loadClass("com.alvilin.psapi.data.ColumnSorter")));
        try {
            java.util.Collection result = target.getSpecialTasks(arg0, arg1);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((java.io.Serializable) result, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Hint for ColumnSorter arguments, used only by getSpecialTasks.
     */
    static Class columnSorterClass;

    /**
     * Reads an id and a string and forwards them; same reply handling as the other void business
     * methods.
     */
    private org.omg.CORBA.portable.OutputStream ignoreHelpRequest(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        java.lang.String arg1 = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        try {
            target.ignoreHelpRequest(arg0, arg1);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Same argument layout as ignoreHelpRequest, forwarded to the facade's reply method.
     */
    private org.omg.CORBA.portable.OutputStream replyHelpRequest(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        java.lang.String arg1 = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        try {
            target.replyHelpRequest(arg0, arg1);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Single-instance counterpart of resumeInstances; success sends an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream resumeInstance(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            target.resumeInstance(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Bulk resume over a collection of instances, sending the facade's int result as an IDL long.
     */
    private org.omg.CORBA.portable.OutputStream resumeInstances(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.util.Collection arg0 = (java.util.Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        try {
            int result = target.resumeInstances(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            out.write_long(result);
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Single-instance suspend by BigDecimal id; success sends an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream suspendInstance(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        try {
            target.suspendInstance(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Bulk suspend over a collection of instances, sending the facade's int result as an IDL long.
     */
    private org.omg.CORBA.portable.OutputStream suspendInstances(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        java.util.Collection arg0 = (java.util.Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        try {
            int result = target.suspendInstances(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            out.write_long(result);
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Passes a Document received by value to the facade; as with createDocument, the client sees
     * no changes the facade makes to that copy.
     */
    private org.omg.CORBA.portable.OutputStream updateDocument(org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
        com.alvilin.data.Document arg0 = (com.alvilin.data.Document) in.read_value(documentClass != null ? documentClass : (documentClass = loadClass("com.alvilin.data.Document")));
        try {
            target.updateDocument(arg0);
            org.omg.CORBA.portable.OutputStream out = reply.createReply();
            return out;
        } catch (com.alvilin.core.AlraNoException ex) {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
    }
}
