package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.CreateManualReportData;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _ClientServices_Stub extends Stub implements ClientServices {
  /**
   * These Class fields are resolved lazily on first use and then reused. Null means not resolved
   * yet.
   */
  static Class class$com$alvilin$core$AlraNoException;
  static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
  static Class class$java$lang$String;
  static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
  static Class class$com$alvilin$client$persistence$common$Reference;
  static Class class$com$alvilin$core$IndexedMap;
  static Class class$com$alvilin$data$CreateManualReportData;

  public com.alvilin.data.CreateManualReportData createManualReportData(final java.lang.String cabinetReferenceId) throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      // The local-or-remote decision is made again on each pass of the loop.
      if (!Util.isLocal(this)) {
        InputStream in = null;

        try {
          try {
            // The true flag asks for a reply, so _invoke blocks until one arrives or an exception
            // is raised.
            OutputStream out = (OutputStream)this._request("createManualReportData", true);
            out.write_value(cabinetReferenceId, (Class)(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
            in = (InputStream)this._invoke(out);
            return (CreateManualReportData)in.read_value((Class)(class$com$alvilin$data$CreateManualReportData != null ? class$com$alvilin$data$CreateManualReportData : (class$com$alvilin$data$CreateManualReportData = class$("com.alvilin.data.CreateManualReportData"))));
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            // An application exception reply starts with the repository id. Reading it first
            // positions the stream at the exception value.
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((Class)(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            } else {
              // Any id other than AlraNoEx reaches the caller as UnexpectedException carrying
              // that id.
              throw new UnexpectedException(exceptionId);
            }
          }
      } catch (RemarshalException remarshalEx) {
        // A remarshal request repeats the whole call from the top. That includes the local check
        // and fresh argument marshalling.
        continue;
      } catch (SystemException sysEx) {
        // CORBA system exceptions are mapped to the RMI exception the interface declares.
        throw Util.mapSystemException(sysEx);
      } finally {
        // Runs on every path. in is still null when no reply stream was obtained.
        this._releaseReply(in);
      }
    } else {
      ServantObject servantObject = this._servant_preinvoke("createManualReportData", (Class)(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      // A null servant means the local call cannot go ahead. The loop then runs again, and isLocal
      // is rechecked in case the call must go remote.
      if (servantObject == null) {
        continue;
      }

      try {
      com.alvilin.data.CreateManualReportData result = ((ClientServices)servantObject.servant).createManualReportData(cabinetReferenceId);
      // The result is copied so the caller never holds the servant's own instance. Later changes
      // on either side then cannot leak across.
      com.alvilin.data.CreateManualReportData copy = (CreateManualReportData)Util.copyObject(result, this._orb());
      return copy;
      } catch (Throwable thrown) {
      // The thrown object is copied for the same reason as results. Only a AlraNoException is
      // rethrown as is. Anything else goes through wrapException, which turns checked exceptions
      // into RemoteException.
      Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
      if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
      } else {
          throw Util.wrapException(copiedThrown);
      }
      } finally {
      // This pairs with _servant_preinvoke and must run on every exit, including throws.
      this._servant_postinvoke(servantObject);
      }
  }
  }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public boolean enableOrgManagementSKU() throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      if (!Util.isLocal(this)) {
        InputStream in = null;

        try {
          try {
            in = (InputStream)this._invoke(this._request("enableOrgManagementSKU", true));
            boolean enabled = in.read_boolean();
            return enabled;
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((Class)(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            }

            throw new UnexpectedException(exceptionId);
          }
      } catch (RemarshalException remarshalEx) {
          continue;
      } catch (SystemException sysEx) {
          throw Util.mapSystemException(sysEx);
      } finally {
          this._releaseReply(in);
    }
  } else {
      ServantObject servantObject = this._servant_preinvoke("enableOrgManagementSKU", (Class)(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      if (servantObject == null) {
        continue;
      }

      try {
        // A primitive boolean needs no copy, unlike object results.
        boolean enabled = ((ClientServices)servantObject.servant).enableOrgManagementSKU();
        return enabled;
      } catch (Throwable thrown) {
        Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
        if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
        }

          throw Util.wrapException(copiedThrown);
      } finally {
          this._servant_postinvoke(servantObject);
      }
  }
  }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public IndexedMap executeIC(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final com.alvilin.client.persistence.common.Reference reference, final IndexedMap map) throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      if (!Util.isLocal(this)) {
        InputStream in = null;

        try {
          try {
            // Overloaded operations use this mangled name. It must match the name the server-side
            // tie dispatches on exactly, or the call fails.
            OutputStream out = (OutputStream)this._request("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap", true);
            // Arguments are written in declared order. The receiver reads them in the same order,
            // so reordering these writes corrupts the request.
            out.write_value(context, (Class)(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
            out.write_value(reference, (Class)(class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference"))));
            out.write_value(map, (Class)(class$com$alvilin$core$IndexedMap != null ? class$com$alvilin$core$IndexedMap : (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap"))));
            in = (InputStream)this._invoke(out);
            return (IndexedMap)in.read_value((Class)(class$com$alvilin$core$IndexedMap != null ? class$com$alvilin$core$IndexedMap : (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap"))));
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((Class)(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            }

            throw new UnexpectedException(exceptionId);
          }
      } catch (RemarshalException remarshalEx) {
          continue;
      } catch (SystemException sysEx) {
          throw Util.mapSystemException(sysEx);
      } finally {
          this._releaseReply(in);
    }
  } else {
      ServantObject servantObject = this._servant_preinvoke("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap", (Class)(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      if (servantObject == null) {
        continue;
      } else {
      IndexedMap result;
      try {
        // All three arguments are copied in one copyObjects call, so any object shared between
        // them stays shared in the copies. The servant then gets by-value arguments, as it would
        // over the wire.
        Object[] copies = Util.copyObjects(new Object[]{context, reference, map}, this._orb());
        com.alvilin.client.persistence.common.versioning.VersioningContext contextCopy = (VersioningContext)copies[0];
        com.alvilin.client.persistence.common.Reference referenceCopy = (Reference)copies[1];
        IndexedMap mapCopy = (IndexedMap)copies[2];
        result = ((ClientServices)servantObject.servant).executeIC(contextCopy, referenceCopy, mapCopy);
        result = (IndexedMap)Util.copyObject(result, this._orb());
        return result;
      } catch (Throwable thrown) {
        Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
        if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
        }

          throw Util.wrapException(copiedThrown);
      } finally {
          this._servant_postinvoke(servantObject);
      }
    }
  }
  }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
}
