/*
 * Acts as the client end of a remote authorization facade over RMI-IIOP. Every method follows one
 * of two paths, chosen afresh on each call. If the target servant is in this ORB, the method
 * brackets a direct servant call between _servant_preinvoke and _servant_postinvoke, and copies
 * arguments, results and throwables so the caller sees pass-by-value behaviour. Otherwise it opens
 * a request under the operation's name, writes the arguments in declared order, reads the reply in
 * the order the server writes it, and releases the reply stream in a finally block. The Class
 * objects used for marshalling come from static fields that class$ fills on first use and that
 * every instance shares.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Client-side RMI-IIOP stub for AuthorizationAPIFacadeInterface. Each method first tries a direct
 * call on a servant in the same ORB, copying arguments, results and exceptions to keep remote
 * semantics. Otherwise it marshals a request under the method's name. Declared AlraNoException
 * and RemoveException are rebuilt from the reply, and other failures reach the caller as
 * RemoteException or as an unchecked throwable.
 */
public class _AuthorizationAPIFacadeInterface_Stub extends Stub implements AuthorizationAPIFacadeInterface {

    /**
     * Repository ids this stub claims, with the facade interface first and EJBObject second. The
     * ORB uses these to check the stub's type, so the first entry has to name the interface the
     * server exposes. The array is static, so every instance shares it.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Hands out the shared static array itself, not a copy, so any change a caller made to it
     * would be seen by every instance.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Sends the int as a CORBA long (32 bits, the same width as a Java int). Because the object
     * parameter is typed Object, the remote path writes it with Util.writeAny, which carries its
     * runtime type in the stream. Both paths return the single boolean the servant or server
     * produces.
     */
    public boolean canExecuteAction(int i, Object object)
        throws RemoteException, AlraNoException {
        // Util.isLocal is true only when the target servant lives in this ORB. It is checked again
        // on each call, including the recursive retries, so the path can change between attempts.
        if(Util.isLocal(this)) {
            // _servant_preinvoke needs the operation name and the interface the servant must
            // implement. facadeInterfaceClass is looked up through class$ only while the field is
            // still null, and every later call reuses it.
            ServantObject servantObject = _servant_preinvoke("canExecuteAction", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            // no local servant available: retry the call
            if(servantObject == null)
                return canExecuteAction(i, object);
            // The result is kept in a local so that the finally block can call _servant_postinvoke
            // before the value is returned.
            boolean flag;
            try {
                // Only the object argument is copied, because i is a primitive that Java already
                // passes by value. With its own copy, the servant can change the object without
                // the change reaching the caller, as with a real remote call.
                Object object1 = Util.copyObject(object, _orb());
                // The servant is cast to the facade interface, which is the type named in the
                // preinvoke call above.
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canExecuteAction(i, object1);
            }
            catch(Throwable thrown) {
                // The throwable is copied for the same reason as the arguments. AlraNoException
                // is the only checked exception declared besides RemoteException, so it is
                // rethrown as is. Anything else is mapped by Util.wrapException to the form an RMI
                // caller would see remotely.
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                // Runs on both success and failure, so each non-null preinvoke is paired with
                // exactly one postinvoke.
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        // Declared outside the try so the finally can release whichever reply stream was opened:
        // the normal reply, or the exception reply taken in the ApplicationException handler. It
        // stays null if the request fails before any reply arrives.
        InputStream inputStream = null;
        try
        {
            // The flag true asks the ORB for a reply. The server dispatches on the operation name,
            // so the name must match the server's method name exactly.
            OutputStream outputStream = _request("canExecuteAction", true);
            // The int is written first and the object second. The server reads them in that order,
            // so swapping the two writes would put every later read out of step.
            outputStream.write_long(i);
            Util.writeAny(outputStream, object);
            // _invoke sends the request and waits. A normal reply comes back as the stream, a
            // declared exception as ApplicationException, a request to resend as
            // RemarshalException, and ORB failures as SystemException.
            inputStream = (InputStream)_invoke(outputStream);
            // The normal reply body holds exactly one boolean. The extra copy into flag1 does not
            // change the result.
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            // The exception's stream replaces inputStream, so the finally block releases it after
            // the repository id and the exception body have been read.
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            // An application exception reply starts with the exception's repository id. Only this
            // id is read back as a AlraNoException. If the server writes any other id, for
            // example after AlraNoException is renamed or moved, callers get an
            // UnexpectedException with the id as its message instead.
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // RemarshalException means the ORB wants the request sent again. The method restarts
            // from the top with the caller's original arguments, so the locality check and the
            // marshalling both run again.
            return canExecuteAction(i, object);
        }
        catch(SystemException systemexception)
        {
            // A CORBA system exception is mapped to its RemoteException form, so callers see
            // either a RemoteException or an unchecked exception, never a raw CORBA
            // SystemException.
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            // Returns the reply stream to the ORB on every exit from the remote path: a normal
            // return, a thrown exception, or a recursive retry.
            _releaseReply(inputStream);
        }
    }

    /**
     * The only method here that returns an object instead of a boolean. The local path therefore
     * copies the returned Set as well as the argument, and the remote path reads the result as a
     * value type.
     */
    public Set canExecuteActionBulk(int i, Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canExecuteActionBulk", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            // With no usable servant object, the recursive call checks Util.isLocal again before
            // picking a path.
            if(servantObject == null)
                return canExecuteActionBulk(i, collection);
            Set set;
            try {
                // The collection is copied as one object graph, elements included, so the servant
                // cannot change any object the caller holds.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                // The Set from the servant is copied while still inside the try. If that copy
                // fails, the catch below handles the failure like a servant exception, and
                // postinvoke still runs.
                set = (Set)Util.copyObject(((AuthorizationAPIFacadeInterface)servantObject.servant).canExecuteActionBulk(i, collection1), _orb());
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return set;
        }
        InputStream inputStream = null;
        try
        {
            // Collections and BigDecimal travel as CORBA value types, which need write_value on
            // the CORBA_2_3 output stream. That is why this path casts the stream that
            // canExecuteAction uses plainly.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canExecuteActionBulk", true);
            outputstream.write_long(i);
            // The cast requires the collection's runtime class to implement Serializable.
            // Otherwise it throws ClassCastException, which none of the catch clauses below
            // handle, so it reaches the caller. A null collection passes the cast.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            // read_value rebuilds the value the server wrote, with Set as the expected type. If
            // the server wrote a value that is not a Set, the Java cast throws ClassCastException.
            Set set1 = (Set)inputStream.read_value(setClass != null ? setClass : (setClass = class$("java.util.Set")));
            Set set = set1;
            return set;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The retry resends the caller's own collection reference, because the remote path
            // never replaces it with a copy.
            return canExecuteActionBulk(i, collection);
        }
        catch(SystemException systemexception)
        {
            // Mapped in the same way as in the other remote calls, so a communication failure
            // during a bulk query reaches the caller as a RemoteException.
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Same wire layout as canExecuteActionBulk, an int followed by a Collection value. The reply
     * is a single boolean rather than a Set, so the local path copies nothing on the way back.
     */
    public boolean canExecutesAction(int i, Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canExecutesAction", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canExecutesAction(i, collection);
            boolean flag;
            try {
                // The servant receives collection1, the copy, while the collection parameter still
                // refers to the caller's original.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canExecutesAction(i, collection1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // The operation name differs from canExecuteAction only by one letter. It is the only
            // thing that tells the server which method to run, so check it closely when editing.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canExecutesAction", true);
            outputstream.write_long(i);
            // Written after the int, matching the parameter order the server reads.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            // Even for a collection argument, the server's answer is one boolean, not one per
            // element.
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The retry passes the original collection, and the whole method, including the
            // locality check, runs again.
            return canExecutesAction(i, collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Takes two BigDecimal arguments, which the local path copies together in one Util.copyObjects
     * call. That call keeps sharing between arguments: if the caller passes the same instance
     * twice, the servant also gets one instance twice rather than two equal copies.
     */
    public boolean canReassignToRole(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canReassignToRole", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canReassignToRole(bigdecimal, bigdecimal1);
            boolean flag;
            try {
                // Both arguments go into one array so the copy treats them as a single graph.
                // Copying them separately with copyObject would lose that sharing.
                Object copies[] = Util.copyObjects(new Object[] {
                    bigdecimal, bigdecimal1
                }, _orb());
                // The parameters are overwritten with their copies. This block either returns or
                // throws, so no retry ever sees the copies.
                bigdecimal = (BigDecimal)copies[0];
                bigdecimal1 = (BigDecimal)copies[1];
                // The servant sees only the copied BigDecimals, and its boolean result needs no
                // copy.
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canReassignToRole(bigdecimal, bigdecimal1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignToRole", true);
            // Each BigDecimal is written as a value type against the BigDecimal class. The first
            // write is the first parameter and the second write is the second, matching the
            // server's parameter order.
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            outputstream.write_value(bigdecimal1, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            // The normal reply body holds one boolean.
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The retry sends the caller's original BigDecimals, since the remote path works on
            // the parameters directly.
            return canReassignToRole(bigdecimal, bigdecimal1);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Marshals exactly like canReassignToRole. Only the operation name given to preinvoke and
     * _request tells the server which method to run, so the two methods must keep their own names.
     */
    public boolean canReassignToUser(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canReassignToUser", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canReassignToUser(bigdecimal, bigdecimal1);
            boolean flag;
            try {
                // The same one-graph copy as in canReassignToRole, so passing one instance for
                // both arguments gives the servant a single shared copy.
                Object copies[] = Util.copyObjects(new Object[] {
                    bigdecimal, bigdecimal1
                }, _orb());
                bigdecimal = (BigDecimal)copies[0];
                bigdecimal1 = (BigDecimal)copies[1];
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canReassignToUser(bigdecimal, bigdecimal1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignToUser", true);
            // Both writes use bigDecimalClass as the expected type, so the field is filled by
            // whichever write runs first.
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            outputstream.write_value(bigdecimal1, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Restarts the whole call with the original arguments once the ORB asks for a resend.
            return canReassignToUser(bigdecimal, bigdecimal1);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Takes a BigDecimal and a Collection, copied together by copyObjects. For example, if the
     * collection also contains the very BigDecimal passed as the first argument, the servant's
     * copy of the collection holds that same copied BigDecimal rather than a second, separate
     * copy.
     */
    public boolean canReassignsToRole(BigDecimal bigdecimal, Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canReassignsToRole", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canReassignsToRole(bigdecimal, collection);
            boolean flag;
            try {
                // The array order is BigDecimal then Collection, and the indexes read back below
                // must use the same order.
                Object copies[] = Util.copyObjects(new Object[] {
                    bigdecimal, collection
                }, _orb());
                // copies[0] and copies[1] follow the array order above, so the casts to BigDecimal
                // and Collection line up.
                bigdecimal = (BigDecimal)copies[0];
                collection = (Collection)copies[1];
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canReassignsToRole(bigdecimal, collection);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // Opens the request before any argument is written. If the collection cast below
            // fails, no request is sent.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignsToRole", true);
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            // The BigDecimal goes first, then the collection, and both are value types. The
            // collection must be Serializable for the cast to succeed.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Retries with the caller's original BigDecimal and collection.
            return canReassignsToRole(bigdecimal, collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Same structure as canReassignsToRole, including the one-graph copy of the BigDecimal and the
     * collection. Only the operation name selects the server method.
     */
    public boolean canReassignsToUser(BigDecimal bigdecimal, Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canReassignsToUser", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canReassignsToUser(bigdecimal, collection);
            boolean flag;
            try {
                // Copied together so that sharing between the BigDecimal and the collection's
                // elements survives, as in canReassignsToRole.
                Object copies[] = Util.copyObjects(new Object[] {
                    bigdecimal, collection
                }, _orb());
                bigdecimal = (BigDecimal)copies[0];
                collection = (Collection)copies[1];
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canReassignsToUser(bigdecimal, collection);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // A CORBA_2_3 stream is needed because both arguments are written with write_value.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignsToUser", true);
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The resend repeats the full marshalling with a fresh request, since the earlier
            // output stream cannot be reused.
            return canReassignsToUser(bigdecimal, collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Single-argument form. The local path copies the lone BigDecimal with copyObject rather than
     * copyObjects, because there is no second argument to share references with.
     */
    public boolean canSearchOnRole(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canSearchOnRole", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canSearchOnRole(bigdecimal);
            boolean flag;
            try {
                // Reassigning the parameter affects only this frame. Java passes the reference by
                // value, so the caller's variable still refers to its own BigDecimal.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                // Any throwable from the servant, or from the copy on the line above, goes to the
                // catch below.
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canSearchOnRole(bigdecimal);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // Only one argument follows the request header, and the reply again holds one boolean.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnRole", true);
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Retries with the same BigDecimal the caller passed.
            return canSearchOnRole(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Collection form of canSearchOnRole. The whole collection travels as one value, and the
     * server returns one boolean for the whole call.
     */
    public boolean canSearchOnRoles(Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canSearchOnRoles", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canSearchOnRoles(collection);
            boolean flag;
            try {
                // An empty collection is still copied and still causes one servant call. The stub
                // does no short-circuit for empty input.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canSearchOnRoles(collection1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnRoles", true);
            // An empty collection is still written as a value and still costs one round trip to
            // the server.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Resends the whole collection after a RemarshalException, so a large collection is
            // marshalled again in full.
            return canSearchOnRoles(collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Same shape as canSearchOnRole, with its own operation name on both paths.
     */
    public boolean canSearchOnUser(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canSearchOnUser", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canSearchOnUser(bigdecimal);
            boolean flag;
            try {
                // If copying the argument throws, the catch below handles it like a servant
                // exception, and the finally block still calls _servant_postinvoke.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canSearchOnUser(bigdecimal);
            }
            catch(Throwable thrown) {
                // The throwable is copied before its type is tested, so the instanceof check and
                // the rethrow both work on the copy.
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnUser", true);
            // The BigDecimal's class is taken from bigDecimalClass, which the first BigDecimal
            // write anywhere in this stub has already filled.
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Restarts from the locality check with the original argument.
            return canSearchOnUser(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Collection form of canSearchOnUser. The argument is copied as a whole graph locally and sent
     * as one value remotely.
     */
    public boolean canSearchOnUsers(Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canSearchOnUsers", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canSearchOnUsers(collection);
            boolean flag;
            try {
                // The copy covers the collection and all its elements, so elements the servant
                // changes never reach the caller's objects.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canSearchOnUsers(collection1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnUsers", true);
            // The collection is sent as one value. A runtime class that does not implement
            // Serializable fails at this cast with ClassCastException.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The same collection reference is sent again on the retry.
            return canSearchOnUsers(collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Remote path order: open the request, write the BigDecimal, invoke, read one boolean, and
     * release the reply in the finally block.
     */
    public boolean canViewInstance(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canViewInstance", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canViewInstance(bigdecimal);
            boolean flag;
            try {
                // Copied so the servant works on its own BigDecimal, as it would after
                // unmarshalling a remote call.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canViewInstance(bigdecimal);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // The operation name tells the server which method to run, so it must stay identical
            // to the name used in _servant_preinvoke above.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewInstance", true);
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // A resend repeats every step of the remote path, including opening a new request.
            return canViewInstance(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Collection form of canViewInstance, with the same copy-in, boolean-out structure as the
     * other collection queries.
     */
    public boolean canViewInstances(Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canViewInstances", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canViewInstances(collection);
            boolean flag;
            try {
                // Only the argument needs copying, because the boolean result is a primitive.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canViewInstances(collection1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewInstances", true);
            // Written against the Collection class as the expected type. The value still carries
            // its concrete runtime class.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            // On a declared exception the reply stream starts with the repository id, which is
            // read before the exception body.
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The retry runs the method from the top.
            return canViewInstances(collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Single BigDecimal query, marshalled like canViewInstance but sent under its own operation
     * name.
     */
    public boolean canViewTask(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canViewTask", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canViewTask(bigdecimal);
            boolean flag;
            try {
                // The parameter is replaced by its copy. The local block never retries, so the
                // copy never reaches a later call.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canViewTask(bigdecimal);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            // A fresh request is opened on each attempt, including attempts after a
            // RemarshalException.
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewTask", true);
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // The earlier request stream is abandoned and the arguments are marshalled again from
            // the caller's values.
            return canViewTask(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Collection form of canViewTask, sending one value and receiving one boolean.
     */
    public boolean canViewTasks(Collection collection)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("canViewTasks", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return canViewTasks(collection);
            boolean flag;
            try {
                // The copy isolates the caller's collection from anything the servant does to it.
                Collection collection1 = (Collection)Util.copyObject(collection, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).canViewTasks(collection1);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewTasks", true);
            // Collection arguments must be Serializable to pass this cast. A null collection
            // passes the cast.
            outputstream.write_value((Serializable)collection, collectionClass != null ? collectionClass : (collectionClass = class$("java.util.Collection")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Retries with the original collection reference.
            return canViewTasks(collection);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Loads a class by name for the static Class caches. Class.forName uses the loader of this
     * stub class, so the named types must be visible to it, and the class is initialized on first
     * load.
     */
    static Class class$(String s)
    {
        try
        {
            // Called only while the matching cache field is still null, so each name is normally
            // looked up once per field.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes NoClassDefFoundError, which is an Error. No caller's catch
            // clause handles it: the local path calls class$ outside its try, and the remote catch
            // blocks cover only CORBA exception types. It therefore reaches the caller unchanged.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * EJBObject accessor. Its operation name follows the IDL attribute convention of _get_ plus
     * the property name. The local path passes ejbObjectClass to preinvoke because the method
     * belongs to EJBObject, not to the facade interface.
     */
    public EJBHome getEJBHome()
        throws RemoteException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
            if(servantObject == null)
                return getEJBHome();
            EJBHome ejbhome;
            try {
                // The returned home is copied. Util.copyObject connects a remote reference to this
                // ORB rather than cloning it.
                ejbhome = (EJBHome)Util.copyObject(((EJBObject)servantObject.servant).getEJBHome(), _orb());
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                // Only RemoteException is declared, so every throwable from the servant goes to
                // Util.wrapException with no instanceof test.
                throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return ejbhome;
        }
        // Plain CORBA stream types are enough here, because reading an object reference needs no
        // value-type support.
        org.omg.CORBA.portable.InputStream inputStream = null;
        try
        {
            org.omg.CORBA.portable.OutputStream outputStream = _request("_get_EJBHome", true);
            inputStream = _invoke(outputStream);
            // read_Object with the EJBHome class reads an object reference and gives back a stub
            // of that type.
            EJBHome ejbhome1 = (EJBHome)inputStream.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = class$("javax.ejb.EJBHome")));
            EJBHome ejbhome = ejbhome1;
            return ejbhome;
        }
        catch(ApplicationException applicationexception)
        {
            // The stream is kept in inputStream so the finally block releases it.
            inputStream = applicationexception.getInputStream();
            String s = inputStream.read_string();
            // No user exception is declared, so any exception reply becomes an UnexpectedException
            // whose message is the repository id.
            throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Repeats the call from the locality check when the ORB asks for a resend.
            return getEJBHome();
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Reads the EJB handle. The local path copies the servant's Handle, and the remote path reads
     * it as an abstract interface.
     */
    public Handle getHandle()
        throws RemoteException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
            if(servantObject == null)
                return getHandle();
            Handle handle;
            try {
                // The handle is copied so the caller does not share the servant's instance.
                handle = (Handle)Util.copyObject(((EJBObject)servantObject.servant).getHandle(), _orb());
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return handle;
        }
        InputStream inputStream = null;
        try
        {
            OutputStream outputStream = _request("_get_handle", true);
            inputStream = (InputStream)_invoke(outputStream);
            // read_abstract_interface is used because Handle is an abstract interface. The reply
            // may carry either an object reference or a value, and the stream picks based on what
            // was written.
            Handle handle1 = (Handle)inputStream.read_abstract_interface(handleClass != null ? handleClass : (handleClass = class$("javax.ejb.Handle")));
            Handle handle = handle1;
            return handle;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            // With no declared user exceptions, any exception reply ends here as an
            // UnexpectedException.
            throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            return getHandle();
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Returns the primary key as Object. Because the type is not fixed, the local path copies
     * whatever the servant returns and the remote path reads a CORBA any.
     */
    public Object getPrimaryKey()
        throws RemoteException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
            if(servantObject == null)
                return getPrimaryKey();
            Object obj;
            try {
                // The copy follows the key's runtime class, whatever type the servant returned.
                obj = Util.copyObject(((EJBObject)servantObject.servant).getPrimaryKey(), _orb());
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return obj;
        }
        org.omg.CORBA.portable.InputStream inputStream = null;
        try
        {
            org.omg.CORBA.portable.OutputStream outputStream = _request("_get_primaryKey", true);
            inputStream = _invoke(outputStream);
            // Util.readAny uses the type code embedded in the any to decide which Java object to
            // build, which fits the Object return type.
            Object obj1 = Util.readAny(inputStream);
            Object obj = obj1;
            return obj;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = applicationexception.getInputStream();
            String s = inputStream.read_string();
            throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Retries the accessor from the top.
            return getPrimaryKey();
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Compares this EJB object with another one. The argument is an EJB object reference, so it is
     * written as a reference rather than as a value.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
            if(servantObject == null)
                return isIdentical(ejbobject);
            boolean flag;
            try {
                // Util.copyObject connects a remote stub argument to this ORB rather than
                // serializing bean state.
                ejbobject = (EJBObject)Util.copyObject(ejbobject, _orb());
                // Unlike the facade methods, the servant is cast to EJBObject, matching the
                // ejbObjectClass passed to preinvoke.
                flag = ((EJBObject)servantObject.servant).isIdentical(ejbobject);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        org.omg.CORBA.portable.InputStream inputStream = null;
        try
        {
            OutputStream outputStream = _request("isIdentical", true);
            // writeRemoteObject writes the argument as an object reference, so the server receives
            // a reference rather than a copy.
            Util.writeRemoteObject(outputStream, ejbobject);
            inputStream = _invoke(outputStream);
            // The reply body holds one boolean.
            boolean flag1 = inputStream.read_boolean();
            boolean flag = flag1;
            return flag;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = applicationexception.getInputStream();
            String s = inputStream.read_string();
            throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Retries with the original EJB object argument.
            return isIdentical(ejbobject);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Single BigDecimal query in the facade. Like all the other facade queries, it declares
     * AlraNoException and rebuilds it from the reply.
     */
    public boolean processHelp_canEdit(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("processHelp_canEdit", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return processHelp_canEdit(bigdecimal);
            boolean flag;
            try {
                // Only the argument is copied, because the boolean result needs no copy.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).processHelp_canEdit(bigdecimal);
            }
            catch(Throwable thrown) {
                // For example, an AlraNoException thrown by the servant reaches the caller as a
                // copied AlraNoException. An IllegalStateException goes through Util.wrapException
                // instead.
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("processHelp_canEdit", true);
            // The single BigDecimal is the whole request body after the operation name.
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            // The id check runs before read_value, because the id decides which class the body is
            // read as.
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Restarts from the locality check after a resend request.
            return processHelp_canEdit(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * Marshals like processHelp_canEdit, and only the operation name tells the server which method
     * to run.
     */
    public boolean processHelp_canView(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("processHelp_canView", facadeInterfaceClass != null ? facadeInterfaceClass : (facadeInterfaceClass = class$("com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")));
            if(servantObject == null)
                return processHelp_canView(bigdecimal);
            boolean flag;
            try {
                // The parameter is replaced with a copy that only this frame sees.
                bigdecimal = (BigDecimal)Util.copyObject(bigdecimal, _orb());
                flag = ((AuthorizationAPIFacadeInterface)servantObject.servant).processHelp_canView(bigdecimal);
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof AlraNoException)
                    throw (AlraNoException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return flag;
        }
        InputStream inputStream = null;
        try
        {
            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("processHelp_canView", true);
            // Written as a value type against the BigDecimal class.
            outputstream.write_value(bigdecimal, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal")));
            inputStream = (InputStream)_invoke(outputstream);
            boolean flag2 = inputStream.read_boolean();
            boolean flag1 = flag2;
            return flag1;
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // Repeats the full call with the caller's argument.
            return processHelp_canView(bigdecimal);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * A void operation with no arguments, so the local path copies nothing and the remote path
     * reads nothing from a normal reply. RemoveException takes the place of AlraNoException as the
     * one checked exception rebuilt from a reply.
     */
    public void remove()
        throws RemoteException, RemoveException {
        if(Util.isLocal(this)) {
            ServantObject servantObject = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
            // Without a servant object the call is retried, and since there is no value to return,
            // an explicit return follows.
            if(servantObject == null) {
                remove();
                return;
            }
            // Nothing is copied before the call because remove takes no arguments and returns no
            // result.
            try
            {
                ((EJBObject)servantObject.servant).remove();
            }
            catch(Throwable thrown) {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                // A copied RemoveException is rethrown as itself, and any other throwable goes
                // through Util.wrapException.
                if(copied instanceof RemoveException)
                    throw (RemoveException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally {
                _servant_postinvoke(servantObject);
            }
            return;
        }
        InputStream inputStream = null;
        try
        {
            OutputStream outputStream = _request("remove", true);
            // The stream returned by _invoke is not kept, so on success inputStream is still null
            // when the finally block runs.
            _invoke(outputStream);
        }
        catch(ApplicationException applicationexception)
        {
            inputStream = (InputStream)applicationexception.getInputStream();
            String s = inputStream.read_string();
            // Only the RemoveException repository id is rebuilt as that exception, and any other
            // id becomes an UnexpectedException carrying the id.
            if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                throw (RemoveException)inputStream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = class$("javax.ejb.RemoveException")));
            else
                throw new UnexpectedException(s);
        }
        catch(RemarshalException _ex)
        {
            // After the retried call completes, control leaves the catch and the method returns
            // normally.
            remove();
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputStream);
        }
    }

    /**
     * These static fields are caches, one per class name. Each is null until its first use site
     * calls class$ and stores the result. Nothing synchronizes them, so two threads may both run
     * the lookup on first use, and either store leaves a usable Class in the field.
     */
    static Class ejbHomeClass;
    /**
     * Passed to preinvoke by each EJBObject method: getEJBHome, getHandle, getPrimaryKey,
     * isIdentical and remove.
     */
    static Class ejbObjectClass;
    /**
     * Used only by remove, and only when an exception reply carries the RemoveException id.
     */
    static Class removeExceptionClass;
    /**
     * Used only by getHandle as the expected type for read_abstract_interface.
     */
    static Class handleClass;
    /**
     * Expected type for every BigDecimal written with write_value. The two-BigDecimal methods use
     * it for both writes.
     */
    static Class bigDecimalClass;
    /**
     * Filled only when an exception reply carries the AlraNoException id, so it can stay null for
     * the life of the stub.
     */
    static Class alraNoExceptionClass;
    /**
     * Passed to preinvoke by each facade method, while the EJBObject methods use ejbObjectClass.
     */
    static Class facadeInterfaceClass;
    /**
     * Expected type for every Collection argument written with write_value.
     */
    static Class collectionClass;
    /**
     * Used only by canExecuteActionBulk to read its Set reply.
     */
    static Class setClass;
}
