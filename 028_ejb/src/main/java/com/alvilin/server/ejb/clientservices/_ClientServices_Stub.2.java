package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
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

// RMI-IIOP stub for the ClientServices remote interface. Each call either goes over the ORB
// or, when the servant is local, is dispatched directly on copies of the arguments.
public class _ClientServices_Stub extends Stub implements ClientServices {

	/**
	 * Creates a new favorite on the server.
	 * @return the created favorite
	 * @throws AlraNoException
	 */
	public Favorite createFavorite(ID favoriteOwnerSnapshotId, VersioningContext versioningContext, Reference targetRef,
			TWProcess.ExposedType type, boolean withParticipants) throws RemoteException, AlraNoException {
		if (!Util.isLocal(this)) {
			InputStream in = null;
			try {
				try {
					// The operation name carries the mangled parameter types because
					// createFavorite is overloaded. It must match the name the server side
					// dispatches on, and the local branch must use the same name.
					OutputStream out = (OutputStream) _request("createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean",
							true);
					out.write_value(favoriteOwnerSnapshotId, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					out.write_value(targetRef, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
					out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType == null ? (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")) : class$com$alvilin$client$persistence$TWProcess$ExposedType);
					// Arguments are written in declaration order, and the receiver reads them in
					// that order. The boolean goes out as a primitive, so it carries no value-type
					// header.
					out.write_boolean(withParticipants);
					in = (InputStream) _invoke(out);
					Favorite _result = (Favorite) in.read_value(class$com$alvilin$client$persistence$Favorite == null ? (class$com$alvilin$client$persistence$Favorite = class$("com.alvilin.client.persistence.Favorite")) : class$com$alvilin$client$persistence$Favorite);
					return _result;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					// A user exception reply starts with the repository ID string. Only the
					// AlraNoException ID is turned back into a typed exception. Any other ID is
					// reported as an UnexpectedException that carries the ID.
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					// A RemarshalException asks the stub to send the request again, for example
					// after a location forward. Calling the method again rebuilds the whole
					// request and re-checks whether the servant is local.
					return createFavorite(favoriteOwnerSnapshotId, versioningContext, targetRef, type, withParticipants);
				}
			} catch (SystemException ex) {
				// CORBA system exceptions are converted into the matching RemoteException, so
				// callers only see the declared exception types.
				throw Util.mapSystemException(ex);
			} finally {
				// The reply stream is released on every exit. in stays null when no reply stream
				// was obtained.
				_releaseReply(in);
			}
		} else {
			// _servant_preinvoke returns null when the call cannot be dispatched locally. The
			// retry then goes back through Util.isLocal and may take the remote branch.
			ServantObject _so = _servant_preinvoke("createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean",
					class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			if (_so == null)
				return createFavorite(favoriteOwnerSnapshotId, versioningContext, targetRef, type, withParticipants);
			try {
				Object _servant_preinvoke_copyArgs[];
				ID latestFavoriteOwnerSnapshotId;
				VersioningContext latestVersioningContext;
				Reference latestTargetRef;
				TWProcess.ExposedType latestType;
				com.alvilin.client.persistence.Favorite latestExistingFavorite;
				com.alvilin.client.persistence.Favorite _result;
				// Arguments are copied through the ORB so the servant never shares objects with
				// the caller, just as if they had been marshalled. withParticipants is a primitive
				// and needs no copy.
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {
						favoriteOwnerSnapshotId, versioningContext, targetRef, type
				}, _orb());
				latestFavoriteOwnerSnapshotId = (ID) _servant_preinvoke_copyArgs[0];
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[1];
				latestTargetRef = (Reference) _servant_preinvoke_copyArgs[2];
				latestType = (TWProcess.ExposedType) _servant_preinvoke_copyArgs[3];
				_result = ((ClientServices) _so.servant).createFavorite(latestFavoriteOwnerSnapshotId, latestVersioningContext, latestTargetRef, latestType,
						withParticipants);
				// The result is copied for the same reason, so later changes on either side do not
				// leak into the other.
				_result = (com.alvilin.client.persistence.Favorite) Util.copyObject(_result, _orb());
				latestExistingFavorite = _result;
				return latestExistingFavorite;
			} catch (Throwable ex) {
				// The exception is copied before it is rethrown. AlraNoException is declared,
				// so it is rethrown as is. Anything else goes through Util.wrapException, so
				// undeclared checked exceptions reach the caller as RemoteException.
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				// Every successful _servant_preinvoke must be paired with _servant_postinvoke,
				// including when the servant throws.
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Creates a favorite for the specified ID.
	 * @throws AlraNoException
	 */
	public void createFavorite(VersioningContext versioningContext, ID favoriteID) throws RemoteException, AlraNoException {
		if (!Util.isLocal(this)) {
			InputStream in = null;
			try {
				try {
					OutputStream out = (OutputStream) _request("createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID",
							true);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					out.write_value(favoriteID, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
					// The reply has no payload for a void operation. _invoke is still needed to
					// surface exceptions and to complete the request.
					_invoke(out);
					return;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					// For a void call the retry's outcome is the result. Control then leaves
					// through the finally block with nothing left to read.
					createFavorite(versioningContext, favoriteID);
				}
			} catch (SystemException ex) {
				throw Util.mapSystemException(ex);
			} finally {
				_releaseReply(in);
			}
		} else {
			ServantObject _so = _servant_preinvoke("createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID",
					class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			if (_so == null) {
				createFavorite(versioningContext, favoriteID);
				return;
			}
			try {
				Object _servant_preinvoke_copyArgs[];
				VersioningContext latestVersioningContext;
				ID latestFavoriteID;
				// Both arguments are copied together in one call, so objects they share stay
				// shared in the copies.
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {versioningContext, favoriteID
				}, _orb());
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[0];
				latestFavoriteID = (ID) _servant_preinvoke_copyArgs[1];
				((ClientServices) _so.servant).createFavorite(latestVersioningContext, latestFavoriteID);
			} catch (Throwable ex) {
				// Exceptions from the local servant are copied and mapped exactly as in
				// createFavorite, so both paths throw the same types.
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Creates an IC on the server for the given reference.
	 * @throws AlraNoException
	 */
	public IC createIC(VersioningContext versioningContext, Reference targetRef) throws RemoteException, AlraNoException {
		if (!Util.isLocal(this)) {
			InputStream in = null;
			try {
				try {
					// createIC is not overloaded, so its plain name is enough to identify the
					// operation.
					OutputStream out = (OutputStream) _request("createIC", true);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					out.write_value(targetRef, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
					in = (InputStream) _invoke(out);
					IC _result = (IC) in.read_value(class$com$alvilin$client$persistence$IC == null ? (class$com$alvilin$client$persistence$IC = class$("com.alvilin.client.persistence.IC")) : class$com$alvilin$client$persistence$IC);
					return _result;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					return createIC(versioningContext, targetRef);
				}
			} catch (SystemException ex) {
				throw Util.mapSystemException(ex);
			} finally {
				_releaseReply(in);
			}
		} else {
			ServantObject _so = _servant_preinvoke("createIC", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			if (_so == null)
				return createIC(versioningContext, targetRef);
			try {
				Object _servant_preinvoke_copyArgs[];
				VersioningContext latestVersioningContext;
				Reference latestTargetRef;
				IC latestIc;
				IC _result;
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {versioningContext, targetRef
				}, _orb());
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[0];
				latestTargetRef = (Reference) _servant_preinvoke_copyArgs[1];
				_result = ((ClientServices) _so.servant).createIC(latestVersioningContext, latestTargetRef);
				_result = (IC) Util.copyObject(_result, _orb());
				latestIc = _result;
				return latestIc;
			} catch (Throwable ex) {
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * These static fields cache Class objects. Each is filled on first use by the
	 * null-check-and-assign expressions at the call sites, and later calls reuse the cached value.
	 */
	static Class class$com$alvilin$core$AlraNoException;
	static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$com$alvilin$client$persistence$common$Reference;
	static Class class$com$alvilin$client$persistence$IC;
	static Class class$com$alvilin$client$persistence$common$ID;
	static Class class$com$alvilin$client$persistence$Favorite;
	static Class class$com$alvilin$client$persistence$TWProcess$ExposedType;
}
