/*
 * Client-side proxy that forwards every BPDDocumentAPIInterface and EJBObject call either over
 * IIOP or, when the target lives in the same ORB, straight to its servant. Each method runs the
 * same loop: Util.isLocal picks the path. The remote path marshals arguments through _request,
 * sends them with _invoke, unmarshals the reply and hands the reply stream to _releaseReply in a
 * finally block. The local path gets the servant from _servant_preinvoke, passes arguments,
 * results and exceptions through Util.copyObject, and pairs each preinvoke with
 * _servant_postinvoke. A RemarshalException or a null servant sends the loop round again, and the
 * static Class fields are a lazily filled cache shared by all methods.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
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
 * Inherits _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke and _orb from
 * javax.rmi.CORBA.Stub, so this class only decides what to write, what to read and which path to
 * take for each operation.
 */
public class _BPDDocumentAPIInterface_Stub extends Stub implements BPDDocumentAPIInterface {
    /**
     * Repository IDs this stub answers to, filled once by the static initializer at the end of the
     * class and shared by every instance.
     */
    private static final String[] _type_ids;
    /**
     * The ORB consults this list for type checks such as is_a; the shared array itself is
     * returned, so writing into the result would change it for all stubs.
     */
    public String[] _ids() 
    { return _type_ids; } 
    
    /**
     * Sends the document as a value type and expects an empty reply; the only outcomes are a
     * normal return, AlraNoException, or a RemoteException subclass.
     */
    public void createDocument(BpdDocument document) throws RemoteException, AlraNoException {

        // The loop ends only by return or throw; a pass finishes without either only after a
        // RemarshalException on the remote path or a null servant on the local path, and the next
        // pass starts the call over.
        while(true) {
                // The SystemException handler below covers only this remote branch; the local
                // branch reports failures through Util.wrapException instead.
                if( !Util.isLocal(this)  ) try {
                        // On success no reply is read, so in is set only when an
                        // ApplicationException hands over its reply stream; the finally block
                        // passes whatever it holds to _releaseReply.
                        InputStream in = null;
                        try {
                                // The true flag asks for a response, so this is a two-way call;
                                // the cast to the CORBA_2_3 stream is needed because write_value
                                // with a Class argument is declared there.
                                OutputStream out = (OutputStream)this._request("createDocument", true);
                                // The class argument tells the stream which value type is being
                                // written. It is looked up through loadClass only while
                                // bpdDocumentClass is still null, and every later call reuses the
                                // cached Class.
                                out.write_value(document, (_BPDDocumentAPIInterface_Stub.bpdDocumentClass != null ? _BPDDocumentAPIInterface_Stub.bpdDocumentClass : (_BPDDocumentAPIInterface_Stub.bpdDocumentClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.data.BpdDocument"))));
                                // _invoke blocks until the reply arrives; a user exception in the
                                // reply surfaces as ApplicationException and a request that must
                                // be resent surfaces as RemarshalException.
                                this._invoke(out);
                                return;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                // A user-exception reply begins with the exception's repository
                                // ID, which must be read before the exception body so that the
                                // right class can be chosen to unmarshal it.
                                String _id = in.read_string();
                                // Only this one ID is unmarshalled as an AlraNoException; any
                                // other ID becomes an UnexpectedException carrying the ID as its
                                // message, because the method declares no other checked exception
                                // to throw.
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                // Runs on every exit from the inner try, including the throws
                                // above and the retry, so the reply buffer is returned before the
                                // loop goes round or the method leaves.
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        // Converts CORBA system exceptions into the RemoteException family that
                        // RMI callers expect; for example a COMM_FAILURE from the transport
                        // reaches the caller as a RemoteException subclass rather than an
                        // unchecked CORBA exception.
                        throw Util.mapSystemException(ex);
                }
                else {
                        // Passing the operation name and the expected interface lets the ORB check
                        // that the servant implements BPDDocumentAPIInterface before handing it
                        // over; that Class is cached in apiInterfaceClass the same way as the
                        // value classes.
                        ServantObject so = this._servant_preinvoke("createDocument", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        // A null result means the servant cannot be used in-process for this call;
                        // continue re-tests Util.isLocal, which can now send the call down the
                        // remote path.
                        if( so == null ) continue;
                        // The argument is copied before the servant sees it, so changes the bean
                        // makes to the document do not reach the caller's object, just as they
                        // would not across a real remote call.
                        try {
                                ((BPDDocumentAPIInterface)so.servant).createDocument( (BpdDocument)Util.copyObject(document, this._orb()) );
                                return;
                        } catch( Throwable ex ) {
                                // Exceptions are copied for the same reason. Only
                                // AlraNoException is rethrown as itself, because it is the only
                                // application exception this method declares. Anything else goes
                                // through Util.wrapException, which gives the client-side
                                // exception a remote call would have produced.
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                // Pairs with the preinvoke above on every exit, including
                                // exceptions, so the ORB can release whatever it reserved for the
                                // local call.
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

        /**
         * Shared class lookup for all cached fields; it turns the checked ClassNotFoundException
         * into NoClassDefFoundError so the inline cache expressions need no try block, keeping the
         * original message.
         */
        static  Class loadClass(String s) {
            try {
                // The one-argument Class.forName uses the class loader of this stub, and it also
                // accepts JVM array names such as the one used for the BpdDocument array below.
                return Class.forName(s);
            } catch(ClassNotFoundException __ex) {
                throw new NoClassDefFoundError(__ex.getMessage());
            }
        }
    /**
     * Every static Class field in this class starts null and is filled on first use by the
     * expressions that read it; ejbHomeClass serves getEJBHome.
     */
    static  Class ejbHomeClass;
    /**
     * Same flow as createDocument under a different operation name; the name string sent with
     * _request and with _servant_preinvoke is what the server side dispatches on, so both must
     * stay identical to the server's operation name.
     */
    public void createDocumentVersion(BpdDocument document) throws RemoteException, AlraNoException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                // Like createDocument, this sends the document as a value type and
                                // reads no result.
                                OutputStream out = (OutputStream)this._request("createDocumentVersion", true);
                                out.write_value(document, (_BPDDocumentAPIInterface_Stub.bpdDocumentClass != null ? _BPDDocumentAPIInterface_Stub.bpdDocumentClass : (_BPDDocumentAPIInterface_Stub.bpdDocumentClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.data.BpdDocument"))));
                                this._invoke(out);
                                return;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        // The expected type is again BPDDocumentAPIInterface, since this method is
                        // declared on that interface rather than on EJBObject.
                        ServantObject so = this._servant_preinvoke("createDocumentVersion", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        if( so == null ) continue;
                        try {
                                ((BPDDocumentAPIInterface)so.servant).createDocumentVersion( (BpdDocument)Util.copyObject(document, this._orb()) );
                                return;
                        } catch( Throwable ex ) {
                                // Copied and filtered for the same reason as in createDocument:
                                // only AlraNoException is rethrown as itself.
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Cache for RemoveException, used only by remove when its repository ID appears in a reply.
     */
    static  Class removeExceptionClass;
    /**
     * Cache for javax.ejb.Handle, used only by getHandle to read the abstract interface.
     */
    static  Class handleClass;
    /**
     * Takes a primitive id, so neither path needs value-type marshalling or copying for the
     * argument; only the exception handling matches the document methods.
     */
    public void deleteDocumentById(long id) throws RemoteException, AlraNoException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                org.omg.CORBA.portable.OutputStream out = this._request("deleteDocumentById", true);
                                // A Java long maps to IDL long long, so all 64 bits are written;
                                // for example id 5000000000 arrives unchanged, which a 32-bit IDL
                                // long could not carry.
                                out.write_longlong(id);
                                this._invoke(out);
                                return;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("deleteDocumentById", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        if( so == null ) continue;
                        // The id is passed straight through because a primitive is already a copy;
                        // only exceptions go through Util.copyObject on this path.
                        try {
                                ((BPDDocumentAPIInterface)so.servant).deleteDocumentById( id );
                                return;
                        } catch( Throwable ex ) {
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Cache for the BpdDocument class, used both to write document arguments and to read document
     * results.
     */
    static  Class bpdDocumentClass;
    /**
     * Unlike the void methods, this one keeps the stream returned by _invoke, so in is non-null on
     * success and is released by the finally block after the result has been read.
     */
    public BpdDocument getDocumentById(long id) throws RemoteException, AlraNoException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                org.omg.CORBA.portable.OutputStream out = this._request("getDocumentById", true);
                                out.write_longlong(id);
                                in = (InputStream)this._invoke(out);
                                // The value is unmarshalled before the return, so the finally
                                // block releases the stream only once the document has been fully
                                // read.
                                BpdDocument __result = (BpdDocument)in.read_value(_BPDDocumentAPIInterface_Stub.bpdDocumentClass != null ? _BPDDocumentAPIInterface_Stub.bpdDocumentClass : (_BPDDocumentAPIInterface_Stub.bpdDocumentClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.data.BpdDocument")));
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("getDocumentById", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        // As in the other methods, a null servant sends the call back through the
                        // loop.
                        if( so == null ) continue;
                        try {
                                // The servant's returned document is copied, so the caller gets
                                // its own instance and not the object the bean may still hold.
                                BpdDocument __result = (BpdDocument)Util.copyObject(((BPDDocumentAPIInterface)so.servant).getDocumentById( id ), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Cache for AlraNoException, used by every document operation to unmarshal that user exception
     * from a reply.
     */
    static  Class alraNoExceptionClass;
    /**
     * Same request shape as getDocumentById, but the reply holds a whole array of documents read
     * as one value.
     */
    public BpdDocument[] getDocumentVersionsByBPDId(long bpdId) throws RemoteException, AlraNoException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                org.omg.CORBA.portable.OutputStream out = this._request("getDocumentVersionsByBPDId", true);
                                out.write_longlong(bpdId);
                                in = (InputStream)this._invoke(out);
                                // The JVM binary name of BpdDocument[] gives Class.forName the
                                // array class, so read_value unmarshals the entire array, elements
                                // included, in one call.
                                BpdDocument[] __result = (BpdDocument[])in.read_value(_BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass != null ? _BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass : (_BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass = _BPDDocumentAPIInterface_Stub.loadClass( "[Lcom.alvilin.data.BpdDocument;")));
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("getDocumentVersionsByBPDId", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        if( so == null ) continue;
                        try {
                                // The array is copied as a whole, so the caller gets fresh element
                                // objects as well as a fresh array.
                                BpdDocument[] __result = (BpdDocument[])Util.copyObject(((BPDDocumentAPIInterface)so.servant).getDocumentVersionsByBPDId( bpdId ), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Expected type for _servant_preinvoke in the document operations; the EJBObject methods use
     * ejbObjectClass instead.
     */
    static  Class apiInterfaceClass;
    /**
     * Cache for the BpdDocument[] class, shared by both methods that return document arrays.
     */
    static  Class bpdDocumentArrayClass;
    /**
     * Differs from getDocumentVersionsByBPDId only in the operation name sent, so the two are told
     * apart solely by that string on the server side.
     */
    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws RemoteException, AlraNoException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                org.omg.CORBA.portable.OutputStream out = this._request("getDocumentsByBPDId", true);
                                // The bpdId is written as a 64-bit IDL long long, as in the other
                                // id-based methods.
                                out.write_longlong(bpdId);
                                in = (InputStream)this._invoke(out);
                                BpdDocument[] __result = (BpdDocument[])in.read_value(_BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass != null ? _BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass : (_BPDDocumentAPIInterface_Stub.bpdDocumentArrayClass = _BPDDocumentAPIInterface_Stub.loadClass( "[Lcom.alvilin.data.BpdDocument;")));
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                if( _id.equals("IDL:com/alvilin/core/AlraNoEx:1.0") )
                                        throw (AlraNoException)in.read_value( _BPDDocumentAPIInterface_Stub.alraNoExceptionClass != null ? _BPDDocumentAPIInterface_Stub.alraNoExceptionClass : (_BPDDocumentAPIInterface_Stub.alraNoExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.core.AlraNoException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("getDocumentsByBPDId", (_BPDDocumentAPIInterface_Stub.apiInterfaceClass != null ? _BPDDocumentAPIInterface_Stub.apiInterfaceClass : (_BPDDocumentAPIInterface_Stub.apiInterfaceClass = _BPDDocumentAPIInterface_Stub.loadClass( "com.alvilin.server.ejb.api.BPDDocumentAPIInterface"))));
                        if( so == null ) continue;
                        try {
                                // The servant's array is copied before it is returned, as in
                                // getDocumentVersionsByBPDId.
                                BpdDocument[] __result = (BpdDocument[])Util.copyObject(((BPDDocumentAPIInterface)so.servant).getDocumentsByBPDId( bpdId ), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                if( exCopy instanceof AlraNoException )
                                        throw (AlraNoException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Expected type for the methods inherited from EJBObject, whose servant is checked and cast as
     * EJBObject rather than as the document interface.
     */
    static  Class ejbObjectClass;
    /**
     * The operation name follows the IDL attribute-getter form _get_ plus the property name, which
     * differs from the plain method names the document operations send.
     */
    public EJBHome getEJBHome() throws RemoteException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        // The plain portable stream is enough here because the result is an object
                        // reference, not a value type, so no CORBA_2_3 cast is made.
                        org.omg.CORBA.portable.InputStream in = null;
                        try {
                                in = this._invoke( this._request("_get_EJBHome", true) );
                                // read_Object with a Class argument returns a reference usable as
                                // the given interface, so the cast to EJBHome holds for a
                                // well-formed reply.
                                EJBHome __result = (EJBHome)in.read_Object( (_BPDDocumentAPIInterface_Stub.ejbHomeClass != null ? _BPDDocumentAPIInterface_Stub.ejbHomeClass : (_BPDDocumentAPIInterface_Stub.ejbHomeClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBHome"))));
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = ex.getInputStream();
                                String _id = in.read_string();
                                // This method declares no application exception, so every
                                // user-exception ID in a reply becomes an UnexpectedException.
                                throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("_get_EJBHome", (_BPDDocumentAPIInterface_Stub.ejbObjectClass != null ? _BPDDocumentAPIInterface_Stub.ejbObjectClass : (_BPDDocumentAPIInterface_Stub.ejbObjectClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBObject"))));
                        if( so == null ) continue;
                        try {
                                // Even a home reference is copied, keeping the local path in step
                                // with the by-value rules of a remote call.
                                EJBHome __result = (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                // With no checked application exception declared, every throwable
                                // from the servant is copied and then wrapped, so the caller sees
                                // only RemoteException or an unchecked exception.
                                throw Util.wrapException( (Throwable)Util.copyObject( ex, this._orb() ));
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * Same operation-name form as getEJBHome, but the result is a Handle read as an abstract
     * interface.
     */
    public Handle getHandle() throws RemoteException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                in = (InputStream)this._invoke( this._request("_get_handle", true) );
                                // read_abstract_interface accepts either an object reference or a
                                // value on the wire, so the Handle can arrive in either form; the
                                // method lives on the CORBA_2_3 stream, hence the cast when in is
                                // assigned.
                                Handle __result = (Handle)in.read_abstract_interface(_BPDDocumentAPIInterface_Stub.handleClass != null ? _BPDDocumentAPIInterface_Stub.handleClass : (_BPDDocumentAPIInterface_Stub.handleClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.Handle")));
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("_get_handle", (_BPDDocumentAPIInterface_Stub.ejbObjectClass != null ? _BPDDocumentAPIInterface_Stub.ejbObjectClass : (_BPDDocumentAPIInterface_Stub.ejbObjectClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBObject"))));
                        if( so == null ) continue;
                        try {
                                // The returned Handle is copied before it reaches the caller.
                                Handle __result = (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                throw Util.wrapException( (Throwable)Util.copyObject( ex, this._orb() ));
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * The primary key has static type Object, so its concrete type is known only from the reply
     * itself.
     */
    public Object getPrimaryKey() throws RemoteException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        org.omg.CORBA.portable.InputStream in = null;
                        try {
                                in = this._invoke( this._request("_get_primaryKey", true) );
                                // Util.readAny reads a CORBA any, which carries its own type code,
                                // so the key can be of any marshallable type.
                                Object __result = Util.readAny(in);
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = ex.getInputStream();
                                String _id = in.read_string();
                                throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("_get_primaryKey", (_BPDDocumentAPIInterface_Stub.ejbObjectClass != null ? _BPDDocumentAPIInterface_Stub.ejbObjectClass : (_BPDDocumentAPIInterface_Stub.ejbObjectClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBObject"))));
                        if( so == null ) continue;
                        try {
                                // The key is copied so the caller cannot change the bean's own key
                                // object.
                                Object __result = Util.copyObject(((EJBObject)so.servant).getPrimaryKey(), this._orb());
                                return __result;
                        } catch( Throwable ex ) {
                                throw Util.wrapException( (Throwable)Util.copyObject( ex, this._orb() ));
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * The only EJBObject method here that sends an argument; the argument is another bean
     * reference and the reply is a single boolean.
     */
    public boolean isIdentical(EJBObject object) throws RemoteException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        org.omg.CORBA.portable.InputStream in = null;
                        try {
                                org.omg.CORBA.portable.OutputStream out = this._request("isIdentical", true);
                                // Util.writeRemoteObject writes the argument as a remote object
                                // reference rather than as a value, so the server compares
                                // references to beans and not copies of them.
                                Util.writeRemoteObject(out, object);
                                in = this._invoke(out);
                                // The reply body is just one IDL boolean, read directly from the
                                // plain stream.
                                boolean __result = in.read_boolean();
                                return __result;
                        } catch( ApplicationException ex ) {
                                in = ex.getInputStream();
                                String _id = in.read_string();
                                throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("isIdentical", (_BPDDocumentAPIInterface_Stub.ejbObjectClass != null ? _BPDDocumentAPIInterface_Stub.ejbObjectClass : (_BPDDocumentAPIInterface_Stub.ejbObjectClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBObject"))));
                        if( so == null ) continue;
                        try {
                                // The argument reference is copied before the local comparison, as
                                // the remote path would hand the servant its own reference.
                                boolean __result = ((EJBObject)so.servant).isIdentical( (EJBObject)Util.copyObject(object, this._orb()) );
                                return __result;
                        } catch( Throwable ex ) {
                                throw Util.wrapException( (Throwable)Util.copyObject( ex, this._orb() ));
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    /**
     * The one EJBObject method with a checked application exception, so its handling follows the
     * document operations with RemoveException in place of AlraNoException.
     */
    public void remove() throws RemoteException, RemoveException {

        while(true) {
                if( !Util.isLocal(this)  ) try {
                        InputStream in = null;
                        try {
                                // The stream returned by _invoke is not kept, because the reply
                                // carries no result to read.
                                this._invoke( this._request("remove", true) );
                                return;
                        } catch( ApplicationException ex ) {
                                in = (InputStream)ex.getInputStream();
                                String _id = in.read_string();
                                // A reply whose repository ID matches RemoveException is
                                // unmarshalled as that type; any other ID becomes an
                                // UnexpectedException.
                                if( _id.equals("IDL:javax/ejb/RemoveEx:1.0") )
                                        throw (RemoveException)in.read_value( _BPDDocumentAPIInterface_Stub.removeExceptionClass != null ? _BPDDocumentAPIInterface_Stub.removeExceptionClass : (_BPDDocumentAPIInterface_Stub.removeExceptionClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.RemoveException")));
                                else throw new UnexpectedException(_id);
                        } catch( RemarshalException ex ) {
                                // retry the request
                        } finally {
                                this._releaseReply(in);
                        }
                } catch( SystemException ex ) {
                        throw Util.mapSystemException(ex);
                }
                else {
                        ServantObject so = this._servant_preinvoke("remove", (_BPDDocumentAPIInterface_Stub.ejbObjectClass != null ? _BPDDocumentAPIInterface_Stub.ejbObjectClass : (_BPDDocumentAPIInterface_Stub.ejbObjectClass = _BPDDocumentAPIInterface_Stub.loadClass( "javax.ejb.EJBObject"))));
                        if( so == null ) continue;
                        try {
                                ((EJBObject)so.servant).remove();
                                return;
                        } catch( Throwable ex ) {
                                Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
                                // RemoveException is the one application exception rethrown as
                                // itself; every other throwable goes through Util.wrapException.
                                if( exCopy instanceof RemoveException )
                                        throw (RemoveException)exCopy;
                                throw Util.wrapException(exCopy);
                        } finally {
                                this._servant_postinvoke(so);
                        }
                }

        }
    }

    static  {

        // The first ID names the document interface and the second the EJBObject interface it
        // extends, with the most derived type first, which is the order returned by _ids.
        String _ids[] = {
                "RMI:com.alvilin.server.ejb.api.BPDDocumentAPIInterface:0000000000000000"
                , "RMI:javax.ejb.EJBObject:0000000000000000"
        };
        // Assigned once while the class initializes, before any instance can call _ids.
        _type_ids = _ids;

    }

}
