/*
 * Lets a client call a TestServicesHome remote home over RMI-IIOP. Each method loops until it
 * returns or throws. When the target is in another process, it sends a named request, reads the
 * reply and turns CORBA user and system exceptions into the declared Java exceptions. When the
 * target is local, it calls the servant directly and passes arguments, results and exceptions
 * through Util.copyObject to keep call-by-value semantics. A RemarshalException, or a local
 * servant that is not available, restarts the loop.
 */
package com.alvilin.server.ejb.testservices;

import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

// Stub for TestServicesHome
public class _TestServicesHome_Stub extends Stub implements TestServicesHome {
    /**
     * Repository ids returned by _ids(): the home interface first, then EJBHome. The ORB uses them
     * to match this stub to either type.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.testservices.TestServicesHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    // Lazily resolved class references
    static Class class$javax$ejb$RemoveException;
    /**
     * Each of these Class fields starts null and is filled the first time a call site needs it,
     * through the inline "field != null ? field : (field = classForName(...))" pattern. Later
     * calls reuse the cached Class.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBMetaData;
    static Class class$javax$ejb$HomeHandle;
    static Class class$com$alvilin$server$ejb$testservices$TestServices;
    static Class class$javax$ejb$CreateException;
    static Class class$com$alvilin$server$ejb$testservices$TestServicesHome;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookups can sit inside expressions without a try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Methods
    public com.alvilin.server.ejb.testservices.TestServices create() throws java.rmi.RemoteException, javax.ejb.CreateException {

      // The only ways out are return or throw; continue repeats the whole call, including the
      // local or remote decision.
      while(true) {

        // Util.isLocal asks the stub's delegate whether the servant lives in this process; if so,
        // the direct-call branch is taken.
        if (!Util.isLocal(this)) {

          InputStream _in = null;
          try {
            // The boolean true asks for a reply, so _invoke waits for and returns the reply
            // stream.
            OutputStream _out = _request("create", true);
            _in = (InputStream)_invoke(_out);
            // The created bean comes back as an object reference; read_Object with the
            // TestServices class gives a stub typed to that remote interface.
            com.alvilin.server.ejb.testservices.TestServices _ret = (com.alvilin.server.ejb.testservices.TestServices)_in.read_Object(class$com$alvilin$server$ejb$testservices$TestServices != null ? class$com$alvilin$server$ejb$testservices$TestServices : (class$com$alvilin$server$ejb$testservices$TestServices = classForName("com.alvilin.server.ejb.testservices.TestServices")));
            return _ret;
          } catch (ApplicationException ex) {
            // A user exception reply stream starts with the exception's repository id string,
            // which must be read before the exception body.
            _in = (InputStream)ex.getInputStream();
            String _id = _in.read_string();
            // CreateException is the only application exception create declares, so only that id
            // is read as a value and rethrown.
            if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
              throw (CreateException)_in.read_value(class$javax$ejb$CreateException != null ? class$javax$ejb$CreateException : (class$javax$ejb$CreateException = classForName("javax.ejb.CreateException")));
            }
            // Any other id is reported as UnexpectedException, carrying the id as its message.
            throw new UnexpectedException(_id);
          } catch (RemarshalException ex) {
            // The ORB asks for the request to be sent again, so the loop rebuilds it from the
            // start.
            continue;
          } catch (SystemException ex) {
            // Util.mapSystemException converts the CORBA system exception into the matching RMI
            // exception, which is thrown.
            throw Util.mapSystemException(ex);
          } finally {
            // Runs on every exit, including continue, so each reply stream is released before the
            // next try. In remove, _in stays null unless an ApplicationException was caught.
            _releaseReply(_in);
          }

        } else {
          // local
          ServantObject so = _servant_preinvoke("create", class$com$alvilin$server$ejb$testservices$TestServicesHome != null ? class$com$alvilin$server$ejb$testservices$TestServicesHome : (class$com$alvilin$server$ejb$testservices$TestServicesHome = classForName("com.alvilin.server.ejb.testservices.TestServicesHome")));
          // Null means the local servant cannot serve this call right now. Looping again re-checks
          // isLocal, so the call may go remote instead.
          if (so == null) {
             continue;
          }
          try {
              com.alvilin.server.ejb.testservices.TestServices _ret = ((TestServicesHome)so.servant).create();
              // The result is copied through the ORB, so the caller does not share the object the
              // servant returned.
              return (com.alvilin.server.ejb.testservices.TestServices)Util.copyObject(_ret, _orb());
          } catch (Throwable ex) {
              // Exceptions are copied as well. A copied CreateException is rethrown as is, and
              // every other Throwable goes to Util.wrapException, which gives the client-side
              // exception.
              Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
              if (exCopy instanceof javax.ejb.CreateException) {
                  throw (javax.ejb.CreateException)exCopy;
              }
              throw Util.wrapException(exCopy);
          } finally {
              // Pairs with the successful _servant_preinvoke on every exit; it is never reached
              // when so is null, because continue comes first.
              _servant_postinvoke(so);
          }
        }
    }

    }

    /**
     * Sends the "_get_EJBMetaData" operation. No application exception is declared, so every user
     * exception id becomes UnexpectedException.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {

      while(true) {

        if (!Util.isLocal(this)) {

          InputStream _in = null;
          try {
            OutputStream _out = _request("_get_EJBMetaData", true);
            _in = (InputStream)_invoke(_out);
            // The metadata is read as a value type, so the caller gets its own deserialized
            // instance.
            EJBMetaData _ret = (EJBMetaData)_in.read_value(class$javax$ejb$EJBMetaData != null ? class$javax$ejb$EJBMetaData : (class$javax$ejb$EJBMetaData = classForName("javax.ejb.EJBMetaData")));
            return _ret;
          } catch (ApplicationException ex) {
            _in = (InputStream)ex.getInputStream();
            String _id = _in.read_string();
            throw new UnexpectedException(_id);
          } catch (RemarshalException ex) {
            continue;
          } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
          } finally {
            _releaseReply(_in);
          }

        } else {
          // local
          ServantObject so = _servant_preinvoke("_get_EJBMetaData", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = classForName("javax.ejb.EJBHome")));
          if (so == null) {
             continue;
          }
          try {
              // The servant is called through the EJBHome type, the same type passed to
              // _servant_preinvoke for this operation.
              javax.ejb.EJBMetaData _ret = ((EJBHome)so.servant).getEJBMetaData();
              return (javax.ejb.EJBMetaData)Util.copyObject(_ret, _orb());
          } catch (Throwable ex) {
              Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
              throw Util.wrapException(exCopy);
          } finally {
              _servant_postinvoke(so);
          }
        }
    }

    }

    /**
     * Sends the "_get_homeHandle" operation, with the same remote and local paths as
     * getEJBMetaData.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {

      while(true) {

        if (!Util.isLocal(this)) {

          InputStream _in = null;
          try {
            OutputStream _out = _request("_get_homeHandle", true);
            _in = (InputStream)_invoke(_out);
            // read_abstract_interface accepts a handle sent either as an object reference or as a
            // value.
            HomeHandle _ret = (HomeHandle)_in.read_abstract_interface(class$javax$ejb$HomeHandle != null ? class$javax$ejb$HomeHandle : (class$javax$ejb$HomeHandle = classForName("javax.ejb.HomeHandle")));
            return _ret;
          } catch (ApplicationException ex) {
            _in = (InputStream)ex.getInputStream();
            String _id = _in.read_string();
            throw new UnexpectedException(_id);
          } catch (RemarshalException ex) {
            continue;
          } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
          } finally {
            _releaseReply(_in);
          }

        } else {
          // local
          ServantObject so = _servant_preinvoke("_get_homeHandle", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = classForName("javax.ejb.EJBHome")));
          if (so == null) {
             continue;
          }
          try {
              javax.ejb.HomeHandle _ret = ((EJBHome)so.servant).getHomeHandle();
              return (javax.ejb.HomeHandle)Util.copyObject(_ret, _orb());
          } catch (Throwable ex) {
              Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
              throw Util.wrapException(exCopy);
          } finally {
              _servant_postinvoke(so);
          }
        }
    }

    }

    /**
     * The operation name carries the parameter type, so the server can tell this overload apart
     * from remove(Handle).
     */
    public void remove(Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {

      while(true) {

        if (!Util.isLocal(this)) {

          InputStream _in = null;
          try {
            OutputStream _out = _request("remove__java_lang_Object", true);
            // The key's type is not known statically, so it is written as a CORBA any, which
            // records its type along with the value.
            Util.writeAny(_out, primaryKey);
            // The reply has no body; returning right away leaves _in null for the finally block.
            _invoke(_out);
            return;
          } catch (ApplicationException ex) {
            _in = (InputStream)ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
              throw (RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = classForName("javax.ejb.RemoveException")));
            }
            throw new UnexpectedException(_id);
          } catch (RemarshalException ex) {
            continue;
          } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
          } finally {
            _releaseReply(_in);
          }

        } else {
          // local
          ServantObject so = _servant_preinvoke("remove__java_lang_Object", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = classForName("javax.ejb.EJBHome")));
          if (so == null) {
             continue;
          }
          try {
              // The copy is made inside the try, so a failure while copying the key goes through
              // the same exception mapping as a failure in the servant.
              java.lang.Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
              ((EJBHome)so.servant).remove(primaryKeyCopy);
              return;
          } catch (Throwable ex) {
              Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
              if (exCopy instanceof javax.ejb.RemoveException) {
                  throw (javax.ejb.RemoveException)exCopy;
              }
              throw Util.wrapException(exCopy);
          } finally {
              _servant_postinvoke(so);
          }
        }
    }

    }

    /**
     * Same flow as remove(Object), but the target bean is identified by its Handle.
     */
    public void remove(Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {

      while(true) {

        if (!Util.isLocal(this)) {

          InputStream _in = null;
          try {
            OutputStream _out = _request("remove__javax_ejb_Handle", true);
            // The handle is written as an abstract interface, so it goes as a reference or a value
            // depending on its runtime type.
            Util.writeAbstractObject(_out, handle);
            _invoke(_out);
            return;
          } catch (ApplicationException ex) {
            _in = (InputStream)ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
              throw (RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = classForName("javax.ejb.RemoveException")));
            }
            throw new UnexpectedException(_id);
          } catch (RemarshalException ex) {
            continue;
          } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
          } finally {
            _releaseReply(_in);
          }

        } else {
          // local
          ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = classForName("javax.ejb.EJBHome")));
          if (so == null) {
             continue;
          }
          try {
              // The servant gets a copy of the handle, so the caller's handle is not passed to it
              // directly.
              javax.ejb.Handle handleCopy = (javax.ejb.Handle)Util.copyObject(handle, _orb());
              ((EJBHome)so.servant).remove(handleCopy);
              return;
          } catch (Throwable ex) {
              Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
              if (exCopy instanceof javax.ejb.RemoveException) {
                  throw (javax.ejb.RemoveException)exCopy;
              }
              throw Util.wrapException(exCopy);
          } finally {
              _servant_postinvoke(so);
          }
        }
    }

    }

} // class _TestServicesHome_Stub
