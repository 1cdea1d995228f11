/*
 * Client-side RMI-IIOP proxy for the queue manager home interface, with each method choosing
 * between a remote CORBA call and a direct call on a servant in the same ORB. On the remote path
 * the operation name is written into a request, any argument is marshalled and the reply stream is
 * read back as the result. Declared application exceptions are rebuilt from their repository id,
 * and CORBA system exceptions are mapped by Util.mapSystemException. On the local path, arguments,
 * results and exceptions pass through Util.copyObject between the caller and the servant.
 */
package com.alvilin.server.ejb.tracking;

public class _QueueManagerHome_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.tracking.QueueManagerHome {

  /**
   * Repository ids this proxy reports to the ORB, used by the CORBA base class for type checks
   * such as narrowing.
   */
  public String[] _ids() {
    return __ids;
  }

  public com.alvilin.server.ejb.tracking.QueueManager create() throws java.rmi.RemoteException, javax.ejb.CreateException {
    // isLocal is true when the target servant lives in this ORB, which selects the direct-call
    // branch below.
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      // Declared outside the try so the finally can release whichever reply stream was obtained,
      // from a normal reply or from an application exception; it stays null if no reply was read.
      org.omg.CORBA_2_3.portable.InputStream _is = null;
      try {
        try {
          // The second argument true asks for a response, since a result or exception must come
          // back.
          org.omg.CORBA.portable.OutputStream _os = this._request("create", true);
          _is = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(_os);
          // The result arrives as an object reference and is read with the QueueManager type.
          return (com.alvilin.server.ejb.tracking.QueueManager)_is.read_Object((Class)(com.alvilin.server.ejb.tracking.QueueManager.class));
        } catch(org.omg.CORBA.portable.ApplicationException _ae) {
          // The exception's stream starts with the repository id string, followed by the
          // marshalled exception value.
          _is = (org.omg.CORBA_2_3.portable.InputStream)_ae.getInputStream();
          String id = _is.read_string();
          // CreateException is the only declared exception here; any other id is turned into an
          // UnexpectedException whose message is that id.
          if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
            javax.ejb.CreateException exVal = (javax.ejb.CreateException)_is.read_value((Class)(javax.ejb.CreateException.class));
            throw exVal;
          }
          throw new java.rmi.UnexpectedException(id);
        } catch(org.omg.CORBA.portable.RemarshalException _rm) {
          // A RemarshalException means the ORB wants the request sent again, so the whole call is
          // repeated by recursion; this method sets no limit on the number of retries.
          return create(  );
        }
      } catch(org.omg.CORBA.SystemException ex) {
        // Converts the CORBA system exception into the exception that Util.mapSystemException
        // chooses, which reaches the caller in place of the CORBA one.
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(_is);
      }
    } else {
      // Preinvoke returns null when the servant cannot be used directly; the recursive call then
      // goes through the isLocal check again.
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", (Class)(com.alvilin.server.ejb.tracking.QueueManagerHome.class));
      if (_so == null) {
      return create(  );
      }
      try {
        // The servant's result passes through copyObject before it is returned, so the call keeps
        // the by-value form of a remote call.
        com.alvilin.server.ejb.tracking.QueueManager _copy = (com.alvilin.server.ejb.tracking.QueueManager)javax.rmi.CORBA.Util.copyObject( ((com.alvilin.server.ejb.tracking.QueueManagerHome)_so.servant).create(), _orb());
           return _copy;
      } catch(javax.ejb.CreateException _ex) {
        // The declared exception is copied and rethrown with its own type, so callers can catch
        // CreateException as on the remote path.
        throw (javax.ejb.CreateException)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
      } catch(java.lang.Throwable _ex) {
        // Any other throwable is copied and then passed to Util.wrapException, whose result is
        // thrown.
        throw javax.rmi.CORBA.Util.wrapException(
          (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
      } finally {
        // Postinvoke is paired with the preinvoke above; the null check sits before the try so
        // postinvoke runs only after a preinvoke that returned a servant.
        _servant_postinvoke(_so);
      }
    }
  }

  public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream _is = null;
      try {
        try {
          // The metadata getter is addressed as the attribute operation _get_EJBMetaData.
          org.omg.CORBA.portable.OutputStream _os = this._request("_get_EJBMetaData", true);
          _is = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(_os);
          // Metadata is read as a serialized value, not as an object reference.
          return (javax.ejb.EJBMetaData)_is.read_value((Class)(javax.ejb.EJBMetaData.class));
        } catch(org.omg.CORBA.portable.ApplicationException _ae) {
          _is = (org.omg.CORBA_2_3.portable.InputStream)_ae.getInputStream();
          String id = _is.read_string();
             // No application exception is declared for this getter, so every id ends up as an
             // UnexpectedException.
             throw new java.rmi.UnexpectedException(id);
        } catch(org.omg.CORBA.portable.RemarshalException _rm) {
          return getEJBMetaData(  );
        }
      } catch(org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(_is);
      }
    } else {
      // The servant is checked against EJBHome because this method is declared on the parent home
      // interface.
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (Class)(javax.ejb.EJBHome.class));
      if (_so == null) {
      return getEJBMetaData(  );
      }
      try {
        javax.ejb.EJBMetaData _copy = (javax.ejb.EJBMetaData)javax.rmi.CORBA.Util.copyObject( ((javax.ejb.EJBHome)_so.servant).getEJBMetaData(), _orb());
           return _copy;
      } catch(java.lang.Throwable _ex) {
        throw javax.rmi.CORBA.Util.wrapException(
          (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream _is = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream _os = this._request("_get_homeHandle", true);
          _is = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(_os);
          // The handle is read as an abstract interface, which the stream may decode as either a
          // reference or a value.
          return (javax.ejb.HomeHandle)_is.read_abstract_interface((Class)(javax.ejb.HomeHandle.class));
        } catch(org.omg.CORBA.portable.ApplicationException _ae) {
          _is = (org.omg.CORBA_2_3.portable.InputStream)_ae.getInputStream();
          String id = _is.read_string();
             throw new java.rmi.UnexpectedException(id);
        } catch(org.omg.CORBA.portable.RemarshalException _rm) {
          return getHomeHandle(  );
        }
      } catch(org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(_is);
      }
    } else {
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_homeHandle", (Class)(javax.ejb.EJBHome.class));
      if (_so == null) {
      return getHomeHandle(  );
      }
      try {
        javax.ejb.HomeHandle _copy = (javax.ejb.HomeHandle)javax.rmi.CORBA.Util.copyObject( ((javax.ejb.EJBHome)_so.servant).getHomeHandle(), _orb());
           return _copy;
      } catch(java.lang.Throwable _ex) {
        throw javax.rmi.CORBA.Util.wrapException(
          (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  public void remove(java.lang.Object PrimaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream _is = null;
      try {
        try {
          // The two remove overloads are told apart by an operation name that carries the argument
          // type.
          org.omg.CORBA.portable.OutputStream _os = this._request("remove__java_lang_Object", true);
          // The primary key is declared as Object, so it is written as a CORBA any, which carries
          // its own type information.
          javax.rmi.CORBA.Util.writeAny(_os, PrimaryKey);
          this._invoke(_os);
          return ;
        } catch(org.omg.CORBA.portable.ApplicationException _ae) {
          _is = (org.omg.CORBA_2_3.portable.InputStream)_ae.getInputStream();
          String id = _is.read_string();
          if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
            javax.ejb.RemoveException exVal = (javax.ejb.RemoveException)_is.read_value((Class)(javax.ejb.RemoveException.class));
            throw exVal;
          }
          throw new java.rmi.UnexpectedException(id);
        } catch(org.omg.CORBA.portable.RemarshalException _rm) {
          // After the retry returns, control leaves the catch and the method ends normally; the
          // finally then releases _is, which is still null here.
          remove( PrimaryKey );
        }
      } catch(org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(_is);
      }
    } else {
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove__java_lang_Object", (Class)(javax.ejb.EJBHome.class));
      if (_so == null) {
      remove( PrimaryKey );
      return;
      }
      try {
        // The key is copied before the servant sees it.
        java.lang.Object _PrimaryKey = javax.rmi.CORBA.Util.copyObject( PrimaryKey, _orb());
      ((javax.ejb.EJBHome)_so.servant).remove( _PrimaryKey );
      } catch(javax.ejb.RemoveException _ex) {
        throw (javax.ejb.RemoveException)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
      } catch(java.lang.Throwable _ex) {
        throw javax.rmi.CORBA.Util.wrapException(
          (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  public void remove(javax.ejb.Handle Handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
    if (!javax.rmi.CORBA.Util.isLocal(this)) {
      org.omg.CORBA_2_3.portable.InputStream _is = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream _os = this._request("remove__javax_ejb_Handle", true);
          // The handle is written as an abstract object, the write-side counterpart of
          // read_abstract_interface.
          javax.rmi.CORBA.Util.writeAbstractObject(_os, Handle);
          this._invoke(_os);
          return ;
        } catch(org.omg.CORBA.portable.ApplicationException _ae) {
          _is = (org.omg.CORBA_2_3.portable.InputStream)_ae.getInputStream();
          String id = _is.read_string();
          if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
            javax.ejb.RemoveException exVal = (javax.ejb.RemoveException)_is.read_value((Class)(javax.ejb.RemoveException.class));
            throw exVal;
          }
          throw new java.rmi.UnexpectedException(id);
        } catch(org.omg.CORBA.portable.RemarshalException _rm) {
          remove( Handle );
        }
      } catch(org.omg.CORBA.SystemException ex) {
        throw javax.rmi.CORBA.Util.mapSystemException(ex);
      } finally {
        this._releaseReply(_is);
      }
    } else {
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (Class)(javax.ejb.EJBHome.class));
      if (_so == null) {
      remove( Handle );
      return;
      }
      try {
        // As with the primary key, the handle is copied before it is handed to the servant.
        javax.ejb.Handle _Handle = (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject( Handle, _orb());
      ((javax.ejb.EJBHome)_so.servant).remove( _Handle );
      } catch(javax.ejb.RemoveException _ex) {
        throw (javax.ejb.RemoveException)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
      } catch(java.lang.Throwable _ex) {
        throw javax.rmi.CORBA.Util.wrapException(
          (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Ids are listed with this home interface first and its EJBHome parent second.
   */
  private static final String[] __ids = {
    "RMI:com.alvilin.server.ejb.tracking.QueueManagerHome:0000000000000000",
    "RMI:javax.ejb.EJBHome:0000000000000000", 
  };
}
