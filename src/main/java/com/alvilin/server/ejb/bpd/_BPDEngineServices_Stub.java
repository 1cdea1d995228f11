/*
 * Lets callers use BPDEngineServices, and the EJBObject methods it inherits, through one proxy
 * that sends each call over IIOP or hands it straight to a servant in the same ORB. Every method
 * loops. When Util.isLocal reports a remote target, it builds a request with _request, writes the
 * arguments in declared order, calls _invoke and reads any result. Otherwise it fetches the
 * servant with _servant_preinvoke, copies the arguments, calls the servant and copies the result
 * back. A RemarshalException or a null ServantObject sends control round the loop again. The
 * static Class fields, filled lazily by loadClass, are shared by every method as marshalling
 * hints.
 */
package com.alvilin.server.ejb.bpd;

import javax.ejb.EJBObject;

/**
 * Stub class for the {@link BPDEngineServices} interface.
 */
public class _BPDEngineServices_Stub extends javax.rmi.CORBA.Stub
    implements BPDEngineServices
{
    /**
     * These RMI repository ids name the interfaces this proxy stands for, the most derived first,
     * and _ids reports them as the types the object supports. The class names inside them must
     * match the remote interfaces exactly. The "RMI:" prefix marks Java-to-IDL ids, as opposed to
     * the "IDL:" ids that the exception replies below carry.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.bpd.BPDEngineServices:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    
    /**
     * Returns the shared static array itself rather than a copy. A caller that writes into the
     * result therefore changes the ids seen by every instance of this class.
     */
    public String[] _ids() {
        return _type_ids;
    }
    
    /**
     * Reports the end of an activity run with eight parameters. Seven go as values and
     * newStateActive goes as a CORBA boolean between newStateActivityId and newStateStartTime.
     * Nothing on the wire names a parameter, so the write order in the remote branch and the
     * argument order in the local branch must both follow the declaration.
     */
    public void activityExecutionCompleted( final com.alvilin.bpd.runtime.engine.BPDToken call,
                                            final java.math.BigDecimal executionTimeMs,
                                            final com.alvilin.client.persistence.common.ID processInstanceId,
                                            final java.util.Map returnData,
                                            final java.math.BigDecimal newStateActivityId,
                                            final boolean newStateActive,
                                            final java.sql.Timestamp newStateStartTime,
                                            final java.sql.Timestamp newStateExpiresAt )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // The loop exists only to redo the whole call. Each pass either returns, throws, or falls
        // through to try again after a remarshal request or a refused local dispatch.
        while(true) {
            // isLocal is asked on every pass, so a retry can take the other branch from the one
            // the first attempt took.
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                // Kept outside the try only so the finally block can hand it to _releaseReply. On
                // the normal void return it stays null, because the stream _invoke returns is not
                // stored here; only an error reply sets it.
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    // The true flag asks for a reply, which is what lets _invoke return normally
                    // or raise an ApplicationException. The cast to the CORBA 2.3 stream is needed
                    // for write_value with a Class argument, which the base OutputStream lacks.
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "activityExecutionCompleted", true );
                    // Each Class field is set by this ternary on first use and reused afterwards.
                    // The Class is the declared parameter type, given so the stream can marshal
                    // the object as a value of that type.
                    request.write_value(call, bpdTokenClass != null ? bpdTokenClass : (bpdTokenClass = loadClass("com.alvilin.bpd.runtime.engine.BPDToken")));
                    // BigDecimal travels by value like any Serializable object, so both its digits
                    // and its scale arrive. For example, 1500.25 comes back with scale 2, not as
                    // 1500.250.
                    request.write_value(executionTimeMs, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                    // processInstanceId is the persistence ID type, not the BPDInstanceId used by
                    // the instance operations further down, so it has its own cached Class field.
                    request.write_value(processInstanceId, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                    // write_value takes a Serializable and the Map interface does not extend it,
                    // so this cast is needed to compile. A Map implementation that is not
                    // Serializable fails right here with a ClassCastException, before _invoke is
                    // reached and outside every catch clause below.
                    request.write_value((java.io.Serializable) returnData, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                    // This parameter shares bigDecimalClass with executionTimeMs, so by this point
                    // the field is already set and loadClass is not called again.
                    request.write_value(newStateActivityId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                    // The primitive goes as a single CORBA boolean rather than as a value. It
                    // therefore needs no Class hint and cannot be null.
                    request.write_boolean(newStateActive);
                    // Both timestamps use the one timestampClass field. A null Timestamp is
                    // written as a null value and is read back as null on the other side.
                    request.write_value(newStateStartTime, timestampClass != null ? timestampClass : (timestampClass = loadClass("java.sql.Timestamp")));
                    request.write_value(newStateExpiresAt, timestampClass != null ? timestampClass : (timestampClass = loadClass("java.sql.Timestamp")));
                    // Sends the request and blocks until the reply arrives. For this void
                    // operation the returned stream is dropped, and an error reply surfaces as one
                    // of the exceptions caught below.
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        // The ApplicationException holds the error reply positioned at the
                        // exception's repository id. That id must be read before the exception
                        // body.
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        // Under the Java-to-IDL mapping, a class name ending in "Exception" is
                        // shortened to "Ex", so this is the id under which AlraNoException
                        // travels. Any other id has no declared counterpart in this method. It is
                        // surfaced as an UnexpectedException whose message is the id.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            // read_value rebuilds the exception object from the rest of the
                            // stream. Because it is not a CORBA SystemException, it leaves the
                            // inner try untouched and passes every outer catch, while the finally
                            // block still releases the stream.
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        // failures while reading the error reply are mapped like any other system exception
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // The ORB raises RemarshalException when the request must be sent again, for
                    // instance after a location forward. Continue rebuilds the request from the
                    // same final parameters, so every argument is marshalled afresh on the next
                    // pass.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    // A CORBA failure while sending or receiving, such as a lost connection,
                    // becomes a java.rmi.RemoteException subclass here. That is the
                    // RemoteException named in the throws clause.
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    // Runs on every exit from the try, including the retry path. An error reply
                    // read in the catch block is therefore returned to the ORB before the next
                    // pass begins or before the exception leaves the method.
                    _releaseReply(replyStream);
                }
    
            } else {
                // Passing the interface as the expected type lets the ORB decline the local path
                // when the servant is not a BPDEngineServices. A null result then sends the loop
                // round to check isLocal again.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "activityExecutionCompleted", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                // When so is null nothing was acquired. The branch then ends without calling
                // _servant_postinvoke, and the while loop starts another pass.
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // Only the seven object parameters go into the array. Indices 0 to 6 are
                        // call, executionTimeMs, processInstanceId, returnData,
                        // newStateActivityId, newStateStartTime and newStateExpiresAt, and the
                        // casts below must read them in that order.
                        Object[] arguments = new Object[]{call, executionTimeMs, processInstanceId, returnData, newStateActivityId, newStateStartTime, newStateExpiresAt};
                        org.omg.CORBA.ORB orb = _orb();
                        // copyObjects gives pass-by-value behaviour inside one JVM, so the
                        // servant's changes never reach the caller's objects. Copying the whole
                        // array in one call keeps sharing between arguments. If both timestamp
                        // arguments are the same Timestamp object, their copies are also one
                        // object.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.bpd.runtime.engine.BPDToken call_copy           = (com.alvilin.bpd.runtime.engine.BPDToken)        arguments[0];
                        java.math.BigDecimal                             executionTimeMs_copy= (java.math.BigDecimal)                            arguments[1];
                        com.alvilin.client.persistence.common.ID processInstanceId_copy= (com.alvilin.client.persistence.common.ID)  arguments[2];
                        java.util.Map                                    returnData_copy     = (java.util.Map)                                   arguments[3];
                        // Index 4 is the activity id. Because newStateActive is not in the array,
                        // index 5 in the next cast is the start time, not the boolean.
                        java.math.BigDecimal                             newStateActivityID_copy= (java.math.BigDecimal)                         arguments[4];
                        java.sql.Timestamp                               newStateStartTime_copy= (java.sql.Timestamp)                            arguments[5];
                        java.sql.Timestamp                               newStateExpiresAt_copy= (java.sql.Timestamp)                            arguments[6];
                        // newStateActive is slotted back between the activity id copy and the
                        // start time copy. This restores the declared parameter order, and the
                        // primitive needs no copy.
                        target.activityExecutionCompleted(call_copy, executionTimeMs_copy, processInstanceId_copy, returnData_copy, newStateActivityID_copy, newStateActive, newStateStartTime_copy, newStateExpiresAt_copy);
                        // Returning inside the try still runs the finally, so every
                        // _servant_preinvoke that returned a servant is matched by
                        // _servant_postinvoke.
                        return;   
                    } catch( Throwable t ) {
                        // The thrown object is copied too, so the caller never shares the
                        // servant's exception instance or the objects it refers to.
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        // Only the declared AlraNoException is rethrown as itself.
                        // wrapException turns anything else into the exception a remote caller
                        // would receive for the same failure.
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        // Releases what _servant_preinvoke set up for this dispatch. It runs
                        // whether the servant returned normally or threw.
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Reports a failed activity run. The failure detail travels as an org.jdom.Element sent by
     * value, and executionSuspended goes as a CORBA boolean between that Element and errorTime.
     * The error replies are handled exactly as in activityExecutionCompleted.
     */
    public void activityExecutionException( final com.alvilin.bpd.runtime.engine.BPDToken call,
                                            final java.math.BigDecimal executionTimeMs,
                                            final org.jdom.Element exception,
                                            final boolean executionSuspended,
                                            final java.sql.Timestamp errorTime,
                                            final java.sql.Timestamp expiresAt )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "activityExecutionException", true );
                    // The token parameter reuses bpdTokenClass, which activityExecutionCompleted
                    // may already have set.
                    request.write_value(call, bpdTokenClass != null ? bpdTokenClass : (bpdTokenClass = loadClass("com.alvilin.bpd.runtime.engine.BPDToken")));
                    request.write_value(executionTimeMs, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                    // The Element is marshalled as a Serializable value with its own Class hint.
                    // In the code shown, elementClass is used only at this point.
                    request.write_value(exception, elementClass != null ? elementClass : (elementClass = loadClass("org.jdom.Element")));
                    // Written fourth, in declared order. The receiving side reads the Element
                    // before this flag and errorTime after it.
                    request.write_boolean(executionSuspended);
                    request.write_value(errorTime, timestampClass != null ? timestampClass : (timestampClass = loadClass("java.sql.Timestamp")));
                    request.write_value(expiresAt, timestampClass != null ? timestampClass : (timestampClass = loadClass("java.sql.Timestamp")));
                    // No result is read. A normal reply means the operation completed, and an
                    // error reply comes back through the ApplicationException path.
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // A retry marshals every argument again, including the whole Element tree,
                    // since nothing from the previous attempt is reused.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    // System exceptions from this call are mapped the same way as in every other
                    // method of this class.
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // The operation string passed here must equal the one used for _request above,
                // since both name the same interface method.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "activityExecutionException", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // Five objects are copied. executionSuspended is left out and rejoins at
                        // the fourth argument position in the call below, so arguments[3] is
                        // errorTime and not the flag.
                        Object[] arguments = new Object[]{call, executionTimeMs, exception, errorTime, expiresAt};
                        org.omg.CORBA.ORB orb = _orb();
                        // All five arguments are copied in one call, so an object shared between
                        // them, for example the same Timestamp for errorTime and expiresAt, stays
                        // shared in the copies.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.bpd.runtime.engine.BPDToken call_copy           = (com.alvilin.bpd.runtime.engine.BPDToken)        arguments[0];
                        java.math.BigDecimal                             executionTimeMs_copy= (java.math.BigDecimal)                            arguments[1];
                        org.jdom.Element                                 exception_copy      = (org.jdom.Element)                                arguments[2];
                        java.sql.Timestamp                               errorTime_copy      = (java.sql.Timestamp)                              arguments[3];
                        java.sql.Timestamp                               expiresAt_copy      = (java.sql.Timestamp)                              arguments[4];
                        // The flag is passed as the original primitive value. Only the object
                        // arguments need copying to keep pass-by-value behaviour.
                        target.activityExecutionException(call_copy, executionTimeMs_copy, exception_copy, executionSuspended, errorTime_copy, expiresAt_copy);
                        return;   
                    } catch( Throwable t ) {
                        // Copying the exception before it is inspected means the instanceof test
                        // and the rethrow work on an object the servant no longer holds.
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Resolves a class by name with Class.forName, which uses the defining loader of this class. A
     * missing class becomes a NoClassDefFoundError carrying the lookup's message. Because that is
     * an unchecked Error, the inline ternaries that call this need no try block. For example,
     * without the org.jdom classes on the path, the first call that marshals an Element fails with
     * this error.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    // classes used for marshalling, resolved on first use
    static Class ejbHomeClass;
    /**
     * Expected servant type for the local dispatch of the operations inherited from EJBObject,
     * where the servant is cast to EJBObject rather than BPDEngineServices.
     */
    static Class ejbObjectClass;
    /**
     * Used only when a remove call's error reply carries the RemoveException repository id.
     */
    static Class removeExceptionClass;
    /**
     * Read hint for getHandle, whose result is unmarshalled as an abstract interface.
     */
    static Class handleClass;
    /**
     * Hint for the VersioningContext argument of messageArrived and of every startBPD overload.
     */
    static Class versioningContextClass;
    /**
     * Hint for the process definition Reference sent by each startBPD overload.
     */
    static Class referenceClass;
    /**
     * Shared by most methods. It is the argument type of the single-instance operations and the
     * result type of every startBPD overload.
     */
    static Class bpdInstanceIdClass;
    /**
     * Read hint for the one application exception the BPDEngineServices operations declare. It is
     * consulted only after an error reply's id matches.
     */
    static Class alraNoExceptionClass;
    /**
     * Expected servant type for the local dispatch of every operation declared by
     * BPDEngineServices itself.
     */
    static Class bpdEngineServicesClass;
    /**
     * Used both to write Map arguments and to read the Map result of getRunningInstanceCounts.
     */
    static Class mapClass;
    /**
     * Used to write List arguments and to read the List returned by findBPDInstances.
     */
    static Class listClass;
    /**
     * Used only by the startBPD overload that names a start node.
     */
    static Class bpmnObjectIdClass;
    /**
     * Used only to read the result of findActiveTasks.
     */
    static Class collectionClass;
    /**
     * Hint for the token parameter of the two activity-reporting operations.
     */
    static Class bpdTokenClass;
    static Class bigDecimalClass;
    /**
     * Hint for the persistence ID arguments of activityExecutionCompleted and messageArrived.
     */
    static Class idClass;
    static Class timestampClass;
    static Class elementClass;
    /**
     * Used only to write the filter argument of findBPDInstances.
     */
    static Class bpdInstanceSearchFilterClass;
    /**
     * Used only to read the result of describeBPDExecutionContext.
     */
    static Class bpdInstanceDescriptorClass;
    /**
     * Used to write the expression and to read the result of evaluateExpression, so both Strings
     * travel as values and either may be null.
     */
    static Class stringClass;
    
    /**
     * Takes no arguments, so the request carries only the operation name. The base OutputStream is
     * enough, since the CORBA 2.3 cast used elsewhere matters only for write_value.
     */
    public void deleteAllInstancesForTestingOnly()
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA.portable.OutputStream request = _request( "deleteAllInstancesForTestingOnly", true );
                    // The call succeeds or fails as a whole, and any error comes back through the
                    // catch clauses.
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "deleteAllInstancesForTestingOnly", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // There are no arguments to copy and no result to return, so only a thrown
                        // exception goes through copying here.
                        target.deleteAllInstancesForTestingOnly();
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Sends one BPDInstanceId by value and returns nothing. resumeFailedInstance, resumeInstance,
     * suspendInstance and terminateInstance follow the same single-id pattern and differ only in
     * the operation name.
     */
    public void deleteInstance( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "deleteInstance", true );
                    // The id is the only thing in the request body, written with the cached
                    // BPDInstanceId hint.
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "deleteInstance", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // With a single argument, copyObject is enough, since there is no other
                        // argument whose sharing would need preserving.
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        // The servant receives the copy, so anything it does to the id leaves the
                        // caller's instance unchanged.
                        target.deleteInstance(instanceId_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Asks for a descriptor of one instance and returns it by value. On the remote path it is read
     * from the reply, and on the local path it is copied from the servant's result.
     */
    public BPDInstanceDescriptor describeBPDExecutionContext( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "describeBPDExecutionContext", true );
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    // Unlike the void operations, the reply stream is kept here so the result can
                    // be read from it and released afterwards.
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // The return expression, including read_value, is evaluated before the finally
                    // block runs, so the stream is still open while the descriptor is read. A null
                    // descriptor from the server comes back as null.
                    return (com.alvilin.server.ejb.bpd.BPDInstanceDescriptor) replyStream.read_value( bpdInstanceDescriptorClass != null ? bpdInstanceDescriptorClass : (bpdInstanceDescriptorClass = loadClass("com.alvilin.server.ejb.bpd.BPDInstanceDescriptor")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "describeBPDExecutionContext", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        // Copies in both directions, the id going in and the descriptor coming
                        // out. After the call, neither side can change the other's objects.
                        return (com.alvilin.server.ejb.bpd.BPDInstanceDescriptor) javax.rmi.CORBA.Util.copyObject(target.describeBPDExecutionContext(instanceId_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Sends an instance id, an int path id and an expression String, and returns a String. The int
     * travels as a 32-bit CORBA long, which covers Java int exactly, so a value such as -1 or
     * 2147483647 arrives unchanged.
     */
    public java.lang.String evaluateExpression( final com.alvilin.bpd.runtime.BPDInstanceId instanceId,
                                                final int executionPathId,
                                                final java.lang.String expression )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "evaluateExpression", true );
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    // write_long writes 32 bits, despite its name. Java's 64-bit long would use
                    // write_longlong.
                    request.write_long(executionPathId);
                    // The expression is sent as a value rather than a plain CORBA string, which is
                    // why it carries a Class hint and may be null.
                    request.write_value(expression, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // The result is read with the same String hint the request used for the
                    // expression.
                    return (java.lang.String) replyStream.read_value( stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "evaluateExpression", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // Only the two objects are copied. executionPathId, a primitive, is passed
                        // straight to the servant.
                        Object[] arguments = new Object[]{instanceId, expression};
                        org.omg.CORBA.ORB orb = _orb();
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        // arguments[0] is the id and arguments[1] the expression, matching the
                        // array built just above.
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) arguments[0];
                        java.lang.String                               expression_copy = (java.lang.String)      arguments[1];
                        // The servant's String is returned with no copy step. A String is
                        // immutable, so sharing it cannot let either side change the other's
                        // value.
                        return target.evaluateExpression(instanceId_copy, executionPathId, expression_copy);   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Returns the active tasks of one instance as a Collection. The concrete class that arrives is
     * whatever serializable implementation the server sent.
     */
    public java.util.Collection findActiveTasks( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "findActiveTasks", true );
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // Read with the Collection interface as the declared type. The value's own
                    // type information in the stream decides which class is built.
                    return (java.util.Collection) replyStream.read_value( collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "findActiveTasks", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        // The returned Collection is copied, so the caller may modify it without
                        // affecting the servant's data.
                        return (java.util.Collection) javax.rmi.CORBA.Util.copyObject(target.findActiveTasks(instanceId_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Pages through instances matching a filter. The two ints go in declared order, maxRecords
     * before firstRecord, so a request for 50 records starting at record 100 writes 50 and then
     * 100.
     */
    public java.util.List findBPDInstances( final com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter filter,
                                            final int maxRecords,
                                            final int firstRecord )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "findBPDInstances", true );
                    request.write_value(filter, bpdInstanceSearchFilterClass != null ? bpdInstanceSearchFilterClass : (bpdInstanceSearchFilterClass = loadClass("com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter")));
                    // maxRecords is written first; swapping these two writes would make the server
                    // read the page size as the start position.
                    request.write_long(maxRecords);
                    // firstRecord follows as a second 32-bit CORBA long.
                    request.write_long(firstRecord);
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // The List is read with the List interface as its declared type.
                    return (java.util.List) replyStream.read_value( listClass != null ? listClass : (listClass = loadClass("java.util.List")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "findBPDInstances", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter filter_copy = (com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter) javax.rmi.CORBA.Util.copyObject(filter, _orb());
                        // The two ints pass straight through. Only the filter object and the
                        // returned List are copied.
                        return (java.util.List) javax.rmi.CORBA.Util.copyObject(target.findBPDInstances(filter_copy, maxRecords, firstRecord), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Sends an instance id and an execution path id and expects no result. The int is written
     * after the id, matching the declared order.
     */
    public void fireAttachedTimer( final com.alvilin.bpd.runtime.BPDInstanceId instanceId,
                                   final int executionPathId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "fireAttachedTimer", true );
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    // The path id goes as a 32-bit CORBA long with no Class hint, unlike the
                    // object argument before it.
                    request.write_long(executionPathId);
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "fireAttachedTimer", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        // The primitive path id is passed unchanged alongside the copied instance
                        // id.
                        target.fireAttachedTimer(instanceId_copy, executionPathId);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Java-to-IDL maps a getter to a read-only attribute. The operation is therefore named _get_
     * plus the property name, and for getEJBHome the property keeps its leading capitals, giving
     * _get_EJBHome.
     */
    public javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA.portable.OutputStream request = _request( "_get_EJBHome", true );
                    replyStream = _invoke(request);
                    // read_Object with a Class unmarshals an object reference and returns it as an
                    // instance of that class. That is why the cast to EJBHome succeeds on a remote
                    // home.
                    return (javax.ejb.EJBHome) replyStream.read_Object( ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        // No application exception is declared here, so the stream is read without
                        // the CORBA 2.3 cast and only its id is used.
                        replyStream = e.getInputStream();
                        String _id = replyStream.read_string();
                        // Whatever id arrives, the caller receives an UnexpectedException whose
                        // message is that id.
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // This operation belongs to EJBObject, so the servant is expected to be an
                // EJBObject, not specifically a BPDEngineServices.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (so != null) {
                    try {
                        EJBObject target = (EJBObject) so.servant;
                        // copyObject on a remote object such as the home yields a connected
                        // reference rather than a clone of the home itself.
                        return (javax.ejb.EJBHome) javax.rmi.CORBA.Util.copyObject(target.getEJBHome(), _orb());
                    } catch( Throwable t ) {
                        // With nothing declared beyond RemoteException, every throwable is copied
                        // and then passed through wrapException, with no instanceof test first.
                        throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * The getter maps to the attribute handle. The property name is decapitalized because only its
     * first letter is upper case, so the operation is _get_handle, while getEJBHome keeps its
     * capitals.
     */
    public javax.ejb.Handle getHandle()
    throws java.rmi.RemoteException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA.portable.OutputStream request = _request( "_get_handle", true );
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // A Handle is mapped as an abstract interface, so the reply may carry either
                    // an object reference or a value. read_abstract_interface accepts both, using
                    // the class as a hint.
                    return (javax.ejb.Handle) replyStream.read_abstract_interface( handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // This uses the same EJBObject expected type as the other inherited operations.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (so != null) {
                    try {
                        EJBObject target = (EJBObject) so.servant;
                        return (javax.ejb.Handle) javax.rmi.CORBA.Util.copyObject(target.getHandle(), _orb());
                    } catch( Throwable t ) {
                        throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * The property name primaryKey gives the operation _get_primaryKey. The result type is
     * java.lang.Object, which maps to IDL any.
     */
    public Object getPrimaryKey()
    throws java.rmi.RemoteException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA.portable.OutputStream request = _request( "_get_primaryKey", true );
                    replyStream = _invoke(request);
                    // Util.readAny reads a value tagged with its own type code. The key can be of
                    // any marshallable type without a Class hint.
                    return javax.rmi.CORBA.Util.readAny(replyStream);
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = e.getInputStream();
                        String _id = replyStream.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (so != null) {
                    try {
                        EJBObject target = (EJBObject) so.servant;
                        // The key is copied before it is returned, so changes the caller makes to
                        // it do not reach the servant's key object.
                        return javax.rmi.CORBA.Util.copyObject(target.getPrimaryKey(), _orb());
                    } catch( Throwable t ) {
                        throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Returns a Map of running instance counts. There are no arguments, and the result travels by
     * value.
     */
    public java.util.Map getRunningInstanceCounts()
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    // No arguments are written, so the base OutputStream from _request is used
                    // uncast. Only the reply needs the CORBA 2.3 stream for read_value.
                    org.omg.CORBA.portable.OutputStream request = _request( "getRunningInstanceCounts", true );
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    return (java.util.Map) replyStream.read_value( mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "getRunningInstanceCounts", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // The Map is copied, so the caller gets its own Map rather than the
                        // servant's.
                        return (java.util.Map) javax.rmi.CORBA.Util.copyObject(target.getRunningInstanceCounts(), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Asks the server whether arg0 denotes the same bean as this object. arg0 is sent with
     * writeRemoteObject as a CORBA object reference, not by value, so the server receives the
     * other bean's identity.
     */
    public boolean isIdentical(javax.ejb.EJBObject arg0)
    throws java.rmi.RemoteException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA.portable.OutputStream request = _request( "isIdentical", true );
                    // writeRemoteObject writes the object as a CORBA Object reference; a null arg0
                    // is written as a null reference.
                    javax.rmi.CORBA.Util.writeRemoteObject(request, arg0);
                    replyStream = _invoke(request);
                    // The answer is a single CORBA boolean read straight from the reply, so no
                    // value unmarshalling is involved.
                    return replyStream.read_boolean();
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = e.getInputStream();
                        String _id = replyStream.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (so != null) {
                    try {
                        EJBObject target = (EJBObject) so.servant;
                        // copyObject applied to a remote reference yields a reference to the same
                        // bean, so the comparison still concerns identity.
                        javax.ejb.EJBObject arg0_copy = (javax.ejb.EJBObject) javax.rmi.CORBA.Util.copyObject(arg0, _orb());
                        return target.isIdentical(arg0_copy);   
                    } catch( Throwable t ) {
                        throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Delivers messages to a target process instance. An ID, a VersioningContext, a List of
     * messages and a Map of senders all travel as values, in that order.
     */
    public void messageArrived( final com.alvilin.client.persistence.common.ID targetProcessInstanceId,
                                final com.alvilin.client.persistence.common.versioning.VersioningContext targetVersioningContext,
                                final java.util.List messages,
                                final java.util.Map senders )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "messageArrived", true );
                    // The ID comes first, followed by the versioning context, matching the
                    // parameter order the servant side expects.
                    request.write_value(targetProcessInstanceId, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                    request.write_value(targetVersioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The List is cast to Serializable for write_value. A List implementation that
                    // is not Serializable fails at this cast before anything is sent.
                    request.write_value((java.io.Serializable) messages, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                    // The senders Map is cast the same way, and its Class hint shares mapClass
                    // with every other Map in this class.
                    request.write_value((java.io.Serializable) senders, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "messageArrived", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        Object[] arguments = new Object[]{targetProcessInstanceId, targetVersioningContext, messages, senders};
                        org.omg.CORBA.ORB orb = _orb();
                        // All four arguments are copied together, so sharing survives the copy.
                        // For example, an object held both in messages and as a value in senders
                        // remains one object in the copies the servant sees.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.client.persistence.common.ID                          targetProcessInstanceId_copy = (com.alvilin.client.persistence.common.ID)                         arguments[0];
                        com.alvilin.client.persistence.common.versioning.VersioningContext targetVersioningContext_copy= (com.alvilin.client.persistence.common.versioning.VersioningContext)arguments[1];
                        java.util.List                                                              messages_copy               = (java.util.List)                                                                arguments[2];
                        java.util.Map                                                               senders_copy                = (java.util.Map)                                                                 arguments[3];
                        // The servant receives only the copies and returns nothing, so no result
                        // copy follows.
                        target.messageArrived(targetProcessInstanceId_copy, targetVersioningContext_copy, messages_copy, senders_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * An EJBObject operation whose only declared application exception is RemoveException. Its id
     * follows the same Exception-to-Ex shortening, so RemoveException arrives under the RemoveEx
     * id tested below.
     */
    public void remove()
    throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    // There are no arguments, so the request carries only the operation name.
                    org.omg.CORBA.portable.OutputStream request = _request( "remove", true );
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            // The RemoveException is rebuilt by value and thrown as itself; any
                            // other id becomes an UnexpectedException.
                            throw (javax.ejb.RemoveException)replyStream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // remove is an inherited EJBObject operation, so the dispatch expects an EJBObject
                // servant.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (so != null) {
                    try {
                        EJBObject target = (EJBObject) so.servant;
                        target.remove();
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        // Only a copied RemoveException keeps its own type. Every other throwable
                        // is turned into a remote-style exception by wrapException.
                        if (t_copy instanceof javax.ejb.RemoveException) {
                            throw (javax.ejb.RemoveException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * This sends one instance id and expects no result. Only a AlraNoException or a mapped
     * system exception can come back.
     */
    public void resumeFailedInstance( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // The body matches the other single-id operations. Only the operation string differs, and
        // both branches must use the same one.
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeFailedInstance", true );
                    // The id travels by value as the sole request argument.
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        // A match on this id means the server threw the declared exception, whose
                        // body follows in the stream.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // A remarshal sends the id again from the unchanged parameter.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "resumeFailedInstance", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // The servant works on a copy of the id, keeping the caller's instance
                        // separate.
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        target.resumeFailedInstance(instanceId_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Sends an instance id and returns nothing, in the same shape as resumeFailedInstance but
     * under the operation name resumeInstance.
     */
    public void resumeInstance( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeInstance", true );
                    // The only argument, written by value with the shared BPDInstanceId hint.
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // Retries rebuild the request from scratch, so nothing from a failed attempt
                    // carries over.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "resumeInstance", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        // The servant is given the copied id.
                        target.resumeInstance(instanceId_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Overloaded Java methods get IDL operation names built from the method name plus two
     * underscores and each parameter's full type name, with dots turned into underscores. This
     * two-argument form therefore becomes startBPD followed by the VersioningContext and Reference
     * type names, and the server dispatches on that exact string.
     */
    public com.alvilin.bpd.runtime.BPDInstanceId startBPD( final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext,
                                                                    final com.alvilin.client.persistence.common.Reference processDefinition )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", true );
                    // The versioning context goes first and the process definition Reference
                    // second; the overload's name encodes the same order.
                    request.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    request.write_value(processDefinition, referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // The reply carries the new instance's id, so the stream is kept for reading.
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // The id of the started instance is read by value with the BPDInstanceId hint.
                    return (com.alvilin.bpd.runtime.BPDInstanceId) replyStream.read_value( bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // Local dispatch uses the same mangled string. Renaming or moving either parameter
                // type changes the name in both branches together.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        Object[] arguments = new Object[]{versioningContext, processDefinition};
                        org.omg.CORBA.ORB orb = _orb();
                        // Both objects are copied in one call, which keeps any sharing between the
                        // context and the reference.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext_copy= (com.alvilin.client.persistence.common.versioning.VersioningContext)arguments[0];
                        com.alvilin.client.persistence.common.Reference                    processDefinition_copy = (com.alvilin.client.persistence.common.Reference)                   arguments[1];
                        // The servant's returned id is copied before it reaches the caller.
                        return (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(target.startBPD(versioningContext_copy, processDefinition_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * This overload adds a BpmnObjectId start node. Its operation name gains a third mangled
     * segment for that type, which keeps it distinct from the other three-argument overload.
     */
    public com.alvilin.bpd.runtime.BPDInstanceId startBPD( final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext,
                                                                    final com.alvilin.client.persistence.common.Reference processDefinition,
                                                                    final com.alvilin.bpd.model.bpmn.BpmnObjectId startNodeId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_bpd_model_bpmn_BpmnObjectId", true );
                    request.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    request.write_value(processDefinition, referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // The start node id is the third value written, matching its position in the
                    // mangled operation name.
                    request.write_value(startNodeId, bpmnObjectIdClass != null ? bpmnObjectIdClass : (bpmnObjectIdClass = loadClass("com.alvilin.bpd.model.bpmn.BpmnObjectId")));
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // Reads the started instance's id exactly as the two-argument overload does.
                    return (com.alvilin.bpd.runtime.BPDInstanceId) replyStream.read_value( bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                // This string must match the one sent in the remote branch, or local and remote
                // calls would reach different operations.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_bpd_model_bpmn_BpmnObjectId", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        Object[] arguments = new Object[]{versioningContext, processDefinition, startNodeId};
                        org.omg.CORBA.ORB orb = _orb();
                        // Three objects are copied together, keeping any sharing among them.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext_copy= (com.alvilin.client.persistence.common.versioning.VersioningContext)arguments[0];
                        com.alvilin.client.persistence.common.Reference                    processDefinition_copy = (com.alvilin.client.persistence.common.Reference)                   arguments[1];
                        com.alvilin.bpd.model.bpmn.BpmnObjectId                            startNodeId_copy       = (com.alvilin.bpd.model.bpmn.BpmnObjectId)                           arguments[2];
                        // The returned id is copied so the caller gets its own instance.
                        return (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(target.startBPD(versioningContext_copy, processDefinition_copy, startNodeId_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * This overload also has three arguments and differs from the start-node form only in its
     * third parameter type. The mangled names are what tell the two apart, ending in java_util_Map
     * here.
     */
    public com.alvilin.bpd.runtime.BPDInstanceId startBPD( final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext,
                                                                    final com.alvilin.client.persistence.common.Reference processDefinition,
                                                                    final java.util.Map event )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map", true );
                    request.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    request.write_value(processDefinition, referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // The event Map is cast to Serializable to be written as a value. A Map
                    // implementation that is not Serializable fails at this cast before the
                    // request is sent.
                    request.write_value((java.io.Serializable) event, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    // The result is read the same way as in every startBPD overload.
                    return (com.alvilin.bpd.runtime.BPDInstanceId) replyStream.read_value( bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        Object[] arguments = new Object[]{versioningContext, processDefinition, event};
                        org.omg.CORBA.ORB orb = _orb();
                        // The Map argument is copied along with the others, so the servant may
                        // change its copy freely.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext_copy= (com.alvilin.client.persistence.common.versioning.VersioningContext)arguments[0];
                        com.alvilin.client.persistence.common.Reference                    processDefinition_copy = (com.alvilin.client.persistence.common.Reference)                   arguments[1];
                        java.util.Map                                                               event_copy             = (java.util.Map)                                                                 arguments[2];
                        // The servant's result is copied before it is returned.
                        return (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(target.startBPD(versioningContext_copy, processDefinition_copy, event_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * The widest overload adds a List of event senders after the event Map, and its operation name
     * ends with both the Map and the List segments.
     */
    public com.alvilin.bpd.runtime.BPDInstanceId startBPD( final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext,
                                                                    final com.alvilin.client.persistence.common.Reference processDefinition,
                                                                    final java.util.Map event,
                                                                    final java.util.List eventSenders )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map__java_util_List", true );
                    request.write_value(versioningContext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    request.write_value(processDefinition, referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // The event Map is the third value written.
                    request.write_value((java.io.Serializable) event, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
                    // The senders List follows as the fourth value and needs the same Serializable
                    // cast as the Map.
                    request.write_value((java.io.Serializable) eventSenders, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                    replyStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(request);
                    return (com.alvilin.bpd.runtime.BPDInstanceId) replyStream.read_value( bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")) );
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map__java_util_List", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        Object[] arguments = new Object[]{versioningContext, processDefinition, event, eventSenders};
                        org.omg.CORBA.ORB orb = _orb();
                        // Copying all four arguments in one call keeps sharing. If a sender object
                        // also appears inside the event Map, the servant sees a single copied
                        // object in both places.
                        arguments = javax.rmi.CORBA.Util.copyObjects(arguments, orb);
                        
                        com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext_copy= (com.alvilin.client.persistence.common.versioning.VersioningContext)arguments[0];
                        com.alvilin.client.persistence.common.Reference                    processDefinition_copy = (com.alvilin.client.persistence.common.Reference)                   arguments[1];
                        java.util.Map                                                               event_copy             = (java.util.Map)                                                                 arguments[2];
                        java.util.List                                                              eventSenders_copy      = (java.util.List)                                                                arguments[3];
                        // The servant's id is copied before it is returned, as in the other
                        // overloads.
                        return (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(target.startBPD(versioningContext_copy, processDefinition_copy, event_copy, eventSenders_copy), _orb());
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * This sends one instance id and expects no result; only a AlraNoException is declared.
     */
    public void suspendInstance( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Like the other single-id operations, only the operation string sets this method apart.
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "suspendInstance", true );
                    // The id is written by value as the only argument.
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // A remarshal resends the same id.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "suspendInstance", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // The copy isolates the caller's id from the servant.
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        target.suspendInstance(instanceId_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }

    /**
     * Terminates one instance by id, in the same single-id shape as deleteInstance and the resume
     * and suspend operations.
     */
    public void terminateInstance( final com.alvilin.bpd.runtime.BPDInstanceId instanceId )
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream replyStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream request = 
                        (org.omg.CORBA_2_3.portable.OutputStream)_request( "terminateInstance", true );
                    // The instance id is the whole request body.
                    request.write_value(instanceId, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = loadClass("com.alvilin.bpd.runtime.BPDInstanceId")));
                    _invoke( request );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException e ) {
                    try {
                        replyStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                        String _id = replyStream.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException)replyStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new java.rmi.UnexpectedException(_id);
                        }
                    } catch( org.omg.CORBA.SystemException se ) {
                        throw javax.rmi.CORBA.Util.mapSystemException(se);
                    }
                } catch( org.omg.CORBA.portable.RemarshalException e ) {
                    // The retry repeats the full request from the unchanged parameter.
                    continue;
                } catch( org.omg.CORBA.SystemException e ) {
                    throw javax.rmi.CORBA.Util.mapSystemException(e);
                } finally {
                    _releaseReply(replyStream);
                }
    
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke( "terminateInstance", bpdEngineServicesClass != null ? bpdEngineServicesClass : (bpdEngineServicesClass = loadClass("com.alvilin.server.ejb.bpd.BPDEngineServices")) );
                if (so != null) {
                    try {
                        BPDEngineServices target = (BPDEngineServices) so.servant;
                        // The servant operates on a copy of the id.
                        com.alvilin.bpd.runtime.BPDInstanceId instanceId_copy = (com.alvilin.bpd.runtime.BPDInstanceId) javax.rmi.CORBA.Util.copyObject(instanceId, _orb());
                        target.terminateInstance(instanceId_copy);
                        return;   
                    } catch( Throwable t ) {
                        Throwable t_copy = (Throwable)javax.rmi.CORBA.Util.copyObject(t, _orb());
                        if (t_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) t_copy;
                        }
                        // Any failure other than the declared AlraNoException reaches the caller
                        // through wrapException, as with the other operations of this interface.
                        throw javax.rmi.CORBA.Util.wrapException(t_copy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
    
            }
        }
    }
}
