package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for ClientServices. Each method runs the call in-process when the servant is local
 * and over IIOP otherwise, and loops until it returns or throws.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {

    /**
     * Class objects are resolved by name on first use and cached here, so each lookup costs one
     * name resolution per class.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$POType;
    static Class class$java$util$Collection;
    static Class class$java$util$List;
    static Class class$java$util$Map;


    /**
     * Fetches tree elements for the given versioning context and PO type. Only AlraNoException
     * or RemoteException reach the caller.
     */
    @SuppressWarnings("unchecked") public Collection getTWTreeElements(VersioningContext versioningContext, POType poType) throws RemoteException, AlraNoException {

        {
        // The loop only ends by return or throw. A missing local servant or a RemarshalException
        // starts another pass.
        while(true) {

            if(Util.isLocal(this)) {
                // A null servant means the call cannot run in-process. The next pass checks
                // isLocal again and may take the remote path.
                ServantObject servantObject = _servant_preinvoke("getTWTreeElements", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    // Both arguments are copied in one call so that any aliasing between them
                    // survives. The servant gets copies, which matches the by-value behaviour of a
                    // remote call.
                    Object aobj[] = Util.copyObjects(new Object[] {
                        versioningContext, poType
                    }, _orb());
                    VersioningContext copyVC = (VersioningContext)aobj[0];
                    POType copyPOType = (POType)aobj[1];
                    Object obj1 = ((ClientServices) servantObject.servant).getTWTreeElements(copyVC, copyPOType);
                    // The result is copied so the caller cannot change objects still held by the
                    // servant.
                    Object obj2 = Util.copyObject(obj1, _orb());
                    return (Collection)obj2;
                }
                catch(Throwable ex1) {
                    // The exception is copied for the same by-value reason. Anything other than
                    // AlraNoException is wrapped so the declared throws clause holds.
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    // This pairs with the preinvoke above and runs on return and on throw.
                    _servant_postinvoke(servantObject);
                }
            }

            // The stream stays null if the request fails before a reply arrives. The finally block
            // must accept that.
            InputStream inputStream = null;
            try {
                try {
                    OutputStream outputStream = (OutputStream)_request("getTWTreeElements", true);
                    // Arguments are written in declared order. The receiving side reads them in
                    // that order, so swapping these lines breaks the call.
                    outputStream.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    outputStream.write_value(poType, class$com$alvilin$client$persistence$common$POType != null ? class$com$alvilin$client$persistence$common$POType : (class$com$alvilin$client$persistence$common$POType = class$("com.alvilin.client.persistence.common.POType")));
                    inputStream = (InputStream)_invoke(outputStream);
                    Collection localCollection = (Collection)inputStream.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                    return localCollection;
                }
                catch(ApplicationException ex) {
                    // The reply carries the exception's repository id first, then its value. The
                    // string must be read before the value.
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    // Only this exact id is unmarshalled as AlraNoException. Every other id
                    // becomes an UnexpectedException carrying that id.
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                // CORBA system errors are mapped to a RemoteException so callers see only the
                // declared exception types.
                throw Util.mapSystemException(ex);
            }
            finally {
                // The reply is released on every exit, including before a remarshal retry. After
                // an ApplicationException, the released stream is the exception's stream.
                _releaseReply(inputStream);
            }
        }
        }
    }

    /**
     * Takes no arguments, so the local path has nothing to copy before the call and only copies
     * the result.
     */
    @SuppressWarnings("unchecked") public List getTaskCustomColumns() throws RemoteException, AlraNoException {

        {
        while(true) {

            if(Util.isLocal(this)) {
                ServantObject servantObject = _servant_preinvoke("getTaskCustomColumns", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    Object obj1 = ((ClientServices) servantObject.servant).getTaskCustomColumns();
                    Object obj2 = Util.copyObject(obj1, _orb());
                    return (List)obj2;
                }
                catch(Throwable ex1) {
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    _servant_postinvoke(servantObject);
                }
            }

            InputStream inputStream = null;
            try {
                try {
                    inputStream = (InputStream)_invoke(_request("getTaskCustomColumns", true));
                    List localList = (List)inputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return localList;
                }
                catch(ApplicationException ex) {
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
            finally {
                _releaseReply(inputStream);
            }
        }
        }
    }

    /**
     * Same flow as getTWTreeElements, with a single VersioningContext argument and a Map result.
     */
    @SuppressWarnings("unchecked") public Map getTrackingPoints(VersioningContext versioningContext) throws RemoteException, AlraNoException {

        {
        while(true) {

            if(Util.isLocal(this)) {
                ServantObject servantObject = _servant_preinvoke("getTrackingPoints", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    // A single argument needs only copyObject. The servant still gets a copy, not
                    // the caller's instance.
                    VersioningContext copyVC = (VersioningContext)Util.copyObject(versioningContext, _orb());
                    Map map_obj = ((ClientServices) servantObject.servant).getTrackingPoints(copyVC);
                    Map localMap =(Map)Util.copyObject(map_obj, _orb()); 
                    return localMap;                 
                }
                catch(Throwable ex1) {
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    _servant_postinvoke(servantObject);
                }
            }

            InputStream inputStream = null;
            try {
                try {
                    OutputStream outputStream = (OutputStream)_request("getTrackingPoints", true);
                    outputStream.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    inputStream = (InputStream)_invoke(outputStream);
                    Map localMap = (Map)inputStream.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    return localMap;
                }
                catch(ApplicationException ex) {
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
            finally {
                _releaseReply(inputStream);
            }
        }
        }
    }


}
