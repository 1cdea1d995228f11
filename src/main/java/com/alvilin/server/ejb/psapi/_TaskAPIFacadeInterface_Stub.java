/*
 * Forwards every call on the task facade and its EJBObject methods to one target object. When the
 * target is not local, the call goes through the ORB as a request; when it is local, the servant
 * is called directly. Each method loops. The remote branch names the operation, marshals the
 * arguments, invokes, decodes the result and maps exception replies back to Java types. The local
 * branch brackets the servant call with _servant_preinvoke and _servant_postinvoke and copies
 * arguments, results and exceptions through the ORB. A remarshal request or a refused local
 * dispatch restarts the loop. Marshalling classes are loaded lazily into static fields shared by
 * all instances.
 */
package com.alvilin.server.ejb.psapi;

/**
 * Stub supplies the delegate plumbing used in every method: _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb. This class adds only per-operation marshalling
 * and the repository ids returned by _ids. Instances declare no fields of their own, so every
 * piece of state here is static and shared across all stubs of this type.
 */
public class _TaskAPIFacadeInterface_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface {


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void assignTask(java.math.BigDecimal instId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        // The loop ends only by return or throw. The continue statements restart it after a
        // remarshal request or a refused local dispatch. Because each pass re-tests locality, a
        // retried call may switch from one branch to the other between attempts.
        while(true) {
            // Util.isLocal reports whether the stub's delegate can reach the servant in this
            // process; when it does, the else branch calls the servant without any marshalling.
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                // Declared before the try so the finally can see it; in this void method it only
                // becomes non-null when an exception reply is being read.
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "assignTask", true );
                    // BigDecimal travels as a value type. The Class argument comes from
                    // bigDecimalClass, which is loaded by the first call that needs it and then
                    // reused by every later call and instance.
                    $out.write_value(
                        instId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    // _invoke blocks until the reply arrives. A normal reply ends the call here. A
                    // user exception, a remarshal request or a system exception instead surfaces
                    // as one of the three exception types caught below, each handled differently.
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    // An exception reply stream begins with the exception's repository id, so that
                    // string is read before anything else in the stream.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    // This id has to match exactly what the server writes for AlraNoException.
                    // Any other id is reported as UnexpectedException carrying the id as its
                    // message.
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // RemarshalException is the ORB's signal that the request must be built and
                    // sent again, for instance after a location forward. The loop therefore starts
                    // over with a fresh _request rather than reusing the old output stream.
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    // mapSystemException turns a CORBA system exception, such as a communication
                    // failure, into the RemoteException that the RMI caller expects. This keeps
                    // transport failures within the declared throws clause.
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    // Runs on every exit from the try, whether by return or by throw, handing $in
                    // back to the delegate.
                    _releaseReply( $in );
                }
            } else {
                // The first argument must equal the remote operation name. The second is the
                // interface the servant must implement for local dispatch, loaded once into
                // taskFacadeClass and shared by every facade method.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "assignTask", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                // A null ServantObject means the delegate declines local dispatch for this call.
                // The loop goes round and Util.isLocal decides again, which may now send the call
                // down the remote branch instead.
                if (_so == null)
                    continue;
                try {
                    // Util.copyObject gives the servant call-by-value semantics, as if the
                    // argument had been marshalled. A failure while copying is thrown inside this
                    // try, so it reaches the catch below and goes through wrapException like a
                    // servant failure.
                    java.math.BigDecimal copy_instId =
                        (java.math.BigDecimal)javax.rmi.CORBA.Util.copyObject(instId, _orb() );
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).assignTask(copy_instId);
                    return;
                } catch (java.lang.Throwable $ex) {
                    // Anything thrown by the servant, checked or unchecked, is caught here. The
                    // throwable itself passes through copyObject, so the caller receives it by
                    // value just as an exception read from a remote reply would be.
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    // AlraNoException is the only checked application exception this method
                    // declares, so it is rethrown unchanged. Any other throwable goes to
                    // wrapException, and whatever that returns is thrown, so the caller only ever
                    // sees the declared checked types or unchecked ones.
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    // Must run after every successful _servant_preinvoke, including when the
                    // servant threw, to end the local dispatch that the delegate began.
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int assignTasks(java.util.Collection taskIds)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        // Same loop and branches as assignTask. The differences are the Collection argument and
        // the int result, which is why $in is assigned from _invoke in this method.
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "assignTasks", true );
                    // write_value takes a Serializable, hence the cast. A Collection that does not
                    // implement Serializable fails right here with ClassCastException. None of the
                    // catch clauses handle that, so it reaches the caller after the finally runs,
                    // with $in still null.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    // The normal reply is kept in $in so the int can be read from it and the
                    // finally can release it afterwards.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // A Java int maps to the 32-bit IDL long, so read_long returns the server's
                    // int value unchanged.
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    // The exception's state follows the id in the same stream. read_value can
                    // therefore only be called after read_string has consumed the id; swapping the
                    // two reads would misparse the reply.
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "assignTasks", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // The whole Collection, elements included, is copied as a value. The servant
                    // therefore cannot alter the caller's collection through its argument, and the
                    // caller cannot alter the servant's view afterwards.
                    java.util.Collection copy_taskIds =
                        (java.util.Collection)javax.rmi.CORBA.Util.copyObject(taskIds, _orb() );
                    // An int needs no copying, so the servant's result is returned as is.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).assignTasks(copy_taskIds);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void changeTaskDueDate(java.math.BigDecimal instId, java.util.Date newDueDate, boolean prdHandling)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "changeTaskDueDate", true );
                    // Arguments go out in declaration order: instId, then newDueDate, then
                    // prdHandling. The receiving side reads them back in that same order, so
                    // reordering these writes would hand values to the wrong parameters.
                    $out.write_value(
                        instId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    // Date is also marshalled as a value type, using its own cached class in
                    // dateClass.
                    $out.write_value(
                        newDueDate,
                        ((dateClass != null) ? dateClass :
                            (dateClass = loadClass("java.util.Date"))));
                    // A primitive boolean is written as a bare CORBA boolean octet with no type
                    // header, unlike the value-typed arguments before it.
                    $out.write_boolean( prdHandling );
                    // As in the other void operations, nothing is read from a normal reply; the
                    // call is complete once _invoke returns.
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "changeTaskDueDate", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // Only object arguments are gathered for copying. prdHandling is a primitive
                    // and is already passed by value, so it goes to the servant directly.
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            instId,
                            newDueDate
                        };
                    // copyObjects copies the whole array in one pass and preserves sharing between
                    // its elements. For example, if instId and newDueDate referred to one object,
                    // the servant would receive a single copy in both slots instead of two
                    // unrelated copies.
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    // _copies keeps the order of _args: index 0 is the copy of instId and index 1
                    // is the copy of newDueDate.
                    java.math.BigDecimal copy_instId = (java.math.BigDecimal)_copies[0];
                    java.util.Date copy_newDueDate = (java.util.Date)_copies[1];
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).changeTaskDueDate(copy_instId, copy_newDueDate, prdHandling);
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void changeTaskPriority(java.math.BigDecimal taskInstId, com.alvilin.client.persistence.common.ID priorityId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "changeTaskPriority", true );
                    // taskInstId is written first and priorityId second, matching the parameter
                    // order the server reads.
                    $out.write_value(
                        taskInstId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    // ID is marshalled as a value type through idClass. That field is shared with
                    // the other methods taking or returning an ID and is loaded on first use.
                    $out.write_value(
                        priorityId,
                        ((idClass != null) ? idClass :
                            (idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "changeTaskPriority", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // Two object arguments, so they are copied together through copyObjects, as in
                    // changeTaskDueDate.
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskInstId,
                            priorityId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.math.BigDecimal copy_taskInstId = (java.math.BigDecimal)_copies[0];
                    // The casts restore the static types, since copyObjects returns Object[]
                    // whatever the element types are.
                    com.alvilin.client.persistence.common.ID copy_priorityId = (com.alvilin.client.persistence.common.ID)_copies[1];
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).changeTaskPriority(copy_taskInstId, copy_priorityId);
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int changeTasksDueDate(java.util.Collection taskIds, java.util.Date newDueDate, boolean prdHandling)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "changeTasksDueDate", true );
                    // taskIds again has to implement Serializable for this cast to succeed. It is
                    // written first, then the date, then the flag.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    $out.write_value(
                        newDueDate,
                        ((dateClass != null) ? dateClass :
                            (dateClass = loadClass("java.util.Date"))));
                    $out.write_boolean( prdHandling );
                    // $in holds the normal reply so the int can be read and the finally can
                    // release it.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "changeTasksDueDate", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskIds,
                            newDueDate
                        };
                    // The collection and the date are copied in one call, keeping any sharing
                    // between them consistent.
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.util.Collection copy_taskIds = (java.util.Collection)_copies[0];
                    java.util.Date copy_newDueDate = (java.util.Date)_copies[1];
                    // prdHandling reaches the servant unchanged, while the two objects are
                    // replaced by their copies.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).changeTasksDueDate(copy_taskIds, copy_newDueDate, prdHandling);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int changeTasksPriority(java.util.Collection taskIds, com.alvilin.client.persistence.common.ID priorityId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "changeTasksPriority", true );
                    // Collection first, then ID, in declared parameter order; both go out as value
                    // types.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    $out.write_value(
                        priorityId,
                        ((idClass != null) ? idClass :
                            (idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
                    // The int result is the only thing read from a normal reply for this
                    // operation.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "changeTasksPriority", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskIds,
                            priorityId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.util.Collection copy_taskIds = (java.util.Collection)_copies[0];
                    com.alvilin.client.persistence.common.ID copy_priorityId = (com.alvilin.client.persistence.common.ID)_copies[1];
                    // The servant's int is returned directly; only the collection and the priority
                    // id were copied.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).changeTasksPriority(copy_taskIds, copy_priorityId);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public boolean dueDateOkForTask(java.math.BigDecimal instId, java.util.Date newDueDate)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "dueDateOkForTask", true );
                    $out.write_value(
                        instId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    $out.write_value(
                        newDueDate,
                        ((dateClass != null) ? dateClass :
                            (dateClass = loadClass("java.util.Date"))));
                    // The reply carries a boolean here, so $in is taken from _invoke to read it.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // A CORBA boolean is one octet, 1 for true and 0 for false, which read_boolean
                    // turns into the Java value.
                    boolean $result = $in.read_boolean();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "dueDateOkForTask", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            instId,
                            newDueDate
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.math.BigDecimal copy_instId = (java.math.BigDecimal)_copies[0];
                    java.util.Date copy_newDueDate = (java.util.Date)_copies[1];
                    // The boolean from the servant is returned as is; only the two object
                    // arguments were copied beforehand.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).dueDateOkForTask(copy_instId, copy_newDueDate);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public com.alvilin.psapi.data.Priority findTaskPriorityById(com.alvilin.client.persistence.common.ID priortyId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "findTaskPriorityById", true );
                    // The single ID argument is written as a value type using idClass.
                    $out.write_value(
                        priortyId,
                        ((idClass != null) ? idClass :
                            (idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // The Priority comes back as a value type. The class passed to read_value is
                    // the expected type, loaded into priorityClass on first use; the object itself
                    // is built from what the server wrote.
                    com.alvilin.psapi.data.Priority $result = 
                        (com.alvilin.psapi.data.Priority)$in.read_value(
                            (priorityClass != null) ? priorityClass :
                                (priorityClass = loadClass("com.alvilin.psapi.data.Priority")));
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "findTaskPriorityById", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // A single object argument is copied with copyObject. copyObjects is only
                    // needed to keep sharing between several arguments.
                    com.alvilin.client.persistence.common.ID copy_priortyId =
                        (com.alvilin.client.persistence.common.ID)javax.rmi.CORBA.Util.copyObject( priortyId, _orb() );
                    // The Priority result is copied as well before it is returned. Caller and
                    // servant therefore never share the returned object, mirroring the remote
                    // branch, where the caller gets a freshly unmarshalled instance.
                    return (com.alvilin.psapi.data.Priority)javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).findTaskPriorityById(copy_priortyId), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // javax.ejb.EJBObject
    public javax.ejb.EJBHome getEJBHome()
        throws java.rmi.RemoteException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                // Plain CORBA streams suffice here. The result is an object reference, and
                // read_Object is available on the base InputStream, so no CORBA_2_3 value support
                // is needed.
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "_get_EJBHome", true );
                    $in = _invoke( $out );
                    // read_Object with a Class returns the unmarshalled reference as an instance
                    // of that class, here the EJBHome interface, loaded once into ejbHomeClass.
                    javax.ejb.EJBHome $result = (javax.ejb.EJBHome)$in.read_Object(((ejbHomeClass != null) ?
                        ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    // getEJBHome declares no application exception, so any exception reply becomes
                    // an UnexpectedException carrying its repository id.
                    $in = $ex.getInputStream();
                    String name = $in.read_string();
                    throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "_get_EJBHome", ejbObjectClass != null ? ejbObjectClass :
                        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (_so == null)
                    continue;
                try {
                    // The home returned by the servant passes through copyObject, so the caller
                    // receives it as the remote branch would deliver it.
                    return (javax.ejb.EJBHome)javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)_so.servant).getEJBHome(), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    // With no declared checked exception, every throwable goes through
                    // wrapException, including a RemoteException thrown by the servant itself.
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // javax.ejb.EJBObject
    public javax.ejb.Handle getHandle()
        throws java.rmi.RemoteException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                // The CORBA_2_3 input type is needed because read_abstract_interface exists only
                // on that stream class.
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "_get_handle", true );
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // A Handle is read as an abstract interface. The stream holds a flag followed
                    // by either an object reference or a value, and read_abstract_interface
                    // returns whichever it finds, cast here to Handle.
                    javax.ejb.Handle $result = (javax.ejb.Handle)$in.read_abstract_interface(((handleClass != null) ?
                        handleClass : (handleClass = loadClass("javax.ejb.Handle"))));
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "_get_handle", ejbObjectClass != null ? ejbObjectClass :
                        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (_so == null)
                    continue;
                try {
                    // The Handle from the servant is copied before being returned, as for the
                    // other object results of the local branch.
                    return (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)_so.servant).getHandle(), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // javax.ejb.EJBObject
    public java.lang.Object getPrimaryKey()
        throws java.rmi.RemoteException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "_get_primaryKey", true );
                    $in = _invoke( $out );
                    // The declared result type is java.lang.Object, which Java-to-IDL maps to a
                    // CORBA any. Util.readAny reads that any and returns the Java object it holds.
                    java.lang.Object $result = javax.rmi.CORBA.Util.readAny( $in );
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = $ex.getInputStream();
                    String name = $in.read_string();
                    throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "_get_primaryKey", ejbObjectClass != null ? ejbObjectClass :
                        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (_so == null)
                    continue;
                try {
                    // The key is copied before it is returned, so the caller does not share the
                    // servant's key object.
                    return javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)_so.servant).getPrimaryKey(), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public java.util.Collection getTaskPriorities()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    // With no arguments, the stream from _request goes straight to _invoke, so no
                    // CORBA_2_3 output cast is needed.
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "getTaskPriorities", true );
                    // The input cast is still needed, because the Collection result is read with
                    // read_value.
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // collectionClass is only the expected type; the object built is whatever
                    // concrete collection the server wrote into the reply.
                    java.util.Collection $result = 
                        (java.util.Collection)$in.read_value(
                            (collectionClass != null) ? collectionClass :
                                (collectionClass = loadClass("java.util.Collection")));
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "getTaskPriorities", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // The servant's collection is copied before return, so changes the caller
                    // makes to the result do not reach the servant's instance.
                    return (java.util.Collection)javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).getTaskPriorities(), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public java.util.Collection getTaskStatuses()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    // Same shape as getTaskPriorities. Renaming the operation means changing both
                    // this string and the one passed to _servant_preinvoke below, since each
                    // branch names the operation separately.
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "getTaskStatuses", true );
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    java.util.Collection $result = 
                        (java.util.Collection)$in.read_value(
                            (collectionClass != null) ? collectionClass :
                                (collectionClass = loadClass("java.util.Collection")));
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "getTaskStatuses", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    return (java.util.Collection)javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).getTaskStatuses(), _orb() );
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // javax.ejb.EJBObject
    public boolean isIdentical(javax.ejb.EJBObject ejbObject)
        throws java.rmi.RemoteException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                // Plain streams suffice, because the argument is written as a reference and the
                // result is a boolean.
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "isIdentical", true );
                    // Util.writeRemoteObject writes the argument as an object reference rather
                    // than as a value, so a remote EJBObject goes over the wire as its reference.
                    javax.rmi.CORBA.Util.writeRemoteObject( $out, ejbObject );
                    $in = _invoke( $out );
                    boolean $result = $in.read_boolean();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = $ex.getInputStream();
                    String name = $in.read_string();
                    // isIdentical declares no application exception, so every exception reply is
                    // turned into UnexpectedException.
                    throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "isIdentical", ejbObjectClass != null ? ejbObjectClass :
                        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (_so == null)
                    continue;
                try {
                    // On the local branch the EJBObject argument passes through copyObject like
                    // any other argument before the servant sees it.
                    javax.ejb.EJBObject copy_ejbObject =
                        (javax.ejb.EJBObject)javax.rmi.CORBA.Util.copyObject( ejbObject, _orb() );
                    return ((javax.ejb.EJBObject)_so.servant).isIdentical(copy_ejbObject);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void reassignTask(java.math.BigDecimal instId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTask", true );
                    $out.write_value(
                        instId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    // Java-to-IDL forms an exception's id by replacing its trailing Exception with
                    // Ex. com.alvilin.core.AlraNoException therefore becomes
                    // IDL:com/alvilin/core/AlraNoEx:1.0, the string compared here.
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTask", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.math.BigDecimal copy_instId =
                        (java.math.BigDecimal)javax.rmi.CORBA.Util.copyObject(instId, _orb() );
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTask(copy_instId);
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void reassignTaskToRole(java.math.BigDecimal taskId, java.math.BigDecimal teamId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTaskToRole", true );
                    // Both ids are BigDecimal and share bigDecimalClass; taskId is written first
                    // and teamId second.
                    $out.write_value(
                        taskId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    $out.write_value(
                        teamId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTaskToRole", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    // Copying both ids in one copyObjects call preserves aliasing. If the same
                    // BigDecimal were passed for taskId and teamId, the servant would receive one
                    // shared copy in both parameters.
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskId,
                            teamId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.math.BigDecimal copy_taskId = (java.math.BigDecimal)_copies[0];
                    java.math.BigDecimal copy_teamId = (java.math.BigDecimal)_copies[1];
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTaskToRole(copy_taskId, copy_teamId);
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public void reassignTaskToUser(java.math.BigDecimal taskId, java.math.BigDecimal userId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTaskToUser", true );
                    // Written in parameter order, taskId then userId; the receiver reads two
                    // BigDecimal values in that same order.
                    $out.write_value(
                        taskId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    $out.write_value(
                        userId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTaskToUser", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskId,
                            userId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    // Index 0 holds the copy of taskId and index 1 the copy of userId, following
                    // the order in _args.
                    java.math.BigDecimal copy_taskId = (java.math.BigDecimal)_copies[0];
                    java.math.BigDecimal copy_userId = (java.math.BigDecimal)_copies[1];
                    ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTaskToUser(copy_taskId, copy_userId);
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int reassignTasks(java.util.Collection taskIds)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTasks", true );
                    // The only argument, so the request body is just the collection as a value;
                    // the Serializable cast applies as in assignTasks.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    // The int result is read from $in, which the finally then releases.
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTasks", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.util.Collection copy_taskIds =
                        (java.util.Collection)javax.rmi.CORBA.Util.copyObject(taskIds, _orb() );
                    // The collection copy goes to the servant, and its int result is returned
                    // without copying.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTasks(copy_taskIds);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int reassignTasksToRole(java.util.Collection taskIds, java.math.BigDecimal teamId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTasksToRole", true );
                    // The Collection is written before teamId, matching the declared parameter
                    // order.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    $out.write_value(
                        teamId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTasksToRole", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskIds,
                            teamId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.util.Collection copy_taskIds = (java.util.Collection)_copies[0];
                    java.math.BigDecimal copy_teamId = (java.math.BigDecimal)_copies[1];
                    // The copies replace both arguments; the int result needs no copying.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTasksToRole(copy_taskIds, copy_teamId);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface
    public int reassignTasksToUser(java.util.Collection taskIds, java.math.BigDecimal userId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream $out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request( "reassignTasksToUser", true );
                    // Collection first, then userId; both are written as value types.
                    $out.write_value((java.io.Serializable) taskIds,
                        ((collectionClass != null) ? collectionClass :
                            (collectionClass = loadClass("java.util.Collection"))));
                    $out.write_value(
                        userId,
                        ((bigDecimalClass != null) ? bigDecimalClass :
                            (bigDecimalClass = loadClass("java.math.BigDecimal"))));
                    $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke( $out );
                    int $result = $in.read_long();
                    return $result;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    if (name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ))
                        throw (com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null) ? 
                            alraNoExceptionClass :
                            (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "reassignTasksToUser", taskFacadeClass != null ? taskFacadeClass :
                        (taskFacadeClass = loadClass("com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")) );
                if (_so == null)
                    continue;
                try {
                    java.lang.Object[] _args =
                        new java.lang.Object[] {
                            taskIds,
                            userId
                        };
                    java.lang.Object[] _copies =
                        javax.rmi.CORBA.Util.copyObjects(_args, _orb());
                    java.util.Collection copy_taskIds = (java.util.Collection)_copies[0];
                    java.math.BigDecimal copy_userId = (java.math.BigDecimal)_copies[1];
                    // The servant receives the copied collection and user id, and its int result
                    // is returned directly.
                    return ((com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface)_so.servant).reassignTasksToUser(copy_taskIds, copy_userId);
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    if (grandEx instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    // javax.ejb.EJBObject
    public void remove()
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        while(true) {
            if(!javax.rmi.CORBA.Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out =
                        _request( "remove", true );
                    _invoke( $out );
                    return;
                } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                    $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                    String name = $in.read_string();
                    // RemoveException's id follows the same Ex rule: javax.ejb.RemoveException
                    // becomes IDL:javax/ejb/RemoveEx:1.0.
                    if (name.equals( "IDL:javax/ejb/RemoveEx:1.0" ))
                        throw (javax.ejb.RemoveException)$in.read_value(((removeExceptionClass != null) ?
                            removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
                    else
                        throw new java.rmi.UnexpectedException(name);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException( $ex );
                } finally {
                    _releaseReply( $in );
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke( "remove", ejbObjectClass != null ? ejbObjectClass :
                        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) );
                if (_so == null)
                    continue;
                // With no arguments there is nothing to copy before calling the servant.
                try {
                    ((javax.ejb.EJBObject)_so.servant).remove();
                    return;
                } catch (java.lang.Throwable $ex) {
                    Throwable grandEx = $ex;
                    grandEx = (java.lang.Throwable)
                        javax.rmi.CORBA.Util.copyObject(grandEx, _orb());
                    // RemoveException is the one checked exception remove declares, so it alone is
                    // rethrown unchanged; everything else goes through wrapException.
                    if (grandEx instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException) grandEx;
                    throw javax.rmi.CORBA.Util.wrapException(grandEx);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Class caches filled on first use by the conditional expressions in the methods. They are
     * package-private statics shared by every stub instance. A null entry only means the class has
     * not been needed yet. If two threads fill an entry at once, each stores what Class.forName
     * returns for the same name.
     */
    static Class removeExceptionClass;

    /**
     * Expected type for the abstract-interface read in getHandle.
     */
    static Class handleClass;

    /**
     * Used for every BigDecimal argument; the two-id reassign methods consult it twice within one
     * request.
     */
    static Class bigDecimalClass;

    /**
     * Expected type when reading the facade methods' declared application exception from an
     * exception reply.
     */
    static Class alraNoExceptionClass;

    /**
     * Shared by Collection arguments and by the Collection results of getTaskPriorities and
     * getTaskStatuses.
     */
    static Class collectionClass;

    /**
     * Expected servant type for local dispatch of the EJBObject methods: getEJBHome, getHandle,
     * getPrimaryKey, isIdentical and remove.
     */
    static Class ejbObjectClass;

    /**
     * Expected type for the Date argument of the due-date methods.
     */
    static Class dateClass;

    /**
     * Expected type for ID arguments in the priority-related methods.
     */
    static Class idClass;

    /**
     * Expected type for the result of findTaskPriorityById.
     */
    static Class priorityClass;

    /**
     * Expected type for the reference read in getEJBHome.
     */
    static Class ejbHomeClass;

    /**
     * Expected servant type for local dispatch of every facade method.
     */
    static Class taskFacadeClass;

    /**
     * Resolves a class by name through Class.forName. A missing class becomes
     * NoClassDefFoundError, an Error, so callers need no checked-exception handling. Because none
     * of the remote branch's catch clauses catch Error, such a failure reaches the caller directly
     * once the finally has run.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfEx) {
            // Only the message of the ClassNotFoundException is carried over; the original
            // exception is not attached as a cause.
            throw new NoClassDefFoundError(cnfEx.getMessage());
        }
    }

    /**
     * Repository ids this stub claims: the facade interface's id first, then the EJBObject id.
     * Both use the RMI: form of Java class name followed by a hash field.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };


    /**
     * Returns the shared static array itself; the base class uses these ids to answer questions
     * about which types this object supports.
     */
    public String[] _ids(){
        return _type_ids;
    }

}
