/*
 * Client-side proxy that carries a report service and its EJB object operations over RMI-IIOP.
 * Each method first asks Util.isLocal whether the target lives in this ORB. If it does not, the
 * method marshals arguments into a request, invokes it, and unmarshals the reply or a declared
 * exception, calling itself again when the ORB signals a remarshal. If it does, the method
 * brackets a direct servant call with _servant_preinvoke and _servant_postinvoke, copying
 * arguments, results and thrown exceptions through the ORB. The static Class fields are filled on
 * first use through class$ and shared by every method and instance.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP client stub for {@link ReportAPIInterface}. Remote calls go through the ORB; when the servant
 * is local, the call is made directly on it with copied arguments and results.
 */
public class _ReportAPIInterface_Stub extends Stub implements ReportAPIInterface
{

    /**
     * Repository IDs this stub answers to, the report interface first and EJBObject second; _ids
     * hands them to the ORB for type checks on this reference.
     */
    private static final java.lang.String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.api.ReportAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the static array itself, not a copy, so every instance of the stub reports the same
     * two IDs.
     */
    public java.lang.String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Sets no state; calls only work once a delegate has been set on this ObjectImpl, for example
     * by the ORB when it unmarshals a reference or through connect.
     */
    public _ReportAPIInterface_Stub()
    {
    }

    /**
     * Returns the bean's home. The remote path reads the reply as a CORBA object reference typed
     * as EJBHome, and the local path returns an ORB copy of what the servant's getEJBHome gives.
     */
    public javax.ejb.EJBHome getEJBHome()
        throws java.rmi.RemoteException
    {
        // Util.isLocal is asked on every call, so one stub may take either branch at different
        // times.
        if(!Util.isLocal(this)) {
label0:
            {
                InputStream _is = null;
                EJBHome obj;
                try {
                    try {
                        // The true flag asks for a reply; the operation uses the property-read
                        // name for the getEJBHome accessor, and the server dispatches on this
                        // exact string.
                        _is = _invoke(_request("_get_EJBHome", true));
                        // Lazy Class cache: ejbHomeClass is looked up on first use and reused
                        // afterwards.
                        obj = (EJBHome)_is.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = class$("javax.ejb.EJBHome")));
                    } catch(ApplicationException applicationexception) {
                        // An application exception reply starts with the thrown exception's
                        // repository ID; this method declares no application exception, so any ID
                        // becomes an UnexpectedException carrying that ID.
                        _is = applicationexception.getInputStream();
                        String id = _is.read_string();
                        throw new UnexpectedException(id);
                    } catch(RemarshalException remarshalexception) {
                        // Leaving the labelled block skips the return below and reaches the retry
                        // call after the block.
                        break label0;
                    }
                } catch(org.omg.CORBA.SystemException ex) {
                    // Turns CORBA system failures into the RemoteException family, which is what
                    // the throws clause allows.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on success, exception and remarshal alike, so the reply stream is
                    // always handed back to the ORB.
                    _releaseReply(_is);
                }
                return obj;
            }
            // The ORB asked for the request to be sent again.
            return getEJBHome();
        }
        // Preinvoke confirms that the servant is local and of the given type, and returns null
        // when the call has to go remote instead.
        ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = class$("javax.ejb.EJBObject")));
        if(_so == null) {
            // Calling itself re-runs Util.isLocal, which lets the method fall into the remote
            // branch.
            return getEJBHome();
        }
        EJBHome obj;
        try {
            // The servant's answer is copied through the ORB so the caller holds its own instance,
            // as it would after a remote call.
            obj = (EJBHome)Util.copyObject(((EJBObject)_so.servant).getEJBHome(), _orb());
        } catch(Throwable ex) {
            // The thrown object is copied as well, then Util.wrapException decides what is thrown,
            // because only RemoteException is declared here.
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            throw Util.wrapException(ex2);
        } finally {
            // Every non-null preinvoke must be matched by a postinvoke, whether the servant
            // returned or threw.
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * Same flow as getEJBHome, but the reply holds a Handle, read as an abstract interface, which
     * may arrive as either an object reference or a value.
     */
    public javax.ejb.Handle getHandle()
        throws java.rmi.RemoteException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                Handle obj;
                try
                {
                    try
                    {
                        // The stream is cast to the CORBA_2_3 type because read_abstract_interface
                        // exists only there.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_handle", true));
                        obj = (Handle)_is.read_abstract_interface(handleClass == null ? (handleClass = class$("javax.ejb.Handle")) : handleClass);
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String id = _is.read_string();
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            // Retry after the ORB asked for the request to be sent again.
            return getHandle();
        }
        ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = class$("javax.ejb.EJBObject")) : ejbObjectClass);
        if(_so == null)
        {
            return getHandle();
        }
        Handle obj;
        try
        {
            obj = (Handle)Util.copyObject(((EJBObject)_so.servant).getHandle(), _orb());
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * The primary key may be of any type, so the remote reply is decoded with Util.readAny, which
     * reads a CORBA any and returns the Java object held in it.
     */
    public java.lang.Object getPrimaryKey()
        throws java.rmi.RemoteException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                InputStream _is = null;
                Object obj;
                try
                {
                    try
                    {
                        _is = _invoke(_request("_get_primaryKey", true));
                        obj = Util.readAny(_is);
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = applicationexception.getInputStream();
                        String id = _is.read_string();
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            return getPrimaryKey();
        }
        ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = class$("javax.ejb.EJBObject")) : ejbObjectClass);
        if(_so == null)
        {
            return getPrimaryKey();
        }
        Object obj;
        try
        {
            // The key passes through Util.copyObject like every other result on the local path.
            obj = Util.copyObject(((EJBObject)_so.servant).getPrimaryKey(), _orb());
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * Compares this bean with another. Remotely the argument goes out through
     * Util.writeRemoteObject as an object reference rather than a value, and the answer comes back
     * as a bare boolean.
     */
    public boolean isIdentical(javax.ejb.EJBObject param0EJBObject)
        throws java.rmi.RemoteException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                InputStream _is = null;
                boolean obj;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("isIdentical", true);
                        Util.writeRemoteObject(_os, param0EJBObject);
                        _is = _invoke(_os);
                        // A primitive reply needs no value header, so read_boolean reads it
                        // straight from the stream.
                        obj = _is.read_boolean();
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = applicationexception.getInputStream();
                        String id = _is.read_string();
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            // Retry after a remarshal request.
            return isIdentical(param0EJBObject);
        }
        ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = class$("javax.ejb.EJBObject")) : ejbObjectClass);
        if(_so == null)
        {
            return isIdentical(param0EJBObject);
        }
        boolean obj;
        try
        {
            // The argument reference is copied before the servant sees it, matching the by-value
            // rules of the remote path.
            EJBObject param0EJBObject_copy = (EJBObject)Util.copyObject(param0EJBObject, _orb());
            obj = ((EJBObject)_so.servant).isIdentical(param0EJBObject_copy);
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * Void operation with one declared application exception. The remote reply carries no value,
     * so _is stays null unless an exception body has to be read.
     */
    public void remove()
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The returned stream is not kept because nothing follows in the reply.
                        _invoke(_request("remove", true));
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String id = _is.read_string();
                        // Under the Java-to-IDL mapping, an exception name ending in Exception
                        // ends in Ex in its IDL ID; only this ID is rebuilt as RemoveException,
                        // and any other ID becomes UnexpectedException.
                        if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        {
                            // The exception's state follows its ID as a value type and is rebuilt
                            // here before being thrown to the caller.
                            throw (RemoveException)_is.read_value(removeExceptionClass == null ? (removeExceptionClass = class$("javax.ejb.RemoveException")) : removeExceptionClass);
                        } else
                        {
                            throw new UnexpectedException(id);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return;
            }
            // Retry after a remarshal request; returns once the repeated call finishes.
            remove();
            return;
        }
        ServantObject _so = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = class$("javax.ejb.EJBObject")) : ejbObjectClass);
        if(_so == null)
        {
            remove();
            return;
        }
        try
        {
            ((EJBObject)_so.servant).remove();
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            // RemoveException is declared, so the copied instance is thrown unchanged, and
            // anything else goes through wrapException.
            if(ex2 instanceof RemoveException)
            {
                throw (RemoveException)ex2;
            }
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Fetches a report by ID under a versioning context. Both arguments travel as value types in
     * declaration order, the Report comes back as a value, and AlraNoException is the application
     * exception recognised on both paths.
     */
    public Report getReport(ID param0ID, VersioningContext param0VersioningContext)
        throws java.rmi.RemoteException, AlraNoException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                Report obj;
                try
                {
                    try
                    {
                        OutputStream _os = (OutputStream)_request("getReport", true);
                        // The write order, ID first and then VersioningContext, has to match the
                        // order in which the server reads its parameters.
                        _os.write_value(param0ID, idClass == null ? (idClass = class$("com.alvilin.client.persistence.common.ID")) : idClass);
                        _os.write_value(param0VersioningContext, versioningContextClass == null ? (versioningContextClass = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        // read_value with the expected Class rebuilds the Report, and a null
                        // written by the server reads back as null.
                        obj = (Report)_is.read_value(reportClass == null ? (reportClass = class$("com.alvilin.client.persistence.Report")) : reportClass);
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String id = _is.read_string();
                        // Only this repository ID is decoded as AlraNoException; any other ID
                        // becomes UnexpectedException.
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
                        } else
                        {
                            throw new UnexpectedException(id);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            return getReport(param0ID, param0VersioningContext);
        }
        // The expected servant type is the report interface here, not EJBObject, because this is a
        // business method.
        ServantObject _so = _servant_preinvoke("getReport", reportAPIInterfaceClass == null ? (reportAPIInterfaceClass = class$("com.alvilin.server.ejb.api.ReportAPIInterface")) : reportAPIInterfaceClass);
        if(_so == null)
        {
            return getReport(param0ID, param0VersioningContext);
        }
        Report obj;
        try
        {
            java.lang.Object _params[] = {
                param0ID, param0VersioningContext
            };
            // Copying both arguments in one call keeps references shared between them shared in
            // the copies, which separate copyObject calls would not.
            _params = Util.copyObjects(_params, _orb());
            ID param0ID_copy = (ID)_params[0];
            VersioningContext param0VersioningContext_copy = (VersioningContext)_params[1];
            Report _result = ((ReportAPIInterface)_so.servant).getReport(param0ID_copy, param0VersioningContext_copy);
            // The result is copied after the servant returns, so the caller and the servant never
            // hold the same Report.
            obj = (Report)Util.copyObject(_result, _orb());
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            // AlraNoException is the one checked exception declared for this call, so it passes
            // through unwrapped after copying.
            if(ex2 instanceof AlraNoException)
            {
                throw (AlraNoException)ex2;
            }
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * Asks whether the referenced report is exposed to the current user. The wire order is
     * VersioningContext then Reference, the opposite of getReport's ID-then-context, and the
     * boolean answer needs no copy on the local path.
     */
    public boolean isReportExposedToCurrentUser(VersioningContext param0VersioningContext, Reference param0Reference)
        throws java.rmi.RemoteException, AlraNoException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                boolean obj;
                try
                {
                    try
                    {
                        OutputStream _os = (OutputStream)_request("isReportExposedToCurrentUser", true);
                        _os.write_value(param0VersioningContext, versioningContextClass == null ? (versioningContextClass = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
                        _os.write_value(param0Reference, referenceClass == null ? (referenceClass = class$("com.alvilin.client.persistence.common.Reference")) : referenceClass);
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        // The boolean is read directly, with no value header.
                        obj = _is.read_boolean();
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String id = _is.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
                        } else
                        {
                            throw new UnexpectedException(id);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            return isReportExposedToCurrentUser(param0VersioningContext, param0Reference);
        }
        ServantObject _so = _servant_preinvoke("isReportExposedToCurrentUser", reportAPIInterfaceClass == null ? (reportAPIInterfaceClass = class$("com.alvilin.server.ejb.api.ReportAPIInterface")) : reportAPIInterfaceClass);
        if(_so == null)
        {
            return isReportExposedToCurrentUser(param0VersioningContext, param0Reference);
        }
        boolean obj;
        try
        {
            java.lang.Object _params[] = {
                param0VersioningContext, param0Reference
            };
            _params = Util.copyObjects(_params, _orb());
            VersioningContext param0VersioningContext_copy = (VersioningContext)_params[0];
            Reference param0Reference_copy = (Reference)_params[1];
            // The servant's boolean is returned as is, since a primitive carries no shared state.
            obj = ((ReportAPIInterface)_so.servant).isReportExposedToCurrentUser(param0VersioningContext_copy, param0Reference_copy);
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            if(ex2 instanceof AlraNoException)
            {
                throw (AlraNoException)ex2;
            }
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    /**
     * Returns report content as a String. The four arguments travel in the order ID, ID,
     * HttpRequestModel, VersioningContext, and AlraNoException is the declared application
     * exception.
     */
    public String getReportContent(ID param0ID, ID param0ID1, HttpRequestModel param0HttpRequestModel, VersioningContext param0VersioningContext)
        throws java.rmi.RemoteException, AlraNoException
    {
        if(!Util.isLocal(this))
        {
label0:
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                String obj;
                try
                {
                    try
                    {
                        OutputStream _os = (OutputStream)_request("getReportContent", true);
                        _os.write_value(param0ID, idClass == null ? (idClass = class$("com.alvilin.client.persistence.common.ID")) : idClass);
                        // Both IDs use the same cached Class; only the write order tells the
                        // server which one is first and which is second.
                        _os.write_value(param0ID1, idClass == null ? (idClass = class$("com.alvilin.client.persistence.common.ID")) : idClass);
                        _os.write_value(param0HttpRequestModel, httpRequestModelClass == null ? (httpRequestModelClass = class$("com.alvilin.data.HttpRequestModel")) : httpRequestModelClass);
                        _os.write_value(param0VersioningContext, versioningContextClass == null ? (versioningContextClass = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass);
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        // The String is read as a value, not with read_string, so a null result
                        // can come back.
                        obj = (String)_is.read_value(stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                    }
                    catch(ApplicationException applicationexception)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String id = _is.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
                        } else
                        {
                            throw new UnexpectedException(id);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        break label0;
                    }
                }
                catch(org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
                return obj;
            }
            return getReportContent(param0ID, param0ID1, param0HttpRequestModel, param0VersioningContext);
        }
        ServantObject _so = _servant_preinvoke("getReportContent", reportAPIInterfaceClass == null ? (reportAPIInterfaceClass = class$("com.alvilin.server.ejb.api.ReportAPIInterface")) : reportAPIInterfaceClass);
        if(_so == null)
        {
            return getReportContent(param0ID, param0ID1, param0HttpRequestModel, param0VersioningContext);
        }
        String obj;
        try
        {
            java.lang.Object _params[] = {
                param0ID, param0ID1, param0HttpRequestModel, param0VersioningContext
            };
            // Example: if param0ID and param0ID1 are one ID instance, copyObjects yields one copy
            // referenced from slots 0 and 1, so the servant sees one object, as it would after a
            // remote call.
            _params = Util.copyObjects(_params, _orb());
            ID param0ID_copy = (ID)_params[0];
            ID param0ID1_copy = (ID)_params[1];
            HttpRequestModel param0HttpRequestModel_copy = (HttpRequestModel)_params[2];
            VersioningContext param0VersioningContext_copy = (VersioningContext)_params[3];
            String _result = ((ReportAPIInterface)_so.servant).getReportContent(param0ID_copy, param0ID1_copy, param0HttpRequestModel_copy, param0VersioningContext_copy);
            // Unlike getReport's Report, the String result is returned without passing through
            // Util.copyObject.
            obj = _result;
        }
        catch(Throwable ex)
        {
            Throwable ex2 = (java.lang.Throwable) Util.copyObject(ex, _orb());
            if(ex2 instanceof AlraNoException)
            {
                throw (AlraNoException)ex2;
            }
            throw Util.wrapException(ex2);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
        return obj;
    }

    // Loads a class by name; a missing class is reported as NoClassDefFoundError.
    static java.lang.Class class$(java.lang.String s)
    {
        try
        {
            // Class.forName with one argument resolves the name through the class loader that
            // defined this stub.
            return java.lang.Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turning the checked exception into an Error lets the lazy lookups sit inside
            // expressions without try blocks.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }


     /**
      * Class caches, null until the first method that needs one runs. They are written without
      * synchronization, so concurrent first calls may each run class$ and store its result.
      */
     static java.lang.Class ejbHomeClass;
     static java.lang.Class ejbObjectClass;
     static java.lang.Class removeExceptionClass;
     static java.lang.Class handleClass;
     static java.lang.Class idClass;
     static java.lang.Class versioningContextClass;
     static java.lang.Class reportClass;
     static java.lang.Class alraNoExceptionClass;
     static java.lang.Class reportAPIInterfaceClass;
     static java.lang.Class httpRequestModelClass;
     static java.lang.Class stringClass;
     static java.lang.Class referenceClass;
}
