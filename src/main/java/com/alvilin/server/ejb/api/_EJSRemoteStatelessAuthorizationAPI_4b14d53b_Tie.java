/*
 * Receives remote calls over IIOP for a stateless authorization bean and routes each one to the
 * matching method on a target object. _invoke picks a private handler by operation name. Each
 * handler reads the arguments from the request stream in a fixed order, calls target, and writes
 * either a normal reply with the result or an exception reply carrying AlraNoException
 * (RemoveException for remove). setTarget must run before any request, since every handler
 * dereferences target. The ORB reference is kept in step with the delegate by _set_delegate, and
 * deactivate uses it to disconnect; the Class objects needed for marshalling are looked up lazily
 * and kept in static fields.
 */
package com.alvilin.server.ejb.api;

/**
 * Extending ObjectImpl lets the ORB hold this object with a delegate, and implementing Tie lets
 * the RMI-IIOP runtime pair it with a target and call _invoke for each incoming request.
 */
public class _EJSRemoteStatelessAuthorizationAPI_4b14d53b_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

  /**
   * Bean wrapper that receives the business calls. It is null until setTarget runs, and a request
   * arriving before then fails with a NullPointerException that _invoke turns into
   * UnknownException.
   */
  private com.alvilin.server.ejb.api.EJSRemoteStatelessAuthorizationAPI_4b14d53b target = null;
  /**
   * ORB this object is connected to, or null while it has no delegate; only _set_delegate writes
   * it and deactivate reads it.
   */
  private org.omg.CORBA.ORB orb = null;

  /**
   * Repository ids of the interfaces this object answers for, returned by _ids; adding a remote
   * interface means adding its id here.
   */
  private static final String _type_ids[] = {
      "RMI:com.alvilin.server.ejb.api.AuthorizationAPIInterface:0000000000000000",
      "RMI:javax.ejb.EJBObject:0000000000000000",
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

  /**
   * Returns the static array itself, so every instance reports the same list, and a caller
   * changing an element would change it for all of them.
   */
  public String[] _ids() {
    return _type_ids;
  }

  /**
   * Dispatches one request by operation name and returns the reply stream built by the chosen
   * handler.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws org.omg.CORBA.SystemException {
    try {
      // The cast to the 2.3 stream type is needed because the handlers call read_value with a
      // Class argument, which the base InputStream lacks.
      org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
      // Switching on the name length first limits string comparisons to the few names of that
      // length. For example, "canViewTask" has 11 characters, so it is compared only with
      // "_get_handle", "isIdentical" and itself; a new operation must go under the case matching
      // its length.
      switch (method.length()) {
        case 6:
          if (method.equals("remove"))
            return remove(in, reply);
          break;
        case 11:
          // Names starting with _get_ are the names under which the getHandle, getEJBHome and
          // getPrimaryKey calls arrive.
          if (method.equals("_get_handle"))
            return _get_handle(in, reply);
          else if (method.equals("isIdentical"))
            return isIdentical(in, reply);
          else if (method.equals("canViewTask"))
            return canViewTask(in, reply);
          break;
        case 12:
          if (method.equals("canViewTasks"))
            return canViewTasks(in, reply);
          else if (method.equals("_get_EJBHome"))
            return _get_EJBHome(in, reply);
          break;
        case 15:
          if (method.equals("_get_primaryKey"))
            return _get_primaryKey(in, reply);
          else if (method.equals("canSearchOnUser"))
            return canSearchOnUser(in, reply);
          else if (method.equals("canSearchOnRole"))
            return canSearchOnRole(in, reply);
          else if (method.equals("canViewInstance"))
            return canViewInstance(in, reply);
          break;
        case 16:
          if (method.equals("canSearchOnUsers"))
            return canSearchOnUsers(in, reply);
          else if (method.equals("canSearchOnRoles"))
            return canSearchOnRoles(in, reply);
          else if (method.equals("canViewInstances"))
            return canViewInstances(in, reply);
          else if (method.equals("canExecuteAction"))
            return canExecuteAction(in, reply);
          break;
        case 17:
          if (method.equals("canReassignToUser"))
            return canReassignToUser(in, reply);
          else if (method.equals("canReassignToRole"))
            return canReassignToRole(in, reply);
          else if (method.equals("canExecutesAction"))
            return canExecutesAction(in, reply);
          break;
        case 18:
          if (method.equals("canReassignsToUser"))
            return canReassignsToUser(in, reply);
          else if (method.equals("canReassignsToRole"))
            return canReassignsToRole(in, reply);
          break;
        case 19:
          if (method.equals("processHelp_canView"))
            return processHelp_canView(in, reply);
          else if (method.equals("processHelp_canEdit"))
            return processHelp_canEdit(in, reply);
          break;
        case 20:
          if (method.equals("canExecuteActionBulk"))
            return canExecuteActionBulk(in, reply);
          break;
      }
      // Reached for an unknown name, or for a known length with no matching name. BAD_OPERATION is
      // itself a SystemException, so the next catch passes it on unchanged.
      throw new org.omg.CORBA.BAD_OPERATION();
    } catch (org.omg.CORBA.SystemException ex) {
      throw ex;
    } catch (Throwable ex) {
      throw new org.omg.CORBA.portable.UnknownException(ex);
    }
  }

  /**
   * Keeps the orb field in step with the delegate: connecting this object sets a delegate here,
   * and deactivate clears it by passing null.
   */
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
    super._set_delegate(delegate);
    if (delegate != null) {
      // _orb() asks the new delegate, so it must run after super._set_delegate has stored it.
      orb = _orb();
    } else {
      orb = null;
    }
  }

  /**
   * Arguments are read as an int and then an Object, and the client stub must write them in that
   * order because the stream carries no names. Example: a call with actionId 5 arrives as the
   * 32-bit value 5 followed by the encoded docRef.
   */
  private org.omg.CORBA.portable.OutputStream canExecuteAction(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    int actionId = 0;
    // An IDL long is 32 bits, matching a Java int.
    actionId =in.read_long();
    java.lang.Object docRef = null;
    // readAny is used because docRef is declared as java.lang.Object, so its actual type has to
    // travel with the value.
    docRef =javax.rmi.CORBA.Util.readAny(in);
    boolean retVal = false;
    try {
      // The target call is the only step inside the try block, so a failure while reading
      // arguments above never becomes an AlraNoException reply.
      retVal = target.canExecuteAction(actionId, docRef);
    } catch (com.alvilin.core.AlraNoException ex) {
      // The repository id is written before the exception value so the client can tell which
      // exception class to read. Only AlraNoException travels back as a declared exception.
      // Other failures from the target end up as UnknownException in _invoke.
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      // The exception class is looked up once and reused by every handler that sends
      // AlraNoException.
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    // A normal return is written only when the target call completed without AlraNoException.
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * Follows the same flow as canExecuteAction, except that the second argument is a Collection and
   * the result is a Set sent back as a value.
   */
  private org.omg.CORBA.portable.OutputStream canExecuteActionBulk(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    int actionId = 0;
    actionId =in.read_long();
    java.util.Collection docRefs = null;
    // read_value reads a serialized value. If the client sends something that is not a Collection,
    // the cast fails with ClassCastException, which _invoke reports as UnknownException.
    docRefs =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    java.util.Set retVal = null;
    try {
      retVal = target.canExecuteActionBulk(actionId, docRefs);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    // The 2.3 stream type is required here because write_value with a Class argument is not on the
    // base OutputStream; the boolean handlers need only write_boolean.
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
    // The cast to Serializable throws ClassCastException if target returns a Set class that is not
    // serializable. _invoke then reports UnknownException instead of sending a reply.
    out.write_value((java.io.Serializable) retVal, setClass != null ? setClass : (setClass = classForName("java.util.Set")));
    return out;
  }

  /**
   * Takes the same arguments as canExecuteActionBulk, but returns one boolean for the whole
   * collection.
   */
  private org.omg.CORBA.portable.OutputStream canExecutesAction(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    int actionId = 0;
    actionId =in.read_long();
    java.util.Collection docRefs = null;
    docRefs =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canExecutesAction(actionId, docRefs);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * Two BigDecimal values are read in the order roleId, then newTaskOwnership. Because both have
   * the same type, swapping the reads would silently swap the arguments instead of failing.
   */
  private org.omg.CORBA.portable.OutputStream canReassignToRole(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal roleId = null;
    roleId =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    java.math.BigDecimal newTaskOwnership = null;
    newTaskOwnership =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canReassignToRole(roleId, newTaskOwnership);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * Mirrors canReassignToRole with userId in place of roleId, and the same read-order rule
   * applies.
   */
  private org.omg.CORBA.portable.OutputStream canReassignToUser(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal userId = null;
    userId =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    java.math.BigDecimal newTaskOwnership = null;
    newTaskOwnership =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canReassignToUser(userId, newTaskOwnership);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * newTaskOwnership is read first and the Collection second, which is the reverse of the
   * single-id methods, where the id comes first.
   */
  private org.omg.CORBA.portable.OutputStream canReassignsToRole(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal newTaskOwnership = null;
    newTaskOwnership =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    java.util.Collection taskInstanceIds = null;
    taskInstanceIds =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canReassignsToRole(newTaskOwnership, taskInstanceIds);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canReassignsToUser(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal newTaskOwnership = null;
    newTaskOwnership =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    java.util.Collection taskInstanceIds = null;
    taskInstanceIds =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canReassignsToUser(newTaskOwnership, taskInstanceIds);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * Reads one BigDecimal and returns a boolean; the plural handlers such as canSearchOnRoles read
   * a Collection instead and still return a single boolean.
   */
  private org.omg.CORBA.portable.OutputStream canSearchOnRole(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal roleId = null;
    roleId =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canSearchOnRole(roleId);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canSearchOnRoles(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.util.Collection roleIds = null;
    roleIds =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canSearchOnRoles(roleIds);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canSearchOnUser(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal userId = null;
    userId =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canSearchOnUser(userId);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canSearchOnUsers(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.util.Collection userIds = null;
    userIds =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canSearchOnUsers(userIds);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canViewInstance(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal piid = null;
    piid =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canViewInstance(piid);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canViewInstances(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.util.Collection piids = null;
    piids =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canViewInstances(piids);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canViewTask(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal taskId = null;
    taskId =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.canViewTask(taskId);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream canViewTasks(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.util.Collection taskIds = null;
    taskIds =(java.util.Collection)in.read_value(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
    boolean retVal = false;
    try {
      retVal = target.canViewTasks(taskIds);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * The BigDecimal read here is handed to target as it arrives, with no check in this layer.
   */
  private org.omg.CORBA.portable.OutputStream processHelp_canEdit(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal helpID = null;
    helpID =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.processHelp_canEdit(helpID);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  private org.omg.CORBA.portable.OutputStream processHelp_canView(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
    // in parameters
    java.math.BigDecimal helpID = null;
    helpID =(java.math.BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
    boolean retVal = false;
    try {
      retVal = target.processHelp_canView(helpID);
    } catch (com.alvilin.core.AlraNoException ex) {
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return out;
    }
    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(retVal);
    return out;
  }

  /**
   * The EJBObject operations work by casting target to EJSWrapper. The object given to setTarget
   * must therefore be that wrapper type, or the cast fails and _invoke reports UnknownException.
   */
  private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {

    javax.ejb.EJBHome result = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();

    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    // writeRemoteObject sends the home as an object reference, so the client gets a callable stub
    // rather than a copy.
    javax.rmi.CORBA.Util.writeRemoteObject(out, result);

    return out;

  }

  /**
   * No arguments are read. The handle is written with writeAbstractObject, which sends it either
   * as an object reference or as a value, depending on what getHandle returns.
   */
  private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {

    javax.ejb.Handle result = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();

    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    javax.rmi.CORBA.Util.writeAbstractObject(out, result);

    return out;

  }

  /**
   * writeAny tags the key with its runtime type, since its static type is only Object.
   */
  private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {

    java.lang.Object result = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();

    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    javax.rmi.CORBA.Util.writeAny(out, result);

    return out;

  }

  /**
   * A RemoveException goes back as a declared exception with its repository id written first. Any
   * other failure from remove reaches _invoke and becomes UnknownException.
   */
  private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {

    try {
      ((com.ibm.ejs.container.EJSWrapper) target).remove();
    } catch (javax.ejb.RemoveException ex) {
      String id = "IDL:javax/ejb/RemoveEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string(id);
      out.write_value(ex,
                      removeExceptionClass != null ? removeExceptionClass
                      : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
      return out;
    }

    // remove returns nothing, so the reply has no body and only tells the client that the call
    // finished.
    org.omg.CORBA.portable.OutputStream out = reply.createReply();

    return out;

  }

  private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {

    // read in arguments
    javax.ejb.EJBObject arg_obj = (javax.ejb.EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));

    // The argument was read with read_Object and the EJBObject class so that it arrives as a typed
    // reference; the comparison itself is left entirely to the wrapper.
    boolean result = ((com.ibm.ejs.container.EJSWrapper) target).isIdentical(arg_obj);

    org.omg.CORBA.portable.OutputStream out = reply.createReply();
    out.write_boolean(result);

    return out;

  }

  /* Methods from javax.rmi.CORBA.Tie */
  public org.omg.CORBA.ORB orb() {
    // _orb() needs a delegate, so before this object is connected ObjectImpl throws BAD_OPERATION.
    return _orb();
  }

  public void orb(org.omg.CORBA.ORB orb) {
    // Connecting sets a delegate on this object through _set_delegate, which fills the orb field
    // that deactivate relies on.
    orb.connect(this);
  }

  public void setTarget(java.rmi.Remote target) {
    // The cast throws ClassCastException for any Remote that is not this bean's wrapper type. A
    // null target is accepted and leaves requests failing as they do for an unset target.
    this.target = (com.alvilin.server.ejb.api.EJSRemoteStatelessAuthorizationAPI_4b14d53b) target;
  }

  /**
   * The Tie itself is the CORBA object, so no separate servant is created.
   */
  public org.omg.CORBA.Object thisObject() {
    return this;
  }

  public void deactivate() {
    // The null check makes a second deactivate do nothing, because the first call clears orb
    // through _set_delegate(null).
    if (this.orb != null) {
      this.orb.disconnect(this);
      // Clearing the delegate after disconnect also resets orb through the override above.
      this._set_delegate(null);
    }
  }

  public java.rmi.Remote getTarget() {
    return this.target;
  }

  /**
   * Class objects used by the read_value, read_Object and write_value calls, each filled on first
   * use by classForName and shared by all instances. If two threads fill the same field at once,
   * both store the result of the same lookup, so the race only repeats work.
   */
  static java.lang.Class removeExceptionClass;
  static java.lang.Class ejbObjectClass;
  static java.lang.Class bigDecimalClass;
  static java.lang.Class alraNoExceptionClass;
  static java.lang.Class collectionClass;
  static java.lang.Class setClass;

  /**
   * Class.forName with one argument uses this class's own class loader, so the named types must be
   * visible to it.
   */
  static java.lang.Class classForName(String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (java.lang.ClassNotFoundException ex) {
      // Rethrowing as NoClassDefFoundError turns the checked exception into an Error that needs no
      // throws clause; on a request path, _invoke then wraps it in UnknownException.
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

}
