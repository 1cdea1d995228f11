/*
 * Serves incoming CORBA requests for a stateless authorization bean by turning each named
 * operation into a call on its target object. The ORB hands _invoke an operation name and an input
 * stream. _invoke picks a private handler by that name. Each handler reads its arguments from the
 * stream in a fixed order, calls the target, and writes either a normal reply or, for the one
 * application exception it declares, an exception reply. The target must be set through setTarget
 * before requests arrive, and the classes used for value marshalling are loaded on first use and
 * then kept in static fields.
 */
package com.alvilin.server.ejb.psapi;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Collection;

import javax.ejb.EJBObject;
import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Extends ObjectImpl so the ORB can hold it as a servant with a delegate, and implements Tie so
 * the RMI-IIOP runtime can bind it to a target and manage its lifecycle through orb, deactivate
 * and setTarget.
 */
public class _EJSRemoteStatelessAuthorizationAPIFacade_55951ae2_Tie extends ObjectImpl implements Tie
{
    /**
     * Acts only when the orb field is non-null, which holds only while a delegate is set.
     * Disconnecting and then clearing the delegate leaves both the field and the delegate null, so
     * a second call does nothing.
     */
    public void deactivate()
    {
        if (orb != null)
        {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * The parameter shadows the orb field, so this method never writes the field itself; the field
     * changes only through _set_delegate. A null argument raises NullPointerException.
     */
    public void orb(ORB orb)
    {
        orb.connect(this);
    }

    /**
     * Reads the ORB through the delegate with _orb rather than from the cached field, so the
     * result depends on a delegate being set.
     */
    public ORB orb()
    {
        return _orb();
    }

    /**
     * The object every business handler calls. It stays null until setTarget runs, so a request
     * before then fails with NullPointerException, which _invoke reports as UnknownException.
     */
    private EJSRemoteStatelessAuthorizationAPIFacade_55951ae2 target = null;
    /**
     * Cached copy of the delegate's ORB, kept in step by _set_delegate. deactivate uses it to tell
     * whether this tie is still connected.
     */
    private ORB orb = null;

    /**
     * Returns null before setTarget has been called.
     */
    public Remote getTarget()
    {
        return target;
    }

    /**
     * The cast raises ClassCastException for any other Remote type. A null argument passes the
     * cast and clears the target.
     */
    public void setTarget(Remote targetObject)
    {
        target = (EJSRemoteStatelessAuthorizationAPIFacade_55951ae2)targetObject;
    }

    /**
     * The tie is its own CORBA object, so the runtime gets this instance back.
     */
    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    /**
     * Returns the shared static array itself, so a caller that changes its elements changes the
     * ids that every instance reports.
     */
    public String [] _ids()
    {
        return _type_ids;
    }

    /**
     * Calls super first so that _orb can read the new delegate. For example, passing null clears
     * the delegate and sets the field to null, and deactivate then skips its work.
     */
    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * Returns the stream that holds the reply body or the exception reply; the ORB sends it back
     * to the caller.
     */
    public OutputStream _invoke(String method,
                       org.omg.CORBA.portable.InputStream _in,
                       ResponseHandler reply)
                           throws SystemException
    {
        try
        {
            // The cast requires a CORBA 2.3 stream, because the handlers need read_value and
            // read_Object with a class argument. Any other stream raises ClassCastException, which
            // reaches the caller as UnknownException.
            InputStream in = (InputStream) _in;

            // Switching on length narrows the string tests to names of one length. For example,
            // canViewTask has 11 characters, so it lands in case 11 and matches on the third test
            // there.
            switch (method.length())
            {
                // When a 6-character name is not remove, control falls on through every later
                // case. Each equals also compares lengths, so none of those tests can match and
                // the request ends at default.
                case 6:
                    if( method.equals( "remove" ) )
                    {
                        return remove(in, reply);
                    }
                    // Fall through to check other methods
                case 11:
                    if( method.equals( "_get_handle" ) )
                    {
                        return _get_handle(in, reply);
                    }
                    if( method.equals( "isIdentical" ) )
                    {
                        return isIdentical(in, reply);
                    }
                    if( method.equals( "canViewTask" ) )
                    {
                        return canViewTask(in, reply);
                    }
                    // Fall through to check other methods
                case 12:
                    // Names of length 12 start their search here.
                    if( method.equals( "canViewTasks" ) )
                    {
                        return canViewTasks(in, reply);
                    }
                    if( method.equals( "_get_EJBHome" ) )
                    {
                        return _get_EJBHome(in, reply);
                    }
                    // Fall through to check other methods
                case 15:
                    // Four names share length 15, so this case tests them one after another in
                    // order.
                    if( method.equals( "_get_primaryKey" ) )
                    {
                        return _get_primaryKey(in, reply);
                    }
                    if( method.equals( "canSearchOnUser" ) )
                    {
                        return canSearchOnUser(in, reply);
                    }
                    if( method.equals( "canSearchOnRole" ) )
                    {
                        return canSearchOnRole(in, reply);
                    }
                    if( method.equals( "canViewInstance" ) )
                    {
                        return canViewInstance(in, reply);
                    }
                    // Fall through to check other methods
                case 16:
                    // Four names share length 16; the first that matches returns at once.
                    if( method.equals( "canSearchOnUsers" ) )
                    {
                        return canSearchOnUsers(in, reply);
                    }
                    if( method.equals( "canSearchOnRoles" ) )
                    {
                        return canSearchOnRoles(in, reply);
                    }
                    if( method.equals( "canViewInstances" ) )
                    {
                        return canViewInstances(in, reply);
                    }
                    if( method.equals( "canExecuteAction" ) )
                    {
                        return canExecuteAction(in, reply);
                    }
                    // Fall through to check other methods
                case 17:
                    // Names of length 17 start here. canExecutesAction differs from
                    // canExecuteAction by one letter, which puts it in this case rather than the
                    // one above.
                    if( method.equals( "canReassignToUser" ) )
                    {
                        return canReassignToUser(in, reply);
                    }
                    if( method.equals( "canReassignToRole" ) )
                    {
                        return canReassignToRole(in, reply);
                    }
                    if( method.equals( "canExecutesAction" ) )
                    {
                        return canExecutesAction(in, reply);
                    }
                    // Fall through to check other methods
                case 18:
                    // The plural reassign names are one character longer than the singular ones,
                    // so they land here and not in case 17.
                    if( method.equals( "canReassignsToUser" ) )
                    {
                        return canReassignsToUser(in, reply);
                    }
                    if( method.equals( "canReassignsToRole" ) )
                    {
                        return canReassignsToRole(in, reply);
                    }
                    // Fall through to check other methods
                case 19:
                    // Both help operations are 19 characters long and differ only after the
                    // underscore.
                    if( method.equals( "processHelp_canView" ) )
                    {
                        return processHelp_canView(in, reply);
                    }
                    if( method.equals( "processHelp_canEdit" ) )
                    {
                        return processHelp_canEdit(in, reply);
                    }
                    // Fall through to check other methods
                case 20:
                    // canExecuteActionBulk is the only name of length 20 and the last one checked
                    // before default.
                    if( method.equals( "canExecuteActionBulk" ) )
                    {
                        return canExecuteActionBulk(in, reply);
                    }
                    // Fall through to check other methods
                default:
                {
                    // Reached by any name that is not listed, including names whose length has no
                    // case at all, such as a 7-character name. BAD_OPERATION is a SystemException,
                    // so the catch below passes it on unchanged.
                    throw new BAD_OPERATION();
                }
            } // end of switch on method name


        }
        catch (SystemException ex)
        {
            // System exceptions go back to the ORB exactly as thrown. These include BAD_OPERATION
            // and any exception raised while reading or writing the streams.
            throw ex;
        }
        catch (Throwable ex)
        {
            // Every other Throwable is wrapped so the caller always sees a CORBA system exception.
            // This covers a RuntimeException from the target, a checked exception no handler
            // catches, and the NoClassDefFoundError from loadClass.
            throw new UnknownException(ex);
        }
    }


    /**
     * Casts the target to EJSWrapper, so this handler works only when the bound target is that
     * container wrapper. It reads no arguments.
     */
    private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                 throws Throwable
    	                    {

    	        javax.ejb.EJBHome ___result = ((com.ibm.ejs.container.EJSWrapper)target).getEJBHome();

    	        OutputStream _out = reply.createReply();

    	        // The home goes out as a remote object reference, not by value, so the client
    	        // receives a stub.
    	        javax.rmi.CORBA.Util.writeRemoteObject(_out, ___result);

    	        return _out;

    	}

    	/**
    	 * Like _get_EJBHome, this reads no arguments and calls the container wrapper, not the bean
    	 * interface.
    	 */
    	private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
               throws Throwable
      {

         javax.ejb.Handle ___result = ((com.ibm.ejs.container.EJSWrapper)target).getHandle();

         OutputStream _out = reply.createReply();

         // writeAbstractObject lets the handle go out either as a reference or as a value,
         // depending on its runtime type.
         javax.rmi.CORBA.Util.writeAbstractObject(_out, ___result);

         return _out;

      }

      private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                               throws Throwable
        	                    {

        	        // The primary key has no fixed type here, so it is kept as a plain Object.
        	        java.lang.Object ___result = ((com.ibm.ejs.container.EJSWrapper)target).getPrimaryKey();

        	        OutputStream _out = reply.createReply();

        	        // Written as a CORBA any, which carries its own type code, so the client can
        	        // rebuild a value of any type.
        	        javax.rmi.CORBA.Util.writeAny(_out, ___result);

        	        return _out;

        	}

      /**
       * Ends the bean's remote object through the container wrapper. It has no result, so a
       * successful call returns a reply with an empty body.
       */
      private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                          throws Throwable
    	                    {
    		try
            {
                ((com.ibm.ejs.container.EJSWrapper)target).remove();
                return reply.createReply();
            }
            catch (javax.ejb.RemoveException ex)
            {
                // The client reads this id first to choose which exception to rebuild, and only
                // then reads the exception value that follows.
                String id = "IDL:javax/ejb/RemoveEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream out =
                	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                out.write_string(id);
                // The RemoveException class is looked up once and stored in removeExceptionClass,
                // so later failures skip Class.forName.
                out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                return out;
            }
    	}



    /**
     * Compares another remote bean reference with this one. Unlike the business handlers, it
     * declares no application exception, so every failure leaves through the catch blocks of
     * _invoke.
     */
    private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                throws Throwable
    	                    {
    	        
    	        // Reads an object reference, typed by the cached EJBObject class, and casts it. A
    	        // reference that does not yield an EJBObject raises ClassCastException, which the
    	        // caller sees as UnknownException.
    	        EJBObject _arg0 = (EJBObject)_in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));

    	        // The comparison itself is done by the container wrapper, not by the bean
    	        // interface.
    	        boolean ___result = ((com.ibm.ejs.container.EJSWrapper)target).isIdentical(_arg0);

    	        OutputStream _out = reply.createReply();

    	        _out.write_boolean(___result);

    	        return _out;

    	}




    /**
     * Reads an int and then an any. The stream carries no argument names, so the client stub must
     * write them in exactly this order.
     */
    private OutputStream canExecuteAction(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                             throws Throwable
            	                    {

            	        // A CORBA long is 32 bits wide and maps to a Java int.
            	        int _arg0 = _in.read_long();
            	        // readAny lets the second argument have any type, because its type code
            	        // travels with the value.
            	        Object _arg1 = javax.rmi.CORBA.Util.readAny( _in );

            	        try
                        {
                         boolean ___result = target.canExecuteAction(_arg0,_arg1);
                            OutputStream _out = reply.createReply();
                            // The single boolean is the whole reply body, and the client reads
                            // nothing else after it.
                            _out.write_boolean(___result);
                            return _out;
                        }
                        catch (com.alvilin.core.AlraNoException ex)
                        {
                            // The id must be written before the value, in this exact form. The
                            // arguments are read before the try, so only a AlraNoException from
                            // the target call becomes an exception reply. Unmarshalling failures
                            // go to _invoke's handler instead.
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	}


    /**
     * Has the same shape as canExecuteAction, but the second argument is read as a serialized
     * Collection value instead of an any, so the client must send it as a valuetype.
     */
    private OutputStream canExecutesAction(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                    throws Throwable
                	                    {
                	        
                	        int _arg0 = _in.read_long();
                	        // The value read must be of a class that implements Collection, or the
                	        // cast fails. A null sent by the client arrives here as null.
                	        java.util.Collection _arg1 = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

                	         try
                            {
                             boolean ___result = target.canExecutesAction(_arg0,_arg1);
                                OutputStream _out = reply.createReply();
                                _out.write_boolean(___result);
                                return _out;
                            }
                            catch (com.alvilin.core.AlraNoException ex)
                            {
                                // This handler uses the same id string as the other business
                                // handlers, so one client-side mapping covers them all.
                                String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                org.omg.CORBA_2_3.portable.OutputStream out =
                                	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                out.write_string(id);
                                out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                return out;
                            }
                	}



    /**
     * Takes the same two arguments as canExecutesAction but answers with a Set, which is written
     * by value instead of as a boolean.
     */
    private OutputStream canExecuteActionBulk(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                                   throws Throwable
                    	                    {
                    	        
                    	        int _arg0 = _in.read_long();
                    	        java.util.Collection _arg1 = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

                    	         try
                                {
                                 // The Set returned by the target is sent back to the client as it
                                 // stands; this tie does not inspect or filter it.
                                 java.util.Set ___result = target.canExecuteActionBulk(_arg0,_arg1);
                                    // Casts to the CORBA 2.3 stream because write_value is not
                                    // part of the base OutputStream that createReply returns.
                                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                                    // write_value needs a Serializable argument. A result whose
                                    // class is not Serializable raises ClassCastException, which
                                    // becomes UnknownException in _invoke. A null Set passes the
                                    // cast.
                                    _out.write_value((Serializable)___result, setClass != null ? setClass : (setClass = loadClass("java.util.Set")));
                                    return _out;
                                }
                                catch (com.alvilin.core.AlraNoException ex)
                                {
                                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                    org.omg.CORBA_2_3.portable.OutputStream out =
                                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                    out.write_string(id);
                                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                    return out;
                                }
                    	}



    /**
     * Takes a single BigDecimal sent by value. A null from the client arrives as null and is
     * passed to the target as null.
     */
    private OutputStream processHelp_canView(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                      throws Throwable
                    	                    {
                    	        
                    	        // The BigDecimal class is loaded on first use and stored in
                    	        // bigDecimalClass. Many handlers share that field, so whichever
                    	        // handler runs first fills it.
                    	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

                    	        try
                                {
                                 boolean ___result = target.processHelp_canView(_arg0);
                                    OutputStream _out = reply.createReply();
                                    _out.write_boolean(___result);
                                    return _out;
                                }
                                catch (com.alvilin.core.AlraNoException ex)
                                {
                                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                    org.omg.CORBA_2_3.portable.OutputStream out =
                                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                    out.write_string(id);
                                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                    return out;
                                }
                    	}

    /**
     * Mirrors processHelp_canView but calls a different target method. Both share the cached
     * BigDecimal and AlraNoException classes.
     */
    private OutputStream processHelp_canEdit(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                      throws Throwable
                    	                    {
                    	        
                    	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

                    	         try
                                {
                                 boolean ___result = target.processHelp_canEdit(_arg0);
                                    OutputStream _out = reply.createReply();
                                    _out.write_boolean(___result);
                                    return _out;
                                }
                                catch (com.alvilin.core.AlraNoException ex)
                                {
                                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                    org.omg.CORBA_2_3.portable.OutputStream out =
                                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                    out.write_string(id);
                                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                    return out;
                                }
                    	}


    /**
     * Reads a BigDecimal and then a Collection. The read order must match the order in which the
     * client stub wrote them.
     */
    private OutputStream canReassignsToUser(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                         throws Throwable
            	                    {
            	        // These two reads use different cached classes; each cache is filled on
            	        // its own first use.
            	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
            	        Collection _arg1 = (Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

            	        try {
                            boolean ___result = target.canReassignsToUser(_arg0,_arg1);
                            OutputStream _out = reply.createReply();
                            _out.write_boolean(___result);
                            return _out;
                        }catch (com.alvilin.core.AlraNoException ex)
                        {
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	    }


    /**
     * Reads two BigDecimal values in a row with the same cached class. If the cache is empty, the
     * first read fills it and the second read reuses it.
     */
    private OutputStream canReassignToUser(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                        throws Throwable
            	                    {
            	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
            	        java.math.BigDecimal _arg1 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

            	        // An AlraNoException reaches the client as an exception reply. Any other
            	        // exception from the target goes on to _invoke.
            	        try {
                            boolean ___result = target.canReassignToUser(_arg0,_arg1);
                            OutputStream _out = reply.createReply();
                            _out.write_boolean(___result);
                            return _out;
                        } catch (com.alvilin.core.AlraNoException ex)
                        {
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	    }


    /**
     * Checks one BigDecimal argument against the target's user search rule and answers with a
     * boolean.
     */
    private OutputStream canSearchOnUser(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
                                        throws Throwable
            	                    {
            	        // This is the only argument, so nothing follows it in the request stream.
            	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

            	        try {
                            boolean ___result = target.canSearchOnUser(_arg0);
                            OutputStream _out = reply.createReply();
                            _out.write_boolean(___result);
                            return _out;
                        }catch (com.alvilin.core.AlraNoException ex)
                        {
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	    }


    /**
     * Built the same way as canSearchOnUser, but calls the role check on the target.
     */
    private OutputStream canSearchOnRole(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
                                        throws Throwable
            	                    {
            	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

            	        try {
                            boolean ___result = target.canSearchOnRole(_arg0);
                            OutputStream _out = reply.createReply();
                            _out.write_boolean(___result);
                            return _out;
                        }catch (com.alvilin.core.AlraNoException ex)
                        {
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	    }


    /**
     * The role form of canReassignsToUser: it reads a BigDecimal and then a Collection.
     */
    private OutputStream canReassignsToRole(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                         throws Throwable
            	                    {
            	        // The first argument must be fully read before the second, because each
            	        // read consumes its bytes from the shared stream.
            	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
            	        Collection _arg1 = (Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

            	         try
                                {
                                 boolean ___result = target.canReassignsToRole(_arg0,_arg1);
                                    OutputStream _out = reply.createReply();
                                    _out.write_boolean(___result);
                                    return _out;
                                }catch (com.alvilin.core.AlraNoException ex)
                                {
                                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                    org.omg.CORBA_2_3.portable.OutputStream out =
                                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                    out.write_string(id);
                                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                    return out;
                                }
                	    }


    /**
     * The role form of canReassignToUser: it reads two BigDecimal values.
     */
    private OutputStream canReassignToRole(org.omg.CORBA_2_3.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
                                        throws Throwable
                	                    {
                	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                	        java.math.BigDecimal _arg1 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
                	         try
                                {
                                 boolean ___result = target.canReassignToRole(_arg0,_arg1);
                                    OutputStream _out = reply.createReply();
                                    _out.write_boolean(___result);
                                    return _out;
                                } catch (com.alvilin.core.AlraNoException ex)
                                {
                                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                                    org.omg.CORBA_2_3.portable.OutputStream out =
                                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                                    out.write_string(id);
                                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                                    return out;
                                }
                	    }



    /**
     * Takes a single Collection as its only argument and answers with a boolean.
     */
    private OutputStream canViewInstances(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                        throws Throwable
            	                    {
            	        // Reads the collection by value, so the target works on a new copy built
            	        // from the stream, not on the client's object.
            	        java.util.Collection _arg0 = (java.util.Collection)_in.read_value(collectionClass!=null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

            	        try
                        {
                         boolean ___result = target.canViewInstances(_arg0);
                            OutputStream _out = reply.createReply();
                            _out.write_boolean(___result);
                            return _out;
                        }
                        catch (com.alvilin.core.AlraNoException ex)
                        {
                            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                            org.omg.CORBA_2_3.portable.OutputStream out =
                            	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                            out.write_string(id);
                            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            return out;
                        }
            	}


    /**
     * Takes one BigDecimal and calls the target's single-item view check.
     */
    private OutputStream canViewInstance(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                      throws Throwable
    	                    {

    	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

    	        // Because the argument is read before this try, only exceptions from the target
    	        // call can produce an AlraNoException exception reply here.
    	        try
                {
                 boolean ___result = target.canViewInstance(_arg0);
                    OutputStream _out = reply.createReply();
                    _out.write_boolean(___result);
                    return _out;
                }
                catch (com.alvilin.core.AlraNoException ex)
                {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream out =
                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    return out;
                }


    	}



    /**
     * Has the same shape as canViewInstance and calls the target's task view check.
     */
    private OutputStream canViewTask(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                  throws Throwable
    	                    {
    	        
    	        java.math.BigDecimal _arg0 = (java.math.BigDecimal)_in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

    	         try
                {
                 boolean ___result = target.canViewTask(_arg0);
                    OutputStream _out = reply.createReply();
                    _out.write_boolean(___result);
                    return _out;
                }
                catch (com.alvilin.core.AlraNoException ex)
                {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream out =
                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    return out;
                }
    	}



    /**
     * The Collection form of canViewTask; the argument is read by value before the target is
     * called.
     */
    private OutputStream canViewTasks(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                               throws Throwable
    	                    {
    	        java.util.Collection _arg0 = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

    	         try
                {
                 boolean ___result = target.canViewTasks(_arg0);
                    OutputStream _out = reply.createReply();
                    _out.write_boolean(___result);
                    return _out;
                }
                catch (com.alvilin.core.AlraNoException ex)
                {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream out =
                    	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    return out;
                }
    	}




    /**
     * The Collection form of canSearchOnRole, with a single argument read by value.
     */
    private OutputStream canSearchOnRoles(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                       throws Throwable
    	                    {
    	        
    	        java.util.Collection _arg0 = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

    	         try
                    {
                     boolean ___result = target.canSearchOnRoles(_arg0);
                        OutputStream _out = reply.createReply();
                        _out.write_boolean(___result);
                        return _out;
                    }
                    catch (com.alvilin.core.AlraNoException ex)
                    {
                        String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out =
                        	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                        out.write_string(id);
                        out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        return out;
                    }
    	}



    /**
     * The Collection form of canSearchOnUser, which differs from canSearchOnRoles only in the
     * target method it calls.
     */
    private OutputStream canSearchOnUsers(org.omg.CORBA_2_3.portable.InputStream _in,org.omg.CORBA.portable.ResponseHandler reply)
                                       throws Throwable
    	                    {
    	        
    	        java.util.Collection _arg0 = (java.util.Collection)_in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

    	         try
                    {
                     boolean ___result = target.canSearchOnUsers(_arg0);
                        OutputStream _out = reply.createReply();
                        _out.write_boolean(___result);
                        return _out;
                    }
                    catch (com.alvilin.core.AlraNoException ex)
                    {
                        String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out =
                        	(org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                        out.write_string(id);
                        out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        return out;
                    }
    	}


    /**
     * Repository ids returned by _ids, in this order. ObjectImpl uses them when it answers type
     * queries about this object, so each remote interface the target offers needs an entry here.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
 
    };






    // Cached class instances
    private static Class removeExceptionClass;
    /**
     * Like the other Class caches below, this field is null until the first handler that needs it
     * calls loadClass, and it is reused after that.
     */
    private static Class ejbObjectClass;
    /**
     * Shared by every handler that reads a BigDecimal argument.
     */
    private static Class bigDecimalClass;
    /**
     * Used to write AlraNoException values into exception replies.
     */
    private static Class alraNoExceptionClass;
    /**
     * Shared by every handler that reads a Collection argument.
     */
    private static Class collectionClass;
    /**
     * Used only by canExecuteActionBulk to write its result.
     */
    private static Class setClass;



    /**
     * Loads a class by its fully qualified name for value marshalling. The callers store the
     * result in the static caches, so each name is looked up at most once per cache after it
     * succeeds.
     */
    static Class loadClass(String className) 
    {
        try {
            // Class.forName uses the class loader of this tie's own class.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error that keeps only the message. _invoke then
            // wraps that Error in UnknownException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
