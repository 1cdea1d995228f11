/*
 * Client-side proxy for a remote authorization bean: every public method either marshals its
 * arguments into an IIOP request and unmarshals the reply, or hands them to a servant in the same
 * JVM. Both paths sit inside one retry loop per method, and Util.isLocal is checked again on each
 * pass, so a retried call can switch paths. The remote path ends by releasing the reply stream,
 * and the local path always pairs _servant_preinvoke with _servant_postinvoke. Application
 * exceptions are matched by repository ID (remote) or by type (local). Class objects needed for
 * marshalling are looked up once and kept in static fields.
 */
package com.alvilin.server.ejb.api;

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
 * RMI-IIOP client stub: each call goes over IIOP when the target is remote, or straight to a
 * colocated servant otherwise, and is retried on remarshal or when no servant is available.
 */
public class _AuthorizationAPIInterface_Stub extends Stub implements AuthorizationAPIInterface
{

    /**
     * The ORB reads these repository IDs to decide what interfaces the referenced object supports.
     * The shared static array itself is returned, not a copy, so a caller that writes into it
     * changes the answer for every instance of this stub.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Sends an int and an arbitrary Object and returns the server's boolean. A AlraNoException
     * reaches the caller unwrapped; other failures arrive as RemoteException.
     */
    public boolean canExecuteAction(int i, Object obj)
        throws RemoteException, AlraNoException
    {
        // The loop only ends through a return or a throw. A pass restarts when the ORB signals a
        // remarshal, or when the local servant cannot be obtained. Because the locality test is
        // the first thing in each pass, a request can go out over IIOP on one pass and run against
        // a colocated servant on the next.
        while(true)
        {
            // Util.isLocal is true when the target object lives in this ORB's process. Only then
            // is the direct servant call tried below; otherwise the request is marshalled and
            // sent.
            if(!Util.isLocal(this))
            {
                // Starts as null so the finally block can release whatever reply was obtained,
                // including none at all when the failure happens before _invoke returns.
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        // The operation name must be exactly the name the server's skeleton
                        // dispatches on. The second argument asks for a reply, which the boolean
                        // result needs.
                        OutputStream outputstream = _request("canExecuteAction", true);
                        // A Java int maps to the 32-bit IDL long, so write_long is the matching
                        // writer; write_longlong would be the 64-bit one. The server reads the
                        // fields in the order they are written here.
                        outputstream.write_long(i);
                        // The parameter is declared as plain Object, so it goes out as a CORBA
                        // any. The any carries a type description with the value, which lets the
                        // receiver rebuild an object whose class the signature does not fix.
                        Util.writeAny(outputstream, obj);
                        // _invoke sends the request and waits for the reply. A normal reply yields
                        // a stream positioned at the result. A user exception arrives as
                        // ApplicationException, and a request the ORB wants sent again arrives as
                        // RemarshalException.
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        // The exception body starts with its repository ID string, so that is read
                        // first. Only after a match is the rest of the stream read as a value of
                        // the named class.
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // The repository ID is in the Java-to-IDL form, where a trailing
                        // "Exception" in the class name becomes "Ex". It must match the ID in the
                        // reply character for character, or a AlraNoException reaches the
                        // caller as an UnexpectedException.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        // Any repository ID this method does not list ends here, with the ID as
                        // the message. The caller then sees a RemoteException subtype rather than
                        // an application exception.
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // The finally block below still runs before the loop repeats, so the reply
                        // from the abandoned attempt is released and the new pass starts clean.
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    // CORBA system exceptions are turned into java.rmi exceptions so callers only
                    // handle RemoteException. For example, OBJECT_NOT_EXIST becomes
                    // java.rmi.NoSuchObjectException. Marshalling failures raised while writing
                    // the arguments above land here too.
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    // Runs on return, throw and continue alike. The result has already been read
                    // into a local by then, so releasing the stream cannot spoil it.
                    _releaseReply(inputstream);
                }
            }
            // The second argument is the interface the servant must implement for this operation.
            // A null return means no servant can be used in process for this call.
            ServantObject servantobject = _servant_preinvoke("canExecuteAction", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            // No local servant now: the next pass checks locality again and may take the remote
            // path instead.
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // The argument goes through Util.copyObject first, which gives the servant the
                // same pass-by-value view a remote call would. A primitive boolean result needs no
                // such treatment, so it is returned straight from the servant.
                flag = ((AuthorizationAPIInterface)servantobject.servant).canExecuteAction(i, Util.copyObject(obj, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                // The exception is copied before it leaves, for the same reason. Only
                // AlraNoException is rethrown as it is. Every other throwable goes through
                // Util.wrapException, which gives the caller what the remote path would have
                // produced.
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                // Every non-null preinvoke must be matched by this call, or the ORB's bookkeeping
                // for the servant is left open. Putting it in finally covers both return and
                // throw.
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The result is a Set of values rather than one boolean, so unlike the single checks the reply
     * is read as a value, and on the local path the result is copied as well as the argument.
     */
    public Set canExecuteActionBulk(int i, Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                Set set2;
                try
                {
                    try
                    {
                        // write_value with an explicit class exists only on the CORBA 2.3 stream,
                        // hence the cast. It also means the ORB in use must hand out 2.3 streams.
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canExecuteActionBulk", true);
                        outputstream.write_long(i);
                        // The collection must implement Serializable: if it does not, the cast
                        // throws ClassCastException before anything is sent. The Collection class
                        // passed alongside is the declared type the value is written against.
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        // The reply body is a serialized value, which is cast to Set. The static
                        // cache for the Set class is filled the first time this line runs.
                        set2 = (Set)inputstream.read_value((setClass != null ? setClass : (setClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Set"))));
                        return set2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            // The same interface class is passed for every business operation, so one cached Class
            // object serves all of them.
            ServantObject servantobject = _servant_preinvoke("canExecuteActionBulk", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            Set set;
            try
            {
                // The order is copy argument, call servant, copy result. A mutable Set handed back
                // without the outer copy would let the caller and the servant share one object,
                // which a remote call can never do.
                set = (Set)Util.copyObject(((AuthorizationAPIInterface)servantobject.servant).canExecuteActionBulk(i, (Collection)Util.copyObject(collection, _orb())), _orb());
                Set set1 = set;
                return set1;
            }
            catch(Throwable throwable1)
            {
                // This catch also sees failures thrown by the copy calls themselves, not only by
                // the servant. For example, a collection that cannot be copied surfaces through
                // wrapException just as a servant failure would.
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same int-and-collection argument shape as the bulk variant, but it returns a single boolean,
     * so only the argument needs copying locally. Its operation name differs by one letter from
     * canExecuteAction, and the two must not be confused on either side.
     */
    public boolean canExecutesAction(int i, Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canExecutesAction", true);
                        outputstream.write_long(i);
                        // The collection is written as a value after the int. On the server the
                        // fields are read back in the same order, so swapping the two writes would
                        // misread the request.
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            // If this returns null the whole pass is repeated from the locality check. A servant
            // that stays unavailable keeps the loop going.
            ServantObject servantobject = _servant_preinvoke("canExecutesAction", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canExecutesAction(i, (Collection)Util.copyObject(collection, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Both parameters have the same type, so only their position tells them apart. The first one
     * written is the first one the server receives.
     */
    public boolean canReassignToRole(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignToRole", true);
                        // Each BigDecimal goes out as a serialized value. The two writes share the
                        // same lazily filled cache field; the second write finds it already set.
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        outputstream.write_value(bigdecimal1, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canReassignToRole", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // Both arguments are copied in one copyObjects call so that sharing between them
                // survives. For example, if the same BigDecimal instance is passed twice, the
                // servant receives two references to one copy rather than two separate copies.
                Object aobj[] = Util.copyObjects(new Object[] {
                    bigdecimal, bigdecimal1
                }, _orb());
                // The copied array keeps the input order: element 0 is the first parameter and
                // element 1 the second.
                BigDecimal bigdecimal2 = (BigDecimal)aobj[0];
                BigDecimal bigdecimal3 = (BigDecimal)aobj[1];
                flag = ((AuthorizationAPIInterface)servantobject.servant).canReassignToRole(bigdecimal2, bigdecimal3);
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same two-BigDecimal shape and handling as the role variant. Only the operation name sent to
     * the server and the servant method called differ.
     */
    public boolean canReassignToUser(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignToUser", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        outputstream.write_value(bigdecimal1, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canReassignToUser", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // As in the role variant, copying both values together keeps them as one object
                // when the caller passed the same instance for both.
                Object aobj[] = Util.copyObjects(new Object[] {
                    bigdecimal, bigdecimal1
                }, _orb());
                BigDecimal bigdecimal2 = (BigDecimal)aobj[0];
                BigDecimal bigdecimal3 = (BigDecimal)aobj[1];
                flag = ((AuthorizationAPIInterface)servantobject.servant).canReassignToUser(bigdecimal2, bigdecimal3);
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The arguments have mixed types, a BigDecimal followed by a collection. Each is written
     * against its own declared class, in parameter order.
     */
    public boolean canReassignsToRole(BigDecimal bigdecimal, Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignsToRole", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        // This collection is subject to the same Serializable cast as the other
                        // collection parameters; a non-serializable one fails here, before the
                        // request is sent.
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canReassignsToRole", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // Copying the BigDecimal and the collection in one call keeps any references the
                // collection holds to the BigDecimal pointing at the same copy.
                Object aobj[] = Util.copyObjects(new Object[] {
                    bigdecimal, collection
                }, _orb());
                BigDecimal bigdecimal1 = (BigDecimal)aobj[0];
                Collection collection1 = (Collection)aobj[1];
                flag = ((AuthorizationAPIInterface)servantobject.servant).canReassignsToRole(bigdecimal1, collection1);
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Mirrors canReassignsToRole in argument shape and error handling. The operation name is the
     * only thing that routes the call to the user variant on the server.
     */
    public boolean canReassignsToUser(BigDecimal bigdecimal, Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canReassignsToUser", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canReassignsToUser", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // Casts back from the copied array rely on the order the array was built in just
                // above.
                Object aobj[] = Util.copyObjects(new Object[] {
                    bigdecimal, collection
                }, _orb());
                BigDecimal bigdecimal1 = (BigDecimal)aobj[0];
                Collection collection1 = (Collection)aobj[1];
                flag = ((AuthorizationAPIInterface)servantobject.servant).canReassignsToUser(bigdecimal1, collection1);
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The one-argument BigDecimal checks share this shape: one value out, one boolean back. A null
     * argument is handed to write_value as it is, with no check in the stub.
     */
    public boolean canSearchOnRole(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnRole", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canSearchOnRole", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // The single argument is copied with copyObject, because with only one parameter
                // there is no sharing between parameters to preserve.
                flag = ((AuthorizationAPIInterface)servantobject.servant).canSearchOnRole((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The plural form takes a collection instead of one BigDecimal and still answers with one
     * boolean.
     */
    public boolean canSearchOnRoles(Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnRoles", true);
                        // Written against the Collection class, so the value on the wire carries
                        // the runtime class of whatever collection the caller passed.
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canSearchOnRoles", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canSearchOnRoles((Collection)Util.copyObject(collection, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * One BigDecimal in, one boolean out, with the same AlraNoException handling as the other
     * single checks.
     */
    public boolean canSearchOnUser(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnUser", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canSearchOnUser", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canSearchOnUser((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Collection variant of the user search check. The Serializable precondition on the argument
     * applies here too.
     */
    public boolean canSearchOnUsers(Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canSearchOnUsers", true);
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canSearchOnUsers", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canSearchOnUsers((Collection)Util.copyObject(collection, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Single BigDecimal check. Its operation name must match the server operation of the same name
     * exactly.
     */
    public boolean canViewInstance(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewInstance", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canViewInstance", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canViewInstance((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Collection variant of the instance check. Locally the collection is copied before the
     * servant sees it, so the servant cannot change the caller's collection.
     */
    public boolean canViewInstances(Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewInstances", true);
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canViewInstances", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canViewInstances((Collection)Util.copyObject(collection, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Single BigDecimal check against the task operation, handled like the other single checks.
     */
    public boolean canViewTask(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewTask", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canViewTask", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canViewTask((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Collection variant of the task check, with the same Serializable precondition on the
     * argument.
     */
    public boolean canViewTasks(Collection collection)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("canViewTasks", true);
                        outputstream.write_value((Serializable)collection, (collectionClass != null ? collectionClass : (collectionClass = _AuthorizationAPIInterface_Stub.loadClass("java.util.Collection"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("canViewTasks", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                flag = ((AuthorizationAPIInterface)servantobject.servant).canViewTasks((Collection)Util.copyObject(collection, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Class.forName resolves the name with the loader that defined this stub. A missing class
     * becomes NoClassDefFoundError, an unchecked error, so it can leave methods whose throws
     * clauses list only RemoteException and application exceptions.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Accessor for the home interface of the bean, which is the enterprise bean object type
     * inherited by this interface.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                // The plain CORBA input stream is enough here: read_Object is defined on it, and
                // no value types are read on this path.
                org.omg.CORBA.portable.InputStream inputstream = null;
                EJBHome ejbhome2;
                try
                {
                    try
                    {
                        // A Java getter maps to an IDL attribute read named _get_ plus the
                        // property name. EJBHome keeps its capitals because its first two letters
                        // are upper case, whereas getHandle becomes _get_handle.
                        inputstream = _invoke(_request("_get_EJBHome", true));
                        // The home comes back as an object reference, not a serialized value, so
                        // read_Object is used with the expected interface class.
                        ejbhome2 = (EJBHome)inputstream.read_Object((ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBHome"))));
                        return ejbhome2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // No application exceptions are declared for this method, so any user
                        // exception reply becomes UnexpectedException.
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            // The inherited bean-object operations ask preinvoke for the EJBObject interface, not
            // the authorization interface.
            ServantObject servantobject = _servant_preinvoke("_get_EJBHome", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBObject"))));
            if(servantobject == null)
                continue;
            EJBHome ejbhome;
            try
            {
                // The home returned by the local servant is passed through copyObject, so the
                // caller gets what it would have received over IIOP.
                ejbhome = (EJBHome)Util.copyObject(((EJBObject)servantobject.servant).getEJBHome(), _orb());
                EJBHome ejbhome1 = ejbhome;
                return ejbhome1;
            }
            catch(Throwable throwable1)
            {
                // With no checked exceptions to pick out, every throwable from the local call is
                // copied and then wrapped.
                throw Util.wrapException((Throwable)Util.copyObject(throwable1, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Returns a handle to this bean object.
     */
    public Handle getHandle()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                Handle handle2;
                try
                {
                    try
                    {
                        // The property name handle starts with a lower-case letter after the get
                        // prefix is removed, so the operation is _get_handle.
                        inputstream = (InputStream)_invoke(_request("_get_handle", true));
                        // The handle is declared as an abstract interface, so the reply holds
                        // either an object reference or a value, and read_abstract_interface
                        // decides which. That reader exists only on the 2.3 input stream, hence
                        // the cast.
                        handle2 = (Handle)inputstream.read_abstract_interface((handleClass != null ? handleClass : (handleClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.Handle"))));
                        return handle2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_handle", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBObject"))));
            if(servantobject == null)
                continue;
            Handle handle;
            try
            {
                handle = (Handle)Util.copyObject(((EJBObject)servantobject.servant).getHandle(), _orb());
                Handle handle1 = handle;
                return handle1;
            }
            catch(Throwable throwable1)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable1, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * The key type is not fixed by the signature, which is why the remote path reads it as an any.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream inputstream = null;
                Object obj2;
                try
                {
                    try
                    {
                        inputstream = _invoke(_request("_get_primaryKey", true));
                        // readAny rebuilds the key from the type description carried in the reply.
                        obj2 = Util.readAny(inputstream);
                        return obj2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_primaryKey", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBObject"))));
            if(servantobject == null)
                continue;
            Object obj;
            try
            {
                // The key from the local servant is copied, so a mutable key object is not shared
                // with the servant.
                obj = Util.copyObject(((EJBObject)servantobject.servant).getPrimaryKey(), _orb());
                Object obj1 = obj;
                return obj1;
            }
            catch(Throwable throwable1)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable1, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Compares this bean object with another bean object reference. Its only declared failure is
     * RemoteException.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        OutputStream outputstream = _request("isIdentical", true);
                        // The argument is written as an object reference, not as a value, so the
                        // server compares references rather than receiving a copy of a bean.
                        Util.writeRemoteObject(outputstream, ejbobject);
                        inputstream = _invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("isIdentical", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBObject"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // The argument is passed through copyObject before the local call, as the other
                // local paths do with their arguments.
                flag = ((EJBObject)servantobject.servant).isIdentical((EJBObject)Util.copyObject(ejbobject, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable1, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Single BigDecimal check under a prefixed operation name. The underscore is part of the name
     * and must match the server operation as written.
     */
    public boolean processHelp_canEdit(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("processHelp_canEdit", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("processHelp_canEdit", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // The argument is copied before the servant sees it, and the primitive result is
                // returned directly.
                flag = ((AuthorizationAPIInterface)servantobject.servant).processHelp_canEdit((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same shape as the edit check, sent under its own operation name.
     */
    public boolean processHelp_canView(BigDecimal bigdecimal)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                boolean flag2;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("processHelp_canView", true);
                        outputstream.write_value(bigdecimal, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = _AuthorizationAPIInterface_Stub.loadClass("java.math.BigDecimal"))));
                        inputstream = (InputStream)_invoke(outputstream);
                        flag2 = inputstream.read_boolean();
                        return flag2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("processHelp_canView", (authorizationAPIInterfaceClass != null ? authorizationAPIInterfaceClass : (authorizationAPIInterfaceClass = _AuthorizationAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface"))));
            if(servantobject == null)
                continue;
            boolean flag;
            try
            {
                // Handled exactly as the edit check, except for the servant method called.
                flag = ((AuthorizationAPIInterface)servantobject.servant).processHelp_canView((BigDecimal)Util.copyObject(bigdecimal, _orb()));
                boolean flag1 = flag;
                return flag1;
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                if(throwable instanceof AlraNoException)
                    throw (AlraNoException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Asks the bean to remove itself. This is the only operation here whose declared application
     * exception is RemoveException instead of AlraNoException.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                try
                {
                    try
                    {
                        // The operation returns nothing, so _invoke is called only for its side
                        // effects and its reply stream is not kept.
                        _invoke(_request("remove", true));
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // Same naming rule as for AlraNoException: "RemoveEx" stands for
                        // javax.ejb.RemoveException and has to stay exactly as written.
                        if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)inputstream.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.RemoveException"))));
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }
            // Removal is an inherited bean-object operation, so preinvoke is asked for the
            // EJBObject interface.
            ServantObject servantobject = _servant_preinvoke("remove", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _AuthorizationAPIInterface_Stub.loadClass("javax.ejb.EJBObject"))));
            if(servantobject == null)
                continue;
            try
            {
                ((EJBObject)servantobject.servant).remove();
            }
            catch(Throwable throwable1)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable1, _orb());
                // RemoveException is the one throwable rethrown as it is. All other throwables are
                // wrapped, so the caller sees only RemoteException or RemoveException.
                if(throwable instanceof RemoveException)
                    throw (RemoveException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
            // Reached only after the servant call finished without throwing and postinvoke has
            // run. It stops the loop.
            return;
        }
    }

    /**
     * The authorization interface comes first, then the inherited bean-object interface. Each
     * string must match the server's repository ID character for character for type checks on the
     * reference to succeed.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.api.AuthorizationAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    /**
     * These static fields are filled on first use by the conditional expressions above and then
     * reused by every instance. They have no locking, so two threads can both call loadClass at
     * the same moment; each only stores the result of looking up the same class name.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class bigDecimalClass;
    /**
     * Used only when a reply names the AlraNoException repository ID or a local call throws one,
     * so it can stay null for the whole run.
     */
    static Class alraNoExceptionClass;
    /**
     * Filled by the first local-path business call and then shared by all of them.
     */
    static Class authorizationAPIInterfaceClass;
    /**
     * Filled by the first remote call that sends a collection argument.
     */
    static Class collectionClass;
    /**
     * Used only by canExecuteActionBulk, the one operation whose result is a collection.
     */
    static Class setClass;

}
