/*
 * Client-side proxy for the QueueManager remote interface over RMI-IIOP: each business or
 * EJBObject method either sends a CORBA request or, when the target is in the same process, calls
 * the servant directly. On the remote path arguments are written to the request stream in
 * declaration order, the reply is read back as the declared type, and failures are turned into
 * RemoteException or a declared application exception. On the local path arguments and results are
 * copied with Util.copyObject so the caller and servant never share mutable objects, keeping
 * pass-by-value meaning. Both paths retry by calling the same method again when the ORB asks for
 * it, and each local call is bracketed by _servant_preinvoke and _servant_postinvoke.
 */
package com.alvilin.server.ejb.tracking;

/**
 * Extending javax.rmi.CORBA.Stub gives this proxy its ORB delegate, which supplies _request,
 * _invoke, _releaseReply, _orb and the servant pre/post hooks used below.
 */
public class _QueueManager_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.tracking.QueueManager {

  /**
   * The ORB calls this to learn which remote types this proxy stands for; the same static array is
   * handed out on each call.
   */
  public String[] _ids() {
    return __ids;
  }

  /**
   * The most specific interface comes first and the inherited EJBObject type second, so a type
   * check against either one succeeds.
   */
  private static final String[] __ids =
    { "RMI:com.alvilin.server.ejb.tracking.QueueManager:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"};

  
  public com.alvilin.server.core.PageOfResults browseErrorQueue(int start, int count)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    // isLocal is true when the servant lives in this process, which selects the direct-call branch
    // and skips marshalling entirely.
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // The flag true asks for a reply, so _invoke blocks until the server answers or fails.
          org.omg.CORBA.portable.OutputStream out = _request("browseErrorQueue", true);
          // start and count go out as 32-bit IDL longs in this order, and the receiving side must
          // read them in the same order.
          out.write_long(start);
          out.write_long(count);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          // The page comes back as a value type; passing the class lets the stream build a
          // PageOfResults instance from the reply body.
          return (com.alvilin.server.core.PageOfResults) in.read_value(com.alvilin.server.core.PageOfResults.class);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          // An application exception reply starts with the repository id of the thrown exception,
          // and that id must be read before the body. Any id other than the one AlraNoException
          // travels under becomes UnexpectedException. Callers therefore only ever see the
          // declared checked exception or a RemoteException.
          String _id = in.read_string();
          // Java exception names map to IDL with the Exception suffix shortened to Ex, so this is
          // the id under which AlraNoException is sent.
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          // RemarshalException means the request must be sent again, for example after a location
          // forward, so the whole call is rebuilt from scratch with the same arguments.
          return browseErrorQueue(start, count);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        // ORB-level failures such as communication or object-not-exist errors become RMI
        // RemoteException subclasses, so callers never see raw CORBA exceptions.
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        // The reply stream is released only after the result or exception body has been fully read
        // inside the try, so the return value is complete before the buffer goes back to the ORB.
        this._releaseReply(in);
      }
    } else {
      // Asks the delegate for the local servant for this operation; the class is the type the
      // servant must implement.
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("browseErrorQueue", com.alvilin.server.ejb.tracking.QueueManager.class);
      // A null ServantObject means a direct call is not possible right now, so the method calls
      // itself to check isLocal again and perhaps go remote instead.
      if (so == null) {   
         return browseErrorQueue(start, count);
      }
      try {
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // The result is copied before it is returned so the caller cannot change state the servant
        // still holds.
        com.alvilin.server.core.PageOfResults copy_result = (com.alvilin.server.core.PageOfResults)javax.rmi.CORBA.Util.copyObject(servant.browseErrorQueue(start, count), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        // Thrown exceptions are copied as well. The declared AlraNoException is rethrown as is;
        // anything else leaves wrapped in a RemoteException.
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        // Postinvoke must pair with every non-null preinvoke, so it sits in finally to run even
        // when the servant throws.
        _servant_postinvoke(so);
      }
    }
  }

  
  public com.alvilin.server.tracking.queue.QueuedMessageWithData browseMessage(java.lang.String messageId)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // The CORBA_2_3 stream is needed here because write_value is only defined on that
          // subtype.
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("browseMessage", true);
          // The id is sent as a value, not as an IDL string, so it is marshalled under the
          // RMI-IIOP rules for String.
          out.write_value(messageId, String.class);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          // QueuedMessageWithData is read as a value type, so its whole object graph arrives in
          // the reply.
          return (com.alvilin.server.tracking.queue.QueuedMessageWithData) in.read_value(com.alvilin.server.tracking.queue.QueuedMessageWithData.class);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return browseMessage(messageId);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("browseMessage", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return browseMessage(messageId);
      }
      try {
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // messageId is passed without copying because Java strings are immutable, so sharing it
        // with the servant is harmless; only the returned message is copied.
        com.alvilin.server.tracking.queue.QueuedMessageWithData copy_result = (com.alvilin.server.tracking.queue.QueuedMessageWithData)javax.rmi.CORBA.Util.copyObject(servant.browseMessage(messageId), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public com.alvilin.server.core.PageOfResults browseQueue(int start, int count)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // Same wire layout as browseErrorQueue: only the operation name sent to the server
          // differs, and that name picks which queue is paged.
          org.omg.CORBA.portable.OutputStream out = _request("browseQueue", true);
          out.write_long(start);
          out.write_long(count);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          return (com.alvilin.server.core.PageOfResults) in.read_value(com.alvilin.server.core.PageOfResults.class);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return browseQueue(start, count);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      // Checked against QueueManager because this operation is declared there, unlike the
      // EJBObject methods below, which check against javax.ejb.EJBObject.
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("browseQueue", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return browseQueue(start, count);
      }
      try {
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // The page copy detaches the result from the servant, so later paging calls get fresh
        // objects and do not change this one.
        com.alvilin.server.core.PageOfResults copy_result = (com.alvilin.server.core.PageOfResults)javax.rmi.CORBA.Util.copyObject(servant.browseQueue(start, count), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  // Lets an array be marshalled as a serializable value
  private java.io.Serializable cast_array(java.lang.Object obj) {
    return (java.io.Serializable) obj;
  }

  // Loads a class by name, reporting a missing class as NoClassDefFoundError
  static Class class$(String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Part of EJBObject, so no AlraNoException can come back; only RemoteException is declared.
   */
  public javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException
    {
    // These streams stay at the base CORBA type because read_Object, unlike read_value, is defined
    // there.
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA.portable.InputStream in = null;
      try {
        try {
          // Under the Java-to-IDL mapping a getter becomes an attribute read named _get_ plus the
          // property, and the server dispatches on this exact string.
          org.omg.CORBA.portable.OutputStream out = _request("_get_EJBHome", true);
          in = _invoke(out);
          // read_Object with a class reads an object reference and returns it as a stub of the
          // home interface rather than a value copy.
          return (javax.ejb.EJBHome) in.read_Object(javax.ejb.EJBHome.class);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = ex.getInputStream();
          String _id = in.read_string();
          // No application exception is declared for this method, so any id read from the reply is
          // reported as UnexpectedException, which is a RemoteException.
          throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return getEJBHome();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      // Preinvoke names EJBObject here because getEJBHome is inherited from that interface.
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBHome", javax.ejb.EJBObject.class);
      if (so == null) {   
         return getEJBHome();
      }
      try {
        javax.ejb.EJBObject servant = (javax.ejb.EJBObject)so.servant;
        // Copying a home reference yields a reference usable under this ORB, so the caller gets a
        // proxy to the home instead of the servant's own object.
        javax.ejb.EJBHome copy_result = (javax.ejb.EJBHome)javax.rmi.CORBA.Util.copyObject(servant.getEJBHome(), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public javax.ejb.Handle getHandle()
    throws java.rmi.RemoteException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // The property name handle is lower-cased in the attribute name, while EJBHome above
          // keeps its leading capitals because it starts with an acronym.
          org.omg.CORBA.portable.OutputStream out = _request("_get_handle", true);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          // Handle is read as an abstract interface because it may be sent either as an object
          // reference or as a serialized value, and the stream decides which from the reply.
          return (javax.ejb.Handle) in.read_abstract_interface(javax.ejb.Handle.class);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return getHandle();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_handle", javax.ejb.EJBObject.class);
      if (so == null) {   
         return getHandle();
      }
      try {
        javax.ejb.EJBObject servant = (javax.ejb.EJBObject)so.servant;
        javax.ejb.Handle copy_result = (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject(servant.getHandle(), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public java.lang.Object getPrimaryKey()
    throws java.rmi.RemoteException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA.portable.InputStream in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream out = _request("_get_primaryKey", true);
          in = _invoke(out);
          // The primary key is declared as Object, so it travels as a CORBA Any that carries its
          // own type, and readAny rebuilds the Java object from it.
          return javax.rmi.CORBA.Util.readAny(in);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = ex.getInputStream();
          String _id = in.read_string();
          throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return getPrimaryKey();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_primaryKey", javax.ejb.EJBObject.class);
      if (so == null) {   
         return getPrimaryKey();
      }
      try {
        javax.ejb.EJBObject servant = (javax.ejb.EJBObject)so.servant;
        // With no declared type, copyObject copies whatever key class the servant returns, so the
        // caller never holds the servant's own key instance.
        java.lang.Object copy_result = javax.rmi.CORBA.Util.copyObject(servant.getPrimaryKey(), _orb());
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public boolean isIdentical(javax.ejb.EJBObject other)
    throws java.rmi.RemoteException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA.portable.InputStream in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
          // The other EJB object is written as a remote reference, not a value, so the server can
          // compare object identity.
          javax.rmi.CORBA.Util.writeRemoteObject(out, other);
          in = _invoke(out);
          // The answer is a single IDL boolean; nothing else is in the reply.
          return in.read_boolean();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = ex.getInputStream();
          String _id = in.read_string();
          throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return isIdentical(other);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("isIdentical", javax.ejb.EJBObject.class);
      if (so == null) {   
         return isIdentical(other);
      }
      try {
        // The argument is copied before the servant is called, so the servant sees a reference of
        // its own instead of the caller's instance.
        javax.ejb.EJBObject other_copy = (javax.ejb.EJBObject)javax.rmi.CORBA.Util.copyObject(other, _orb());
        javax.ejb.EJBObject servant = (javax.ejb.EJBObject)so.servant;
        // A boolean is a primitive, so the result needs no copy.
        boolean copy_result = servant.isIdentical(other_copy);
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  /**
   * Void call with the same remote and local paths as the others. Only AlraNoException is
   * passed through as a checked exception.
   */
  public void queueForProcessing(com.alvilin.server.tracking.loader.LoaderStrategy strategy)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // write_value needs the CORBA_2_3 stream, so the base stream from _request is cast here.
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("queueForProcessing", true);
          // The strategy goes out as a value of type LoaderStrategy, so its fields are serialized
          // into the request.
          out.write_value(strategy, com.alvilin.server.tracking.loader.LoaderStrategy.class);
          // The reply stream is not kept because a void call has no body to read; in stays null
          // unless an application exception supplies a stream.
          _invoke(out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          // After the resent call returns, control leaves the try, the finally releases the
          // still-null reply, and the method returns normally.
          queueForProcessing(strategy);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("queueForProcessing", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         // The return after the retry stops the local body below from running a second time.
         queueForProcessing(strategy);
         return;
      }
      try {
        // The copied strategy is handed to the servant, so changes it makes are not seen by the
        // caller's object.
        com.alvilin.server.tracking.loader.LoaderStrategy strategy_copy = (com.alvilin.server.tracking.loader.LoaderStrategy)javax.rmi.CORBA.Util.copyObject(strategy, _orb());
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        servant.queueForProcessing(strategy_copy);
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  /**
   * Declares RemoveException in place of AlraNoException, so that is the only application
   * exception passed through.
   */
  public void remove()
    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // remove sends no arguments; the operation name alone identifies the call.
          org.omg.CORBA.portable.OutputStream out = _request("remove", true);
          _invoke(out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          // The mapped id of javax.ejb.RemoveException, the only application exception this method
          // accepts from the server.
          if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
            throw (javax.ejb.RemoveException)in.read_value(javax.ejb.RemoveException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          // The void retry follows the same path as queueForProcessing: the result of the resent
          // call ends this call.
          remove();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("remove", javax.ejb.EJBObject.class);
      if (so == null) {   
         // The retry re-enters remove, which checks isLocal again; returning right after it keeps
         // the servant from being called twice.
         remove();
         return;
      }
      try {
        javax.ejb.EJBObject servant = (javax.ejb.EJBObject)so.servant;
        // There is no argument or result, so nothing is copied on the local path; only a thrown
        // exception is copied.
        servant.remove();
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        // RemoveException is rethrown unwrapped after copying so callers can catch it directly.
        if (exCopy instanceof javax.ejb.RemoveException)
          throw (javax.ejb.RemoveException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public int removeAllMessages()
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // No arguments; the reply holds only the count as a 32-bit IDL long.
          org.omg.CORBA.portable.OutputStream out = _request("removeAllMessages", true);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          // read_long maps the IDL long back to a Java int, the count the servant returned.
          return in.read_long();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return removeAllMessages();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("removeAllMessages", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return removeAllMessages();
      }
      try {
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // An int result needs no copy, so it is returned as the servant produced it.
        int copy_result = servant.removeAllMessages();
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public int removeMessages(java.lang.String[] messageIds)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("removeMessages", true);
          // cast_array turns the array into a Serializable so it can be written as a value whose
          // class, String[], is sent along with it.
          out.write_value(cast_array(messageIds), java.lang.String[].class);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          return in.read_long();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return removeMessages(messageIds);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("removeMessages", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return removeMessages(messageIds);
      }
      try {
        // The array is copied because arrays are mutable: if the servant changed or kept the copy,
        // the caller's array stays untouched.
        java.lang.String[] messageIds_copy = (java.lang.String[])javax.rmi.CORBA.Util.copyObject(messageIds, _orb());
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        int copy_result = servant.removeMessages(messageIds_copy);
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public int requeueAllMessages()
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          // Works like removeAllMessages on the wire: an operation name with no arguments and a
          // count in the reply.
          org.omg.CORBA.portable.OutputStream out = _request("requeueAllMessages", true);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          return in.read_long();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return requeueAllMessages();
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("requeueAllMessages", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return requeueAllMessages();
      }
      try {
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // The count from the servant is returned directly because primitives are never shared.
        int copy_result = servant.requeueAllMessages();
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

  
  public int requeueMessages(java.lang.String[] messageIds)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream in = null;
      try {
        try {
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("requeueMessages", true);
          // The message ids are marshalled exactly as in removeMessages, as a String[] value.
          out.write_value(cast_array(messageIds), java.lang.String[].class);
          in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
          return in.read_long();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
          String _id = in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            throw (com.alvilin.core.AlraNoException)in.read_value(com.alvilin.core.AlraNoException.class);
          else
            throw new java.rmi.UnexpectedException(_id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
          return requeueMessages(messageIds);
        }
      } catch (org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("requeueMessages", com.alvilin.server.ejb.tracking.QueueManager.class);
      if (so == null) {   
         return requeueMessages(messageIds);
      }
      try {
        // As in removeMessages, the id array is copied before the servant sees it, so it cannot
        // change the caller's array.
        java.lang.String[] messageIds_copy = (java.lang.String[])javax.rmi.CORBA.Util.copyObject(messageIds, _orb());
        com.alvilin.server.ejb.tracking.QueueManager servant = (com.alvilin.server.ejb.tracking.QueueManager)so.servant;
        // The servant's count is returned as is; only the argument needed copying.
        int copy_result = servant.requeueMessages(messageIds_copy);
        return copy_result;
      } catch (Throwable ex) { 
        Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
        if (exCopy instanceof com.alvilin.core.AlraNoException)
          throw (com.alvilin.core.AlraNoException)exCopy;
        throw javax.rmi.CORBA.Util.wrapException(exCopy);
      } finally {
        _servant_postinvoke(so);
      }
    }
  }

}
