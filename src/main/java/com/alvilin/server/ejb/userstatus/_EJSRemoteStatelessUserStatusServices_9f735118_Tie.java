/*
 * Unmarshals remote CORBA/RMI-IIOP requests for the user-status bean and sends them to one target
 * object. _invoke picks a private handler by operation name. Each handler reads its arguments from
 * the request stream, calls either the container's EJSWrapper methods or the bean-specific methods
 * on the target, and writes a normal reply or an exception reply. setTarget and orb(ORB) must be
 * called before requests arrive. deactivate later undoes the ORB connection, and only if
 * _set_delegate has recorded an ORB.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;

import java.util.Set;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessUserStatusServices_9f735118_Tie extends ObjectImpl implements Tie {

    /**
     * Repository ids that _ids reports for this servant, with the bean interface first and then
     * the EJB and container interfaces it also answers for.
     */
    private static final String [] _type_ids = { "RMI:com.alvilin.server.ejb.userstatus.UserStatusServices:0000000000000000"  ,"RMI:javax.ejb.EJBObject:0000000000000000"  ,"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000"  ,"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    /**
     * Stays null until setTarget is called; any request handled before that fails with a
     * NullPointerException, which _invoke wraps as UnknownException.
     */
    private EJSRemoteStatelessUserStatusServices_9f735118 target = null;
    /**
     * Mirrors the delegate state: _set_delegate fills it with _orb() when the delegate is non-null
     * and clears it otherwise, so deactivate can tell whether a connection exists.
     */
    private ORB orb = null;

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Any exception other than a CORBA SystemException, including a NoClassDefFoundError from
     * classForName, reaches the client as UnknownException; SystemExceptions pass through
     * unchanged.
     */
    public org.omg.CORBA.portable.OutputStream _invoke( String operation, org.omg.CORBA.portable.InputStream _in, ResponseHandler handler )
        throws SystemException
    {
        try {
            InputStream in = (InputStream) _in;
            // Dispatch on the sixth character of the operation name; a failed match falls through to the next check
            switch( operation.charAt( 5 ) )
            {
            case 'E':
                if( operation.equals( "_get_EJBHome" ) )
                    return _get_EJBHome( in, handler );
            case 'a':
                if( operation.equals( "getBranchActivitySummary" ) )
                    return getBranchActivitySummary( in, handler );
            case 'e':
                if( operation.equals( "remove" ) )
                    return remove( in, handler );
            case 'h':
                if( operation.equals( "_get_handle" ) )
                    return _get_handle( in, handler );
            case 'i':
                if( operation.equals( "setClientActivityStatus" ) )
                    return setClientActivityStatus( in, handler );
            case 'n':
                if( operation.equals( "isIdentical" ) )
                    return isIdentical( in, handler );
            case 'p':
                if( operation.equals( "_get_primaryKey" ) )
                    return _get_primaryKey( in, handler );
            }
            throw new BAD_OPERATION();
        } catch( SystemException err ) {
            throw err;
        } catch( Throwable err ) {
            throw new UnknownException( err );
        }
    }

    private OutputStream _get_handle( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        // These EJBObject operations go through the container wrapper rather than the bean
        // interface, so the target must also be an EJSWrapper or the cast fails.
        Handle result = ((EJSWrapper)target).getHandle();
        OutputStream out = handler.createReply();
        Util.writeAbstractObject( out, result );
        return out;
    }

    private OutputStream _get_EJBHome( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        javax.ejb.EJBHome result = ((EJSWrapper)target).getEJBHome();
        OutputStream out = handler.createReply();
        Util.writeRemoteObject( out, result );
        return out;
    }

    private OutputStream _get_primaryKey( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        Object result = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = handler.createReply();
        Util.writeAny( out, result );
        return out;
    }

    private OutputStream remove( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        // A RemoveException is sent back as a user exception reply; any other failure propagates
        // to _invoke.
        try {
            ((EJSWrapper)target).remove();
        } catch( javax.ejb.RemoveException ex ) {
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            // The client-side stub reads the repository id string first and then the exception
            // value, so this order must stay the same.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            out.write_string(id);
            out.write_value(ex,removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        return handler.createReply();
    }

    private OutputStream isIdentical( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        // The EJBObject class is looked up on first use and cached in a static field; the same
        // lazy pattern is used for every class argument below.
        EJBObject arg0 = (EJBObject)in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper)target).isIdentical( arg0 );
        OutputStream out = handler.createReply();
        out.write_boolean( result );
        return out;
    }

    private OutputStream getBranchActivitySummary( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        // The ID argument is read before the try block, so a failure while unmarshalling it goes
        // to _invoke and never becomes an AlraNoException reply.
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        try {
            BranchActivitySummary result = target.getBranchActivitySummary( arg0 );
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
            out.write_value(result,branchActivitySummaryClass != null ? branchActivitySummaryClass : (branchActivitySummaryClass = classForName("com.alvilin.server.ejb.userstatus.BranchActivitySummary")));
            return out;
        } catch( com.alvilin.core.AlraNoException ex ) {
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out.write_string(id);
            out.write_value(ex,alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    private OutputStream setClientActivityStatus( InputStream in, ResponseHandler handler )
        throws Throwable
    {
        // The arguments must be read in the order the client wrote them: string, ID, boolean, then
        // two sets. Both sets share the setClass cache.
        String arg0 = (String)in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        ID arg1 = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        boolean arg2 = in.read_boolean();
        Set arg3 = (Set)in.read_value(setClass != null ? setClass : (setClass = classForName("java.util.Set")));
        Set arg4 = (Set)in.read_value(setClass != null ? setClass : (setClass = classForName("java.util.Set")));
        try {
            Pair result = target.setClientActivityStatus( arg0, arg1, arg2, arg3, arg4 );
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
            out.write_value(result,pairClass != null ? pairClass : (pairClass = classForName("com.gartaro.langutil.collections.Pair")));
            return out;
        } catch( com.alvilin.core.AlraNoException ex ) {
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out.write_string(id);
            out.write_value(ex,alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
    }

    /**
     * Lazily filled class caches shared by all instances. The fill is not synchronized, but a
     * repeated lookup only stores the same Class again.
     */
    static java.lang.Class removeExceptionClass;
    static java.lang.Class ejbObjectClass;
    static java.lang.Class stringClass;
    static java.lang.Class idClass;
    static java.lang.Class setClass;
    static java.lang.Class alraNoExceptionClass;
    static java.lang.Class pairClass;
    static java.lang.Class branchActivitySummaryClass;

    /**
     * Turns a checked ClassNotFoundException into an Error, so the handlers can use this inside
     * expressions; the Error then surfaces through _invoke as UnknownException.
     */
    static java.lang.Class classForName( String name ) {
        try {
            return java.lang.Class.forName( name );
        } catch( java.lang.ClassNotFoundException ex ) {
            throw new java.lang.NoClassDefFoundError( ex.getMessage() );
        }
    }

    public void deactivate() {
        // Does nothing when no delegate has been set. Otherwise it disconnects from the ORB and
        // then clears the delegate, which also resets the orb field.
        if( orb != null ) {
            orb.disconnect( this );
            _set_delegate( null );
        }
    }

    public java.rmi.Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    public void orb( org.omg.CORBA.ORB orb ) {
        // This does not assign the orb field directly; that field is set only through
        // _set_delegate.
        orb.connect( this );
    }

    public void setTarget( java.rmi.Remote target ) {
        // Any Remote that is not the expected bean class fails here with a ClassCastException.
        this.target = (EJSRemoteStatelessUserStatusServices_9f735118)target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void _set_delegate( Delegate delegate ) {
        // The superclass must store the delegate first, because _orb() reads it to find the ORB
        // recorded here.
        super._set_delegate( delegate );
        if( delegate != null )
            orb = _orb();
        else
            orb = null;
    }

}
