/*
 * Client-side proxy for the facade interface and the EJBObject operations it inherits; each
 * operation method forwards its call to the server object and gives back the result or a Java
 * exception. The loop in each operation method asks Util.isLocal on every pass. The remote branch
 * writes arguments in parameter order and reads the result from the reply stream. The local branch
 * brackets a direct servant call with _servant_preinvoke and _servant_postinvoke. Application
 * exceptions are matched by repository ID string, and other failures become java.rmi exceptions
 * through javax.rmi.CORBA.Util. The only shared state is the static Class fields at the bottom,
 * which class$ fills lazily and every operation reads when it marshals, unmarshals or names the
 * servant type.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.psapi.data.ColumnSorter;

import java.io.Serializable;
import java.rmi.UnexpectedException;
import java.util.Calendar;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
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

/*
 * RMI-IIOP client stub: each call goes through the ORB, or straight to a co-located
 * servant with copied arguments; it is retried when the ORB asks for remarshalling
 * or the local servant is not available.
 */
public class _ProcessAPIFacadeInterface_Stub extends Stub implements com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface
{
    /**
     * Repository IDs for this reference, most derived first: the facade interface, then
     * javax.ejb.EJBObject, which it extends. The list has to stay in step with the interfaces this
     * class implements, because _ids gives this array to the ORB as the set of types the reference
     * supports.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

    /**
     * ObjectImpl requires this method; the ORB reads the returned IDs when it needs to know which
     * interfaces this reference supports.
     */
    public String [] _ids()
    {
        return _type_ids;
    }

    /**
     * Sends a single BigDecimal and expects no result value. AlraNoException is the only
     * application exception rethrown as itself; any other reported one becomes
     * UnexpectedException.
     */
    public void abortInstance(java.math.BigDecimal instanceId) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
// The loop ends only by return or throw. A continue from the remarshal catch or from a null
// servant restarts at the locality test, so each pass chooses its path afresh: a pass that finds
// no servant is repeated, and if isLocal now reports false the call goes out through the ORB.
while(true) {
// False means the target is reached through the ORB: arguments are marshalled into a request, and
// the result or exception is read back from a stream.
if(!Util.isLocal(this)) {
        // Starts as null and is set only when a reply or exception stream is obtained, so the
        // finally block releases whichever stream this pass actually got, or null when none was
        // taken.
        InputStream in = null;
        try {
            // The second argument, true, asks for a reply. Without one the call would be one-way,
            // and a thrown AlraNoException could never reach the caller.
            OutputStream out = (OutputStream)_request("abortInstance", true);
            // write_value marshals the BigDecimal as a value, and the Class argument names its
            // declared type. That Class comes from the static cache field: class$ fills it on the
            // first call, and later calls reuse it. The cast to Serializable is needed because
            // write_value takes a Serializable parameter.
            out.write_value((Serializable)instanceId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            // The reply stream from _invoke is not kept, because a void operation has nothing to
            // read; a normal return means the server finished without raising an exception.
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            // The exception stream starts with the repository ID string and the exception body
            // follows it, so the ID has to be read first to choose the class handed to read_value.
            String _id = in.read_string();
            // Only this exact ID is mapped back to AlraNoException. Any other ID, for example one
            // for an exception the interface does not declare, ends as an UnexpectedException
            // whose message is that ID.
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            // RemarshalException means the ORB wants the request sent again, for instance after a
            // location forward. The continue rebuilds the request from scratch, so the arguments
            // are written anew on the next pass.
            continue;
        }
        catch(SystemException ex) {
            // CORBA system exceptions are turned into a RemoteException by Util.mapSystemException
            // and thrown, so callers see java.rmi exception types and not CORBA ones.
            throw Util.mapSystemException(ex);
        }
        finally {
            // Runs on return, throw and continue alike, so the stream is handed back before the
            // method exits or the loop repeats.
            _releaseReply(in);
        }
}
else
{
    // Asks the ORB for a servant for this operation, passing the interface the servant must
    // implement; that Class comes from the same lazily filled cache.
    ServantObject so = _servant_preinvoke("abortInstance", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    // Null means no servant can be used for a local call on this pass, so the loop starts over
    // instead of failing.
    if(so == null)
        continue;
    try
    {
        // The servant receives a copy made through the ORB, which keeps the by-value semantics of
        // a remote call instead of letting the servant work on the caller's object.
        java.math.BigDecimal instanceId_copy = (java.math.BigDecimal)Util.copyObject((Serializable)instanceId, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).abortInstance(instanceId_copy);
    }
    catch(Throwable ex1)
    {
        // Whatever the servant threw is copied before it is examined, so the caller does not
        // receive the servant's own exception object.
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        // A declared AlraNoException reaches the caller as itself, matching what the remote branch
        // rethrows from the exception stream.
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        // Everything else lands here, including runtime exceptions and errors from the servant,
        // and Util.wrapException turns it into its client-side form.
        throw Util.wrapException(ex);
    }
    finally
    {
        // Pairs with _servant_preinvoke on every exit path, including a failure while copying the
        // argument, so the ORB can end the local call it started.
        _servant_postinvoke(so);
    }
    // Reached only after a normal servant call; the finally block has already run by then.
    return;
}
}
    }

    /**
     * Batch form: sends a Collection of ids and returns the int produced on the server side, which
     * travels as an IDL long.
     */
    public int abortInstances(java.util.Collection ids) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("abortInstances", true);
            // Collection does not itself extend Serializable, so it is cast before write_value. A
            // collection whose runtime class does not implement Serializable fails here with
            // ClassCastException before the request is invoked.
            out.write_value((Serializable)ids, ((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            in = (InputStream)_invoke(out);
            // read_long reads a 32-bit IDL long, the mapping of Java int; a reply carrying 3 makes
            // this method return 3 with no further conversion.
            int __return = in.read_long();
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    // The local branch follows the same preinvoke, copy, call and postinvoke order as
    // abortInstance, but here it has a result to return.
    ServantObject so = _servant_preinvoke("abortInstances", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // copyObject accepts any Object, so unlike write_value it needs no Serializable cast to
        // copy the Collection.
        java.util.Collection ids_copy = (java.util.Collection)Util.copyObject(ids, _orb());
        // An int result is already a plain value and is returned without copying.
        int __return = ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).abortInstances(ids_copy);
        return __return;
    }
    catch(Throwable ex1)
    {
        // As in the single-id form, the thrown object is copied first, and only AlraNoException
        // keeps its own type.
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends an id and a comment String; nothing comes back except a possible exception.
     */
    public void addComment(java.math.BigDecimal id, String comment) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("addComment", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            // Arguments go out in parameter order, id then comment, and are read back positionally
            // on the other side, so this order must follow the signature. A String needs no
            // Serializable cast because String already implements it.
            out.write_value(comment, ((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = _ProcessAPIFacadeInterface_Stub.class$("java.lang.String"))));
            // Success of a void call is just the absence of an exception reply.
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("addComment", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // With more than one object argument, the copies are made in one copyObjects call, which
        // keeps sharing between arguments. The same object passed twice would arrive as one copy
        // referenced twice, as it would after remote marshalling.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            id, comment
        }, _orb());
        // Copies come back in the order they were put into the array, so index 0 is the id and
        // index 1 the comment.
        java.math.BigDecimal id_copy = (java.math.BigDecimal)args_copy[0];
        String comment_copy = (String)args_copy[1];
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).addComment(id_copy, comment_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Three arguments, an id and two Strings, with no result.
     */
    public void addHelpRequest(java.math.BigDecimal id, String message, String owner) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("addHelpRequest", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            out.write_value(message, ((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = _ProcessAPIFacadeInterface_Stub.class$("java.lang.String"))));
            // owner is the third value written. Both Strings share a type, so swapping this call
            // with the one above would hand each value to the wrong parameter, and nothing on the
            // wire would show the mix-up.
            out.write_value(owner, ((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = _ProcessAPIFacadeInterface_Stub.class$("java.lang.String"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("addHelpRequest", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // All three objects are copied together, keeping any sharing among them.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            id, message, owner
        }, _orb());
        java.math.BigDecimal id_copy = (java.math.BigDecimal)args_copy[0];
        String message_copy = (String)args_copy[1];
        // Index 2 holds the owner copy, the third element of the array built above.
        String owner_copy = (String)args_copy[2];
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).addHelpRequest(id_copy, message_copy, owner_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Sends an id and a Calendar due date; no result.
     */
    public void changeInstanceDueDate(java.math.BigDecimal id, Calendar dueDate) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("changeInstanceDueDate", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            // The Calendar is written as a value under the declared type java.util.Calendar, so
            // the server works on its own separate Calendar object.
            out.write_value(dueDate, ((class$java$util$Calendar != null) ? class$java$util$Calendar : (class$java$util$Calendar = _ProcessAPIFacadeInterface_Stub.class$("java.util.Calendar"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("changeInstanceDueDate", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // Calendar is mutable, so the copy matters here: if the servant adjusted the Calendar it
        // received, the caller's instance would stay as it was passed.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            id, dueDate
        }, _orb());
        java.math.BigDecimal id_copy = (java.math.BigDecimal)args_copy[0];
        Calendar dueDate_copy = (Calendar)args_copy[1];
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).changeInstanceDueDate(id_copy, dueDate_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Batch form of the due-date change: a Collection of ids plus one Calendar, returning an int.
     */
    public int changeInstancesDueDate(java.util.Collection ids, Calendar dueDate) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("changeInstancesDueDate", true);
            // Collection first, then Calendar, matching the parameter order.
            out.write_value((Serializable)ids, ((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            out.write_value(dueDate, ((class$java$util$Calendar != null) ? class$java$util$Calendar : (class$java$util$Calendar = _ProcessAPIFacadeInterface_Stub.class$("java.util.Calendar"))));
            in = (InputStream)_invoke(out);
            // The int result arrives as an IDL long and is returned as is.
            int __return = in.read_long();
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("changeInstancesDueDate", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The Collection and the Calendar are copied together; the int result from the servant
        // call needs no copy.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            ids, dueDate
        }, _orb());
        java.util.Collection ids_copy = (java.util.Collection)args_copy[0];
        Calendar dueDate_copy = (Calendar)args_copy[1];
        int __return = ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).changeInstancesDueDate(ids_copy, dueDate_copy);
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Loads a class by its binary name for the static cache fields below; Class.forName resolves
     * it with this stub's own class loader. Every call site checks its cache field first, so this
     * runs only while that field is still null.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            // The checked ClassNotFoundException becomes NoClassDefFoundError, an unchecked error,
            // so the operation methods need not declare it; only the message is carried over.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends a Document as the only argument and returns nothing.
     */
    public void createDocument(com.alvilin.data.Document templateData) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("createDocument", true);
            // Document is cast to Serializable for write_value, and its declared type comes from
            // its own cache field.
            out.write_value((Serializable)templateData, ((class$com$alvilin$data$Document != null) ? class$com$alvilin$data$Document : (class$com$alvilin$data$Document = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.data.Document"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("createDocument", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The Document is copied before the servant sees it, so the servant cannot alter the
        // caller's instance during a local call.
        com.alvilin.data.Document templateData_copy = (com.alvilin.data.Document)Util.copyObject((Serializable)templateData, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).createDocument(templateData_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Same single-Document shape as createDocument; only the operation name and the servant method
     * differ.
     */
    public void createDocumentVersion(com.alvilin.data.Document version) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("createDocumentVersion", true);
            out.write_value((Serializable)version, ((class$com$alvilin$data$Document != null) ? class$com$alvilin$data$Document : (class$com$alvilin$data$Document = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.data.Document"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("createDocumentVersion", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The version Document is copied through the ORB, so the servant gets a separate instance,
        // as it would from the remote branch.
        com.alvilin.data.Document version_copy = (com.alvilin.data.Document)Util.copyObject((Serializable)version, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).createDocumentVersion(version_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Sends a BigDecimal document id; nothing comes back except a possible exception.
     */
    public void deleteDocument(java.math.BigDecimal documentid) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("deleteDocument", true);
            out.write_value((Serializable)documentid, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            // The AlraNoException repository ID checked here is the same string used in every
            // facade operation of this stub.
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("deleteDocument", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        java.math.BigDecimal documentid_copy = (java.math.BigDecimal)Util.copyObject((Serializable)documentid, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).deleteDocument(documentid_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Sends a BigDecimal id and reads a Document back from the reply.
     */
    public com.alvilin.data.Document getDocumentById(java.math.BigDecimal documentid) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getDocumentById", true);
            out.write_value((Serializable)documentid, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            in = (InputStream)_invoke(out);
            // read_value decodes the reply value with the cached Document class as the expected
            // type, and the cast narrows the returned Serializable.
            com.alvilin.data.Document __return = (com.alvilin.data.Document)in.read_value(((class$com$alvilin$data$Document != null) ? class$com$alvilin$data$Document : (class$com$alvilin$data$Document = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.data.Document"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getDocumentById", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        java.math.BigDecimal documentid_copy = (java.math.BigDecimal)Util.copyObject((Serializable)documentid, _orb());
        // The result is copied too, inside the try, so the caller never holds the servant's own
        // Document, and a failure while copying goes through the same catch as a servant
        // exception.
        com.alvilin.data.Document __return = (com.alvilin.data.Document)Util.copyObject((Serializable)((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getDocumentById(documentid_copy), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends a BigDecimal and reads a Collection value back.
     */
    public java.util.Collection getDocumentVersions(java.math.BigDecimal documentVersionId) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getDocumentVersions", true);
            out.write_value((Serializable)documentVersionId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            in = (InputStream)_invoke(out);
            // The reply is unmarshalled as a java.util.Collection value; its concrete class is
            // whatever class the server serialized.
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getDocumentVersions", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        java.math.BigDecimal documentVersionId_copy = (java.math.BigDecimal)Util.copyObject((Serializable)documentVersionId, _orb());
        // The servant's Collection is copied on return, so later changes to it on the servant side
        // do not show up in the caller's result.
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getDocumentVersions(documentVersionId_copy), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Same shape as getDocumentVersions: one BigDecimal out and a Collection back; only the
     * operation name differs.
     */
    public java.util.Collection getDocumentVersionsByBPDInstanceId(java.math.BigDecimal processInstanceId) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getDocumentVersionsByBPDInstanceId", true);
            out.write_value((Serializable)processInstanceId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            in = (InputStream)_invoke(out);
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getDocumentVersionsByBPDInstanceId", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        java.math.BigDecimal processInstanceId_copy = (java.math.BigDecimal)Util.copyObject((Serializable)processInstanceId, _orb());
        // Copying the result keeps the local path in line with the remote one, where the caller
        // receives a freshly unmarshalled Collection.
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getDocumentVersionsByBPDInstanceId(processInstanceId_copy), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends one BigDecimal and returns a Collection; both branches match
     * getDocumentVersionsByBPDInstanceId step for step.
     */
    public java.util.Collection getDocumentsByBPDInstanceId(java.math.BigDecimal processInstanceId) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getDocumentsByBPDInstanceId", true);
            out.write_value((Serializable)processInstanceId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            in = (InputStream)_invoke(out);
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getDocumentsByBPDInstanceId", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        java.math.BigDecimal processInstanceId_copy = (java.math.BigDecimal)Util.copyObject((Serializable)processInstanceId, _orb());
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getDocumentsByBPDInstanceId(processInstanceId_copy), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Four parameters, a BigDecimal, a Map and two booleans, with a Collection result.
     */
    public java.util.Collection getDocumentsByProperties(java.math.BigDecimal templateVersionId, java.util.Map properties, boolean lookupVersions, boolean exactMatch) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getDocumentsByProperties", true);
            out.write_value((Serializable)templateVersionId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            // The Map is cast to Serializable like the other collection arguments; a Map whose
            // class is not serializable fails on this cast.
            out.write_value((Serializable)properties, ((class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = _ProcessAPIFacadeInterface_Stub.class$("java.util.Map"))));
            // The booleans are primitives, so they are written with write_boolean and take no type
            // argument. Wire order is templateVersionId, properties, lookupVersions, exactMatch.
            // The two flags share a type, so swapping these calls would silently exchange their
            // meaning.
            out.write_boolean(lookupVersions);
            out.write_boolean(exactMatch);
            in = (InputStream)_invoke(out);
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getDocumentsByProperties", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // Only the two object arguments are copied; lookupVersions and exactMatch are primitives
        // and go straight into the servant call.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            templateVersionId, properties
        }, _orb());
        java.math.BigDecimal templateVersionId_copy = (java.math.BigDecimal)args_copy[0];
        java.util.Map properties_copy = (java.util.Map)args_copy[1];
        // The servant's Collection result is copied before it is returned, as in the other query
        // methods.
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getDocumentsByProperties(templateVersionId_copy, properties_copy, lookupVersions, exactMatch), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Operation inherited from javax.ejb.EJBObject. It declares no application exception, so this
     * method uses the plain org.omg.CORBA.portable streams and needs no stream casts.
     */
    public EJBHome getEJBHome() throws java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
            // Getter operations from EJBObject are sent under their IDL attribute names, here
            // _get_EJBHome, not under the Java method name.
            org.omg.CORBA.portable.OutputStream out = _request("_get_EJBHome", true);
            in = _invoke(out);
            // read_Object with a Class reads an object reference and returns a stub for the home,
            // not a copy of its state.
            EJBHome __return = (EJBHome)in.read_Object(((class$javax$ejb$EJBHome != null) ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBHome"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = ex.getInputStream();
            String _id = in.read_string();
            // No application exception is declared for this operation, so any exception reply
            // becomes an UnexpectedException carrying the received ID.
            throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    // The expected servant type is EJBObject, because the operation belongs to that interface and
    // not to the facade.
    ServantObject so = _servant_preinvoke("_get_EJBHome", ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBObject"))));
    if(so == null)
        continue;
    try
    {
        // The home returned by the servant goes through copyObject before the caller sees it.
        EJBHome __return = (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(), _orb());
        return __return;
    }
    catch(Throwable ex)
    {
        // With no declared exceptions, every throwable from the servant is copied and then
        // wrapped.
        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Returns the EJB handle; the request has no arguments, so it is handed straight to _invoke.
     */
    public Handle getHandle() throws java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            in = (InputStream)_invoke(_request("_get_handle", true));
            // Handle is read with read_abstract_interface, which accepts either an object
            // reference or a value on the stream.
            Handle __return = (Handle)in.read_abstract_interface(((class$javax$ejb$Handle != null) ? class$javax$ejb$Handle : (class$javax$ejb$Handle = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.Handle"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("_get_handle", ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBObject"))));
    if(so == null)
        continue;
    try
    {
        // As with getEJBHome, the local result is copied before it is returned.
        Handle __return = (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(), _orb());
        return __return;
    }
    catch(Throwable ex)
    {
        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Takes no arguments and returns a Collection; the request is built and invoked in one
     * expression.
     */
    public java.util.Collection getInstanceStatuses() throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            in = (InputStream)_invoke(_request("getInstanceStatuses", true));
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getInstanceStatuses", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The Collection is copied on the way out; there are no arguments to copy on the way in.
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getInstanceStatuses(), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Primary-key operation from EJBObject. Its declared return type is Object, so the value
     * travels as a CORBA any.
     */
    public Object getPrimaryKey() throws java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
            org.omg.CORBA.portable.OutputStream out = _request("_get_primaryKey", true);
            in = _invoke(out);
            // Util.readAny decodes the any and returns its Java value, whatever type the server
            // placed in it.
            Object __return = Util.readAny(in);
            return __return;
        }
        catch(ApplicationException ex) {
            in = ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("_get_primaryKey", ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBObject"))));
    if(so == null)
        continue;
    try
    {
        // No cast follows copyObject, because the declared result type is Object.
        Object __return = Util.copyObject(((EJBObject)so.servant).getPrimaryKey(), _orb());
        return __return;
    }
    catch(Throwable ex)
    {
        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends a BigDecimal and a ColumnSorter and returns a Collection.
     */
    public java.util.Collection getSpecialTasks(java.math.BigDecimal processId, ColumnSorter sorter) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("getSpecialTasks", true);
            out.write_value((Serializable)processId, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            // ColumnSorter is imported, so it appears unqualified, but it is marshalled like the
            // other value arguments, using its own cache field.
            out.write_value((Serializable)sorter, ((class$com$alvilin$psapi$data$ColumnSorter != null) ? class$com$alvilin$psapi$data$ColumnSorter : (class$com$alvilin$psapi$data$ColumnSorter = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.psapi.data.ColumnSorter"))));
            in = (InputStream)_invoke(out);
            java.util.Collection __return = (java.util.Collection)in.read_value(((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("getSpecialTasks", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The id and the sorter are copied together, so if the servant changed its sorter, the
        // caller's sorter would be unaffected.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            processId, sorter
        }, _orb());
        java.math.BigDecimal processId_copy = (java.math.BigDecimal)args_copy[0];
        ColumnSorter sorter_copy = (ColumnSorter)args_copy[1];
        java.util.Collection __return = (java.util.Collection)Util.copyObject(((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).getSpecialTasks(processId_copy, sorter_copy), _orb());
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends an id and an owner String; no result.
     */
    public void ignoreHelpRequest(java.math.BigDecimal id, String owner) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("ignoreHelpRequest", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            out.write_value(owner, ((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = _ProcessAPIFacadeInterface_Stub.class$("java.lang.String"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("ignoreHelpRequest", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // id and owner are copied in one call and taken back out by index, 0 then 1.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            id, owner
        }, _orb());
        java.math.BigDecimal id_copy = (java.math.BigDecimal)args_copy[0];
        String owner_copy = (String)args_copy[1];
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).ignoreHelpRequest(id_copy, owner_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Compares this reference with another EJB object. It is inherited from EJBObject, so only
     * system failures and unexpected IDs can come back as exceptions.
     */
    public boolean isIdentical(EJBObject ejbobject) throws java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
            org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
            // The argument is written as a remote object reference and not by value, since it is
            // itself an EJBObject.
            Util.writeRemoteObject(out, ejbobject);
            in = _invoke(out);
            // The reply carries a single boolean.
            boolean __return = in.read_boolean();
            return __return;
        }
        catch(ApplicationException ex) {
            in = ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("isIdentical", ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBObject"))));
    if(so == null)
        continue;
    try
    {
        // The other EJBObject goes through copyObject before the servant compares itself with it.
        EJBObject ejbobject_copy = (EJBObject)Util.copyObject(ejbobject, _orb());
        boolean __return = ((EJBObject)so.servant).isIdentical(ejbobject_copy);
        return __return;
    }
    catch(Throwable ex)
    {
        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Declares RemoveException instead of AlraNoException and takes no arguments.
     */
    public void remove() throws java.rmi.RemoteException, RemoveException
    {
// The loop is the same as in the facade operations; only the exception mapping below differs.
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            // Request and invocation are chained, and the reply stream is dropped because remove
            // returns nothing.
            _invoke(_request("remove", true));
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            // When this RemoveException ID matches, the exception body is read as that class and
            // rethrown.
            if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                throw (RemoveException)in.read_value(((class$javax$ejb$RemoveException != null) ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.RemoveException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    // EJBObject is the expected servant type, since remove is declared there.
    ServantObject so = _servant_preinvoke("remove", ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _ProcessAPIFacadeInterface_Stub.class$("javax.ejb.EJBObject"))));
    if(so == null)
        continue;
    try
    {
        ((EJBObject)so.servant).remove();
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        // A copied RemoveException passes through unchanged; everything else is wrapped.
        if(ex instanceof RemoveException)
            throw (RemoveException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Sends an id and a reply String; nothing is returned.
     */
    public void replyHelpRequest(java.math.BigDecimal id, String reply) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("replyHelpRequest", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            out.write_value(reply, ((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = _ProcessAPIFacadeInterface_Stub.class$("java.lang.String"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("replyHelpRequest", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // Both arguments are copied together and unpacked by position, id first and reply second.
        java.lang.Object args_copy[] = Util.copyObjects(new Object[] {
            id, reply
        }, _orb());
        java.math.BigDecimal id_copy = (java.math.BigDecimal)args_copy[0];
        String reply_copy = (String)args_copy[1];
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).replyHelpRequest(id_copy, reply_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Sends one BigDecimal id and returns nothing, in the same form as suspendInstance and
     * abortInstance.
     */
    public void resumeInstance(java.math.BigDecimal id) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("resumeInstance", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("resumeInstance", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // Even an immutable BigDecimal goes through copyObject, so every facade argument follows
        // one copying rule on the local path.
        java.math.BigDecimal id_copy = (java.math.BigDecimal)Util.copyObject((Serializable)id, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).resumeInstance(id_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Batch form taking a Collection of ids and returning an int, shaped like abortInstances and
     * suspendInstances.
     */
    public int resumeInstances(java.util.Collection ids) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("resumeInstances", true);
            out.write_value((Serializable)ids, ((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            in = (InputStream)_invoke(out);
            // The int read here is returned unchanged.
            int __return = in.read_long();
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("resumeInstances", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The Collection is copied before the call, so the servant works on a copy and not on the
        // caller's collection.
        java.util.Collection ids_copy = (java.util.Collection)Util.copyObject(ids, _orb());
        int __return = ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).resumeInstances(ids_copy);
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends a BigDecimal id and returns nothing.
     */
    public void suspendInstance(java.math.BigDecimal id) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("suspendInstance", true);
            out.write_value((Serializable)id, ((class$java$math$BigDecimal != null) ? class$java$math$BigDecimal : (class$java$math$BigDecimal = _ProcessAPIFacadeInterface_Stub.class$("java.math.BigDecimal"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("suspendInstance", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The id is copied before the servant call, as in resumeInstance.
        java.math.BigDecimal id_copy = (java.math.BigDecimal)Util.copyObject((Serializable)id, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).suspendInstance(id_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    return;
}
}
    }

    /**
     * Collection in and int out, like resumeInstances.
     */
    public int suspendInstances(java.util.Collection ids) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("suspendInstances", true);
            out.write_value((Serializable)ids, ((class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = _ProcessAPIFacadeInterface_Stub.class$("java.util.Collection"))));
            in = (InputStream)_invoke(out);
            int __return = in.read_long();
            return __return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("suspendInstances", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // Only the Collection needs copying; the int the servant returns is passed back directly.
        java.util.Collection ids_copy = (java.util.Collection)Util.copyObject(ids, _orb());
        int __return = ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).suspendInstances(ids_copy);
        return __return;
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
}
}
    }

    /**
     * Sends a Document and returns nothing, as createDocument does.
     */
    public void updateDocument(com.alvilin.data.Document templateData) throws com.alvilin.core.AlraNoException, java.rmi.RemoteException
    {
while(true) {
if(!Util.isLocal(this)) {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream)_request("updateDocument", true);
            out.write_value((Serializable)templateData, ((class$com$alvilin$data$Document != null) ? class$com$alvilin$data$Document : (class$com$alvilin$data$Document = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.data.Document"))));
            _invoke(out);
            return;
        }
        catch(ApplicationException ex) {
            in = (InputStream)ex.getInputStream();
            String _id = in.read_string();
            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (com.alvilin.core.AlraNoException)in.read_value(((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
            else
                throw new UnexpectedException(_id);
        }
        catch(RemarshalException _ex) {
            continue;
        }
        catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        finally {
            _releaseReply(in);
        }
}
else
{
    ServantObject so = _servant_preinvoke("updateDocument", ((class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface != null) ? class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface : (class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface = _ProcessAPIFacadeInterface_Stub.class$("com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface"))));
    if(so == null)
        continue;
    try
    {
        // The Document is copied, so the servant's edits during the call stay separate from the
        // caller's object.
        com.alvilin.data.Document templateData_copy = (com.alvilin.data.Document)Util.copyObject((Serializable)templateData, _orb());
        ((com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface)so.servant).updateDocument(templateData_copy);
    }
    catch(Throwable ex1)
    {
        Throwable ex = (Throwable)Util.copyObject(ex1, _orb());
        if(ex instanceof com.alvilin.core.AlraNoException)
            throw (com.alvilin.core.AlraNoException)ex;
        throw Util.wrapException(ex);
    }
    finally
    {
        _servant_postinvoke(so);
    }
    // Return after a normal servant call, with _servant_postinvoke already done in the finally
    // block.
    return;
}
}
    }

    /**
     * Class cache fields, each null until the first method that needs that type calls class$ and
     * stores the result; later calls reuse the stored Class. No other code writes these fields.
     */
    static Class class$javax$ejb$EJBHome;
    /**
     * Expected servant type for getEJBHome, getHandle, getPrimaryKey, isIdentical and remove.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$Handle;
    static Class class$javax$ejb$RemoveException;
    static Class class$java$math$BigDecimal;
    /**
     * Used by every facade operation to read the exception body once its repository ID has
     * matched.
     */
    static Class class$com$alvilin$core$AlraNoException;
    /**
     * Passed to _servant_preinvoke by every facade operation as the type the local servant must
     * implement.
     */
    static Class class$com$alvilin$server$ejb$psapi$ProcessAPIFacadeInterface;
    /**
     * Used for the due-date argument of the two due-date operations.
     */
    static Class class$java$util$Calendar;
    static Class class$java$util$Collection;
    /**
     * Needed only for the sorter argument of getSpecialTasks.
     */
    static Class class$com$alvilin$psapi$data$ColumnSorter;
    static Class class$java$lang$String;
    static Class class$com$alvilin$data$Document;
    /**
     * Needed only by getDocumentsByProperties, the one operation with a Map argument.
     */
    static Class class$java$util$Map;
}
