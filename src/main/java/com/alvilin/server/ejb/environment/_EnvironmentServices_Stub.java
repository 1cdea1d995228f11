/*
 * Client-side proxy for the EnvironmentServices remote interface and the EJBObject methods it
 * inherits, using RMI over IIOP. Every operation follows one pattern. If the target is not in this
 * JVM, the arguments are marshalled into a CORBA request, the reply is unmarshalled, and a
 * declared application exception is rebuilt from its repository ID. If the target is local, the
 * call goes straight to the servant, with arguments, results and exceptions copied through the
 * ORB. Both branches sit in a loop that restarts when the ORB asks for remarshalling or when no
 * local servant can be obtained, and the Class objects used for marshalling are cached in static
 * fields shared by every instance.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * The javax.rmi.CORBA.Stub superclass supplies the delegate behind _request, _invoke,
 * _releaseReply, _servant_preinvoke and _servant_postinvoke. This class adds only the
 * per-operation marshalling and copying.
 */
public class _EnvironmentServices_Stub extends Stub implements EnvironmentServices
{

	/**
	 * Reports the repository IDs this reference supports, most derived interface first, so the ORB
	 * can check type compatibility when the reference is narrowed. It returns the shared static
	 * array itself, so callers must not modify it.
	 */
	public String[] _ids () {
		return _type_ids;
	}

	/**
	 * Fetches a list for the given versioning context. The context goes out and the list comes
	 * back as value types, so the caller always receives its own List instance.
	 */
	public List getAdminEnvironmentVariables (VersioningContext arg1) throws RemoteException, AlraNoException
	{
		// The loop repeats only through continue: after a RemarshalException on the remote path,
		// or after a null ServantObject on the local path. Every other exit is a return or a
		// throw.
		while (true) {
		// Util.isLocal asks the stub's delegate whether the servant lives in this ORB. The answer
		// can change between passes, so it is checked again on every retry.
		if (!Util.isLocal(this)) {
// Declared outside the try so that the finally block can release whatever reply stream was
// obtained, including one taken from an ApplicationException.
InputStream in = null;
try {
// The flag true marks a two-way call, so _invoke waits for the reply. The cast to the CORBA_2_3
// stream is required because write_value with a Class parameter exists only on that type.
OutputStream out = (OutputStream)this._request("getAdminEnvironmentVariables", true);
// The ternary loads the class on first use and stores it in the static field. If two threads get
// there first at the same time, each stores the result of the same Class.forName lookup.
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
in = (InputStream)this._invoke(out);
// The reply body is read as a value type declared as List. A null sent by the server arrives as
// null.
List result = (List)in.read_value(((listClass != null) ? listClass : ( listClass = loadClass("java.util.List"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
// An ApplicationException means the server raised a user exception. Its stream starts with that
// exception's repository ID, which is read first to choose the Java type.
String id = in.read_string();
// Under the Java-to-IDL mapping, a class name ending in "Exception" is sent with the suffix "Ex".
// This literal therefore has to match the AlraNoException name exactly.
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
// Any other ID becomes an UnexpectedException that carries the ID as its message, because the
// signature allows no other checked exception.
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
// RemarshalException tells the stub to rebuild the request, for example after the ORB follows a
// location forward. The continue re-sends every argument from scratch.
continue;
} catch (SystemException ex) {
// Util.mapSystemException returns the RMI form of the CORBA system exception rather than throwing
// it, so it must be thrown here.
throw Util.mapSystemException(ex);
} finally {
// Runs on every exit, including a return or throw, and hands the reply stream back to the ORB. By
// then the result or exception value has been fully read.
this._releaseReply(in);
}
} else {
// On the local path the stub asks for the servant directly. It names the interface that declares
// this operation, and the servant must implement that interface.
ServantObject so = _servant_preinvoke("getAdminEnvironmentVariables", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
// Null means the servant cannot be used in-process for this call. The loop goes round again, and
// Util.isLocal may now send the call down the remote path.
if (so == null)
continue;
try {
// Copying keeps pass-by-value behaviour, so changes the servant makes to its context object do not
// reach the caller's object.
VersioningContext copy1 = (VersioningContext)Util.copyObject(arg1, this._orb());
// The returned list is copied as well, so caller and servant do not hold the same collection after
// the call.
List result = (List)Util.copyObject(((EnvironmentServices)so.servant).getAdminEnvironmentVariables(copy1), this._orb());
return result;
} catch (Throwable ex2) {
// The throwable is copied before it is inspected, so the caller receives a copy and not the object
// the servant threw.
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
// Anything other than the declared AlraNoException is turned into its client-side
// RemoteException form.
throw Util.wrapException(ex);
} finally {
// Pairs with _servant_preinvoke and sits in finally, so the servant is released whether the call
// returned or threw. A null ServantObject never reaches this point, because continue runs before
// the try.
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Inherited EJBObject accessor. Under the Java-to-IDL getter rule the operation is named _get_
	 * plus the property name, and the property name stays EJBHome because it begins with two
	 * capitals.
	 */
	public EJBHome getEJBHome () throws RemoteException
	{
		while (true) {
		if (!Util.isLocal(this)) {
// Plain CORBA streams are enough here because nothing is written and the result is read with
// read_Object, which is not a value-type call.
org.omg.CORBA.portable.InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("_get_EJBHome", true);
in = this._invoke(out);
// read_Object with a Class narrows the incoming object reference to an EJBHome stub instead of
// deserializing a value.
EJBHome result = (EJBHome)in.read_Object(((ejbHomeClass != null) ? ejbHomeClass : ( ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
return result;
} catch (ApplicationException ex) {
in = ex.getInputStream();
String id = in.read_string();
// This method declares nothing beyond RemoteException, so every user-exception ID ends here.
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
// The expected type is EJBObject, the interface that declares this method, not
// EnvironmentServices.
ServantObject so = _servant_preinvoke("_get_EJBHome", ((ejbObjectClass != null) ? ejbObjectClass : ( ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
if (so == null)
continue;
try {
// For a remote object such as the home, Util.copyObject connects or passes the reference rather
// than copying bean state.
EJBHome result = (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(), this._orb());
return result;
} catch (Throwable ex) {
Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
// With no declared application exception, every servant failure goes through Util.wrapException.
throw Util.wrapException(exCopy);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * The operation name _get_handle follows the same getter rule, with the first letter of the
	 * property lowercased.
	 */
	public Handle getHandle () throws RemoteException
	{
		while (true) {
		if (!Util.isLocal(this)) {
// Declared with the CORBA_2_3 type because read_abstract_interface is defined only there.
InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("_get_handle", true);
in = (InputStream)this._invoke(out);
// Handle maps to an IDL abstract interface, so the stream itself says whether it carries an object
// reference or a value.
Handle result = (Handle)in.read_abstract_interface(((handleClass != null) ? handleClass : ( handleClass = loadClass("javax.ejb.Handle"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("_get_handle", ((ejbObjectClass != null) ? ejbObjectClass : ( ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
if (so == null)
continue;
try {
Handle result = (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(), this._orb());
return result;
} catch (Throwable ex) {
Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
throw Util.wrapException(exCopy);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Looks up a String value by name under a versioning context. The two write_value calls must
	 * stay in parameter order, because the server reads them back in that order.
	 */
	public String getNamedValue (VersioningContext arg1, String arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("getNamedValue", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
// The String is sent as a value type, so a null name is written as a null value.
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
in = (InputStream)this._invoke(out);
// Read as a value type too, so a null String from the server comes back as null.
String result = (String)in.read_value(((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("getNamedValue", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
// Both arguments are copied in one Util.copyObjects call, so an object reachable from both gets a
// single copy, as it would after marshalling.
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
// The String result is returned without copying. Strings are immutable, so the caller cannot
// change the servant's instance.
String result = ((EnvironmentServices)so.servant).getNamedValue(copy1, copy2);
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Sends a versioning context and an EnvironmentVariable and receives an EnvironmentVariable.
	 * The argument and the result share one cached Class field.
	 */
	public EnvironmentVariable getParent (VersioningContext arg1, EnvironmentVariable arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("getParent", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((environmentVariableClass != null) ? environmentVariableClass : ( environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable"))));
in = (InputStream)this._invoke(out);
EnvironmentVariable result = (EnvironmentVariable)in.read_value(((environmentVariableClass != null) ? environmentVariableClass : ( environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("getParent", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
EnvironmentVariable copy2 = (EnvironmentVariable)out[1];
// The result is copied on its own after the call. If the servant returns the variable it was
// given, the caller still gets a new object, as it would over the wire.
EnvironmentVariable result = (EnvironmentVariable)Util.copyObject(((EnvironmentServices)so.servant).getParent(copy1, copy2), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * The key's static type is Object, which maps to an IDL any. Util.readAny takes the concrete
	 * type from the stream.
	 */
	public Object getPrimaryKey () throws RemoteException
	{
		while (true) {
		if (!Util.isLocal(this)) {
org.omg.CORBA.portable.InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("_get_primaryKey", true);
in = this._invoke(out);
Object result = Util.readAny(in);
return result;
} catch (ApplicationException ex) {
in = ex.getInputStream();
String id = in.read_string();
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
// Same EJBObject expected type as the other inherited operations.
ServantObject so = _servant_preinvoke("_get_primaryKey", ((ejbObjectClass != null) ? ejbObjectClass : ( ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
if (so == null)
continue;
try {
// Copying the key keeps the caller's changes to the returned object away from the servant's key.
Object result = Util.copyObject(((EJBObject)so.servant).getPrimaryKey(), this._orb());
return result;
} catch (Throwable ex) {
Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
throw Util.wrapException(exCopy);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Takes no arguments, so the request is built on a plain output stream. The CORBA_2_3 input
	 * type is still needed to read the EnvironmentType value.
	 */
	public EnvironmentType getServerEnvironment () throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("getServerEnvironment", true);
in = (InputStream)this._invoke(out);
EnvironmentType result = (EnvironmentType)in.read_value(((environmentTypeClass != null) ? environmentTypeClass : ( environmentTypeClass = loadClass("com.alvilin.client.persistence.EnvironmentType"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("getServerEnvironment", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
// The servant's EnvironmentType is copied before it reaches the caller.
EnvironmentType result = (EnvironmentType)Util.copyObject(((EnvironmentServices)so.servant).getServerEnvironment(), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Resolves a value through a Reference rather than a name. As in getNamedValue, the local path
	 * returns the servant's String without copying it.
	 */
	public String getVariableValue (VersioningContext arg1, Reference arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("getVariableValue", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
// The Reference is marshalled as a value type, so the server receives a copy.
out.write_value(arg2, ((referenceClass != null) ? referenceClass : ( referenceClass = loadClass("com.alvilin.client.persistence.common.Reference"))));
in = (InputStream)this._invoke(out);
String result = (String)in.read_value(((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("getVariableValue", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
Reference copy2 = (Reference)out[1];
String result = ((EnvironmentServices)so.servant).getVariableValue(copy1, copy2);
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Inherited identity check between two EJB objects.
	 */
	public boolean isIdentical (EJBObject arg1) throws RemoteException
	{
		while (true) {
		if (!Util.isLocal(this)) {
org.omg.CORBA.portable.InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("isIdentical", true);
// The argument is an EJB object, so Util.writeRemoteObject sends it as a CORBA object reference
// instead of a serialized value.
Util.writeRemoteObject(out, arg1);
in = this._invoke(out);
// A boolean is a primitive and is read straight from the stream, with no value-type header.
boolean result = in.read_boolean();
return result;
} catch (ApplicationException ex) {
in = ex.getInputStream();
String id = in.read_string();
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("isIdentical", ((ejbObjectClass != null) ? ejbObjectClass : ( ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
if (so == null)
continue;
try {
// For a remote object, Util.copyObject yields a usable reference rather than a deep copy.
EJBObject copy1 = (EJBObject)Util.copyObject(arg1, this._orb());
boolean result = ((EJBObject)so.servant).isIdentical(copy1);
return result;
} catch (Throwable ex) {
Throwable exCopy = (Throwable)Util.copyObject(ex, this._orb());
throw Util.wrapException(exCopy);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Takes no arguments and returns a primitive, so the local path has nothing to copy in or out.
	 * Only a thrown exception is copied.
	 */
	public boolean isRepository () throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("isRepository", true);
in = (InputStream)this._invoke(out);
boolean result = in.read_boolean();
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("isRepository", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
boolean result = ((EnvironmentServices)so.servant).isRepository();
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Returns a Set. On the local path the set is copied, so the caller can modify it without
	 * touching the servant's collection.
	 */
	public Set lookupChildrenInContext (VersioningContext arg1, String arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("lookupChildrenInContext", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
in = (InputStream)this._invoke(out);
// Read as a value type declared as Set. The concrete class comes from the stream.
Set result = (Set)in.read_value(((setClass != null) ? setClass : ( setClass = loadClass("java.util.Set"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("lookupChildrenInContext", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
Set result = (Set)Util.copyObject(((EnvironmentServices)so.servant).lookupChildrenInContext(copy1, copy2), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Looks up a variable by name under a context and returns a Pair. Like every result object
	 * here, the Pair is copied on the local path.
	 */
	public Pair lookupVariable (VersioningContext arg1, String arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("lookupVariable", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
in = (InputStream)this._invoke(out);
// The Pair comes back as a value type, so its class must be loadable on this side.
Pair result = (Pair)in.read_value(((pairClass != null) ? pairClass : ( pairClass = loadClass("com.gartaro.langutil.collections.Pair"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("lookupVariable", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
Pair result = (Pair)Util.copyObject(((EnvironmentServices)so.servant).lookupVariable(copy1, copy2), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Same argument list as lookupVariable but returns an EnvironmentVariable instead of a Pair.
	 */
	public EnvironmentVariable lookupVariableInContext (VersioningContext arg1, String arg2) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("lookupVariableInContext", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
in = (InputStream)this._invoke(out);
EnvironmentVariable result = (EnvironmentVariable)in.read_value(((environmentVariableClass != null) ? environmentVariableClass : ( environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("lookupVariableInContext", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
EnvironmentVariable result = (EnvironmentVariable)Util.copyObject(((EnvironmentServices)so.servant).lookupVariableInContext(copy1, copy2), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Takes three arguments: the context, then two Strings. The write_value order must match the
	 * order in which the server unmarshals them.
	 */
	public Pair lookupVariableInToolkit (VersioningContext arg1, String arg2, String arg3) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("lookupVariableInToolkit", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
out.write_value(arg3, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
in = (InputStream)this._invoke(out);
Pair result = (Pair)in.read_value(((pairClass != null) ? pairClass : ( pairClass = loadClass("com.gartaro.langutil.collections.Pair"))));
return result;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("lookupVariableInToolkit", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
// All three arguments, including both Strings, go through a single Util.copyObjects call.
Object in[] = {arg1, arg2, arg3};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
String copy3 = (String)out[2];
Pair result = (Pair)Util.copyObject(((EnvironmentServices)so.servant).lookupVariableInToolkit(copy1, copy2, copy3), this._orb());
return result;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Inherited bean removal. Here RemoveException, not AlraNoException, is the only application
	 * exception recognised.
	 */
	public void remove () throws RemoteException, RemoveException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
org.omg.CORBA.portable.OutputStream out = this._request("remove", true);
// A void reply has no body, so the stream returned by _invoke is not kept. The method returns as
// soon as the call completes.
this._invoke(out);
return;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
// RemoveException is sent under the name "RemoveEx", following the same "Ex" suffix rule as
// AlraNoEx.
if (id.equals("IDL:javax/ejb/RemoveEx:1.0"))
throw (javax.ejb.RemoveException)in.read_value(((removeExceptionClass != null) ? removeExceptionClass : ( removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("remove", ((ejbObjectClass != null) ? ejbObjectClass : ( ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
if (so == null)
continue;
try {
((EJBObject)so.servant).remove();
return;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
// Only RemoveException passes through unchanged. Everything else is wrapped.
if (ex instanceof javax.ejb.RemoveException)
throw (javax.ejb.RemoveException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Returns nothing. Success is signalled only by the absence of an exception.
	 */
	public void setEnvironment (EnvironmentType.BasicType arg1) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("setEnvironment", true);
// The nested class is loaded by its binary name with a dollar sign, the form Class.forName needs
// for a member class.
out.write_value(arg1, ((basicTypeClass != null) ? basicTypeClass : ( basicTypeClass = loadClass("com.alvilin.client.persistence.EnvironmentType$BasicType"))));
this._invoke(out);
return;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("setEnvironment", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
// The single argument is copied with Util.copyObject, since there is nothing to share with other
// arguments.
EnvironmentType.BasicType copy1 = (EnvironmentType.BasicType)Util.copyObject(arg1, this._orb());
((EnvironmentServices)so.servant).setEnvironment(copy1);
return;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Write counterpart of getNamedValue. Context, name and value are marshalled in that order.
	 */
	public void setNamedValue (VersioningContext arg1, String arg2, String arg3) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("setNamedValue", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
out.write_value(arg3, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
this._invoke(out);
return;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("setNamedValue", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
Object in[] = {arg1, arg2, arg3};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
String copy2 = (String)out[1];
String copy3 = (String)out[2];
((EnvironmentServices)so.servant).setNamedValue(copy1, copy2, copy3);
return;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	/**
	 * Write counterpart of getVariableValue, addressing the value by Reference. The argument order
	 * on the wire must match the order the server reads.
	 */
	public void setValue (VersioningContext arg1, Reference arg2, String arg3) throws RemoteException, AlraNoException
	{
		while (true) {
		if (!Util.isLocal(this)) {
InputStream in = null;
try {
OutputStream out = (OutputStream)this._request("setValue", true);
out.write_value(arg1, ((versioningContextClass != null) ? versioningContextClass : ( versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
out.write_value(arg2, ((referenceClass != null) ? referenceClass : ( referenceClass = loadClass("com.alvilin.client.persistence.common.Reference"))));
out.write_value(arg3, ((stringClass != null) ? stringClass : ( stringClass = loadClass("java.lang.String"))));
this._invoke(out);
return;
} catch (ApplicationException ex) {
in = (InputStream)ex.getInputStream();
String id = in.read_string();
if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
throw (com.alvilin.core.AlraNoException)in.read_value(((alraNoExceptionClass != null) ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
throw new UnexpectedException(id);
} catch (RemarshalException ex) {
continue;
} catch (SystemException ex) {
throw Util.mapSystemException(ex);
} finally {
this._releaseReply(in);
}
} else {
ServantObject so = _servant_preinvoke("setValue", ((environmentServicesClass != null) ? environmentServicesClass : ( environmentServicesClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServices"))));
if (so == null)
continue;
try {
// The context, Reference and String are copied together, so any shared object keeps a single copy.
Object in[] = {arg1, arg2, arg3};
Object out[] = Util.copyObjects(in, this._orb());
VersioningContext copy1 = (VersioningContext)out[0];
Reference copy2 = (Reference)out[1];
String copy3 = (String)out[2];
((EnvironmentServices)so.servant).setValue(copy1, copy2, copy3);
return;
} catch (Throwable ex2) {
Throwable ex = (Throwable)Util.copyObject(ex2, this._orb());
if (ex instanceof com.alvilin.core.AlraNoException)
throw (com.alvilin.core.AlraNoException)ex;
throw Util.wrapException(ex);
} finally {
this._servant_postinvoke(so);
}
}
		}
	}


	// Type-to-repository-ID mapping table

	private static final String[] _type_ids = {
		"RMI:com.alvilin.server.ejb.environment.EnvironmentServices:0000000000000000",
		"RMI:javax.ejb.EJBObject:0000000000000000"};

	/**
	 * Resolves a class through Class.forName, which uses the loader that defined this class. A
	 * missing class becomes NoClassDefFoundError, which is unchecked, so the marshalling
	 * expressions need no catch.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Class cache used when marshalling. Each field starts null and is filled by the first call
	 * that needs it, and being static, one set serves every instance of this class.
	 */
	static Class ejbHomeClass;
	static Class ejbObjectClass;
	static Class removeExceptionClass;
	static Class handleClass;
	static Class environmentTypeClass;
	static Class alraNoExceptionClass;
	static Class environmentServicesClass;
	static Class versioningContextClass;
	/**
	 * Shared by every String argument and result across all methods.
	 */
	static Class stringClass;
	static Class referenceClass;
	static Class pairClass;
	static Class environmentVariableClass;
	static Class setClass;
	static Class listClass;
	/**
	 * Holds the nested BasicType class used only by setEnvironment.
	 */
	static Class basicTypeClass;
}
