/*
 * Client-side RMI-IIOP stub for a home interface that hands out ReportAPIInterface objects and
 * also offers the standard EJB home operations (metadata, home handle, two remove overloads). Each
 * method asks Util.isLocal whether the target is collocated; if so it takes the servant from
 * _servant_preinvoke, calls it directly, copies arguments, results and exceptions with
 * Util.copyObject to keep pass-by-value semantics, and hands the servant back in
 * _servant_postinvoke. Otherwise it marshals a request named by operation, invokes it, and
 * unmarshals either the reply or a declared exception identified by a leading repository id
 * string. Retries are done by calling the same method again, which re-runs the locality check.
 * Class objects needed for unmarshalling are cached in static fields that loadClass fills on first
 * use.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Declares no instance fields; the connection to the target object is the delegate inherited from
 * the CORBA stub base classes.
 */
public class _ReportAPIHome_Stub extends Stub implements ReportAPIHome
{

  public _ReportAPIHome_Stub()
  {
  }

  /**
   * The ORB uses these repository ids for type checks and narrowing; the shared static array is
   * returned itself, so callers must not modify it.
   */
  public String[] _ids()
  {
    return _type_ids;
  }

  public ReportAPIInterface create()
    throws RemoteException, CreateException
  {
    if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // The true flag marks a two-way call, so _invoke blocks for a reply stream.
                OutputStream out = _request("create", true);
            ReportAPIInterface reportAPIInterface;
            in = (InputStream) _invoke(out);
            // Lazy class cache: the first call loads the class and stores it, later calls reuse
            // the field; a race between threads only stores the same Class twice.
            reportAPIInterface = (ReportAPIInterface) in.read_Object(reportAPIInterfaceClass != null ? reportAPIInterfaceClass : (reportAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.ReportAPIInterface")));
                return reportAPIInterface;
            } catch(ApplicationException applicationexception) {
                in = (InputStream)applicationexception.getInputStream();
                // An application exception reply begins with the repository id of the thrown
                // exception; only the CreateException id is declared for create, and any other id
                // becomes an UnexpectedException carrying that id.
                String _id = in.read_string();
                if(_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                {
                    throw (CreateException) in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                } else
        {
            throw new UnexpectedException(_id);
        }
        } catch(RemarshalException remarshalexception)
        {
            // falls through to retry the call
        } catch(SystemException systemexception)
        {
            // Converts the CORBA system exception into the matching RemoteException subtype so
            // callers see RMI semantics.
            throw Util.mapSystemException(systemexception);
        }finally
        {
            // Runs on every exit path, including before the retry below, so the reply stream is
            // handed back to the ORB.
            _releaseReply(in);
        }
        // Reached only after a RemarshalException; re-entering create re-checks isLocal, so the
        // retry may take the local path instead.
        return create();
    }
    // Local path: the servant is requested by operation name and the interface class it must
    // implement.
    ServantObject servantobject = _servant_preinvoke("create", (reportAPIHomeClass != null ? reportAPIHomeClass : (reportAPIHomeClass = loadClass("com.alvilin.server.ejb.api.ReportAPIHome"))));
    // A null servant means the ORB declined a local call; calling create again re-evaluates
    // locality and may fall back to the remote path.
    if(servantobject == null)
        return create();
    ReportAPIInterface result;
    try
    {
        ReportAPIInterface reportAPIInterface = ((ReportAPIHome)servantobject.servant).create();
        // The result is copied through the ORB so the caller never shares mutable state with the
        // servant, matching what a remote call would give.
        result = (ReportAPIInterface)Util.copyObject(reportAPIInterface, _orb());
    } catch
    (Throwable throwable)
    {
            // The thrown object is copied too; a CreateException is rethrown as declared, while
            // anything else is turned by wrapException into a RemoteException or rethrown
            // unchecked error.
            Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
            if(copied instanceof CreateException)
                throw (CreateException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            // Must pair with the successful _servant_preinvoke above, whatever the outcome of the
            // call.
            _servant_postinvoke(servantobject);
        }
        return result;
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException {
            if(Util.isLocal(this))
            {
                // Unlike create, this method tests the local case first; the operation name
                // follows the IDL attribute accessor form for the EJBMetaData property.
                ServantObject servantobject = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if(servantobject != null)
                {
                    EJBMetaData ejbmetadata;
                    try
                    {
                        javax.ejb.EJBHome ejbhome = (javax.ejb.EJBHome)servantobject.servant;
                        EJBMetaData servantMetaData = ejbhome.getEJBMetaData();
                        ejbmetadata = (EJBMetaData)Util.copyObject(servantMetaData, _orb());
                    } catch
                    (Throwable throwable)
                    {
                        Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                        throw Util.wrapException(copied);
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return ejbmetadata;
                }
                // no servant available: check locality again
                return getEJBMetaData();
            }
            InputStream in = null;
            try {
                OutputStream out = _request("_get_EJBMetaData", true);
            EJBMetaData metaData;
            in = (InputStream) _invoke(out);
            // Metadata travels as a serializable value type, so it is read with read_value rather
            // than as an object reference.
            metaData = (EJBMetaData) in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                return metaData;
            } catch(ApplicationException applicationexception)
            {
                in = (InputStream)applicationexception.getInputStream();
                String _id = in.read_string();
                // getEJBMetaData declares no application exceptions, so any reported id is
                // surfaced as UnexpectedException.
                throw new UnexpectedException(_id);
            } catch(RemarshalException remarshalexception)
            {
                // falls through to retry the call
            } catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }finally
            {
                _releaseReply(in);
            }
            // Only reached after a RemarshalException, since the other paths return or throw.
            return getEJBMetaData();
        }

        public HomeHandle getHomeHandle()
        throws RemoteException {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if(servantobject != null)
                {
                    HomeHandle homehandle;
                    try
                    {
                        EJBHome ejbhome = (EJBHome)servantobject.servant;
                        HomeHandle servantHandle = ejbhome.getHomeHandle();
                        homehandle = (HomeHandle)Util.copyObject(servantHandle, _orb());
                    }
                    catch(Throwable throwable)
                    {
                        Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                        throw Util.wrapException(copied);
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return homehandle;
                }
                // no servant available: check locality again
                return getHomeHandle();
            }
            InputStream in = null;
            try {
                OutputStream out = _request("_get_homeHandle", true);
            HomeHandle remoteHandle;
            in = (InputStream) _invoke(out);
            // A HomeHandle is an abstract interface, so the stream may carry either an object
            // reference or a value, and read_abstract_interface accepts both.
            remoteHandle = (HomeHandle) in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                return remoteHandle;
            }
            catch(ApplicationException applicationexception)
            {
                in = (InputStream)applicationexception.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
            } catch(RemarshalException remarshalexception)
            {
                // falls through to retry the call
            } catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }finally
            {
                _releaseReply(in);
            }
            return getHomeHandle();
        }

        public void remove(Object obj)
            throws RemoteException, RemoveException {
                if(Util.isLocal(this))
                {
                    // The operation name carries the mangled parameter type so the server can tell
                    // the two remove overloads apart.
                    ServantObject servantobject = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                    if(servantobject != null)
                    {
                        try
                        {
                            // The argument is copied before the servant sees it, so the servant
                            // cannot alter the caller's object.
                            Object copiedObj = Util.copyObject(obj, _orb());
                            javax.ejb.EJBHome ejbhome = (javax.ejb.EJBHome)servantobject.servant;
                            ejbhome.remove(copiedObj);
                            return;
                        }
                        catch(Throwable throwable)
                        {
                            Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                            if(copied instanceof RemoveException)
                                throw (RemoveException)copied;
                            else
                                throw Util.wrapException(copied);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                    }
                    // no servant available: check locality again
                    remove(obj);
                    // Stops the local branch from falling into the remote code after the retry has
                    // finished.
                    return;
                }
                InputStream in = null;
                try {
                    OutputStream out = _request("remove__java_lang_Object", true);
                // The parameter is declared as Object, so writeAny encodes its runtime type along
                // with the value.
                Util.writeAny(out, obj);
                // remove returns nothing, so the reply is not read; in stays null unless an
                // application exception supplies a stream.
                _invoke(out);
                } catch(ApplicationException applicationexception)
                {
                    in = (InputStream)applicationexception.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                    {
                        throw (RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    }else
                    {
                        throw new UnexpectedException(_id);
                    }
                }catch(RemarshalException remarshalexception)
                {
                    // Here the retry happens inside the catch block; the finally block releases
                    // the old reply only after the recursive call returns.
                    remove(obj);
                }catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }finally
                {
                    _releaseReply(in);
                }
            }

        public void remove(Handle handle)
                throws RemoteException, RemoveException {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if(servantobject != null)
                {
                    try
                    {
                        Handle copiedHandle = (Handle)Util.copyObject(handle, _orb());
                        javax.ejb.EJBHome ejbhome = (javax.ejb.EJBHome)servantobject.servant;
                        ejbhome.remove(copiedHandle);
                        return;
                    }
                    catch(Throwable throwable)
                    {
                        Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                        if(copied instanceof RemoveException)
                            throw (RemoveException)copied;
                        else
                            throw Util.wrapException(copied);
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                }
                // no servant available: check locality again
                remove(handle);
                return;
            }
            InputStream in = null;
            try {
                OutputStream out = _request("remove__javax_ejb_Handle", true);
            // The Handle is written as an abstract interface, letting the receiver read it either
            // as a reference or as a value.
            Util.writeAbstractObject(out, handle);
            _invoke(out);
            } catch(ApplicationException applicationexception) {
                in = (InputStream)applicationexception.getInputStream();
                String _id = in.read_string();
                if(_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                throw (RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                } else
            {
                throw new UnexpectedException(_id);
            }
            }
            catch(RemarshalException remarshalexception)
            {
                // Retries the whole call, including the locality check, after the ORB asks for
                // remarshalling.
                remove(handle);
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }finally
            {
                _releaseReply(in);
            }
        }

        // lazily resolved classes
        static java.lang.Class removeExceptionClass;
        /**
         * These caches are static and package-visible, so every stub instance shares them; each
         * starts null and is set once the class is first needed.
         */
        static java.lang.Class ejbHomeClass;
        static java.lang.Class ejbMetaDataClass;
        static java.lang.Class homeHandleClass;
        static java.lang.Class reportAPIInterfaceClass;
        static java.lang.Class createExceptionClass;
        static java.lang.Class reportAPIHomeClass;
        /**
         * Most derived interface first, then the EJBHome base interface it extends.
         */
        private static final String _type_ids[] = {
            "RMI:com.alvilin.server.ejb.api.ReportAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
    };


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can sit
     * inside the inline cache expressions without a throws clause; Class.forName resolves the name
     * with this class's own loader.
     */
    static java.lang.Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
