package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
 * Client stub for RepositoryServices over RMI-IIOP. Each method calls the servant directly when it
 * is in the same ORB, and otherwise sends the request over the wire.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices
{

    /**
     * Imports a model described by twimportinfo under versioningcontext and returns the
     * ImportResult. Declared failures surface as AlraNoException.
     */
    public ImportResult importModel(VersioningContext versioningcontext, TWImportInfo twimportinfo)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        if(Util.isLocal(this)) {
            // A null servant does not go straight to the remote path. Control returns to the
            // isLocal check.
            ServantObject servantobject = _servant_preinvoke("importModel", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                VersioningContext versioningcontext1 = null;
                TWImportInfo twimportinfo1 = null;
                try {
                    // Both arguments go through one copyObjects call, so an object shared between
                    // them stays shared in the copies, as it would after marshalling. The servant
                    // never receives the caller's own instances.
                    Object aobj[] = Util.copyObjects(new Object[] {
                        versioningcontext, twimportinfo
                    }, _orb());
                    versioningcontext1 = (VersioningContext)aobj[0];
                    twimportinfo1 = (TWImportInfo)aobj[1];
                    // The result is copied too, so the caller and the servant never hold the same
                    // object.
                    Object obj = (ImportResult)Util.copyObject(((RepositoryServices)servantobject.servant).importModel(versioningcontext1, twimportinfo1), _orb());
                    return (ImportResult)obj;
                }
                catch(Throwable throwable)
                {
                    // The throwable is copied to keep pass-by-value behavior. Only
                    // AlraNoException is thrown as declared; any other throwable is wrapped by
                    // Util.wrapException.
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    else
                        throw Util.wrapException(throwable1);
                }
                finally
                {
                    // This runs on every exit, including throws, to pair with _servant_preinvoke.
                    _servant_postinvoke(servantobject);
                }
            }
            continue;
        }
        try
        {
            // Passing true asks for a reply, which makes this a two-way call.
            OutputStream outputstream = (OutputStream)_request("importModel", true);
            // Arguments are written in the order and types the server reads them. Reordering them
            // breaks the call on the wire.
            outputstream.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            outputstream.write_value(twimportinfo, class$com$alvilin$expimp$TWImportInfo != null ? class$com$alvilin$expimp$TWImportInfo : (class$com$alvilin$expimp$TWImportInfo = class$("com.alvilin.expimp.TWImportInfo")));
            InputStream inputstream = null;
            try
            {
                inputstream = (InputStream)_invoke(outputstream);
                ImportResult importresult = (ImportResult)inputstream.read_value(class$com$alvilin$expimp$ImportResult != null ? class$com$alvilin$expimp$ImportResult : (class$com$alvilin$expimp$ImportResult = class$("com.alvilin.expimp.ImportResult")));
                return importresult;
            }
            catch(ApplicationException applicationexception)
            {
                // An application exception reply starts with a repository id string, and the
                // exception value follows it.
                inputstream = (InputStream)applicationexception.getInputStream();
                String s = inputstream.read_string();
                // Only the id for AlraNoException is recognised. Any other id reaches the
                // caller as an UnexpectedException carrying that id.
                if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s);
            }
            catch(RemarshalException remarshalexception)
            {
                // A RemarshalException means the ORB wants the request rebuilt. The whole call is
                // redone, including the isLocal check.
                continue;
            }
            finally
            {
                // This releases the reply in every case. inputstream is still null here if _invoke
                // threw.
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            // CORBA system exceptions become RemoteException types, so callers see only the
            // exceptions the method declares.
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Imports an ExportImportPackage and returns the resulting VersioningContext. The flag is
     * passed through unchanged to the servant or the wire.
     */
    public VersioningContext importPackage(ExportImportPackage exportimportpackage, boolean flag)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        if(Util.isLocal(this)) {
            ServantObject servantobject = _servant_preinvoke("importPackage", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                try
                {
                    // Only the package is copied. flag is a primitive and is passed by value
                    // anyway.
                    ExportImportPackage exportimportpackage2 = (ExportImportPackage)Util.copyObject(exportimportpackage, _orb());
                    Object obj = (VersioningContext)Util.copyObject(((RepositoryServices)servantobject.servant).importPackage(exportimportpackage2, flag), _orb());
                    return (VersioningContext)obj;
                }
                catch(Throwable throwable)
                {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    else
                        throw Util.wrapException(throwable1);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            continue;
        }
        try
        {
            OutputStream outputstream = (OutputStream)_request("importPackage", true);
            outputstream.write_value(exportimportpackage, class$com$alvilin$expimp$pack$ExportImportPackage != null ? class$com$alvilin$expimp$pack$ExportImportPackage : (class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage")));
            // The boolean is written after the package, and the server reads the two in that
            // order.
            outputstream.write_boolean(flag);
            InputStream inputstream = null;
            try
            {
                inputstream = (InputStream)_invoke(outputstream);
                VersioningContext versioningcontext = (VersioningContext)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                return versioningcontext;
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = (InputStream)applicationexception.getInputStream();
                String s = inputstream.read_string();
                if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s);
            }
            catch(RemarshalException remarshalexception)
            {
                continue;
            }
            finally
            {
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Imports a file named by s and returns the resulting VersioningContext.
     */
    public VersioningContext importUploadedFile(String s)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        if(Util.isLocal(this)) {
            ServantObject servantobject = _servant_preinvoke("importUploadedFile", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                try
                {
                    // The String argument is passed to the servant without a copy because Java
                    // strings cannot be changed.
                    Object obj = (VersioningContext)Util.copyObject(((RepositoryServices)servantobject.servant).importUploadedFile(s), _orb());
                    return (VersioningContext)obj;
                }
                catch(Throwable throwable)
                {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    else
                        throw Util.wrapException(throwable1);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            continue;
        }
        try
        {
            OutputStream outputstream = (OutputStream)_request("importUploadedFile", true);
            outputstream.write_value(s, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            InputStream inputstream = null;
            try
            {
                inputstream = (InputStream)_invoke(outputstream);
                VersioningContext versioningcontext = (VersioningContext)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                return versioningcontext;
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = (InputStream)applicationexception.getInputStream();
                String s1 = inputstream.read_string();
                if(s1.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s1);
            }
            catch(RemarshalException remarshalexception)
            {
                continue;
            }
            finally
            {
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * These Class fields act as a cache that fills on first use. Each use site checks for null and
     * loads the class by name, so a field stays null until a call needs it.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$lang$String;
    static Class class$com$alvilin$expimp$pack$ExportImportPackage;
    static Class class$com$alvilin$expimp$TWImportInfo;
    static Class class$com$alvilin$expimp$ImportResult;
}
