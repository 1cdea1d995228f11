package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for RepositoryServices. It sends each call to a remote server, or runs it directly
 * on a servant in the same VM. Both routes must keep the same pass-by-value and exception rules.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {
	/**
	 * These Class references start out null and are filled by class$ on first use. After that,
	 * each later call reuses the cached value.
	 */
	static Class class$com$alvilin$client$persistence$common$ID;
	static Class class$com$alvilin$core$AlraNoException;
	static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$com$alvilin$client$persistence$Snapshot;
	static Class class$java$lang$String;
	static Class class$com$alvilin$client$persistence$Project;
	static Class class$com$alvilin$client$persistence$ProjectDependency;

	/**
	 * Returns the updated Project. Failures arrive as either a AlraNoException or a
	 * RemoteException.
	 */
	public Project updateProject(ID id, String name, String description,
			String vcsComment) throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			// This is checked again on every loop pass. A retry can therefore switch between the
			// remote and local routes.
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						// The true flag asks for a reply. The operation name must match what the
						// server side dispatches on.
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request("updateProject", true);
						// The arguments are written in declaration order. The server reads them in
						// that same order, so reordering or adding a write breaks the call.
						out.write_value(id,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(name, class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(description,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(vcsComment,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						// The reply is read against the declared return type.
						return (Project) in
								.read_value(class$com$alvilin$client$persistence$Project != null ? class$com$alvilin$client$persistence$Project
										: (class$com$alvilin$client$persistence$Project = class$("com.alvilin.client.persistence.Project")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						// An application error reply starts with the exception's repository id.
						// Assigning the exception's stream to in means the finally block releases
						// that reply too.
						String id2 = in.read_string();
						// Only this id maps to the declared checked exception. It must match the
						// id the server writes.
						if (id2.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						// Any other id becomes an UnexpectedException, with the id as its message.
						throw new UnexpectedException(id2);
					} catch (RemarshalException remarshalEx) {
						// The ORB has asked for the request to be sent again. The finally block
						// still releases the reply before the loop repeats.
						continue;
					}
				} catch (SystemException ex) {
					// ORB system errors are turned into the matching RemoteException subclass.
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				// Must be paired with _servant_postinvoke in the finally block below, including
				// when the call throws.
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateProject",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				// A null means no local servant is available. The loop runs again and may take the
				// remote route.
				if (_so == null) {
					continue;
				}
				try {
					// Arguments are copied through the ORB so the servant sees values, not the
					// caller's objects. This matches the remote semantics.
					Object[] obj = Util.copyObjects(new Object[] { id, name,
							description, vcsComment }, ((ObjectImpl) this)._orb());
					ID id3 = (ID) obj[0];
					String name4 = (String) obj[1];
					String description5 = (String) obj[2];
					String vcsComment6 = (String) obj[3];
					// The result is copied as well. This way the caller never shares state with
					// the servant.
					return (Project) Util.copyObject(((RepositoryServices) _so.servant)
							.updateProject(id3, name4, description5, vcsComment6), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					// Exceptions are copied like results, so even a failure never hands over
					// servant-side objects.
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					// Anything not declared is handed to Util.wrapException, which maps it to the
					// client-side exception the RMI contract allows.
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Same protocol as updateProject. The context is written first, then depID, then projectID.
	 */
	public ProjectDependency updateProjectDependency(
			VersioningContext context, ID depID, ID projectID)
			throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			// Re-evaluated on each retry, as in updateProject.
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request(
								"updateProjectDependency", true);
						// The write order here is the wire order, so it must match the server's
						// reads.
						out.write_value(
								context,
								class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
										: (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						out.write_value(depID,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(projectID,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						return (ProjectDependency) in
								.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency
										: (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						throw new UnexpectedException(id);
					} catch (RemarshalException remarshalEx) {
						continue;
					}
				} catch (SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				// A null servant falls back to looping, like in updateProject.
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateProjectDependency",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				if (_so == null) {
					continue;
				}
				try {
					// The three arguments are copied together in one call. That keeps any shared
					// references consistent between the copies.
					Object[] obj = Util.copyObjects(new Object[] { context, depID,
							projectID }, ((ObjectImpl) this)._orb());
					VersioningContext context3 = (VersioningContext) obj[0];
					ID depID4 = (ID) obj[1];
					ID projectID5 = (ID) obj[2];
					return (ProjectDependency) Util.copyObject(((RepositoryServices) _so.servant)
							.updateProjectDependency(context3, depID4, projectID5), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Same protocol as updateProject, but without the vcsComment argument.
	 */
	public Snapshot updateSnapshot(ID id, String name, String description)
			throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request("updateSnapshot",
								true);
						// The write order is id, name, description. The server reads them in the
						// same order.
						out.write_value(id,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(name, class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(description,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						return (Snapshot) in
								.read_value(class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot
										: (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						String id2 = in.read_string();
						if (id2.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						throw new UnexpectedException(id2);
					} catch (RemarshalException remarshalEx) {
						continue;
					}
				} catch (SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				// Must stay paired with the _servant_postinvoke in the finally block.
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateSnapshot",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				if (_so == null) {
					continue;
				}
				try {
					// The copies keep the caller's objects out of the servant's reach.
					Object[] obj = Util.copyObjects(new Object[] { id, name,
							description }, ((ObjectImpl) this)._orb());
					ID id3 = (ID) obj[0];
					String name4 = (String) obj[1];
					String description5 = (String) obj[2];
					return (Snapshot) Util.copyObject(((RepositoryServices) _so.servant).updateSnapshot(
							id3, name4, description5), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	// Rethrows any throwable without the compiler requiring it to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
