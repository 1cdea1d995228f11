/*
 * Serves incoming IIOP requests for a persistence remote object. The ORB hands _invoke an
 * operation name and an input stream. _invoke picks a private handler by name length and then
 * exact name. Each handler reads its arguments in a fixed order, calls the same-named method on
 * the target, and writes the result or a declared exception into a reply from the ResponseHandler.
 * The target must be installed with setTarget before requests arrive, and the orb field follows
 * the CORBA delegate so deactivate knows whether to disconnect. Class objects for value
 * marshalling are looked up by name once and cached in static fields.
 */
package com.alvilin.server.ejb.persistence;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.TWUUID;

import java.util.List;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;

/**
 * Acts both as the CORBA servant object and as the RMI-IIOP tie, so the ORB dispatches to this
 * instance directly, and the repository ids it answers to come from _ids.
 */
public class _EJSRemoteStatelessPersistenceServices_ccd74654_Tie
    extends org.omg.CORBA_2_3.portable.ObjectImpl
    implements javax.rmi.CORBA.Tie
{
    
    /**
     * Starts with no target and no ORB; setTarget and orb(ORB) must both run before the object can
     * serve a call.
     */
    public _EJSRemoteStatelessPersistenceServices_ccd74654_Tie()
    {
    }
    
    
    ///////////////////////////////////////////////////////////////
    // public methods
    
    public void setTarget(java.rmi.Remote target)
    {
        // Narrows to the concrete persistence type so the handlers can call its methods without
        // casts; a Remote of any other class fails here with ClassCastException, and null is
        // stored as is.
        this.target = (com.alvilin.server.ejb.persistence.EJSRemoteStatelessPersistenceServices_ccd74654) target;
    }
    
    public java.rmi.Remote getTarget()
    {
        // Returns whatever setTarget stored, which is null before the first setTarget call.
        return target;
    }
    
    public org.omg.CORBA.Object thisObject()
    {
        // The tie is itself the CORBA object, so the ORB-facing reference and the tie are the same
        // instance.
        return this;
    }
    
    public void deactivate()
    {
        // The field is non-null only while a delegate is installed, so a tie that was never
        // connected or was already deactivated skips the disconnect, and repeated calls are
        // harmless.
        if(orb != null)
        {
            orb.disconnect(this);
            // Clearing the delegate also runs the _set_delegate override below, which resets orb
            // to null so a second deactivate does nothing.
            _set_delegate(null);
        }
    }
    
    public org.omg.CORBA.ORB orb()
    {
        // Reads the ORB from the current delegate rather than from the cached field;
        // ObjectImpl._orb raises BAD_OPERATION when no delegate has been set.
        return _orb();
    }
    
    public void orb(org.omg.CORBA.ORB orb)
    {
        // Connecting the servant to the ORB installs a delegate on this ObjectImpl, and that
        // passes through _set_delegate, which records the ORB for later use by deactivate; the
        // argument must not be null.
        orb.connect(this);
    }
    
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
    {
        // The superclass must store the delegate first, because _orb in the next lines reads the
        // delegate that was just installed.
        super._set_delegate(delegate);
        // Keeps the cached orb in step with the delegate: a real delegate records its ORB, while
        // null, as passed by deactivate, clears it.
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }
    
    public String[] _ids()
    {
        // Returns the shared static array itself. The most-derived interface id comes first,
        // followed by the EJB and container interfaces the object also answers to.
        return _type_ids;
    }
    
    /**
     * Entry point for every request. The operation name s selects a handler, the stream is
     * positioned at the first argument, and the chosen handler both consumes the arguments and
     * builds the reply through the ResponseHandler.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
        throws org.omg.CORBA.SystemException
    {
        try
        {
            // read_value and read_abstract_interface exist only on the CORBA 2.3 stream, so the
            // stream is narrowed once here; a stream of the older type fails the cast and the
            // caller gets UnknownException.
            org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream)in;
            // Switching on length first limits each request to at most three string comparisons.
            // For example, findAll and getName are both seven characters and share case 7, where
            // equals tells them apart. A new operation must go in the case for its exact character
            // count, or it falls through to BAD_OPERATION.
            switch(s.length())
            {
            case 6: // remove
                if(s.equals("remove"))
                    return remove(_in, handler);
                break;

            case 7: // findAll
                if(s.equals("findAll"))
                    return findAll(_in, handler);
                else
                if(s.equals("getName"))
                    return getName(_in, handler);
                break;

            case 8: // removePO
                if(s.equals("removePO"))
                    return removePO(_in, handler);
                break;

            case 9: // removePOs
                if(s.equals("removePOs"))
                    return removePOs(_in, handler);
                break;

            case 10: // findObject
                if(s.equals("findObject"))
                    return findObject(_in, handler);
                break;

            case 11: // _get_handle
                // _get_handle, _get_primaryKey and _get_EJBHome are the IDL attribute names for
                // the EJBObject getters getHandle, getPrimaryKey and getEJBHome.
                if(s.equals("_get_handle"))
                    return _get_handle(_in, handler);
                else
                if(s.equals("isIdentical"))
                    return isIdentical(_in, handler);
                break;

            case 12: // findByFilter
                if(s.equals("findByFilter"))
                    return findByFilter(_in, handler);
                else
                if(s.equals("saveMetadata"))
                    return saveMetadata(_in, handler);
                else
                if(s.equals("_get_EJBHome"))
                    return _get_EJBHome(_in, handler);
                break;

            case 14: // removeByFilter
                if(s.equals("removeByFilter"))
                    return removeByFilter(_in, handler);
                else
                if(s.equals("lookupLegacyID"))
                    return lookupLegacyID(_in, handler);
                break;

            case 15: // _get_primaryKey
                if(s.equals("_get_primaryKey"))
                    return _get_primaryKey(_in, handler);
                else
                if(s.equals("isLatestVersion"))
                    return isLatestVersion(_in, handler);
                break;

            case 16: // findByPrimaryKey
                if(s.equals("findByPrimaryKey"))
                    return findByPrimaryKey(_in, handler);
                else
                if(s.equals("isLatestVersions"))
                    return isLatestVersions(_in, handler);
                break;

            case 17: // getIdFromUsername
                if(s.equals("getIdFromUsername"))
                    return getIdFromUsername(_in, handler);
                else
                if(s.equals("findByPrimaryKeys"))
                    return findByPrimaryKeys(_in, handler);
                else
                if(s.equals("findListOfObjects"))
                    return findListOfObjects(_in, handler);
                break;

            case 18: // findSingleByFilter
                if(s.equals("findSingleByFilter"))
                    return findSingleByFilter(_in, handler);
                break;

            case 19: // getVersionSummaryId
                if(s.equals("getVersionSummaryId"))
                    return getVersionSummaryId(_in, handler);
                break;

            case 21: // getOrAllocateLegacyID
                if(s.equals("getOrAllocateLegacyID"))
                    return getOrAllocateLegacyID(_in, handler);
                break;

            case 23: // findQuietlyByPrimaryKey
                if(s.equals("findQuietlyByPrimaryKey"))
                    return findQuietlyByPrimaryKey(_in, handler);
                break;

            // Both overloads of save arrive under mangled names that append each parameter type,
            // so the name alone picks the overload; this 122-character form is the one taking a
            // single AbstractPO.
            case 122: // save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO
                if(s.equals("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO"))
                    return save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO(_in, handler);
                break;

            // The 134-character mangled name selects the overload taking a POType and a List.
            case 134: // save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List
                if(s.equals("save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List"))
                    return save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List(_in, handler);
                break;
            }
            // Reached when no case matched or no name within the matching length group was equal;
            // BAD_OPERATION is itself a SystemException, so the first catch passes it on
            // unchanged.
            throw new BAD_OPERATION();
        }
        catch(org.omg.CORBA.SystemException ex)
        {
            // System exceptions are passed back to the ORB unchanged so it can send them as CORBA
            // system-exception replies. These include the BAD_OPERATION above and any the ORB
            // raises while reading arguments.
            throw ex;
        }
        catch(Throwable ex)
        {
            // Anything else that escapes a handler is wrapped so the ORB can report it: a runtime
            // exception, an Error from loadClass, or a checked exception a handler does not map.
            // AlraNoException and RemoveException do not reach here, because the handlers answer
            // them with exception replies.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
    }
    
    // Type strings for this class and its superclases
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.persistence.PersistenceServices:0000000000000000", 
        "RMI:javax.ejb.EJBObject:0000000000000000", 
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    
    ///////////////////////////////////////////////////////////////
    // protected & private methods
    
    static java.lang.Class removeExceptionClass; 
    /**
     * Removes the bean through the container wrapper, because remove is an EJBObject method rather
     * than a persistence method. It reads no arguments and sends an empty normal reply on success.
     */
    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        try
        {
            ((EJSWrapper)target).remove();
        }
        catch(javax.ejb.RemoveException ex1)
        {
            // The repository id is written ahead of the exception value so the client can choose
            // the matching exception class before it unmarshals the value.
            String s = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            // The class is looked up on the first failure and kept in the static field; later
            // failures reuse the cached Class.
            out.write_value(ex1, removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
            return out;
        }
        
        // There is no return value, so the normal reply carries nothing beyond its header.
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }
    
    /**
     * Cached class for reading the EJBObject argument of isIdentical, null until that operation is
     * first called.
     */
    static java.lang.Class ejbObjectClass; 
    /**
     * Reads the other reference as a remote object narrowed to EJBObject, asks the container
     * wrapper whether it denotes this same bean, and sends the answer as one boolean.
     */
    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        javax.ejb.EJBObject ejbobject = (javax.ejb.EJBObject)in.read_Object(ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
        boolean identical = ((EJSWrapper)target).isIdentical(ejbobject);
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_boolean(identical);
        return out;
    }
    
    /**
     * Like the other static Class fields, these start null and are filled by loadClass the first
     * time a handler needs them, so no class is loaded for an operation that is never called.
     */
    static java.lang.Class stringClass; 
    static java.lang.Class alraNoExceptionClass; 
    /**
     * The key's static type is Object, so it goes out through Util.writeAny, which carries its own
     * type information, rather than as a value of one fixed class.
     */
    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        Object primaryKey = ((EJSWrapper)target).getPrimaryKey();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        Util.writeAny(out, primaryKey);
        return out;
    }
    
    /**
     * Used by findObject and findListOfObjects for their Class and Object[] arguments.
     */
    static java.lang.Class classClass; 
    static java.lang.Class objectArrayClass; 
    /**
     * The Handle is written as an abstract interface, which lets it travel either as a remote
     * reference or as a serialized value, depending on the object the container returns.
     */
    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        javax.ejb.Handle handle = ((EJSWrapper)target).getHandle();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        Util.writeAbstractObject(out, handle);
        return out;
    }
    
    /**
     * Caches for the Map, List, Collection, BigDecimal and AbstractPO types that the persistence
     * handlers read or write as values.
     */
    static java.lang.Class mapClass; 
    static java.lang.Class listClass; 
    static java.lang.Class collectionClass; 
    static java.lang.Class bigDecimalClass; 
    static java.lang.Class abstractPOClass; 
    /**
     * The home is sent as a remote object reference rather than a copy, so the client can invoke
     * methods on it.
     */
    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        javax.ejb.EJBHome ejbhome = ((EJSWrapper)target).getEJBHome();
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        Util.writeRemoteObject(out, ejbhome);
        return out;
    }
    
    /**
     * Reads three arguments in the order the client writes them: the Class to look for, a query
     * string and an array of parameters. Reordering these reads without changing the client's
     * writes would misread the stream.
     */
    private org.omg.CORBA.portable.OutputStream findObject(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        java.lang.Class type = (java.lang.Class)in.read_value(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass);
        String query = (String)in.read_value(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        // Array classes are looked up by their JVM binary name, the form Class.forName expects for
        // an Object array.
        Object params[] = (Object[])in.read_value(objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass);
        Object result;
        try
        {
            // Only AlraNoException is caught around the target call; any other exception leaves
            // the handler and is wrapped by _invoke.
            result = target.findObject(type, query, params);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            // AlraNoException is the only checked exception the persistence handlers translate. It
            // goes out as a user-exception reply tagged with this repository id, and that reply
            // takes the place of any normal result.
            String s1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s1);
            // alraNoExceptionClass is shared by every persistence handler, so whichever handler
            // fails first loads it.
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The result's type depends on the query, so, like the primary key, it is written through
        // writeAny.
        Util.writeAny(out, result);
        return out;
    }

    /**
     * Fetches the objects of one POType within a versioning context and returns them as a single
     * List value.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findAll(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        // In every handler that takes a versioning context, it is the first argument read, ahead
        // of the type, key or object it applies to.
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        java.util.List list;
        try
        {
            list = target.findAll(versioningcontext, potype);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // write_value takes a Serializable, so the List is cast. A list implementation that is not
        // Serializable fails the cast, and the client receives UnknownException instead of a
        // result.
        out.write_value((java.io.Serializable)list, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        return out;
    }
    
    /**
     * Cached class for the Filter argument shared by findByFilter, removeByFilter and
     * findSingleByFilter.
     */
    static java.lang.Class filterClass; 
    /**
     * Same arguments and result as findAll, plus a Filter that is handed to the target along with
     * the type.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findByFilter(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        // The Filter is read as an abstract interface, so the client may send either a remote
        // reference or a serialized value, and the handler passes whichever arrives straight to
        // the target.
        com.alvilin.server.ejb.persistence.Filter filter = (com.alvilin.server.ejb.persistence.Filter)in.read_abstract_interface(filterClass == null ? (filterClass = loadClass("com.alvilin.server.ejb.persistence.Filter")) : filterClass);
        java.util.List list;
        try
        {
            list = target.findByFilter(versioningcontext, potype, filter);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)list, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        return out;
    }
    
    /**
     * Result classes for getVersionSummaryId and isLatestVersion.
     */
    static java.lang.Class twuuidClass; 
    static java.lang.Class upToDateCheckResultClass; 
    static java.lang.Class poTypeClass; 
    static java.lang.Class versioningContextClass; 
    /**
     * Saves one AbstractPO within the versioning context and returns the Map the target gives
     * back; the mangled name keeps it apart from the list overload in _invoke.
     */
    private org.omg.CORBA_2_3.portable.OutputStream save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_AbstractPO(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.AbstractPO abstractpo = (com.alvilin.client.persistence.common.AbstractPO)in.read_value(abstractPOClass == null ? (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")) : abstractPOClass);
        java.util.Map map;
        try
        {
            // Java overload resolution on the static argument types binds this call to
            // save(VersioningContext, AbstractPO).
            map = target.save(versioningcontext, abstractpo);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The Map is sent as a value, with the same Serializable cast used for lists.
        out.write_value((java.io.Serializable)map, mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
        return out;
    }
    
    /**
     * Cached class for every ID argument and for the lookupLegacyID result.
     */
    static java.lang.Class idClass; 
    /**
     * Looks up one object by ID within the versioning context and returns it as an AbstractPO
     * value.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findByPrimaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        com.alvilin.client.persistence.common.AbstractPO abstractpo;
        try
        {
            abstractpo = target.findByPrimaryKey(versioningcontext, id);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // If the target returns null, write_value encodes a null value, and the client receives
        // null rather than an error.
        out.write_value(abstractpo, abstractPOClass == null ? (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")) : abstractPOClass);
        return out;
    }
    
    /**
     * Batch counterpart of findByPrimaryKey: a Collection of keys comes in and a Map goes out,
     * both as serialized values.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findByPrimaryKeys(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        java.util.Collection collection = (java.util.Collection)in.read_value(collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
        java.util.Map map;
        try
        {
            map = target.findByPrimaryKeys(versioningcontext, collection);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)map, mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
        return out;
    }
    
    /**
     * Takes only the AbstractPO, with no versioning context. The name is written as a value rather
     * than with write_string, so a null String survives the round trip.
     */
    private org.omg.CORBA_2_3.portable.OutputStream getName(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.AbstractPO abstractpo = (com.alvilin.client.persistence.common.AbstractPO)in.read_value(abstractPOClass == null ? (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")) : abstractPOClass);
        String name;
        try
        {
            name = target.getName(abstractpo);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s1);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(name, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        return out;
    }
    
    /**
     * Stores a Map under a String within the versioning context. Nothing is returned, so success
     * is an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream saveMetadata(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        String s = (String)in.read_value(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        java.util.Map map = (java.util.Map)in.read_value(mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
        try
        {
            // The target receives the context, string and map in the same order they were read
            // from the stream.
            target.saveMetadata(versioningcontext, s, map);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s1);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }
    
    /**
     * Saves a List of objects of one POType and returns the List the target gives back.
     */
    private org.omg.CORBA_2_3.portable.OutputStream save__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_POType__java_util_List(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        // The incoming List is rebuilt from the stream, so the target works on the server's own
        // copy, and its changes reach the caller only through the returned list.
        java.util.List list = (java.util.List)in.read_value(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        java.util.List list1;
        try
        {
            // Overload resolution binds this call to the three-argument save.
            list1 = target.save(versioningcontext, potype, list);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)list1, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        return out;
    }
    
    /**
     * Removes a List of objects of one POType; on success the reply is empty, and only an
     * exception reply carries data.
     */
    private org.omg.CORBA.portable.OutputStream removePOs(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        java.util.List list = (java.util.List)in.read_value(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        try
        {
            target.removePOs(versioningcontext, potype, list);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        // An empty normal reply signals success to the caller.
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }
    
    /**
     * Single-object removal by ID within a versioning context, with no POType argument.
     */
    private org.omg.CORBA.portable.OutputStream removePO(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        try
        {
            target.removePO(versioningcontext, id);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }
    
    /**
     * Removes the objects of a POType selected by the Filter; the Filter is read as an abstract
     * interface, as in findByFilter.
     */
    private org.omg.CORBA.portable.OutputStream removeByFilter(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        com.alvilin.server.ejb.persistence.Filter filter = (com.alvilin.server.ejb.persistence.Filter)in.read_abstract_interface(filterClass == null ? (filterClass = loadClass("com.alvilin.server.ejb.persistence.Filter")) : filterClass);
        try
        {
            target.removeByFilter(versioningcontext, potype, filter);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(s);
            out.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        return out;
    }
    
    /**
     * Relays a user-name string to the target and returns the BigDecimal it gives back; no
     * versioning context is involved.
     */
    private org.omg.CORBA_2_3.portable.OutputStream getIdFromUsername(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        String s = (String)in.read_value(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        java.math.BigDecimal bigdecimal;
        try
        {
            bigdecimal = target.getIdFromUsername(s);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s1);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // BigDecimal is Serializable, so it is sent as a value of that class, and a null result
        // stays null.
        out.write_value(bigdecimal, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
        return out;
    }
    
    /**
     * Returns the TWUUID the target gives for an ID within the versioning context, written as a
     * value of TWUUID.
     */
    private org.omg.CORBA_2_3.portable.OutputStream getVersionSummaryId(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        TWUUID twuuid;
        try
        {
            twuuid = target.getVersionSummaryId(versioningcontext, id);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(twuuid, twuuidClass == null ? (twuuidClass = loadClass("com.alvilin.core.TWUUID")) : twuuidClass);
        return out;
    }
    
    /**
     * Relays the primitive long the target returns for an ID; no versioning context is read.
     */
    private org.omg.CORBA.portable.OutputStream getOrAllocateLegacyID(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        long legacyId;
        try
        {
            legacyId = target.getOrAllocateLegacyID(id);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // A Java long maps to the 64-bit IDL long long, so the full range is kept and no value
        // header is written; lookupLegacyID reads the same encoding on its way in.
        out.write_longlong(legacyId);
        return out;
    }
    
    /**
     * Like findByFilter, but the target returns one AbstractPO instead of a List.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findSingleByFilter(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        com.alvilin.server.ejb.persistence.Filter filter = (com.alvilin.server.ejb.persistence.Filter)in.read_abstract_interface(filterClass == null ? (filterClass = loadClass("com.alvilin.server.ejb.persistence.Filter")) : filterClass);
        com.alvilin.client.persistence.common.AbstractPO abstractpo;
        try
        {
            abstractpo = target.findSingleByFilter(versioningcontext, potype, filter);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(abstractpo, abstractPOClass == null ? (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")) : abstractPOClass);
        return out;
    }
    
    /**
     * Reads a context, an ID, a BigDecimal and a long, in that order, and returns the target's
     * UpToDateCheckResult as a value.
     */
    private org.omg.CORBA_2_3.portable.OutputStream isLatestVersion(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        java.math.BigDecimal bigdecimal = (java.math.BigDecimal)in.read_value(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
        // The long is a primitive read with read_longlong rather than read_value, so it has no
        // null form and must follow the BigDecimal value directly in the stream.
        long longValue = in.read_longlong();
        com.alvilin.client.persistence.common.UpToDateCheckResult uptodatecheckresult;
        try
        {
            uptodatecheckresult = target.isLatestVersion(versioningcontext, id, bigdecimal, longValue);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(uptodatecheckresult, upToDateCheckResultClass == null ? (upToDateCheckResultClass = loadClass("com.alvilin.client.persistence.common.UpToDateCheckResult")) : upToDateCheckResultClass);
        return out;
    }
    
    /**
     * List-returning counterpart of findObject that reads the same Class, String and Object[]
     * arguments, but writes the result as a List value instead of through writeAny.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findListOfObjects(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        java.lang.Class type = (java.lang.Class)in.read_value(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass);
        String s = (String)in.read_value(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        // The parameter array is read as a value, so its elements are rebuilt on the server before
        // the target sees them.
        Object params[] = (Object[])in.read_value(objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass);
        List list;
        try
        {
            list = target.findListOfObjects(type, s, params);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s1);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)list, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        return out;
    }
    
    /**
     * Batch version check that takes a POType and a List and, unlike isLatestVersion, no
     * versioning context; it returns a Map.
     */
    private org.omg.CORBA_2_3.portable.OutputStream isLatestVersions(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.POType potype = (com.alvilin.client.persistence.common.POType)in.read_value(poTypeClass == null ? (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")) : poTypeClass);
        java.util.List list = (java.util.List)in.read_value(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
        java.util.Map map;
        try
        {
            map = target.isLatestVersions(potype, list);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)map, mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
        return out;
    }
    
    /**
     * Works in the opposite direction to getOrAllocateLegacyID: a long comes in and an ID value
     * goes out.
     */
    private org.omg.CORBA_2_3.portable.OutputStream lookupLegacyID(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        // The only argument, read as a primitive long long.
        long legacyId = in.read_longlong();
        com.alvilin.client.persistence.common.ID id;
        try
        {
            id = target.lookupLegacyID(legacyId);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(id, idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        return out;
    }
    
    /**
     * Same wire format as findByPrimaryKey, a context and an ID in and an AbstractPO out; any
     * difference in behaviour lies in the target's own methods.
     */
    private org.omg.CORBA_2_3.portable.OutputStream findQuietlyByPrimaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply)
        throws Throwable
    {
        com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext = (com.alvilin.client.persistence.common.versioning.VersioningContext)in.read_value(versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
        com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID)in.read_value(idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
        com.alvilin.client.persistence.common.AbstractPO abstractpo;
        try
        {
            abstractpo = target.findQuietlyByPrimaryKey(versioningcontext, id);
        }
        catch(com.alvilin.core.AlraNoException ex1)
        {
            String s = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out1 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out1.write_string(s);
            out1.write_value(ex1, alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out1;
        }
        
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(abstractpo, abstractPOClass == null ? (abstractPOClass = loadClass("com.alvilin.client.persistence.common.AbstractPO")) : abstractPOClass);
        return out;
    }
    
    ///////////////////////////////////////////////////////////////
    // protected & private static methods
    
    static java.lang.Class loadClass(String s)
    {
        // Resolves the name through Class.forName, which uses the class loader of this class, so
        // every type named by the handlers must be visible to that loader.
        try
        {
            return java.lang.Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            // The checked ClassNotFoundException becomes an Error, which lets the lazy cache
            // expressions call loadClass inline. The Error escapes the handler, and _invoke wraps
            // it into UnknownException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    
    ///////////////////////////////////////////////////////////////
    // private data
    
    private com.alvilin.server.ejb.persistence.EJSRemoteStatelessPersistenceServices_ccd74654 target = null;
    /**
     * Cached ORB, set and cleared only by _set_delegate; deactivate reads it to decide whether
     * there is a connection to close.
     */
    private org.omg.CORBA.ORB orb = null;
    
}
