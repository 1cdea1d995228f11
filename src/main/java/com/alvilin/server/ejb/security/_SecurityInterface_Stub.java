package com.alvilin.server.ejb.security;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Date;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;
import com.alvilin.client.persistence.UserGroup;
import java.io.Serializable;
import java.util.List;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserInfo;
import java.util.Map;
import com.alvilin.server.ejb.persistence.Filter;

/**
 * Extends javax.rmi.CORBA.Stub, so the ORB delegate behind ObjectImpl supplies _request, _invoke,
 * _releaseReply, _orb and the servant pre- and post-invoke hooks that every operation calls. The
 * class has no instance fields, so a stub keeps no state of its own between calls; everything it
 * shares lives in the static Class caches below.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {

    /**
     * Repository ids handed out by _ids, the SecurityInterface id first and then the EJBObject id
     * it extends, so the first entry names the most specific type this reference stands for.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.security.SecurityInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Lazily filled Class caches, one per type the stub marshals or uses for a servant lookup.
     * Every use site tests the field for null and on first use stores the result of class$;
     * nothing is synchronized, so two threads may both run the lookup on first use, and both look
     * up the same name through the same class loader.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$UserGroup;
    static Class class$com$alvilin$core$UserInfo;
    static Class class$com$alvilin$client$persistence$UserAttributeDefinition;
    static Class class$java$util$Map;
    static Class class$java$util$Date;

    /**
     * Lets the ORB machinery learn which repository ids this reference supports; it returns the
     * static array declared above.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Remote form of addAssumeUser with four parameters and no result. The values go out in a
     * fixed order, the String, the two Dates, then the UserPreference, and the receiving side
     * reads them back in that order, so reordering the write_value calls would hand values to the
     * wrong parameters. A normal return from _invoke is the whole successful outcome.
     */
    public void addAssumeUser(String arg0, Date arg1, Date arg2, UserPreference arg3) throws RemoteException, AlraNoException {
        try {
            // The loop body ends only by return or throw; a pass that meets RemarshalException or
            // a null servant comes back here. Example: on pass one _invoke throws
            // RemarshalException, the finally releases the reply and continue runs; on pass two
            // isLocal is still false, so a fresh request with the same four values is built and
            // sent, and its normal return ends the method.
            while(true) {
                // isLocal is tested again on every pass, so a retry can move from the remote path
                // to the colocated one or back.
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // The true flag asks for a reply; without it _invoke would not wait
                            // for the outcome and no ApplicationException could come back. The
                            // cast to the CORBA_2_3 stream is what provides write_value with a
                            // Class argument.
                            OutputStream _output = (OutputStream) this._request("addAssumeUser", true);
                            // The Class handed to write_value is the declared parameter type,
                            // taken from the cache or loaded by class$ on first use; the two Date
                            // arguments share one cache field, so only the first of them can
                            // trigger the lookup.
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                            _output.write_value(arg2, class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                            _output.write_value(arg3, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            // The method returns void, so the reply stream from _invoke is not
                            // read; a user exception raised by the server surfaces from this call
                            // as ApplicationException instead.
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            // The exception reply stream is stored in _input so that the finally
                            // below releases it even though this handler always ends by throwing.
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            // Remote application exceptions arrive as a repository id followed by
                            // the value. The Java-to-IDL mapping shortens a trailing "Exception"
                            // in the id, so AlraNoException travels as "AlraNoEx". This
                            // string must match exactly, or the declared exception is lost.
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Reached for every repository id other than the AlraNoException one;
                            // the id text becomes the message of UnexpectedException, which is a
                            // RemoteException, and the value that follows it in the stream is left
                            // unread.
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        // mapSystemException turns a CORBA system exception, such as a
                        // communication failure, into a RemoteException. This catch belongs to the
                        // outer try, so it also covers a SystemException raised while reading the
                        // exception reply in the handler above.
                        throw Util.mapSystemException(_exception);
                    } finally {
                        // Runs after every outcome of a remote pass, including the continue taken
                        // on RemarshalException, so each attempt's reply is handed back to the ORB
                        // before the next attempt starts.
                        this._releaseReply(_input);
                    }
                } else {
                    // Asks the ORB for the colocated servant of this operation, checked against
                    // the SecurityInterface class; the call is paired with the _servant_postinvoke
                    // in the finally further down.
                    ServantObject _so = _servant_preinvoke("addAssumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    // A null result means the servant cannot be called directly on this pass; the
                    // loop starts over at the isLocal test, which may now send the call remotely.
                    if(_so == null) {
                        continue;
                    }
                    try {
                        // copyObjects copies all four arguments in one call and keeps any sharing
                        // between them, so if two arguments refer to the same object the servant
                        // sees one shared copy, as it would after remote unmarshalling. The casts
                        // below follow the positions in this array.
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1, arg2, arg3}, this._orb());
                        String arg0_copy = (String) _args[0];
                        Date arg1_copy = (Date) _args[1];
                        Date arg2_copy = (Date) _args[2];
                        UserPreference arg3_copy = (UserPreference) _args[3];
                        ((SecurityInterface) _so.servant).addAssumeUser(arg0_copy, arg1_copy, arg2_copy, arg3_copy);
                        // Before this return leaves the method, the finally calls
                        // _servant_postinvoke, closing the servant call that _servant_preinvoke
                        // opened.
                        return;
                    } catch(Throwable _exception) {
                        // The thrown object is copied for the same reason. Only AlraNoException
                        // is rethrown as itself; everything else is wrapped.
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        // wrapException builds the exception the caller receives for a failure
                        // that is not the declared AlraNoException; its result is thrown here, so
                        // the local path never leaves a servant failure unconverted.
                        throw Util.wrapException(userException);
                    } finally {
                        // Runs on the return path and on both throw paths of the local call, so
                        // the servant obtained above is always released.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // The outer catch encloses the whole loop, so AlraNoException, RemoteException and
            // unchecked failures alike leave through rethrow$ as the same objects they were.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Remote form of assumeUser: a String and a UserPreference go out in that order and nothing is
     * read back. The loop, the id check and the local copying follow the same steps as
     * addAssumeUser with two arguments instead of four.
     */
    public void assumeUser(String arg0, UserPreference arg1) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // The same operation name is used for the remote request here and for
                            // the servant lookup on the local path, so both routes reach the one
                            // assumeUser method on the servant side.
                            OutputStream _output = (OutputStream) this._request("assumeUser", true);
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            // Same id check: only AlraNoException is decoded as its own type.
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Any id other than the AlraNoException one leaves the exception value
                            // unread; the finally still releases the stream that was taken from
                            // the exception.
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        // Communication-level failures end the call as a RemoteException instead
                        // of being retried; only RemarshalException triggers a new pass.
                        throw Util.mapSystemException(_exception);
                    } finally {
                        this._releaseReply(_input);
                    }
                } else {
                    // The servant lookup is checked against the SecurityInterface class because
                    // the servant is cast to that interface below.
                    ServantObject _so = _servant_preinvoke("assumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    if(_so == null) {
                        continue;
                    }
                    try {
                        // The two arguments are copied together, so the servant works on copies
                        // and any change it makes to the UserPreference is not seen by the caller,
                        // just as on the remote path.
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1}, this._orb());
                        String arg0_copy = (String) _args[0];
                        UserPreference arg1_copy = (UserPreference) _args[1];
                        ((SecurityInterface) _so.servant).assumeUser(arg0_copy, arg1_copy);
                        // Nothing is returned, so there is no result to copy back; only a thrown
                        // failure needs conversion.
                        return;
                    } catch(Throwable _exception) {
                        // The servant's throwable is copied through the ORB before its type is
                        // tested, so the caller receives a copy and never the servant's own
                        // exception object.
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        // Anything that is not an AlraNoException, including unchecked exceptions
                        // and errors from the servant, is handed to wrapException and thrown in
                        // its converted form.
                        throw Util.wrapException(userException);
                    } finally {
                        // Paired with the successful _servant_preinvoke of this pass; a pass whose
                        // lookup returned null never reaches this try and so never calls it.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Declared exceptions pass through rethrow$ as well; it changes nothing about what is
            // thrown.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Resolves a fully qualified class name for the static caches. Class.forName here uses the
     * class loader that loaded this stub, so every marshalled type must be visible to it; a
     * missing class becomes NoClassDefFoundError carrying the original message, so a lookup
     * failure surfaces as an Error rather than a checked exception.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Remote form of deleteAssumeUser: on the wire it matches assumeUser, the same String and
     * UserPreference in the same order, with only the operation name changed and no result to
     * read.
     */
    public void deleteAssumeUser(String arg0, UserPreference arg1) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // A new request object is created on every pass; values written on a
                            // pass that ended in RemarshalException are not reused.
                            OutputStream _output = (OutputStream) this._request("deleteAssumeUser", true);
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            // The match is an exact, case-sensitive string compare; an id that
                            // differs in any character takes the UnexpectedException branch and
                            // the value after it is never read.
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // UnexpectedException is a RemoteException, so an unknown server
                            // exception still fits the method's throws clause.
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        throw Util.mapSystemException(_exception);
                    } finally {
                        this._releaseReply(_input);
                    }
                } else {
                    // Looks up the colocated servant for deleteAssumeUser; a null result restarts
                    // the loop on the next line.
                    ServantObject _so = _servant_preinvoke("deleteAssumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    if(_so == null) {
                        continue;
                    }
                    try {
                        // Copies come from one copyObjects call, so the servant gets private
                        // copies of the String and the UserPreference, and any sharing between
                        // them is kept.
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1}, this._orb());
                        String arg0_copy = (String) _args[0];
                        UserPreference arg1_copy = (UserPreference) _args[1];
                        ((SecurityInterface) _so.servant).deleteAssumeUser(arg0_copy, arg1_copy);
                        // Returning from inside the try still runs _servant_postinvoke in the
                        // finally before control leaves the method.
                        return;
                    } catch(Throwable _exception) {
                        // The thrown object is copied through the ORB first, so the instanceof
                        // test that follows is applied to the copy.
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        throw Util.wrapException(userException);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Every throwable from the loop, declared or not, is thrown unchanged through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }
	
	/**
	 * getCurrentUserId
	 */
	public com.alvilin.client.persistence.common.ID getCurrentUserId(com.alvilin.core.UserPreference arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		// Returns an ID for the given UserPreference. Unlike the looping methods, a retry here is
		// a recursive call to getCurrentUserId with the same argument, both after
		// RemarshalException and when no servant is available; each nested level runs its own
		// finally and releases its own reply.
		try {
			// isLocal decides once per call level; the recursive retry below tests it again in the
			// nested call.
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						// The cast to the CORBA_2_3 OutputStream gives access to write_value with
						// a Class, which the base portable stream does not offer.
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getCurrentUserId",true);
						out.write_value(arg0,(class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						// The ID comes back as a value read with the cached ID class as its
						// expected type; the reply stream is released by the outer finally only
						// after this read has finished.
						return (com.alvilin.client.persistence.common.ID)in.read_value((class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						// The reply starts with the repository id, and only after it comes the
						// exception value. The string must match the id the server writes exactly,
						// or a AlraNoException arrives as an UnexpectedException.
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						// Any id other than the AlraNoException one ends here, carrying that id as
						// its message.
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						// The nested call runs to completion first; only when it returns or throws
						// does this level's finally release its own reply.
						return getCurrentUserId(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					// The enclosing try covers both the request and the exception handler above,
					// so a SystemException thrown while reading the exception id is mapped here as
					// well.
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					// Runs after the recursive retry has returned or thrown, so each level
					// releases only the reply of its own attempt.
					this._releaseReply(in);
				}
				
			}
			else {
				// Looks up the colocated servant checked against SecurityInterface, the type the
				// servant is cast to below.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getCurrentUserId",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					// With no servant available the method calls itself, which starts again with
					// the isLocal test.
					return getCurrentUserId(arg0);
				}
				try {
					// With a single argument copyObject is used instead of copyObjects; the
					// servant receives the copy.
					com.alvilin.core.UserPreference arg0_copy = (com.alvilin.core.UserPreference)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					// The servant runs with the copied preference; nothing it does to that copy
					// reaches the caller's object.
					com.alvilin.client.persistence.common.ID _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getCurrentUserId(arg0_copy);
					// The ID is copied on the way back, so the caller never holds the object the
					// servant returned.
					return (com.alvilin.client.persistence.common.ID)javax.rmi.CORBA.Util.copyObject(_result,_orb());
				}
				
				catch (java.lang.Throwable ex) {
					// The exception is copied before its type is checked. The declared
					// AlraNoException is rethrown as is, and anything else is turned into a
					// client-side exception by wrapException.
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					// Closes the servant call on the return path and on both throw paths.
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			// Declared AlraNoException and RemoteException leave through rethrow$ unchanged, as do
			// unchecked failures.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getCurrentUserName
	 */
	public java.lang.String getCurrentUserName(com.alvilin.core.UserPreference arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		// Returns a String for the given UserPreference, using the same recursive retry as
		// getCurrentUserId: RemarshalException and a missing servant both lead to a nested call
		// with the same argument.
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						// The UserPreference is the only value written; the server returns a
						// String value in the reply.
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getCurrentUserName",true);
						out.write_value(arg0,(class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						// The String is read as a value with String.class as its expected type,
						// not with read_string, matching how write_value sends it.
						return (java.lang.String)in.read_value((class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						// A remarshal request is answered by a nested call; this level's reply is
						// released only after that call finishes.
						return getCurrentUserName(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					// Maps any CORBA system exception from sending or from the exception handler
					// into a RemoteException.
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				// The servant is looked up for getCurrentUserName and checked against
				// SecurityInterface.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getCurrentUserName",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					// No usable servant: the method calls itself and so tests isLocal again.
					return getCurrentUserName(arg0);
				}
				try {
					// The preference is copied before the servant sees it, as on the other local
					// paths.
					com.alvilin.core.UserPreference arg0_copy = (com.alvilin.core.UserPreference)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					java.lang.String _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getCurrentUserName(arg0_copy);
					// The String result is returned without going through copyObject, while the
					// argument above was still copied.
					return _result;
				}
				
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					// Failures other than AlraNoException are thrown in the form wrapException
					// gives them.
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			// Every throwable from either path is rethrown unchanged.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getEJBHome
	 */
	public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
		// Fetches the EJBHome of this object through the _get_EJBHome operation of EJBObject, with
		// the same recursive retry as getCurrentUserId. The home comes back as an object reference
		// rather than a value, so read_Object with the EJBHome class is used to build the caller's
		// reference.
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA.portable.InputStream in = null;
				try {
					try {
						// The operation name for the getter uses the _get_ attribute form. The
						// method declares no AlraNoException, so no application exception is
						// unmarshalled as a value.
						org.omg.CORBA.portable.OutputStream out = _request("_get_EJBHome",true);
						in = _invoke(out);
						// read_Object reads an object reference and produces a stub for the class
						// given, so the caller receives a usable EJBHome reference rather than a
						// copied value.
						return (javax.ejb.EJBHome)in.read_Object((class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = ex.getInputStream();
						// The id is read only to name the failure; no exception value follows a
						// decode here because none is declared.
						String id = in.read_string();
						// Every application exception becomes an UnexpectedException carrying its
						// repository id.
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						// Retries by a nested call, as in getCurrentUserId; there are no arguments
						// to resend.
						return getEJBHome();
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				// The servant is checked against EJBObject, not SecurityInterface, because
				// getEJBHome is declared on EJBObject and the servant is cast to that interface
				// below.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBHome",(class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
				if (so == null) {
					// No usable servant: start over through a nested call.
					return getEJBHome();
				}
				try {
					// No arguments to copy; only the returned home reference goes through
					// copyObject.
					javax.ejb.EJBHome _result = ((javax.ejb.EJBObject)so.servant).getEJBHome();
					// The home returned by the servant is passed through copyObject before it
					// reaches the caller, like the value results of the other local paths.
					return (javax.ejb.EJBHome)javax.rmi.CORBA.Util.copyObject(_result,_orb());
				}
				
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					// getEJBHome declares only RemoteException, so every local failure, after
					// being copied, is wrapped without an instanceof test.
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			// Unchecked failures and RemoteException both leave through rethrow$ unchanged.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getGroup
	 */
	public com.alvilin.client.persistence.UserGroup getGroup(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		// Returns the UserGroup for an ID, again retrying through a nested call; the ID goes out
		// as a value and the UserGroup comes back as a value.
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						// The CORBA_2_3 cast is needed for write_value and later read_value with a
						// Class argument.
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getGroup",true);
						// The ID is written as a value with the ID class as its declared type.
						out.write_value(arg0,(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						// The UserGroup is rebuilt from the reply as a value type; its class must
						// be loadable here for read_value to succeed.
						return (com.alvilin.client.persistence.UserGroup)in.read_value((class$com$alvilin$client$persistence$UserGroup != null ? class$com$alvilin$client$persistence$UserGroup : (class$com$alvilin$client$persistence$UserGroup = class$("com.alvilin.client.persistence.UserGroup"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						String id = in.read_string();
						// Only the exact AlraNoException id is decoded into that exception; the
						// value after any other id stays unread.
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						// The nested call repeats the whole request with the same ID.
						return getGroup(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				// Servant lookup for getGroup, checked against SecurityInterface.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getGroup",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					return getGroup(arg0);
				}
				try {
					// The servant receives a copy of the ID, so the caller's ID cannot be changed
					// by the call.
					com.alvilin.client.persistence.common.ID arg0_copy = (com.alvilin.client.persistence.common.ID)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					// The servant returns its own UserGroup object, which is copied before leaving
					// the stub.
					com.alvilin.client.persistence.UserGroup _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getGroup(arg0_copy);
					// The caller gets a copy of the UserGroup, mirroring what a remote reply would
					// deliver.
					return (com.alvilin.client.persistence.UserGroup)javax.rmi.CORBA.Util.copyObject(_result,_orb());
				}
				
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					// Anything other than AlraNoException is thrown in its wrapped form.
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			// Rethrows any failure from either path unchanged.
			throw rethrow$(undeclared$);
		}
	}


    /**
     * Sends a List and reads a List back under the operation name getOrCreateUsersByNames. There
     * is no outer catch here: each catch either throws a declared or unchecked exception or
     * continues, so exceptions leave the loop directly and still fit the throws clause.
     */
    public List getOrCreateUsersByNames(java.util.List p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            // isLocal is asked on every pass, so after a retry the call may take the other path.
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // A fresh request is built on each pass with a reply expected.
                        OutputStream _out = (OutputStream) _request(
                                "getOrCreateUsersByNames",
                                true);
                        // write_value takes a Serializable, so the List is cast first; a List that
                        // does not implement Serializable fails here with ClassCastException
                        // before _invoke sends anything.
                        _out.write_value((Serializable) p0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        // _invoke sends the request and blocks until the reply arrives or an
                        // exception is thrown.
                        _in = (InputStream) _invoke(_out);
                        // The reply List is rebuilt as a value; whatever element classes the
                        // server puts into it have to be loadable on this side for read_value to
                        // succeed.
                        return (List) _in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        // The repository id comes first in an exception reply; the exception value
                        // follows only when the id matches.
                        String _id = _in.read_string();
                        // The reply carries a repository id string that names the thrown type.
                        // Only this exact id is unmarshalled as a AlraNoException. Any other id
                        // becomes an UnexpectedException holding that id, so the server side must
                        // write the same string.
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // The finally of the enclosing try still runs before the loop starts
                        // again, so the reply from the failed attempt is released.
                        continue;
                    }
                } catch (SystemException _ex) {
                    // Sits on the outer try, so a SystemException thrown while reading an
                    // exception reply is mapped here as well.
                    throw Util.mapSystemException(_ex);
                } finally {
                    // Releases the reply of this pass on every exit: normal return, thrown
                    // exception or continue.
                    _releaseReply(_in);
                }
            } else {
                // Looks up the colocated servant for this operation, checked against
                // SecurityInterface.
                ServantObject _so = _servant_preinvoke("getOrCreateUsersByNames",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                // A null servant sends control back to the top of the loop, where isLocal is asked
                // again.
                if (_so == null) continue;
                try {
                    // The servant gets its own copy of the list, so its changes cannot reach the
                    // caller's list.
                    java.util.List p0_copy = (java.util.List) Util.copyObject(p0, _orb());
                    // The result list is copied as well, so the servant neither sees the caller's
                    // list nor hands out its own.
                    java.util.List $result = (java.util.List) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getOrCreateUsersByNames(p0_copy), _orb());
                    // The finally runs _servant_postinvoke before this return completes.
                    return $result;
                } catch (Throwable _ex) {
                    // The thrown exception is copied through the ORB, just as a remote reply would
                    // deliver it. A AlraNoException is rethrown as the declared checked
                    // exception. Any other Throwable is wrapped by Util.wrapException, so it
                    // reaches the caller as a RemoteException or an unchecked exception.
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    // Failures other than AlraNoException are converted by wrapException and
                    // thrown.
                    throw Util.wrapException(_exCopy);
                } finally {
                    // Closes the servant call opened by _servant_preinvoke on this pass.
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getOrCreateUsersByNames

    /**
     * Same wire form as getOrCreateUsersByNames, a List out and a List back; the two differ in
     * this stub only by the operation name sent and the servant method called.
     */
    public List getOrCreateUsersByIdsOrNames(java.util.List p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = (OutputStream) _request(
                                "getOrCreateUsersByIdsOrNames",
                                true);
                        // The List argument must implement Serializable for this cast to succeed.
                        _out.write_value((Serializable) p0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        _in = (InputStream) _invoke(_out);
                        // The reply is read back as a List value; the concrete list class is
                        // whatever the reply describes.
                        return (List) _in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // Only the exact AlraNoException id is turned back into that exception.
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // Retries from the top of the loop after the finally has released this
                        // pass's reply.
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // The operation name passed here matches the one used in the remote request above.
                ServantObject _so = _servant_preinvoke(
                        "getOrCreateUsersByIdsOrNames",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (_so == null) continue;
                try {
                    // Argument copy for the colocated call.
                    java.util.List p0_copy = (java.util.List) Util.copyObject(p0, _orb());
                    // The servant result is copied before being returned.
                    java.util.List $result = (java.util.List) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getOrCreateUsersByIdsOrNames(p0_copy), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    // Non-declared failures from the servant are wrapped before being thrown.
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getOrCreateUsersByIdsOrNames

    /**
     * Fetches a UserGroup by a String. The remote path writes the String as a value; the local
     * path passes the caller's String straight to the servant without copyObject, while the
     * UserGroup result is copied.
     */
    public UserGroup getGroupByName(String p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = (OutputStream) _request("getGroupByName",
                                true);
                        // The String is sent as a value with String.class as its declared type.
                        _out.write_value(p0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        _in = (InputStream) _invoke(_out);
                        // The reply value is cast to UserGroup; its class must be resolvable on
                        // this side.
                        return (UserGroup) _in.read_value(class$com$alvilin$client$persistence$UserGroup != null ? class$com$alvilin$client$persistence$UserGroup : (class$com$alvilin$client$persistence$UserGroup = class$("com.alvilin.client.persistence.UserGroup")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // The ORB asked for the request to be sent again; the next pass rebuilds
                        // it.
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // Servant lookup for getGroupByName, checked against SecurityInterface.
                ServantObject _so = _servant_preinvoke("getGroupByName",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                // A null servant means another pass through the loop.
                if (_so == null) continue;
                try {
                    // Only the UserGroup result passes through copyObject; the String argument
                    // reaches the servant as it is.
                    com.alvilin.client.persistence.UserGroup $result = (com.alvilin.client.persistence.UserGroup) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getGroupByName(p0), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    // wrapException converts anything that is not AlraNoException.
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getGroupByName


    /**
     * Returns the EJB Handle through the _get_handle attribute operation, which sends no
     * arguments. There is no outer rethrow$ wrapper here; the catches either continue or throw a
     * RemoteException, so only unchecked failures leave otherwise.
     */
    public Handle getHandle()
            throws RemoteException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            // isLocal is tested anew on each pass through the loop.
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // _request and _invoke are chained because nothing has to be written; the
                        // reply is cast to the CORBA_2_3 stream, which provides
                        // read_abstract_interface.
                        _in = (InputStream) _invoke(_request("_get_handle", true));
                        // The Handle is read as an abstract interface, so the reply may carry it
                        // either as an object reference or as a value, and the stream itself tells
                        // which.
                        return (Handle) _in.read_abstract_interface(class$javax$ejb$Handle != null ? class$javax$ejb$Handle : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // No user exception is declared, so every application exception becomes an
                        // UnexpectedException with its id as message.
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // The finally releases the reply before the next pass starts.
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // Checked against EJBObject, the interface that declares getHandle and to which
                // the servant is cast below.
                ServantObject _so = _servant_preinvoke("_get_handle",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (_so == null) continue;
                try {
                    // The Handle from the servant is copied before it reaches the caller.
                    javax.ejb.Handle $result = (javax.ejb.Handle) Util.copyObject(
                            ((EJBObject) _so.servant).getHandle(), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    // getHandle declares only RemoteException, so every copied failure is wrapped.
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    } // _get_handle

    /**
     * Returns the primary key, whose static type is Object, so it travels as a CORBA any that
     * Util.readAny turns back into a Java object. The remote block has no else: every path inside
     * it returns, throws or continues, so the colocated code after it runs only when isLocal is
     * true.
     */
    public Object getPrimaryKey() throws RemoteException
    {
        try {
            // Both paths retry inside this loop; the enclosing try only rethrows through rethrow$.
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream inputstream = null;
                    try {
                        try {
                            // No arguments are written, so the request is sent at once.
                            inputstream = _invoke(_request("_get_primaryKey", true));
                            // readAny reads an any from the reply and returns the Java object it
                            // holds, whatever its concrete type.
                            return Util.readAny(inputstream);
                        } catch (ApplicationException applicationexception) {
                            inputstream = applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            // Every application exception id becomes UnexpectedException, since no
                            // user exception is declared.
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException systemexception) {
                        // Maps a CORBA system failure from this attempt into a RemoteException.
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        // Releases this attempt's reply whether it returned, threw or asked for
                        // remarshalling.
                        _releaseReply(inputstream);
                    }
                }
                // Reached only when isLocal was true; checked against EJBObject, which declares
                // getPrimaryKey.
                ServantObject servantobject = _servant_preinvoke("_get_primaryKey",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                        : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                // A null servant restarts the loop, where isLocal may now send the call remotely.
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The key from the servant is copied before it is returned.
                    return Util.copyObject(((EJBObject) servantobject.servant).getPrimaryKey(), _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // Every local failure is wrapped, as only RemoteException is declared.
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            // Failures leave through rethrow$ unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns an ID without sending any argument. The remote block, like the one in getPrimaryKey,
     * is left only by return, throw or continue, so the servant code below it runs only for a
     * local stub.
     */
    public ID getRealUserId() throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            // Nothing to write, so the request is built and sent in one
                            // expression.
                            inputstream = (InputStream) _invoke(_request("getRealUserId", true));
                            // The ID comes back as a value read with the cached ID class as its
                            // expected type.
                            return (ID) inputstream.read_value(class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            // Only an exact repository id match is read back as a
                            // AlraNoException. Any other id surfaces as UnexpectedException.
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        // On a remarshal request the finally releases the reply and the loop sends
                        // the request again.
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                // Reached only when the stub is local; checked against SecurityInterface.
                ServantObject servantobject = _servant_preinvoke("getRealUserId",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                // A null servant sends control back to the isLocal test.
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The ID from the servant is copied before it reaches the caller.
                    return (ID) Util.copyObject(((SecurityInterface) servantobject.servant).getRealUserId(), _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // AlraNoException is declared, so it is rethrown unchanged. Everything else
                    // is wrapped as a client-side exception.
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a String without sending any argument, built like getRealUserId: the remote block
     * falls through to the servant code only when isLocal is true.
     */
    public String getRealUserName() throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            // The request carries no arguments, only the operation name.
                            inputstream = (InputStream) _invoke(_request("getRealUserName", true));
                            // The String is read as a value with String.class as its expected
                            // type.
                            return (String) inputstream.read_value(class$java$lang$String != null
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getRealUserName",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The servant's String is returned directly, with no copy step, unlike the ID
                    // in getRealUserId.
                    return ((SecurityInterface) servantobject.servant).getRealUserName();
                } catch (Throwable throwable) {
                    // Thrown failures are still copied before the type test, even though the
                    // result is not.
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends one ID and reads back a UserAttributeDefinition value; the local path copies the ID
     * before the servant call and copies the result after it.
     */
    public UserAttributeDefinition getUserAttributeDefinition(ID id) throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            // The CORBA_2_3 cast gives write_value with a Class argument.
                            OutputStream outputstream = (OutputStream) _request("getUserAttributeDefinition", true);
                            // The ID is written as a value with the cached ID class as its
                            // declared type.
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream) _invoke(outputstream);
                            // The reply value is rebuilt as a UserAttributeDefinition; its class
                            // must be loadable on this side.
                            return (UserAttributeDefinition) inputstream.read_value(class$com$alvilin$client$persistence$UserAttributeDefinition != null
                                    ? class$com$alvilin$client$persistence$UserAttributeDefinition
                                    : (class$com$alvilin$client$persistence$UserAttributeDefinition = class$("com.alvilin.client.persistence.UserAttributeDefinition")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            // Any other repository id ends here, with the id as the message.
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                // Reached only for a local stub; checked against SecurityInterface.
                ServantObject servantobject = _servant_preinvoke("getUserAttributeDefinition",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The servant works on id1, a copy, so the caller's ID stays untouched.
                    ID id1 = (ID) Util.copyObject(id, _orb());
                    // The definition returned by the servant is copied before being returned.
                    return (UserAttributeDefinition) Util.copyObject(((SecurityInterface) servantobject.servant).getUserAttributeDefinition(id1), _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up a UserAttributeDefinition by a String. Here the catches are siblings of one try:
     * RemarshalException is caught with an empty block, so control runs the finally, reaches the
     * end of the loop body and starts the next pass; a null servant likewise skips the local block
     * and lets the loop repeat.
     */
    @Override
    public UserAttributeDefinition getUserAttributeDefinitionByName(String name)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                // The remote branch runs whenever the stub is not colocated on this pass.
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        // this._request and this._invoke are the same ObjectImpl methods the other
                        // operations call without the prefix.
                        OutputStream outputStream = (OutputStream) this._request("getUserAttributeDefinitionByName", true);
                        // The class cache is tested in the reverse order of the earlier methods,
                        // null first, with the same effect.
                        outputStream.write_value(name, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        inputStream = (InputStream) this._invoke(outputStream);
                        UserAttributeDefinition result = (UserAttributeDefinition) inputStream.read_value(class$com$alvilin$client$persistence$UserAttributeDefinition == null ? (class$com$alvilin$client$persistence$UserAttributeDefinition = class$("com.alvilin.client.persistence.UserAttributeDefinition")) : class$com$alvilin$client$persistence$UserAttributeDefinition);
                        return result;
                    } catch (ApplicationException failure) {
                        // Catches of one try do not see exceptions thrown from a sibling catch
                        // block, so this inner try is what maps a SystemException raised while
                        // reading the exception id or value.
                        try {
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            // Only the AlraNoException repository ID is unmarshalled as a typed
                            // exception. Any other ID is reported as an UnexpectedException
                            // carrying that ID.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            // Converts a system failure during the read of the exception reply
                            // into a RemoteException.
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        // Maps a system failure from sending or receiving the request itself.
                        throw Util.mapSystemException(failure);
                    } finally {
                        // Releases the reply of this pass, including after an ignored
                        // RemarshalException.
                        this._releaseReply(inputStream);
                    }
                } else {
                    ServantObject servant = this._servant_preinvoke("getUserAttributeDefinitionByName", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    // A null servant skips the block; the loop then asks isLocal again.
                    if (servant != null) {
                        try {
                            // The name is passed to the servant without copying; only the result
                            // is copied.
                            UserAttributeDefinition copiedResult = (UserAttributeDefinition) Util.copyObject(((SecurityInterface) servant.servant).getUserAttributeDefinitionByName(name), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            // The exception is copied before the type test, so a
                            // AlraNoException reaches the caller as a copy. Anything else is
                            // converted by Util.wrapException.
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            // Any failure other than AlraNoException is thrown in its wrapped
                            // form.
                            throw Util.wrapException(copiedFailure);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the attribute Map for one user ID, built like getUserAttributeDefinitionByName: an
     * ignored RemarshalException or a null servant lets the loop start another pass.
     */
    @Override
    public Map getUserAttributes(ID userId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        // A fresh request per pass, with a reply expected.
                        OutputStream outputStream = (OutputStream) this._request("getUserAttributes", true);
                        outputStream.write_value(userId, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        inputStream = (InputStream) this._invoke(outputStream);
                        // The Map is read as a value with Map.class as its expected type; the
                        // concrete map class comes from the reply, not from this declaration.
                        Map result = (Map) inputStream.read_value(class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map);
                        return result;
                    } catch (ApplicationException failure) {
                        // The inner try exists because the SystemException catch below is a
                        // sibling and would not see a failure raised inside this handler.
                        try {
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        throw Util.mapSystemException(failure);
                    } finally {
                        this._releaseReply(inputStream);
                    }
                } else {
                    ServantObject servant = this._servant_preinvoke("getUserAttributes", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    // Only a non-null servant runs the local call; otherwise the loop repeats.
                    if (servant != null) {
                        try {
                            // The servant receives a copy of the ID.
                            ID copiedUserId = (ID) Util.copyObject(userId, this._orb());
                            // The map from the servant is copied before it is returned, so the
                            // caller never holds the servant's own map.
                            Map copiedResult = (Map) Util.copyObject(((SecurityInterface) servant.servant).getUserAttributes(copiedUserId), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            throw Util.wrapException(copiedFailure);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Resolves a String user name to a UserInfo value, with the same sibling-catch and
     * fall-through retry form as getUserAttributes.
     */
    @Override
    public UserInfo getUserByName(String userName) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        // The user name is the only value written.
                        OutputStream outputStream = (OutputStream) this._request("getUserByName", true);
                        outputStream.write_value(userName, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        inputStream = (InputStream) this._invoke(outputStream);
                        // UserInfo comes back as a value whose class must be loadable on this
                        // side.
                        UserInfo result = (UserInfo) inputStream.read_value(class$com$alvilin$core$UserInfo == null ? (class$com$alvilin$core$UserInfo = class$("com.alvilin.core.UserInfo")) : class$com$alvilin$core$UserInfo);
                        return result;
                    } catch (ApplicationException failure) {
                        try {
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        throw Util.mapSystemException(failure);
                    } finally {
                        this._releaseReply(inputStream);
                    }
                } else {
                    ServantObject servant = this._servant_preinvoke("getUserByName", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    // The local call runs only with a servant; a null result lets the loop repeat.
                    if (servant != null) {
                        try {
                            // The caller's String goes to the servant as it is, and the UserInfo
                            // result is copied.
                            UserInfo copiedResult = (UserInfo) Util.copyObject(((SecurityInterface) servant.servant).getUserByName(userName), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            throw Util.wrapException(copiedFailure);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends the id and preference and returns the UserInfo. A remote AlraNoException is
     * rethrown as itself, and any other user exception becomes UnexpectedException.
     */
    public UserInfo getUserInformation(ID id, UserPreference userPreference) throws RemoteException, AlraNoException {
        // The remote branch again has no else: it is left only by return, throw or continue, so
        // the servant code after it runs only when isLocal is true.
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("getUserInformation", true);
                        // The ID is written first and the UserPreference second; the receiving
                        // side reads the parameters in that order.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null
                                ? (class$com$alvilin$client$persistence$common$ID =
                                class$("com.alvilin.client.persistence.common.ID"))
                                : class$com$alvilin$client$persistence$common$ID);
                        // The preference travels as a value with the UserPreference class as its
                        // declared type.
                        out.write_value(userPreference, class$com$alvilin$core$UserPreference == null
                                ? (class$com$alvilin$core$UserPreference =
                                class$("com.alvilin.core.UserPreference"))
                                : class$com$alvilin$core$UserPreference);
                        in = (InputStream)_invoke(out);
                        // The UserInfo is read back as a value before the reply is released in the
                        // finally.
                        UserInfo _result = (UserInfo)in.read_value(class$com$alvilin$core$UserInfo == null
                                ? (class$com$alvilin$core$UserInfo = class$("com.alvilin.core.UserInfo"))
                                : class$com$alvilin$core$UserInfo);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        // The repository id must match the one the server writes for
                        // AlraNoException. RMI-IIOP shortens a trailing "Exception" to "Ex" in
                        // these ids, so this string is not the Java class name.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        // Any id other than the AlraNoException one becomes an
                        // UnexpectedException, and the exception value is not read.
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Reached only for a colocated stub; checked against SecurityInterface.
                ServantObject servantobject = _servant_preinvoke("getUserInformation",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                // A null servant starts another pass at the isLocal test.
                if(servantobject == null)
                    continue;
                try {
                    // One copyObjects call for both arguments keeps any object shared between the
                    // ID and the preference shared in the copies too.
                    Object[] copies = Util.copyObjects(new Object[]{id, userPreference}, _orb());
                    ID id1 = (ID)copies[0];
                    UserPreference userpreference1 = (UserPreference)copies[1];
                    UserInfo _result1 = ((SecurityInterface)servantobject.servant).getUserInformation(id1, userpreference1);
                    // The servant's UserInfo is copied before returning.
                    return (UserInfo)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    // Failures other than AlraNoException are wrapped before being thrown.
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a List and reads a List back. As in getOrCreateUsersByNames the argument must
     * implement Serializable, since it is cast before write_value.
     */
    public List getUsersByIds(List ids) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("getUsersByIds", true);
                        // A List that is not Serializable fails this cast with ClassCastException
                        // before the request is sent.
                        out.write_value((Serializable)ids, class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        in = (InputStream)_invoke(out);
                        // The reply List is rebuilt as a value and returned after the finally
                        // releases the stream.
                        List _result = (List)in.read_value(class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        // Unknown ids become UnexpectedException with the id as message.
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getUsersByIds",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    // The servant gets a copy of the caller's list.
                    List list1 = (List)Util.copyObject(ids, _orb());
                    List _result1 = ((SecurityInterface)servantobject.servant).getUsersByIds(list1);
                    // The returned list is copied too before leaving the stub.
                    return (List)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a UserPreference and reads a List back, with the same remote-then-local structure as
     * getUsersByIds.
     */
    public List initializeNewLogin(UserPreference userPreference) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("initializeNewLogin", true);
                        // The preference is the only value in the request.
                        out.write_value(userPreference, class$com$alvilin$core$UserPreference == null
                                ? (class$com$alvilin$core$UserPreference =
                                class$("com.alvilin.core.UserPreference"))
                                : class$com$alvilin$core$UserPreference);
                        in = (InputStream)_invoke(out);
                        // The List result is read as a value.
                        List _result = (List)in.read_value(class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("initializeNewLogin",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    // The servant works on a copy of the preference.
                    UserPreference userpreference1 = (UserPreference)Util.copyObject(userPreference, _orb());
                    List _result1 = ((SecurityInterface)servantobject.servant).initializeNewLogin(userpreference1);
                    // The servant's list is copied before returning.
                    return (List)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and returns a primitive boolean, which the reply carries as a plain CORBA
     * boolean read by read_boolean rather than as a value.
     */
    public boolean isAdminUser(ID id) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("isAdminUser", true);
                        // The ID is written as a value with the cached ID class.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null
                                ? (class$com$alvilin$client$persistence$common$ID =
                                class$("com.alvilin.client.persistence.common.ID"))
                                : class$com$alvilin$client$persistence$common$ID);
                        in = (InputStream)_invoke(out);
                        // read_boolean reads the primitive directly; no Class argument is
                        // involved.
                        boolean _result = in.read_boolean();
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("isAdminUser",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    // The servant receives a copy of the ID.
                    ID id1 = (ID)Util.copyObject(id, _orb());
                    boolean _result1 = ((SecurityInterface)servantobject.servant).isAdminUser(id1);
                    // The boolean result is returned without copyObject, as a primitive has no
                    // object to copy.
                    return _result1;
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a UserPreference and a String and reads a boolean. There is no rethrow$ wrapper, and
     * the finally releasing the reply sits in the inner try, ahead of the SystemException catch,
     * so the reply is released before a system exception is mapped.
     */
    public boolean isCurrentUserMemberOfGroup(com.alvilin.core.UserPreference userPreference0, String string1) throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                // The outer try exists only to map SystemException from anywhere inside, including
                // the exception handler.
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("isCurrentUserMemberOfGroup", true);
                        // Some class$ fields here are referenced through the class name
                        // _SecurityInterface_Stub; both spellings reach the same static field.
                        _out.write_value(userPreference0, (class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = _SecurityInterface_Stub.class$("com.alvilin.core.UserPreference"))));
                        _out.write_value(string1, (_SecurityInterface_Stub.class$java$lang$String != null ? _SecurityInterface_Stub.class$java$lang$String : (_SecurityInterface_Stub.class$java$lang$String = _SecurityInterface_Stub.class$("java.lang.String"))));
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_out);
                        // The result is a primitive boolean read directly from the reply.
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // The repository ID has to match exactly the one the server writes for
                        // AlraNoException. Any other ID, including a different version suffix,
                        // ends up as an UnexpectedException.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        // Releases this pass's reply before the continue of a remarshal retry
                        // takes effect.
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    // A system failure from any part of the remote attempt ends the call as a
                    // RemoteException.
                    throw Util.mapSystemException(_sys);
                }
            } else {
                ServantObject _so = _servant_preinvoke("isCurrentUserMemberOfGroup", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // The preference and the String are copied together, keeping any sharing
                    // between them.
                    Object _localCopies[] = Util.copyObjects(new Object[]{userPreference0, string1}, _orb());
                    com.alvilin.core.UserPreference userPreference_copy = (com.alvilin.core.UserPreference) _localCopies[0];
                    String string_copy = (String) _localCopies[1];
                    // The servant runs with the copies; its boolean result needs no copy.
                    boolean _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).isCurrentUserMemberOfGroup(userPreference_copy, string_copy);
                    return _result;
                } catch (Throwable _ex) {
                    // Exceptions are copied for the same reason. Only the declared
                    // AlraNoException is rethrown as-is. Anything else, including unchecked
                    // exceptions, is wrapped as a RemoteException.
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Compares this EJB object with another. The argument is a remote object, so
     * Util.writeRemoteObject writes it as an object reference instead of a value.
     */
    public boolean isIdentical(EJBObject ejbObject) throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    try {
                        // The base CORBA OutputStream is enough here, since no value is written.
                        org.omg.CORBA.portable.OutputStream _out = this._request("isIdentical", true);
                        // writeRemoteObject writes the EJBObject argument as an object reference.
                        Util.writeRemoteObject(_out, ejbObject);
                        _in = this._invoke(_out);
                        // The answer comes back as a primitive boolean.
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = _ex.getInputStream();
                        String _id = _in.read_string();
                        // No user exception is declared, so every application exception becomes
                        // UnexpectedException.
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                // Checked against EJBObject, which declares isIdentical.
                ServantObject _so = _servant_preinvoke("isIdentical", (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _SecurityInterface_Stub.class$("javax.ejb.EJBObject"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // There is no AlraNoException here, so every local failure is wrapped. On
                    // the remote path, every application exception becomes an UnexpectedException.
                    EJBObject ejbObject_copy = (EJBObject) Util.copyObject(ejbObject, _orb());
                    boolean _result = ((javax.ejb.EJBObject) _so.servant).isIdentical(ejbObject_copy);
                    return _result;
                } catch (Throwable _ex) {
                    // The failure is copied and wrapped in one expression; no instanceof test is
                    // needed because only RemoteException is declared.
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends two ID values and reads a boolean. The order of the writes is the parameter order: iD0
     * first, iD1 second; swapping them would swap the parameters on the server.
     */
    public boolean isMemberOf(com.alvilin.client.persistence.common.ID iD0, com.alvilin.client.persistence.common.ID iD1) throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("isMemberOf", true);
                        // First parameter, written with the cached ID class.
                        _out.write_value(iD0, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub.class$("com.alvilin.client.persistence.common.ID"))));
                        // Second parameter of the same type; the field is already filled by the
                        // line above, so no second lookup happens.
                        _out.write_value(iD1, (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID != null ? _SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID : (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub.class$("com.alvilin.client.persistence.common.ID"))));
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_out);
                        // The membership answer is a primitive boolean.
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                ServantObject _so = _servant_preinvoke("isMemberOf", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // Both IDs are copied in one call so that, if the two arguments are the same
                    // object, the servant receives one shared copy, as after remote unmarshalling.
                    Object _localCopies[] = Util.copyObjects(new Object[]{iD0, iD1}, _orb());
                    com.alvilin.client.persistence.common.ID iD_copy = (com.alvilin.client.persistence.common.ID) _localCopies[0];
                    com.alvilin.client.persistence.common.ID iD_copy2 = (com.alvilin.client.persistence.common.ID) _localCopies[1];
                    // The servant gets the copies in the original order.
                    boolean _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).isMemberOf(iD_copy, iD_copy2);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Takes no arguments and returns a List, with the inner-finally form of
     * isCurrentUserMemberOfGroup and no rethrow$ wrapper.
     */
    public List listAllGroups() throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // Nothing to write, so _request and _invoke are chained.
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(this._request("listAllGroups", true));
                        // The List comes back as a value.
                        List _result = (java.util.List) _in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                ServantObject _so = _servant_preinvoke("listAllGroups", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // No arguments to copy; only the result goes through copyObject.
                    List _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).listAllGroups();
                    // The caller receives a copy of the servant's list.
                    return (List) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

	/**
	 * Returns a List with no arguments. The local test comes first: if the stub is local and a
	 * servant is available the local block returns or throws, and with no servant the loop
	 * restarts, so the remote code below is reached only when isLocal is false.
	 */
	public List listAllUsers () throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			// Tested again on each pass, so a retry after a null servant can switch to the remote
			// path.
			if (Util.isLocal(this))
			{
				// Servant lookup for listAllUsers, checked against SecurityInterface.
				ServantObject _so = _servant_preinvoke ("listAllUsers", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				// No servant on this pass: loop again.
				if (_so == null)
				   continue;
				List _result;
				try {
					// The servant's list is then copied before it is returned.
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listAllUsers ();
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					// The exception is copied for the same reason. Only AlraNoException is
					// declared and rethrown as is; anything else goes through Util.wrapException.
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			// Only reached when the stub is not local; the stream variable is fresh for every
			// pass.
			InputStream _is = null;
			try {
				// No arguments, so the request is built and sent in one expression.
				_is = (InputStream)_invoke (_request ( "listAllUsers", true ));
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					// Catches of the same try cannot see a SystemException thrown from this
					// handler, so the inner try maps it here.
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						// The reply names the exception by repository id. Only this id is read
						// back as a AlraNoException. Any other id becomes an
						// UnexpectedException carrying that id.
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						// Any other id becomes UnexpectedException carrying that id.
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				// The finally releases the reply, then the loop restarts with the isLocal test.
				continue;
			} catch (SystemException _sx) {
				// Maps system failures from sending and receiving the request.
				throw Util.mapSystemException (_sx);
			}
			finally {
				// Releases the reply on every exit of the remote attempt.
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			// All throwables leave through rethrow$ unchanged.
			throw rethrow$(thrown);
		}
	}

	/**
	 * Same local-first form as listAllUsers, with one UserPreference argument sent remotely or
	 * copied for the servant.
	 */
	public List listAssumeUsers (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listAssumeUsers", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				if (_so == null)
				   continue;
				List _result;
				try {
					// The servant works on a copy of the preference.
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listAssumeUsers (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				// Reached only for a remote stub; the preference is the single value written.
				OutputStream _os = (OutputStream) _request ( "listAssumeUsers", true );
			    // The UserPreference is written as a value with its cached class.
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Same local-first form as listAssumeUsers; only the operation name and the servant method
	 * differ.
	 */
	public List listCurrentUserGroupMemberships (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listCurrentUserGroupMemberships", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				if (_so == null)
				   continue;
				List _result;
				try {
					// The preference is copied before the servant sees it.
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listCurrentUserGroupMemberships (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				// The request carries the UserPreference as its only value.
				OutputStream _os = (OutputStream) _request ( "listCurrentUserGroupMemberships", true );
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Identical in form to listCurrentUserGroupMemberships, with the operation name
	 * listCurrentUserSecurityGroupMemberships on both paths.
	 */
	public List listCurrentUserSecurityGroupMemberships (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listCurrentUserSecurityGroupMemberships", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				if (_so == null)
				   continue;
				List _result;
				try {
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					// The servant runs with the copied preference and its result is copied on the
					// next line.
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listCurrentUserSecurityGroupMemberships (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				// The operation name must be the same string as in the servant lookup above so
				// both routes reach the same method.
				OutputStream _os = (OutputStream) _request ( "listCurrentUserSecurityGroupMemberships", true );
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

    /**
     * Sends an ID and reads a List. The catches of the remote try are siblings, so the
     * ApplicationException handler carries its own SystemException catch; RemarshalException
     * continues the loop after the finally.
     */
    public List listGroupDescendantsByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        // A fresh request per pass.
                        OutputStream $out = (OutputStream) _request("listGroupDescendantsByGroup", true);
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            // Named $result but holding the repository id of the exception reply.
                            String $result = $in.read_string();
                            // This is an exact string comparison. Only this ID is turned back into
                            // the declared AlraNoException; every other ID falls through.
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            // Maps a system failure raised while reading the exception reply.
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        // Maps a system failure from sending or receiving the request.
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGroupDescendantsByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        // No servant on this pass; the loop starts again.
                        continue;
                    } else {
                        try {
                            // The servant receives a copy of the ID.
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            // The servant's list is copied before returning.
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupDescendantsByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable from the loop passes through rethrow$, including the declared
            // AlraNoException and RemoteException. What callers see depends on what it does.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same form as listGroupDescendantsByGroup, with the operation name listGroupChildrenByGroup.
     */
    public List listGroupChildrenByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        OutputStream $out = (OutputStream) _request("listGroupChildrenByGroup", true);
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        // The List is read as a value and returned once the finally has released
                        // the reply.
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Unknown ids end here without their value being read.
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGroupChildrenByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            // Copy of the ID for the servant.
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            // Copy of the servant's list for the caller.
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupChildrenByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same form as listGroupDescendantsByGroup, with the operation name listGroupAncestorsByGroup.
     */
    public List listGroupAncestorsByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        // The ID is the single value sent.
                        OutputStream $out = (OutputStream) _request("listGroupAncestorsByGroup", true);
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        // The List result is read as a value.
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGroupAncestorsByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            // The servant works on a copy of the ID, and its list is copied back.
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupAncestorsByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same form as the three list-by-group methods above, but the argument is a UserPreference.
     */
    public List listGrantAccessUsers(UserPreference preference) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        OutputStream $out = (OutputStream) _request("listGrantAccessUsers", true);
                        // The preference is written with its cached class.
                        $out.write_value(preference, class$com$alvilin$core$UserPreference != null?class$com$alvilin$core$UserPreference:(class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                        $in = (InputStream) _invoke($out);
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGrantAccessUsers", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            // The servant gets a copy of the preference.
                            UserPreference preferenceCopy = (UserPreference) Util.copyObject(preference, this._orb());
                            // The returned list is copied before it reaches the caller.
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGrantAccessUsers(preferenceCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a Filter and reads a List. The local test comes first; the InputStream variable is
     * declared once before the loop, so it carries over between passes. A null servant or an empty
     * RemarshalException catch both let the loop run another pass.
     */
    public List listGroups(Filter filter) throws RemoteException, AlraNoException {
        // Shared by every remote pass of this call; each pass assigns it again when a reply
        // arrives.
        InputStream inputstream = null;
        while (true) {
            // Local-first: the remote branch runs only when isLocal is false.
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listGroups",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                // With no servant the if is skipped and the loop repeats.
                if (servantobject != null) {
                    try {
                        // The servant receives a copy of the Filter.
                        Filter filter1 = (Filter) Util.copyObject(
                            filter, _orb());
                        // The servant's list is copied before returning.
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listGroups(filter1),
                            _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        // AlraNoException is the only checked application exception declared,
                        // so it is rethrown as is; anything else is wrapped by Util.wrapException.
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream outputstream = _request(
                            "listGroups", true);
                        // writeAbstractObject writes the Filter as an abstract interface, so it
                        // may go as a value or as an object reference depending on what the filter
                        // object is.
                        Util.writeAbstractObject(outputstream, filter);
                        inputstream = (InputStream) _invoke(outputstream);
                        // The List result is read as a value with the cached List class.
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        // Any id other than the AlraNoException one ends in UnexpectedException.
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    // Sits on the outer try, so it also maps a SystemException raised in the
                    // exception handler.
                    throw Util.mapSystemException(systemexception);
                } finally {
                    // Releases the reply of this pass, including on the path that falls through
                    // after RemarshalException.
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Sends a String and reads a List, in the local-first form of listGroups; the local path
     * passes the String to the servant without copying it.
     */
    public List listGroupsWithFilter(String s) throws RemoteException,
        AlraNoException {
        // Declared before the loop and reused by every remote pass.
        InputStream inputstream = null;
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listGroupsWithFilter",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        // Only the servant's list is copied; the String argument goes across as it
                        // is.
                        return (List) Util
                            .copyObject(
                                ((SecurityInterface) servantobject.servant)
                                    .listGroupsWithFilter(s), _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        OutputStream outputstream = (OutputStream) _request(
                            "listGroupsWithFilter", true);
                        // The String is written as a value with String.class as its declared type.
                        outputstream
                            .write_value(
                                s,
                                (_SecurityInterface_Stub.class$java$lang$String != null ? _SecurityInterface_Stub.class$java$lang$String : (_SecurityInterface_Stub.class$java$lang$String = _SecurityInterface_Stub.class$("java.lang.String"))));
                        inputstream = (InputStream) _invoke(outputstream);
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s1 = inputstream.read_string();
                        if (s1
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        // Unknown repository ids end here with the id as message.
                        throw new UnexpectedException(s1);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Reads a List with no arguments, in the local-first form of listGroups.
     */
    public List listUserAttributeDefinitions() throws RemoteException,
        AlraNoException {
        InputStream inputstream = null;
        while (true) {
            // Local path first; a null servant lets the loop run again.
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listUserAttributeDefinitions",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listUserAttributeDefinitions(),
                            _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        // Nothing to write, so the request is built and sent in one expression.
                        inputstream = (InputStream) _invoke(_request(
                            "listUserAttributeDefinitions", true));
                        // The List is rebuilt as a value from the reply.
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Sends an ID and reads a List, in the local-first form of listGroups.
     */
    public List listUserChildrenByGroup(ID id) throws RemoteException,
        AlraNoException {
        InputStream inputstream = null;
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listUserChildrenByGroup",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        // The servant receives a copy of the ID.
                        ID id1 = (ID) Util.copyObject(id, _orb());
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listUserChildrenByGroup(id1),
                            _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        OutputStream outputstream = (OutputStream) _request(
                            "listUserChildrenByGroup", true);
                        // The ID is written as a value with the cached ID class.
                        outputstream
                            .write_value(
                                id,
                                (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID != null ? _SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID : (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub
                                    .class$("com.alvilin.client.persistence.common.ID"))));
                        inputstream = (InputStream) _invoke(outputstream);
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Sends an ID and reads a List. Class literals such as ID.class and List.class are used
     * directly instead of the cached class$ fields; they name the same classes.
     */
    public List listUserDescendantsByGroup(com.alvilin.client.persistence.common.ID groupID)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            // isLocal is tested again on every pass of the loop.
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUserDescendantsByGroup", true);
                        // The ID is written with ID.class as its declared type.
                        $out.write_value(groupID,
                                         com.alvilin.client.persistence.common.ID.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        // The List is read as a value with List.class as its expected type.
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        // An application exception reply starts with the repository ID. Under the
                        // Java-to-IDL name mapping, AlraNoException is sent as "AlraNoEx".
                        // Any other ID becomes UnexpectedException rather than being decoded.
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        // The finally releases the reply before the loop sends the request again.
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                // Servant lookup checked against SecurityInterface.class directly.
                ServantObject $so =
                    _servant_preinvoke("listUserDescendantsByGroup", com.alvilin.server.ejb.security.SecurityInterface.class);
                if ($so == null)
                    continue;

                try {
                    // The servant gets a copy of the group ID.
                    com.alvilin.client.persistence.common.ID groupID_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject(groupID, _orb());
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUserDescendantsByGroup(groupID_copy);
                    // The servant's list is copied before returning.
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    // The exception is copied so the caller never holds the servant's own
                    // instance. Only AlraNoException is rethrown as itself. Anything else,
                    // runtime errors included, goes through wrapException, which turns it into a
                    // RemoteException.
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

    /**
     * Sends a String filter and reads a List, in the same form as listUserDescendantsByGroup; the
     * local path passes the String to the servant without copying.
     */
    public List listUserNamesWithFilter(String filter)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUserNamesWithFilter", true);
                        // The filter String is written as a value.
                        $out.write_value(filter,
                                         java.lang.String.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                ServantObject $so =
                    _servant_preinvoke("listUserNamesWithFilter", com.alvilin.server.ejb.security.SecurityInterface.class);
                if ($so == null)
                    continue;

                try {
                    // The caller's String goes to the servant directly.
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUserNamesWithFilter(filter);
                    // Only the result list is copied.
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

    /**
     * Same form as listUserNamesWithFilter under the operation name listUsersWithFilter.
     */
    public List listUsersWithFilter(String filter)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUsersWithFilter", true);
                        // The filter String is the only value written.
                        $out.write_value(filter,
                                         java.lang.String.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                ServantObject $so =
                    _servant_preinvoke("listUsersWithFilter", com.alvilin.server.ejb.security.SecurityInterface.class);
                if ($so == null)
                    continue;

                try {
                    // The servant receives the caller's String and its list result is copied on
                    // the next line.
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUsersWithFilter(filter);
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

    /**
     * Removes the EJB object behind this reference through the EJBObject remove operation.
     * RemoveException is the only declared user exception, so it is the only id decoded; every
     * other id gives UnexpectedException.
     */
    public void remove()
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        // remove has no arguments and no result, so a normal return from _invoke
                        // means success.
                        this._invoke(this._request("remove", true));
                        return;
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        // The repository id for RemoveException must match exactly for the
                        // exception value to be read and rethrown.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (javax.ejb.RemoveException) $in.read_value(class$javax$ejb$RemoveException == null ?
                                                                             (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")) : class$javax$ejb$RemoveException);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                // Checked against EJBObject, which declares remove.
                ServantObject $so =
                    _servant_preinvoke("remove", class$javax$ejb$EJBObject == null ?
                                       (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
                if ($so == null)
                    continue;

                // No arguments to copy and no result to return.
                try {
                    ((javax.ejb.EJBObject)$so.servant).remove();
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    // A copied RemoveException is rethrown as is; everything else is wrapped.
                    if (exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }


    /**
     * Sends an ID and a Map, in that order, with no result. The remote block has no else and ends
     * in return, throw or continue, so the servant code after it runs only for a local stub; there
     * is no rethrow$ wrapper.
     */
    public void setUserAttributes(ID id, Map map)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("setUserAttributes", true);
                        // The ID is written first; the receiving side reads the parameters in this
                        // order.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? ((class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))) : class$com$alvilin$client$persistence$common$ID);
                        // The Map must implement Serializable, or this cast throws
                        // ClassCastException before the request is sent.
                        out.write_value((Serializable)map, class$java$util$Map == null ? ((class$java$util$Map = class$("java.util.Map"))) : class$java$util$Map);
                        // No result is read; a user exception surfaces from this call as
                        // ApplicationException.
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id_ = in.read_string();
                        if(id_.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        // Any id other than the AlraNoException one ends here.
                        throw new UnexpectedException(id_);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            // Reached only for a local stub.
            ServantObject so;
            // Servant lookup checked against SecurityInterface; a null result restarts the loop.
            so = _servant_preinvoke("setUserAttributes", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            try {
                // The ID and the Map are copied together, keeping any sharing between them.
                Object copies[] = Util.copyObjects(new Object[] {
                    id, map
                }, _orb());
                ((SecurityInterface) (so.servant)).setUserAttributes((ID)copies[0], (Map)copies[1]);
                // _servant_postinvoke runs in the finally before this return completes.
                return;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a List with no result, structured like setUserAttributes: the remote block falls
     * through to the servant code only when isLocal is true.
     */
    public void syncUsers(List list)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("syncUsers", true);
                        // The List must implement Serializable for this cast to succeed.
                        out.write_value((Serializable)list, class$java$util$List == null ? ((class$java$util$List = class$("java.util.List"))) : class$java$util$List);
                        // Nothing is read back on success.
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("syncUsers", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            // Declared outside the try, but only assigned and used inside it.
            List listCopy;
            try {
                // The servant works on a copy of the list.
                listCopy = (List)Util.copyObject(list, _orb());
                ((SecurityInterface) (so.servant)).syncUsers(listCopy);
                return;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a UserPreference with no result, in the same form as syncUsers.
     */
    public void unassumeUser(UserPreference userpreference)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("unassumeUser", true);
                        // The preference is the single value written.
                        out.write_value(userpreference, class$com$alvilin$core$UserPreference == null ? ((class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))) : class$com$alvilin$core$UserPreference);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("unassumeUser", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            // Declared outside the try and assigned inside it.
            UserPreference userpreferenceCopy;
            try {
                // The servant receives a copy of the preference.
                userpreferenceCopy = (UserPreference)Util.copyObject(userpreference, _orb());
                ((SecurityInterface) (so.servant)).unassumeUser(userpreferenceCopy);
                return;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a String and reads a List, in the same form as syncUsers but with a result.
     */
    public List updateGroupMembership(String s)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("updateGroupMembership", true);
                        // The String is written as a value with String.class as its declared type.
                        out.write_value(s, class$java$lang$String == null ? ((class$java$lang$String = class$("java.lang.String"))) : class$java$lang$String);
                        in = (InputStream)_invoke(out);
                        // The List is read as a value before the finally releases the reply.
                        List result = (List)in.read_value(class$java$util$List == null ? ((class$java$util$List = class$("java.util.List"))) : class$java$util$List);
                        return result;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("updateGroupMembership", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            // Holds the copied result between the servant call and the return.
            List list;
            try {
                // The String goes to the servant without a copy; the servant's list is copied
                // before it is returned.
                list = (List)Util.copyObject(((SecurityInterface) (so.servant)).updateGroupMembership(s), _orb());
                return list;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original object is thrown as it is. The method never returns; its RuntimeException
        // return type only lets call sites write throw rethrow$(...), so the statement counts as
        // ending the path.
        throw (T) thrown;
    }
}
