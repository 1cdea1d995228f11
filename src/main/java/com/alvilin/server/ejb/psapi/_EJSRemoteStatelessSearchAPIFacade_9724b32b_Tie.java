/*
 * Receives remote RMI-IIOP calls for a search facade on the server side, decodes each call's
 * arguments from the request stream, runs the matching method on the target and writes the result
 * into a reply stream. _invoke picks a private handler for each operation name. Each handler reads
 * arguments in a fixed wire order and calls the target. It then writes either a normal reply or,
 * when the target throws AlraNoException or RemoveException, an exception reply made of a
 * repository id followed by the exception value. setTarget must supply the target before requests
 * arrive, and orb, _set_delegate and deactivate keep the ORB connection and the orb field in step.
 * The static Class fields are loaded on first use and shared by every handler and instance.
 */
package com.alvilin.server.ejb.psapi;

import org.omg.CORBA.ORB;

public class _EJSRemoteStatelessSearchAPIFacade_9724b32b_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie
{
    /**
     * Stays null until setTarget runs; a request that reaches a handler before then throws
     * NullPointerException, which _invoke turns into UnknownException.
     */
    private EJSRemoteStatelessSearchAPIFacade_9724b32b target = null;

    /**
     * Mirrors whether a delegate is installed: _set_delegate fills it from _orb() and clears it
     * when the delegate is removed, and deactivate checks it to decide whether there is anything
     * to disconnect.
     */
    private ORB orb = null;

    /**
     * The request stream is not read because this attribute read takes no arguments. The target
     * must also be an EJSWrapper for the cast to work, and writeRemoteObject sends the home as an
     * object reference, so the client receives a stub rather than a copy.
     */
    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        javax.ejb.EJBHome result = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * writeAbstractObject lets the handle travel either as an object reference or as a value,
     * depending on the type of the handle returned at run time.
     */
    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        javax.ejb.Handle result = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * The key's type is known only at run time, so it is written as a CORBA any, which carries its
     * own type description for the client to decode.
     */
    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.lang.Object result = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAny(out, result);
        return out;
    }

    /**
     * These are the repository ids the object claims through _ids, which the ORB uses for type
     * checks such as _is_a; the first entry is the most derived interface.
     */
    private static final String _type_ids[] = {
            "RMI:com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000",
    };

    /**
     * Returns the shared static array itself, so a caller that changes an element changes the ids
     * reported by every instance.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The method argument is the operation name from the request, and the returned stream is the
     * reply the ORB sends back. Any name that matches no handler ends in BAD_OPERATION. Only CORBA
     * system exceptions reach the client unchanged; every other Throwable escaping a handler is
     * wrapped as UnknownException.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
            throws org.omg.CORBA.SystemException
    {

        try {
            // The handlers need the CORBA 2.3 stream for read_value with a class argument; if the
            // ORB passes another stream type, the ClassCastException is wrapped as
            // UnknownException below.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Cases are keyed on the length of the name so that only names of that length are
            // compared. For example, "findTaskById" has 12 characters and is tested under case 12
            // next to "_get_EJBHome". A new operation must go under the case equal to its name
            // length, or it is never reached.
            switch (method.length()) {
                case 6: // remove
                    if (method.equals("remove")) {
                        return remove(in, reply);
                    }
                    break;
                case 11: // _get_handle, isIdentical
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    }
                    if (method.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;
                case 12: // findTaskById, _get_EJBHome
                    if (method.equals("findTaskById")) {
                        return findTaskById(in, reply);
                    }
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                case 13: // executeSearch
                    if (method.equals("executeSearch")) {
                        return executeSearch(in, reply);
                    }
                    break;
                case 15: // _get_primaryKey, saveSavedSearch
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    }
                    if (method.equals("saveSavedSearch")) {
                        return saveSavedSearch(in, reply);
                    }
                    break;
                case 16: // getSavedSearches
                    if (method.equals("getSavedSearches")) {
                        return getSavedSearches(in, reply);
                    }
                    break;
                case 18: // executeSavedSearch
                    if (method.equals("executeSavedSearch")) {
                        return executeSavedSearch(in, reply);
                    }
                    break;
                case 19: // findBPDInstanceById
                    if (method.equals("findBPDInstanceById")) {
                        return findBPDInstanceById(in, reply);
                    }
                    break;
                case 21: // findSavedSearchByName
                    if (method.equals("findSavedSearchByName")) {
                        return findSavedSearchByName(in, reply);
                    }
                    break;
                case 22: // findBPDByBPDInstanceId
                    if (method.equals("findBPDByBPDInstanceId")) {
                        return findBPDByBPDInstanceId(in, reply);
                    }
                    break;
                case 23: // executeSearchUnfiltered, findBusinessDataByBPDId
                    if (method.equals("executeSearchUnfiltered")) {
                        return executeSearchUnfiltered(in, reply);
                    }
                    if (method.equals("findBusinessDataByBPDId")) {
                        return findBusinessDataByBPDId(in, reply);
                    }
                    break;
                case 24: // findTasksByBPDInstanceId
                    if (method.equals("findTasksByBPDInstanceId")) {
                        return findTasksByBPDInstanceId(in, reply);
                    }
                    break;
                case 33: // findSearchableBusinessDataAliases
                    if (method.equals("findSearchableBusinessDataAliases")) {
                        return findSearchableBusinessDataAliases(in, reply);
                    }
                    break;
                default:
                    break;
            }
            // Reached both for unknown lengths and for a known length whose names did not match,
            // such as a 6-character name other than "remove".
            throw new org.omg.CORBA.BAD_OPERATION();

        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (java.lang.Throwable ex) {
            // Covers unchecked failures in the target, failures while reading arguments and the
            // NoClassDefFoundError from loadClass; the client sees all of them as
            // UnknownException.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
    }

    /**
     * The orb field is not set here directly; it is filled when a delegate is installed through
     * _set_delegate.
     */
    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    /**
     * Overridden so that the orb field always follows the delegate, whether it is being set or
     * cleared.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);

        // _orb() needs a delegate to answer, so it is only asked when one is present; a null
        // delegate just clears the field.
        if (delegate != null)
            this.orb = this._orb();
        else
            this.orb = null;

    }

    /**
     * Disconnecting and then clearing the delegate also sets orb back to null through
     * _set_delegate, so a second call does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            this._set_delegate(null);
        }
    }

    /**
     * Reads a single saved-search name and replies with the List returned by the target.
     */
    private org.omg.CORBA.portable.OutputStream executeSavedSearch(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        // Strings are read with read_value as value types rather than with read_string, so a null
        // name can arrive. The String class is cached in stringClass on first use.
        java.lang.String arg0 = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));

        java.util.List result;
        try {
            result = target.executeSavedSearch(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            // The client matches this repository id exactly to rebuild the exception, so it must
            // stay in step with the client side. Writing the id first and then the value is the
            // order the reader expects. Only AlraNoException is mapped here; any other failure
            // reaches _invoke and becomes UnknownException.
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // write_value takes a Serializable, so the list is cast. A list implementation that is not
        // Serializable throws ClassCastException here, which _invoke reports as UnknownException.
        out.write_value((java.io.Serializable) result, (listClass != null ? listClass : (listClass = loadClass("java.util.List"))));
        return out;
    }

    /**
     * Reads one Query value and replies with the QueryResult; AlraNoException from the target
     * becomes an exception reply.
     */
    private org.omg.CORBA.portable.OutputStream executeSearch(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        // The Query argument is unmarshalled before the target is called. A failure while reading
        // it reaches _invoke, not the AlraNoException handler below.
        com.alvilin.psapi.data.Query arg0 = (com.alvilin.psapi.data.Query) in.read_value((queryClass != null ? queryClass : (queryClass = loadClass("com.alvilin.psapi.data.Query"))));

        com.alvilin.psapi.data.QueryResult result;
        try {
            result = target.executeSearch(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The result is sent as a value of the QueryResult class, so the client receives a copy of
        // the object rather than a reference.
        out.write_value(result, (queryResultClass != null ? queryResultClass : (queryResultClass = loadClass("com.alvilin.psapi.data.QueryResult"))));
        return out;
    }

    /**
     * Uses the same wire form as executeSearch, a Query in and a QueryResult out, and differs only
     * in the target method it calls.
     */
    private org.omg.CORBA.portable.OutputStream executeSearchUnfiltered(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        com.alvilin.psapi.data.Query arg0 = (com.alvilin.psapi.data.Query) in.read_value((queryClass != null ? queryClass : (queryClass = loadClass("com.alvilin.psapi.data.Query"))));

        com.alvilin.psapi.data.QueryResult result;
        try {
            result = target.executeSearchUnfiltered(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(result, (queryResultClass != null ? queryResultClass : (queryResultClass = loadClass("com.alvilin.psapi.data.QueryResult"))));
        return out;
    }

    /**
     * Reads a BigDecimal instance id as a value and replies with the BPD found for it.
     */
    private org.omg.CORBA.portable.OutputStream findBPDByBPDInstanceId(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value((bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))));

        com.alvilin.psapi.data.BPD result;
        try {
            result = target.findBPDByBPDInstanceId(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(result, (bpdClass != null ? bpdClass : (bpdClass = loadClass("com.alvilin.psapi.data.BPD"))));
        return out;
    }

    /**
     * Reads a BigDecimal id and replies with the matching BPDInstance value.
     */
    private org.omg.CORBA.portable.OutputStream findBPDInstanceById(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value((bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))));

        com.alvilin.psapi.data.BPDInstance result;
        try {
            result = target.findBPDInstanceById(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(result, (bpdInstanceClass != null ? bpdInstanceClass : (bpdInstanceClass = loadClass("com.alvilin.psapi.data.BPDInstance"))));
        return out;
    }

    /**
     * Both the argument and the result use collectionClass, so the first of the two uses loads it
     * for the other.
     */
    private org.omg.CORBA.portable.OutputStream findBusinessDataByBPDId(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        // The ids arrive as one serialized Collection value rather than element by element.
        java.util.Collection arg0 = (java.util.Collection) in.read_value((collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection"))));

        java.util.Collection result;
        try {
            result = target.findBusinessDataByBPDId(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value((java.io.Serializable) result, (collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection"))));
        return out;
    }

    /**
     * Reads a name and replies with the saved Query; queryClass is shared with the handlers that
     * read a Query argument.
     */
    private org.omg.CORBA.portable.OutputStream findSavedSearchByName(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.lang.String arg0 = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));

        com.alvilin.psapi.data.Query result;
        try {
            result = target.findSavedSearchByName(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(result, (queryClass != null ? queryClass : (queryClass = loadClass("com.alvilin.psapi.data.Query"))));
        return out;
    }

    /**
     * The client must write a String value followed by a 32-bit integer, in that order.
     */
    private org.omg.CORBA.portable.OutputStream findSearchableBusinessDataAliases(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.lang.String arg0 = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
        // In IDL a long is 32 bits, so read_long returns a Java int; read_longlong is the 64-bit
        // form used in saveSavedSearch.
        int arg1 = in.read_long();

        java.util.List result;
        try {
            result = target.findSearchableBusinessDataAliases(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value((java.io.Serializable) result, (listClass != null ? listClass : (listClass = loadClass("java.util.List"))));
        return out;
    }

    /**
     * Reads a BigDecimal id and replies with the Task value for it.
     */
    private org.omg.CORBA.portable.OutputStream findTaskById(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value((bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))));

        com.alvilin.psapi.data.Task result;
        try {
            result = target.findTaskById(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(result, (taskClass != null ? taskClass : (taskClass = loadClass("com.alvilin.psapi.data.Task"))));
        return out;
    }

    /**
     * Reads the instance id and then the ColumnSorter in that order and replies with the task
     * list; either value can arrive as null because both are read with read_value.
     */
    private org.omg.CORBA.portable.OutputStream findTasksByBPDInstanceId(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value((bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))));
        com.alvilin.psapi.data.ColumnSorter arg1 = (com.alvilin.psapi.data.ColumnSorter) in.read_value((columnSorterClass != null ? columnSorterClass : (columnSorterClass = loadClass("com.alvilin.psapi.data.ColumnSorter"))));

        java.util.List result;
        try {
            result = target.findTasksByBPDInstanceId(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value((java.io.Serializable) result, (listClass != null ? listClass : (listClass = loadClass("java.util.List"))));
        return out;
    }

    /**
     * Takes no arguments, so the request stream is never read before the target is called.
     */
    private org.omg.CORBA.portable.OutputStream getSavedSearches(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.util.List result;
        try {
            result = target.getSavedSearches();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value((java.io.Serializable) result, (listClass != null ? listClass : (listClass = loadClass("java.util.List"))));
        return out;
    }

    /**
     * Wire order is two String values, then a 64-bit integer, then a boolean; reading them in any
     * other order would misread every field after the first change.
     */
    private org.omg.CORBA.portable.OutputStream saveSavedSearch(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        java.lang.String arg0 = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
        java.lang.String arg1 = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
        long arg2 = in.read_longlong();
        boolean arg3 = in.read_boolean();

        try {
            target.saveSavedSearch(arg0, arg1, arg2, arg3);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id_ = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
            return out_;
        }
        // The target returns nothing, so the normal reply has an empty body and only tells the
        // client that the call completed.
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }

    /**
     * read_Object with a class reads an object reference and returns it as a stub of the EJBObject
     * type; the comparison itself is done by the EJSWrapper.
     */
    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        javax.ejb.EJBObject arg0 = (javax.ejb.EJBObject) in.read_Object((ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));

        boolean result = ((com.ibm.ejs.container.EJSWrapper) target).isIdentical(arg0);
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Uses its own repository id for RemoveException rather than the one used by the search
     * handlers; any other failure from remove reaches _invoke and becomes UnknownException.
     */
    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {

        try {
            ((com.ibm.ejs.container.EJSWrapper) target).remove();
        } catch (javax.ejb.RemoveException ex) {
            String id_ = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out_.write_string(id_);
            out_.write_value(ex, (removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
            return out_;
        }
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }

    /**
     * Like the other static Class fields below, this is null until the first handler that needs it
     * loads it through loadClass; the fields are shared by all instances.
     */
    static Class removeExceptionClass;

    static Class ejbObjectClass;

    static Class alraNoExceptionClass;

    static Class listClass;

    static Class stringClass;

    static Class queryClass;

    static Class queryResultClass;

    static Class bigDecimalClass;

    static Class bpdInstanceClass;

    static Class bpdClass;

    static Class taskClass;

    static Class columnSorterClass;

    static Class collectionClass;

    /**
     * Class.forName uses the class loader that loaded this class. A missing class becomes
     * NoClassDefFoundError, an Error, which _invoke still catches as a Throwable and sends as
     * UnknownException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The argument is cast to the facade type, so a Remote of any other type fails here with
     * ClassCastException. It must be called before requests are dispatched.
     */
    public void setTarget(java.rmi.Remote target) {
        this.target = (EJSRemoteStatelessSearchAPIFacade_9724b32b) target;
    }

    /**
     * Returns the object set by setTarget, or null if none has been set.
     */
    public java.rmi.Remote getTarget() {
        return target;
    }

    /**
     * Asks the delegate each time instead of reading the orb field, so it fails when no delegate
     * is installed, since ObjectImpl then throws BAD_OPERATION.
     */
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    /**
     * The tie itself extends ObjectImpl and is the CORBA object that clients talk to, so no
     * separate object is created.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

}
