/*
 * Serves remote IIOP calls for a business-process-instance EJB. Each call's arguments are read
 * from a CORBA input stream, the matching method is called on the wrapped target, and the result
 * or a declared exception is written into the reply. _invoke picks a private handler by operation
 * name. Each handler reads its arguments in the order the caller wrote them, calls target, and
 * builds either a normal reply or an exception reply that starts with a repository id. setTarget
 * must supply the target before any call is dispatched, and the ORB link is tracked through
 * _set_delegate, orb(ORB) and deactivate, while the static Class fields cache lookups shared by
 * all handlers and instances.
 */
package com.alvilin.server.ejb.api;

/**
 * Acts both as the CORBA object the ORB dispatches requests to and as the Tie that binds that
 * object to a java.rmi.Remote target, so the ORB side and the Java side meet here.
 */
public class _EJSRemoteStatelessBPDInstanceAPI_be937428_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie
{
    /**
     * Stays null until setTarget runs; every handler dereferences it, so a request dispatched
     * before setTarget fails with NullPointerException, which _invoke turns into an
     * UnknownException for the client.
     */
    private com.alvilin.server.ejb.api.EJSRemoteStatelessBPDInstanceAPI_be937428 target = null;
    /**
     * Mirrors the ORB of the current delegate and changes only in _set_delegate; deactivate reads
     * it to tell whether the tie is still connected.
     */
    private org.omg.CORBA.ORB orb = null;

    /**
     * Repository ids reported by _ids, with the business interface first and the interfaces it
     * extends after it; the ORB's type checks on this object compare a requested id against this
     * list.
     */
    private static final java.lang.String[] _type_ids = {
    "RMI:com.alvilin.server.ejb.api.BPDInstanceAPIInterface:0000000000000000", 
    "RMI:javax.ejb.EJBObject:0000000000000000", 
    "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
    "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * The EJBHome property arrives as the operation _get_EJBHome under the attribute mapping;
     * there are no arguments to read, and the home goes out as a remote reference, so the client
     * receives a stub, not a copy.
     */
    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable {
        javax.ejb.EJBHome result = ((com.ibm.ejs.container.EJSWrapper)this.target).getEJBHome();

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        javax.rmi.CORBA.Util.writeRemoteObject(_out, result);
        return _out;
    }

    /**
     * writeAbstractObject sends the handle either as an object reference or as a serialized value,
     * depending on whether the handle object is itself remote.
     */
    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable {
        javax.ejb.Handle result = ((com.ibm.ejs.container.EJSWrapper)this.target).getHandle();

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(_out, result);
        return _out;
    }

    /**
     * The key's static type is Object, so it is sent as a CORBA any, which carries its own type
     * description and lets the client rebuild whatever key class arrives.
     */
    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable {
        java.lang.Object result = ((com.ibm.ejs.container.EJSWrapper)this.target).getPrimaryKey();

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        javax.rmi.CORBA.Util.writeAny(_out, result);
        return _out;
    }

    /**
     * Returns the shared static array itself, so any change a caller made to it would show for
     * every instance.
     */
    public java.lang.String[] _ids()
    { 		return _type_ids; 	    }

    /**
     * Dispatches one incoming request: the operation name selects a handler, and that handler
     * reads from the stream and writes the reply it returns to the ORB.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String method, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
        throws org.omg.CORBA.SystemException
    {
        try
        {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream)_in;
        // Switching on the first character cuts each lookup to a few string comparisons; an empty
        // operation name throws StringIndexOutOfBoundsException here, which the Throwable catch
        // below wraps.
        switch (method.charAt(0))
        {
          // Names starting with an underscore are the mapped property getters of EJBObject, not
          // business operations.
          case '_':
            if (method.equals("_get_primaryKey"))
                return _get_primaryKey(in, reply);

            if (method.equals("_get_handle"))
                return _get_handle(in, reply);

            if (method.equals("_get_EJBHome"))
                return _get_EJBHome(in, reply);
            break;
          case 'a':
            if (method.equals("abortInstance"))
                return abortInstance(in, reply);

            if (method.equals("abortInstances"))
                return abortInstances(in, reply);
            break;
          case 'c':
            if (method.equals("changeInstanceDueDate"))
                return changeInstanceDueDate(in, reply);

            if (method.equals("changeInstancesDueDate"))
                return changeInstancesDueDate(in, reply);

            if (method.equals("calculateCriticalPath"))
                return calculateCriticalPath(in, reply);

            if (method.equals("calculateDateFromStartDate"))
                return calculateDateFromStartDate(in, reply);
            break;
          case 'g':
            if (method.equals("getBusinessData"))
                return getBusinessData(in, reply);

            if (method.equals("getCriticalPathFlows"))
                return getCriticalPathFlows(in, reply);
            break;
          case 'i':
            // isIdentical, like remove below, belongs to EJBObject rather than the business
            // interface, and its handler calls the container wrapper's own method.
            if (method.equals("isIdentical"))
                return isIdentical(in, reply);
            break;
          case 'r':
            if (method.equals("remove"))
                return remove(in, reply);

            if (method.equals("resumeInstance"))
                return resumeInstance(in, reply);

            if (method.equals("resumeInstances"))
                return resumeInstances(in, reply);
            break;
          case 's':
            if (method.equals("suspendInstance"))
                return suspendInstance(in, reply);

            if (method.equals("suspendInstances"))
                return suspendInstances(in, reply);

            if (method.equals("setDueDateDataOnActivity"))
                return setDueDateDataOnActivity(in, reply);

            if (method.equals("setDueDateDataOnTask"))
                return setDueDateDataOnTask(in, reply);
            break;
          default:
            break;
          }
          // Reached by any name that matched no branch, including a known first letter with an
          // unknown remainder; BAD_OPERATION is itself a SystemException, so the first catch
          // passes it on unchanged.
          throw new org.omg.CORBA.BAD_OPERATION();
        }
        catch (org.omg.CORBA.SystemException e)
        {
            // System exceptions are rethrown as they are, so the ORB sends the client its standard
            // system exception reply with the original minor code and status.
            throw e;
        }
        catch (java.lang.Throwable error)
        {
            // Anything else is wrapped here, for example a runtime exception from target, a
            // ClassCastException from the EJSWrapper casts, or a NoClassDefFoundError from
            // classForName, and the ORB reports it to the client as a system exception.
            throw new org.omg.CORBA.portable.UnknownException(error);
        }
    }

    /**
     * Class caches shared by all handlers; each one stays null until the first handler that needs
     * it fills it through classForName, and two threads arriving first may both look it up, each
     * storing the result of the same forName call.
     */
    static java.lang.Class removeExceptionClass;
    static java.lang.Class ejbObjectClass;
    static java.lang.Class listClass;
    static java.lang.Class alraNoExceptionClass;
    static java.lang.Class bigDecimalClass;
    static java.lang.Class collectionClass;
    static java.lang.Class calendarClass;
    static java.lang.Class stringClass;
    static java.lang.Class cpPathDataClass;
    static java.lang.Class cpPreviewDataClass;
    static java.lang.Class dueDateDataClass;


    /**
     * Keeps the orb field in step with the delegate: connecting sets it from the new delegate, and
     * clearing the delegate clears it.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del)
    {
        super._set_delegate(del);
    	if (del != null)
            orb = this._orb();
        else
            orb = null;
    }

    /**
     * Reads one BigDecimal id, passes it to target, and replies with the boolean result or with an
     * AlraNoException exception reply.
     */
    private org.omg.CORBA.portable.OutputStream abortInstance(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        // read_value with the expected class unmarshals a value type; the id may arrive as null,
        // and target receives it as it is.
        java.math.BigDecimal processInstanceID = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        boolean result;
        try
        {
            result = this.target.abortInstance(processInstanceID);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            // The repository id must be written before the exception value, because the client
            // stub reads the id first to choose which exception class to unmarshal; swapping the
            // two writes would break that.
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            // AlraNoException is sent as an exception reply rather than a normal reply, so the
            // client sees it thrown, not returned.
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        // Written as a one-byte CORBA boolean, matching the client's read_boolean.
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Takes a Collection of ids as one serialized value and replies with the int that target
     * returns.
     */
    private org.omg.CORBA.portable.OutputStream abortInstances(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.util.Collection processInstanceIDs = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));

        int result;
        try
        {
            result = this.target.abortInstances(processInstanceIDs);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // IDL long is 32 bits, so write_long carries the Java int unchanged, for example 3 stays 3
        // and -1 stays -1.
        _out.write_long(result);
        return _out;
    }

    /**
     * Reads the id and then the Calendar; the client writes them in parameter order, and reading
     * them in any other order would misread the stream.
     */
    private org.omg.CORBA.portable.OutputStream changeInstanceDueDate(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.math.BigDecimal processInstanceID = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        java.util.Calendar dueDate = (java.util.Calendar)_in.read_value(calendarClass != null ? calendarClass : (calendarClass = classForName("java.util.Calendar")));

        boolean result;
        try
        {
            result = this.target.changeInstanceDueDate(processInstanceID, dueDate);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Same pattern as changeInstanceDueDate, but with a Collection of ids and an int reply.
     */
    private org.omg.CORBA.portable.OutputStream changeInstancesDueDate(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.util.Collection processInstanceIDs = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));

        java.util.Calendar dueDate = (java.util.Calendar)_in.read_value(calendarClass != null ? calendarClass : (calendarClass = classForName("java.util.Calendar")));

        int result;
        try
        {
            result = this.target.changeInstancesDueDate(processInstanceIDs, dueDate);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_long(result);
        return _out;
    }

    /**
     * Loads a class for the caches with Class.forName, using the loader of this class.
     */
    static java.lang.Class classForName(java.lang.String className)
    {
    	try
    	{
        return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
        	// Turns the checked ClassNotFoundException into an Error so handlers need no extra
        	// throws clause; the message is kept but the original exception is not attached as a
        	// cause.
        	throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Disconnects this tie from its ORB and drops the delegate; when orb is already null it does
     * nothing.
     */
    public void deactivate()
    {
        if(orb != null)
        {
            orb.disconnect(this);
            // Clearing the delegate also sets orb to null through _set_delegate, so a second
            // deactivate call returns without touching the ORB.
            _set_delegate(null);
    	}
    }

    /**
     * Takes a List of ids and replies with the List that target returns, sent as one serialized
     * value.
     */
    private org.omg.CORBA.portable.OutputStream getBusinessData(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.util.List processInstanceIDs = (java.util.List)_in.read_value(listClass != null ? listClass : (listClass = classForName("java.util.List")));

        java.util.List result;
        try
        {
            result = this.target.getBusinessData(processInstanceIDs);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // write_value accepts only Serializable, hence the cast; a returned list that is not
        // Serializable fails here with ClassCastException, while a null list passes the cast and
        // is written as a null value.
        _out.write_value((java.io.Serializable)result, listClass != null ? listClass : (listClass = classForName("java.util.List")));
        return _out;
    }

    /**
     * Returns the target given to setTarget, or null before that call.
     */
    public java.rmi.Remote getTarget()
    {
		return this.target;
	}

    /**
     * Compares the caller's EJBObject reference with this bean through the container wrapper's
     * isIdentical and replies with the boolean.
     */
    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        // Passing the EJBObject class makes read_Object return a stub of that type, so the cast
        // that follows holds.
        javax.ejb.EJBObject obj = (javax.ejb.EJBObject)_in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));

        boolean result = ((com.ibm.ejs.container.EJSWrapper)this.target).isIdentical(obj);

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Asks the current delegate, not the orb field; with no delegate set, the ObjectImpl lookup
     * throws BAD_OPERATION.
     */
    public org.omg.CORBA.ORB orb()
    {
        return this._orb();
    }

    /**
     * Registers this tie with the given ORB; the orb field is not assigned here and changes only
     * when _set_delegate is called.
     */
    public void orb(org.omg.CORBA.ORB orb)
    {
        orb.connect(this);
    }

    /**
     * Reads no arguments; on success it returns an empty normal reply, and a RemoveException goes
     * back as an exception reply.
     */
    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        try
        {
            ((com.ibm.ejs.container.EJSWrapper)this.target).remove();
        }
        catch (javax.ejb.RemoveException ex)
        {
            // Same id-then-value layout as the AlraNoException replies, with the RemoveException
            // repository id.
            java.lang.String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Reads one BigDecimal id and replies with the boolean from target, or with an AlraNoException
     * exception reply.
     */
    private org.omg.CORBA.portable.OutputStream resumeInstance(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.math.BigDecimal processInstanceID = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        boolean result;
        try
        {
            result = this.target.resumeInstance(processInstanceID);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Bulk form taking a Collection of ids, replying with the int from target.
     */
    private org.omg.CORBA.portable.OutputStream resumeInstances(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.util.Collection processInstanceIDs = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));

        int result;
        try
        {
            result = this.target.resumeInstances(processInstanceIDs);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_long(result);
        return _out;
    }

    /**
     * The cast runs here, so a Remote of the wrong class fails with ClassCastException when it is
     * set, not when a request arrives.
     */
    public void setTarget(java.rmi.Remote target)
    {
		this.target = (com.alvilin.server.ejb.api.EJSRemoteStatelessBPDInstanceAPI_be937428)target;
	}

    /**
     * Reads one BigDecimal id and replies with the boolean from target, or with an AlraNoException
     * exception reply.
     */
    private org.omg.CORBA.portable.OutputStream suspendInstance(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.math.BigDecimal processInstanceID = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        boolean result;
        try
        {
            result = this.target.suspendInstance(processInstanceID);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Bulk form taking a Collection of ids, replying with the int from target.
     */
    private org.omg.CORBA.portable.OutputStream suspendInstances(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.util.Collection processInstanceIDs = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));

        int result;
        try
        {
            result = this.target.suspendInstances(processInstanceIDs);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_long(result);
        return _out;
    }

    /**
     * The tie is itself the CORBA object, so the Tie interface gets this.
     */
    public org.omg.CORBA.Object thisObject()
    {
		return this;
	}

    /**
     * Reads five values in parameter order, two Strings and two BigDecimals with the preview data
     * last, and replies with the CPPathData from target as a serialized value.
     */
    private org.omg.CORBA.portable.OutputStream calculateCriticalPath(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.lang.String diagramId = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        java.math.BigDecimal bpdInstanceId = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        java.math.BigDecimal cpType = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        java.lang.String hasId = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        com.alvilin.data.criticalpath.CPPreviewData previewData = (com.alvilin.data.criticalpath.CPPreviewData)_in.read_value(cpPreviewDataClass != null ? cpPreviewDataClass : (cpPreviewDataClass = classForName("com.alvilin.data.criticalpath.CPPreviewData")));

        com.alvilin.data.criticalpath.CPPathData result;
        try
        {
            result = this.target.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // As in getBusinessData, the cast to Serializable is needed for write_value, and a null
        // result goes out as a null value.
        _out.write_value((java.io.Serializable)result, cpPathDataClass != null ? cpPathDataClass : (cpPathDataClass = classForName("com.alvilin.data.criticalpath.CPPathData")));
        return _out;
    }

    /**
     * Reads a CPPathData and then a String, and replies with the List from target.
     */
    private org.omg.CORBA.portable.OutputStream getCriticalPathFlows(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        com.alvilin.data.criticalpath.CPPathData cpData = (com.alvilin.data.criticalpath.CPPathData)_in.read_value(cpPathDataClass != null ? cpPathDataClass : (cpPathDataClass = classForName("com.alvilin.data.criticalpath.CPPathData")));

        java.lang.String parentGuid = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        java.util.List result;
        try
        {
            result = this.target.getCriticalPathFlows(cpData, parentGuid);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        _out.write_value((java.io.Serializable)result, listClass != null ? listClass : (listClass = classForName("java.util.List")));
        return _out;
    }

    /**
     * The target method returns nothing, so success gives an empty normal reply with no body.
     */
    private org.omg.CORBA.portable.OutputStream setDueDateDataOnActivity(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.math.BigDecimal instanceId = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        java.lang.String activityId = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        com.alvilin.data.criticalpath.DueDateData data = (com.alvilin.data.criticalpath.DueDateData)_in.read_value(dueDateDataClass != null ? dueDateDataClass : (dueDateDataClass = classForName("com.alvilin.data.criticalpath.DueDateData")));

        try
        {
            this.target.setDueDateDataOnActivity(instanceId, activityId, data);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Reads a BigDecimal and then a DueDateData; like setDueDateDataOnActivity it replies empty on
     * success.
     */
    private org.omg.CORBA.portable.OutputStream setDueDateDataOnTask(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.math.BigDecimal taskId = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));

        com.alvilin.data.criticalpath.DueDateData data = (com.alvilin.data.criticalpath.DueDateData)_in.read_value(dueDateDataClass != null ? dueDateDataClass : (dueDateDataClass = classForName("com.alvilin.data.criticalpath.DueDateData")));

        try
        {
            this.target.setDueDateDataOnTask(taskId, data);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Reads four Strings, one primitive int and a Calendar, in that order, and replies with the
     * Calendar from target.
     */
    private org.omg.CORBA.portable.OutputStream calculateDateFromStartDate(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws java.lang.Throwable
    {
        java.lang.String timeScheduleName = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        java.lang.String holidayScheduleName = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        java.lang.String timeZoneName = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        java.lang.String incrementType = (java.lang.String)_in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));

        // The int travels as a bare 32-bit IDL long between the value-typed arguments, so it is
        // read with read_long rather than read_value; reading it any other way would shift every
        // read after it.
        int incrementAmount = _in.read_long();

        java.util.Calendar startDate = (java.util.Calendar)_in.read_value(calendarClass != null ? calendarClass : (calendarClass = classForName("java.util.Calendar")));

        java.util.Calendar result;
        try
        {
            result = this.target.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            java.lang.String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The Calendar result is sent as a serialized value whose class is the cached Calendar
        // class.
        _out.write_value((java.io.Serializable)result, calendarClass != null ? calendarClass : (calendarClass = classForName("java.util.Calendar")));
        return _out;
    }
}
