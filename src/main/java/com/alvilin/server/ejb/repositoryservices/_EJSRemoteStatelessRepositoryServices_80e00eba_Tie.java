/*
 * Receives remote calls over RMI-IIOP for an object that exposes the RepositoryServices and
 * EJBObject interfaces, and forwards each call to a target object. The ORB hands every request to
 * _invoke with an operation name and an input stream, and _invoke picks a private handler by the
 * name's hash code and then an exact string match. Each handler reads its arguments from the
 * stream in a fixed order, calls the matching method on target, and writes either a normal reply
 * with the result or an exception reply carrying AlraNoException or RemoveException. Any other
 * failure leaves the handler and _invoke turns it into a CORBA system exception. Requests work
 * only after setTarget has supplied the target and an ORB has attached a delegate, and the static
 * Class fields cache the types that handlers load on first use.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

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
 * Extends ObjectImpl so the ORB can treat it as a CORBA object, and implements Tie so RMI-IIOP can
 * bind it to a Java remote object; the ORB calls _invoke, and the Tie methods manage the target
 * and the ORB connection.
 */
public class _EJSRemoteStatelessRepositoryServices_80e00eba_Tie extends ObjectImpl implements Tie {

    /**
     * Object that every RepositoryServices handler forwards to, set by setTarget. It stays null
     * until then, so a request that arrives earlier throws NullPointerException inside a handler,
     * and _invoke reports that to the caller as UnknownException.
     */
    private EJSRemoteStatelessRepositoryServices_80e00eba target = null;

    /**
     * Cached ORB, filled by _set_delegate whenever a delegate is attached and cleared when it is
     * removed. deactivate takes a non-null value to mean the tie is still connected and needs
     * disconnecting.
     */
    private ORB orb = null;

    /**
     * Repository IDs this object answers to, most specific first: the RepositoryServices
     * interface, then EJBObject, then the two container interfaces. _ids hands back this array,
     * and ObjectImpl's is_a check compares a requested ID against its entries.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.repositoryservices.RepositoryServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    /**
     * The tie cannot serve requests until setTarget supplies a target and an ORB connects it,
     * which attaches a delegate.
     */
    public _EJSRemoteStatelessRepositoryServices_80e00eba_Tie() {
        super();
    }

    public void _set_delegate(Delegate delegate) {
        // The superclass must store the delegate first, because _orb() in the next step reaches
        // the ORB through that stored delegate.
        super._set_delegate(delegate);
        // A null delegate clears the cached ORB, so a later deactivate sees the tie as
        // disconnected and skips the disconnect call.
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    public ORB orb() {
        // Asks the delegate each time rather than reading the cached field. With no delegate
        // attached, ObjectImpl's lookup throws BAD_OPERATION instead of returning null.
        return _orb();
    }

    /**
   * @see javax.rmi.CORBA.Tie#setTarget(java.rmi.Remote)
   */
    public void setTarget(Remote target) {
        // The cast fixes the target type. Any Remote of another class throws ClassCastException
        // here, and null is stored unchanged, which leaves the tie unable to serve
        // RepositoryServices calls.
        this.target = (EJSRemoteStatelessRepositoryServices_80e00eba) target;
    }

    /**
   * @see javax.rmi.CORBA.Tie#getTarget()
   */
    public Remote getTarget() {
        // Returns whatever setTarget last stored, which is null before the first call.
        return target;
    }

    /**
   * @see javax.rmi.CORBA.Tie#thisObject()
   */
    public org.omg.CORBA.Object thisObject() {
        // The tie is itself the CORBA object, so the object the ORB dispatches to and the Tie are
        // the same instance.
        return this;
    }

    /**
   * @see javax.rmi.CORBA.Tie#deactivate()
   */
    public void deactivate() {
        // Does nothing when no ORB is cached, so deactivating a tie that was never connected, or
        // was already deactivated, is a no-op.
        if (orb != null) {
            orb.disconnect(this);
            // Runs the null branch of this class's own _set_delegate, which also resets the orb
            // field, so a second deactivate call returns at once.
            _set_delegate(null);
        }
    }

    public void orb(ORB orb) {
        // Registers this tie with the given ORB. This method never writes the orb field itself;
        // that field changes only when a delegate passes through _set_delegate. A null argument
        // throws NullPointerException.
        orb.connect(this);
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, ResponseHandler handler) throws SystemException {
        // Every handler is called inside this try and both reads its arguments and writes its
        // reply there. A failure while unmarshalling, inside target, or while marshalling the
        // result therefore always lands in one of the catch clauses below.
        try {
            // Handlers need read_value with a class argument, which only the CORBA 2.3 stream
            // offers, so the stream is cast once here. A stream of another kind throws
            // ClassCastException, which reaches the caller as UnknownException.
            InputStream in = (InputStream) _input;

            // Dispatch is a switch on the name's hashCode, and every case also checks equals
            // because different strings can share a hash. If the hash matches but the name
            // differs, the case breaks and the request falls to BAD_OPERATION. For example,
            // "archive" runs archive(in, handler) only after its hash equals the case label and
            // the string equals "archive" as well.
            switch(method.hashCode()) {
                case 784731686:
                    // Overloaded Java methods get separate operation names by appending their
                    // parameter types. The one-argument getFavorites arrives under this longer
                    // name, and the ID-and-List overload arrives under another name that ends in
                    // __java_util_List.
                    if (method.equals("getFavorites__com_alvilin_client_persistence_common_ID")) {
                        return getFavorites_ID(in, handler);
                    }
                    break;
                case -2023922774:
                    if (method.equals("getProjectReadableBy")) {
                        return getProjectReadableBy(in, handler);
                    }
                    break;
                case -1950525211:
                    if (method.equals("retrieveDeploymentPackage")) {
                        return retrieveDeploymentPackage(in, handler);
                    }
                    break;
                case -1805261296:
                    if (method.equals("updateProject")) {
                        return updateProject(in, handler);
                    }
                    break;
                case -1752312885:
                    if (method.equals("deploySnapshot")) {
                        return deploySnapshot(in, handler);
                    }
                    break;
                case -1666614295:
                    if (method.equals("unArchive")) {
                        return unArchive(in, handler);
                    }
                    break;
                case -1555322269:
                    if (method.equals("setDefaultSnapshot")) {
                        return setDefaultSnapshot(in, handler);
                    }
                    break;
                case -1550521068:
                    // Names starting with _get_ are the attribute form of the EJBObject getters
                    // getEJBHome, getHandle and getPrimaryKey, which callers reach through the
                    // EJBObject type ID in _type_ids.
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, handler);
                    }
                    break;
                case -1538793067:
                    if (method.equals("copyItemsToTip")) {
                        return copyItemsToTip(in, handler);
                    }
                    break;
                case -1509258951:
                    if (method.equals("shutdownServer")) {
                        return shutdownServer(in, handler);
                    }
                    break;
                case -1503645267:
                    if (method.equals("createManagedAsset")) {
                        return createManagedAsset(in, handler);
                    }
                    break;
                case -1483541541:
                    if (method.equals("getLastSnapshotCacheUpdate")) {
                        return getLastSnapshotCacheUpdate(in, handler);
                    }
                    break;
                case -1465119739:
                    if (method.equals("getAllProjects")) {
                        return getAllProjects(in, handler);
                    }
                    break;
                case -1429286965:
                    if (method.equals("updateBranch")) {
                        return updateBranch(in, handler);
                    }
                    break;
                case -1410062768:
                    if (method.equals("createNewBaselessBranch")) {
                        return createNewBaselessBranch(in, handler);
                    }
                    break;
                case -1254856674:
                    if (method.equals("setFavorite")) {
                        return setFavorite(in, handler);
                    }
                    break;
                case -1241425737:
                    if (method.equals("getLastServerDeploymentCacheUpdate")) {
                        return getLastServerDeploymentCacheUpdate(in, handler);
                    }
                    break;
                case -1224975175:
                    if (method.equals("duplicateItemsWithinProject")) {
                        return duplicateItemsWithinProject(in, handler);
                    }
                    break;
                case -1207061764:
                    if (method.equals("cloneProject")) {
                        return cloneProject(in, handler);
                    }
                    break;
                case -1143447662:
                    if (method.equals("performInstallationAndMigration")) {
                        return performInstallationAndMigration(in, handler);
                    }
                    break;
                case -1106178493:
                    if (method.equals("moveItemsToNewProject")) {
                        return moveItemsToNewProject(in, handler);
                    }
                    break;
                case -1064782438:
                    if (method.equals("exportWithMigrationInstruction")) {
                        return exportWithMigrationInstruction(in, handler);
                    }
                    break;
                case -1045216950:
                    if (method.equals("import60Model")) {
                        return import60Model(in, handler);
                    }
                    break;
                case -1011244123:
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, handler);
                    }
                    break;
                case -963037629:
                    if (method.equals("commitPOListFromImport")) {
                        return commitPOListFromImport(in, handler);
                    }
                    break;
                case -934610812:
                    // remove, isIdentical and the _get_ operations serve EJBObject's own methods.
                    // Their handlers call target viewed as an EJSWrapper, not the
                    // RepositoryServices methods.
                    if (method.equals("remove")) {
                        return remove(in, handler);
                    }
                    break;
                case -914434273:
                    if (method.equals("copyItemsToNewProject")) {
                        return copyItemsToNewProject(in, handler);
                    }
                    break;
                case -874182152:
                    if (method.equals("addToHistory")) {
                        return addToHistory(in, handler);
                    }
                    break;
                case -811145976:
                    if (method.equals("copyItemsToExistingProject")) {
                        return copyItemsToExistingProject(in, handler);
                    }
                    break;
                case -748101438:
                    if (method.equals("archive")) {
                        return archive(in, handler);
                    }
                    break;
                case -717195318:
                    if (method.equals("compareSnapshots")) {
                        return compareSnapshots(in, handler);
                    }
                    break;
                case -644684520:
                    if (method.equals("getDeployments")) {
                        return getDeployments(in, handler);
                    }
                    break;
                case -560911354:
                    if (method.equals("getProcessAppDeployments")) {
                        return getProcessAppDeployments(in, handler);
                    }
                    break;
                case -554709893:
                    if (method.equals("getRepositoryId")) {
                        return getRepositoryId(in, handler);
                    }
                    break;
                case -494894138:
                    if (method.equals("registerServer")) {
                        return registerServer(in, handler);
                    }
                    break;
                case -492051961:
                    if (method.equals("getToolkitSnapshots")) {
                        return getToolkitSnapshots(in, handler);
                    }
                    break;
                case -386934210:
                    if (method.equals("getLastProjectCacheUpdate")) {
                        return getLastProjectCacheUpdate(in, handler);
                    }
                    break;
                case -380966963:
                    if (method.equals("getLastRepositoryHistoryCacheUpdate")) {
                        return getLastRepositoryHistoryCacheUpdate(in, handler);
                    }
                    break;
                case -348146817:
                    if (method.equals("getHistoryRange")) {
                        return getHistoryRange(in, handler);
                    }
                    break;
                case -325218260:
                    if (method.equals("getLastCreatedBranches")) {
                        return getLastCreatedBranches(in, handler);
                    }
                    break;
                case -274663147:
                    if (method.equals("getAllReadableProjects")) {
                        return getAllReadableProjects(in, handler);
                    }
                    break;
                case -102650922:
                    if (method.equals("setDefaultWorkspace")) {
                        return setDefaultWorkspace(in, handler);
                    }
                    break;
                case -42722756:
                    if (method.equals("updateDeploymentInfo")) {
                        return updateDeploymentInfo(in, handler);
                    }
                    break;
                case -28474268:
                    if (method.equals("moveItemsToExistingProject")) {
                        return moveItemsToExistingProject(in, handler);
                    }
                    break;
                case 67709475:
                    if (method.equals("getSnapshotRange")) {
                        return getSnapshotRange(in, handler);
                    }
                    break;
                case 136686755:
                    if (method.equals("addProjectDependency")) {
                        return addProjectDependency(in, handler);
                    }
                    break;
                case 154095681:
                    if (method.equals("importUploadedFile")) {
                        return importUploadedFile(in, handler);
                    }
                    break;
                case -61061372:
                    if (method.equals("getFavorites__com_alvilin_client_persistence_common_ID__java_util_List")) {
                        return getFavorites_ID_List(in, handler);
                    }
                    break;
                case 219989751:
                    if (method.equals("findCommonAncestor")) {
                        return findCommonAncestor(in, handler);
                    }
                    break;
                case 255943269:
                    if (method.equals("checkSystemDataAccess")) {
                        return checkSystemDataAccess(in, handler);
                    }
                    break;
                case 257519846:
                    if (method.equals("isFavorite")) {
                        return isFavorite(in, handler);
                    }
                    break;
                case 388724694:
                    if (method.equals("getLastSnapshotDeploymentCacheUpdate")) {
                        return getLastSnapshotDeploymentCacheUpdate(in, handler);
                    }
                    break;
                case 507845441:
                    if (method.equals("getAllNamedSnapshots")) {
                        return getAllNamedSnapshots(in, handler);
                    }
                    break;
                case 976664824:
                    if (method.equals("disableBranching")) {
                        return disableBranching(in, handler);
                    }
                    break;
                case -1707701661:
                    // The two createNewBranch overloads differ in how many Strings come before the
                    // VersioningContext. String appears as CORBA_WStringValue in these names
                    // because strings travel as boxed values, which is also why the handlers read
                    // them with read_value.
                    if (method.equals("createNewBranch__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext")) {
                        return createNewBranch_String(in, handler);
                    }
                    break;
                case 1155045805:
                    if (method.equals("updateSnapshot")) {
                        return updateSnapshot(in, handler);
                    }
                    break;
                case 1207443168:
                    if (method.equals("createSnapshot")) {
                        return createSnapshot(in, handler);
                    }
                    break;
                case 1264756395:
                    if (method.equals("isIdentical")) {
                        return isIdentical(in, handler);
                    }
                    break;
                case 1283028157:
                    if (method.equals("enableBranching")) {
                        return enableBranching(in, handler);
                    }
                    break;
                case 1377620948:
                    if (method.equals("getBranchServerCount")) {
                        return getBranchServerCount(in, handler);
                    }
                    break;
                case 1433255675:
                    if (method.equals("ignoreProjectDependencyUpdate")) {
                        return ignoreProjectDependencyUpdate(in, handler);
                    }
                    break;
                case 1447707003:
                    if (method.equals("updateProjectDependency")) {
                        return updateProjectDependency(in, handler);
                    }
                    break;
                case 1452217988:
                    if (method.equals("importModel")) {
                        return importModel(in, handler);
                    }
                    break;
                case 1525062716:
                    if (method.equals("revertItems")) {
                        return revertItems(in, handler);
                    }
                    break;
                case 121638694:
                    if (method.equals("createNewBranch__CORBA_WStringValue__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext")) {
                        return createNewBranch_String_String(in, handler);
                    }
                    break;
                case 1736806176:
                    if (method.equals("removeProjectDependency")) {
                        return removeProjectDependency(in, handler);
                    }
                    break;
                case 1944413392:
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, handler);
                    }
                    break;
                case 1963794526:
                    if (method.equals("getHistory")) {
                        return getHistory(in, handler);
                    }
                    break;
                case 1978066145:
                    if (method.equals("importPackage")) {
                        return importPackage(in, handler);
                    }
                    break;
                case 1982362767:
                    if (method.equals("getChangeLists")) {
                        return getChangeLists(in, handler);
                    }
                    break;
                case 2001385664:
                    if (method.equals("getBrokenReference")) {
                        return getBrokenReference(in, handler);
                    }
                    break;
                case 2020546189:
                    if (method.equals("getLastNSnapshots")) {
                        return getLastNSnapshots(in, handler);
                    }
                    break;
                case 2082899685:
                    if (method.equals("getLastModifiedBranches")) {
                        return getLastModifiedBranches(in, handler);
                    }
                    break;
                case 2100328675:
                    if (method.equals("exportWithDependencies")) {
                        return exportWithDependencies(in, handler);
                    }
                    break;
                case 2110953333:
                    if (method.equals("createNewProject")) {
                        return createNewProject(in, handler);
                    }
                    break;
            }
        } catch (SystemException e) {
            throw e;
        } catch (Throwable e) {
            throw new UnknownException(e);
        }
        // Reached only when no case matched both the hash and the exact name, that is, for an
        // unknown operation, because every handler that ran has already returned from inside the
        // switch.
        throw new BAD_OPERATION();
    }

    /**
   * @see org.omg.CORBA_2_3.portable.ObjectImpl#_ids()
   */
    public String[] _ids() {
        // Returns the shared static array itself, so the ID order declared above is exactly what
        // ObjectImpl's is_a check and any other caller see.
        return _type_ids;
    }

    /**
     * Lazily filled Class cache for RemoveException, used only by remove. Like every cache below,
     * it starts null, is set the first time a handler needs it, and is reused after that.
     */
    static Class removeExceptionClass;

    /**
     * Used only by isIdentical, to read its argument as an object reference of the EJBObject type.
     */
    static Class ejbObjectClass;

    /**
     * Class of AlraNoException, used as the value type whenever a handler writes an exception
     * reply for it.
     */
    static Class alraNoExceptionClass;

    /**
     * Class of ID, used for every ID argument and also for getRepositoryId's result.
     */
    static Class idClass;

    /**
   * Method _get_EJBHome
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler handler) throws Throwable {
        // Takes no arguments, so nothing is read from the stream. The home comes from target
        // viewed as an EJSWrapper; a target of another class throws ClassCastException, which
        // _invoke reports as UnknownException.
        EJBHome result = ((EJSWrapper) target).getEJBHome();

        OutputStream out = handler.createReply();
        // writeRemoteObject sends the home as an object reference, so the caller receives a remote
        // reference to it rather than a serialized value.
        Util.writeRemoteObject(out, result);
        return out;
    }

    /**
   * Method _get_handle
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream _get_handle(InputStream in, ResponseHandler handler) throws Throwable {
        // No arguments are read. The handle comes from the container view of target, just as
        // _get_EJBHome gets the home.
        Handle result = ((EJSWrapper) target).getHandle();

        OutputStream out = handler.createReply();
        // A Handle may travel either as a value or as a reference, and writeAbstractObject chooses
        // the encoding from the runtime object, so the caller must read it as an abstract
        // interface.
        Util.writeAbstractObject(out, result);
        return out;
    }

    /**
   * Method _get_primaryKey
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler handler) throws Throwable {
        // The primary key has the static type Object, so nothing about its encoding can be fixed
        // ahead of time.
        Object result = ((EJSWrapper) target).getPrimaryKey();

        OutputStream out = handler.createReply();
        // writeAny wraps the key in a CORBA any that carries its own type description, which lets
        // the caller decode a key of any class, including null.
        Util.writeAny(out, result);
        return out;
    }

    /**
   * Method remove
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream remove(InputStream in, ResponseHandler handler) throws Throwable {
        // Only RemoveException becomes an exception reply in this handler. Any other failure from
        // target.remove escapes and is converted by _invoke.
        try {
            ((EJSWrapper) target).remove();
        } catch (RemoveException ex) {
            // The repository ID is written ahead of the exception value so the caller can pick the
            // matching exception class before it decodes the value.
            String repId = "IDL:javax/ejb/RemoveEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            // The exception goes out as a value of RemoveException's class; the lookup happens
            // once and is then held in removeExceptionClass.
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return out;
        }

        // A void operation still needs an empty normal reply; that reply is what tells the caller
        // the call finished without error.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method isIdentical
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream isIdentical(InputStream in, ResponseHandler handler) throws Throwable {
        // read_Object with a class reads an object reference, not a serialized value, because the
        // argument is another remote EJBObject. The result is cast to EJBObject before the
        // comparison.
        EJBObject arg0 = (EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));

        // The comparison runs on the target's container view. The argument was already fully read
        // above, so a malformed reference fails before target is called.
        boolean result = ((EJSWrapper) target).isIdentical(arg0);

        OutputStream out = handler.createReply();
        // The result goes out as a single IDL boolean, so the caller must read it with
        // read_boolean and nothing else.
        out.write_boolean(result);

        return out;
    }

    /**
     * Class of VersioningContext, shared by the handlers that take it as an argument and by those
     * that return it as their result.
     */
    static Class versioningContextClass;

    /**
     * Class of Server, used for deploySnapshot's argument and for the results of registerServer
     * and shutdownServer.
     */
    static Class serverClass;

    /**
     * Class of List, used both for List arguments and for List results; results are first cast to
     * Serializable because write_value needs that type.
     */
    static Class listClass;

    /**
     * Class of Map, used for the map arguments of updateDeploymentInfo,
     * exportWithMigrationInstruction and deploySnapshot.
     */
    static Class mapClass;

    /**
     * Class of Pair, the result type that createNewProject and cloneProject write back.
     */
    static Class pairClass;

    /**
   * Method createNewBranch_String
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createNewBranch_String(InputStream in, ResponseHandler handler) throws Throwable {
        // Arguments must be read in declared order, String then VersioningContext, because the
        // stream holds them back to back with no names. Reading them in any other order would
        // decode one value as the other's type and fail with a marshalling error.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        VersioningContext arg1 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        // Declared before the try so it stays in scope for the reply code after the catch; the
        // catch branch always returns, so result is assigned whenever that code runs.
        Branch result;
        try {
            // Only AlraNoException is caught below. Any other exception from the bean skips the
            // reply code and is handled by _invoke.
            result = target.createNewBranch(arg0, arg1);
        } catch (AlraNoException ex) {
            // Mapped repository ID for AlraNoException, built with the same Exception-to-Ex
            // rule. Every handler in this class sends this same ID for that exception.
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // The reply is cast to the CORBA 2.3 stream because write_value with a class argument is
        // defined only there. Handlers whose replies carry only primitives or nothing skip this
        // cast.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The Branch result is written as a value of branchClass. A null result is sent as a null
        // value and is not treated as an error.
        out.write_value(result, branchClass != null ? branchClass : (branchClass = loadClass("com.alvilin.client.persistence.Branch")));

        return out;
    }

    /**
   * Method createNewBranch_String_String
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createNewBranch_String_String(InputStream in, ResponseHandler handler) throws Throwable {
        // Both Strings are read one after the other and have the same type, so the order the
        // caller writes them in is the only thing telling them apart. Swapping them on the sending
        // side would silently swap arg0 and arg1.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        VersioningContext arg2 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Branch result;
        try {
            // Calls the three-argument overload; the two-argument form is served by
            // createNewBranch_String, which _invoke selects by its shorter mangled name.
            result = target.createNewBranch(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // As in every handler with a result, the normal reply is created only after target
        // returns. On the exception path the method has already returned, so one request never
        // starts both an exception reply and a normal reply.
        out.write_value(result, branchClass != null ? branchClass : (branchClass = loadClass("com.alvilin.client.persistence.Branch")));

        return out;
    }

    /**
   * Method disableBranching
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream disableBranching(InputStream in, ResponseHandler handler) throws Throwable {
        // The ID is read before the call. If the stream is short or malformed, the read fails as a
        // system exception and target is never invoked.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.disableBranching(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // Nothing is written into this reply; its arrival alone tells the caller that
        // disableBranching completed without AlraNoException.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method enableBranching
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream enableBranching(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the ID through the shared idClass cache, so after the first ID-reading handler has
        // run, the lookup is not repeated.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            // void call. AlraNoException is turned into an exception reply; any other exception
            // goes to _invoke.
            target.enableBranching(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // Same empty reply as disableBranching; the two handlers differ only in which target
        // method they call.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
     * Class of Deployment, written only as deploySnapshot's result.
     */
    static Class deploymentClass;

    /**
     * Class of Snapshot, read by compareSnapshots, getChangeLists and findCommonAncestor, and
     * written as the result of findCommonAncestor, createSnapshot and updateSnapshot.
     */
    static Class snapshotClass;

    /**
     * Class of DiffResult, the result type of compareSnapshots and getChangeLists.
     */
    static Class diffResultClass;

    /**
     * Class of Project, written as updateProject's result and read as createNewBaselessBranch's
     * second argument.
     */
    static Class projectClass;

    /**
     * Class of Branch, written as the result of both createNewBranch handlers,
     * createNewBaselessBranch and updateBranch.
     */
    static Class branchClass;

    /**
   * Method createNewProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createNewProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Four Strings come first, in this order, then a boolean. Each String is a boxed value
        // that may arrive as null.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg3 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        // The boolean is a plain IDL boolean read with read_boolean, with no value header, so
        // unlike the Strings it can never be null.
        boolean arg4 = in.read_boolean();

        // The Pair is passed back as it is; the handler never looks inside it.
        Pair result;
        try {
            result = target.createNewProject(arg0, arg1, arg2, arg3, arg4);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Written with the same pairClass cache that cloneProject uses for its result.
        out.write_value(result, pairClass != null ? pairClass : (pairClass = loadClass("com.gartaro.langutil.collections.Pair")));

        return out;
    }

    /**
     * Class of POType, read only as the first argument of getChangeLists.
     */
    static Class poTypeClass;

    /**
     * Class of String, used for every String argument, because strings arrive as boxed values read
     * with read_value rather than as plain IDL strings.
     */
    static Class stringClass;

    /**
   * Method updateProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream updateProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID followed by three Strings. Any of the Strings may be null, because boxed
        // values allow it.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg3 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        Project result;
        try {
            result = target.updateProject(arg0, arg1, arg2, arg3);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The Project result shares projectClass with createNewBaselessBranch, which fills the
        // same cache when it reads a Project argument.
        out.write_value(result, projectClass != null ? projectClass : (projectClass = loadClass("com.alvilin.client.persistence.Project")));

        return out;
    }

    /**
     * Class of BranchCreationDetails, read only by import60Model.
     */
    static Class branchCreationDetailsClass;

    /**
     * Class of Collection, used for the item collections read by the copy, move, duplicate and
     * revert handlers.
     */
    static Class collectionClass;

    /**
     * Class of Reference, read only as getBrokenReference's second argument.
     */
    static Class referenceClass;

    /**
     * Class of ProjectDependency, the result type of the add, update and ignore project dependency
     * handlers.
     */
    static Class projectDependencyClass;

    /**
   * Method addProjectDependency
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream addProjectDependency(InputStream in, ResponseHandler handler) throws Throwable {
        // The VersioningContext comes first and the ID second; removeProjectDependency reads the
        // same layout but sends back nothing.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ProjectDependency result;
        try {
            result = target.addProjectDependency(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Written with the projectDependencyClass cache that updateProjectDependency and
        // ignoreProjectDependencyUpdate share.
        out.write_value(result, projectDependencyClass != null ? projectDependencyClass : (projectDependencyClass = loadClass("com.alvilin.client.persistence.ProjectDependency")));

        return out;
    }

    /**
   * Method archive
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream archive(InputStream in, ResponseHandler handler) throws Throwable {
        // One ID argument and no result, the same shape as unArchive, setDefaultSnapshot and
        // setDefaultWorkspace.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.archive(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // Created only when target.archive returns normally; on AlraNoException the catch has
        // already returned its exception reply.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method addToHistory
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream addToHistory(InputStream in, ResponseHandler handler) throws Throwable {
        // The ID is read before the RepositoryHistoryAction, matching the order of
        // target.addToHistory's parameters.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        // repositoryHistoryActionClass is declared after this method; Java lets a method body
        // refer to a static field declared further down.
        RepositoryHistoryAction arg1 = (RepositoryHistoryAction) in.read_value(repositoryHistoryActionClass != null ? repositoryHistoryActionClass : (repositoryHistoryActionClass = loadClass("com.alvilin.client.RepositoryHistoryAction")));

        try {
            target.addToHistory(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
     * Class of RepositoryHistoryAction, read only as addToHistory's second argument.
     */
    static Class repositoryHistoryActionClass;

    /**
   * Method checkSystemDataAccess
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream checkSystemDataAccess(InputStream in, ResponseHandler handler) throws Throwable {
        // Takes no arguments, so the input stream is left unread.
        boolean result;
        try {
            result = target.checkSystemDataAccess();
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        // The boolean is written only on the normal path; an AlraNoException reply carries the
        // exception and no boolean.
        out.write_boolean(result);

        return out;
    }

    /**
   * Loads a class by name, turning a missing class into NoClassDefFoundError.
   */
    static Class loadClass(String className) {
        try {
            // The one-argument Class.forName resolves names through the class loader that loaded
            // this tie, so every type the handlers marshal must be visible to that loader.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // NoClassDefFoundError is an Error, so no throws clause is needed; inside a handler it
            // reaches _invoke's Throwable catch and becomes UnknownException. The cache field that
            // asked for the class stays null, so the next request tries the lookup again.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
   * Method cloneProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream cloneProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a single VersioningContext; like createNewProject, the handler returns a Pair.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Pair result;
        try {
            result = target.cloneProject(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Written with pairClass; if createNewProject has already run, the class is taken from the
        // cache.
        out.write_value(result, pairClass != null ? pairClass : (pairClass = loadClass("com.gartaro.langutil.collections.Pair")));

        return out;
    }

    /**
   * Method commitPOListFromImport
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream commitPOListFromImport(InputStream in, ResponseHandler handler) throws Throwable {
        // The List is read as a value whose concrete class is named in the stream. A value of
        // another type passes read_value but then fails the cast with ClassCastException.
        List arg0 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        try {
            target.commitPOListFromImport(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method compareSnapshots
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream compareSnapshots(InputStream in, ResponseHandler handler) throws Throwable {
        // The two Snapshots are passed to target in the order they are read, so swapping them on
        // the caller's side swaps which Snapshot target receives first.
        Snapshot arg0 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        Snapshot arg1 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        DiffResult result;
        try {
            result = target.compareSnapshots(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Shares diffResultClass with getChangeLists, which returns the same result type.
        out.write_value(result, diffResultClass != null ? diffResultClass : (diffResultClass = loadClass("com.alvilin.client.persistence.common.diff.DiffResult")));

        return out;
    }

    /**
   * Method copyItemsToExistingProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream copyItemsToExistingProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a VersioningContext, then an ID, then a Collection of items;
        // moveItemsToExistingProject reads the same three-argument layout.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        Collection arg2 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.copyItemsToExistingProject(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The result is written with the same class as the first argument, so the caller decodes
        // the returned context exactly as it encoded the one it sent.
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method duplicateItemsWithinProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream duplicateItemsWithinProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Context, then Collection: the same two-argument layout that copyItemsToTip and
        // revertItems read.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Collection arg1 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.duplicateItemsWithinProject(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
     * Class of ManagedAsset, written only as createManagedAsset's result.
     */
    static Class managedAssetClass;

    /**
   * Method createManagedAsset
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createManagedAsset(InputStream in, ResponseHandler handler) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        // The nested AssetType class is looked up by its binary name with a '$', the form
        // Class.forName needs. A dotted name would throw, and the request would end as
        // UnknownException.
        ManagedAsset.AssetType arg2 = (ManagedAsset.AssetType) in.read_value(assetTypeClass != null ? assetTypeClass : (assetTypeClass = loadClass("com.alvilin.client.persistence.ManagedAsset$AssetType")));

        String arg3 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg4 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        // The last argument is a 64-bit long read with read_longlong, because IDL long is only 32
        // bits; reading it with read_long would take 4 of its 8 bytes and misread the stream.
        long arg5 = in.read_longlong();

        ManagedAsset result;
        try {
            result = target.createManagedAsset(arg0, arg1, arg2, arg3, arg4, arg5);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The created ManagedAsset is written as a value of managedAssetClass; a null result goes
        // out as a null value.
        out.write_value(result, managedAssetClass != null ? managedAssetClass : (managedAssetClass = loadClass("com.alvilin.client.persistence.ManagedAsset")));

        return out;
    }

    /**
   * Method copyItemsToNewProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream copyItemsToNewProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a context, a String, a boolean and then the Collection. moveItemsToNewProject
        // reads the same four values in the same order.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        // The boolean sits between two boxed values, so its read must stay in exactly this
        // position for the Collection that follows to decode.
        boolean arg2 = in.read_boolean();

        Collection arg3 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.copyItemsToNewProject(arg0, arg1, arg2, arg3);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method copyItemsToTip
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream copyItemsToTip(InputStream in, ResponseHandler handler) throws Throwable {
        // Context, then the Collection of items; the result is another VersioningContext, written
        // with the class used for the argument.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Collection arg1 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.copyItemsToTip(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method revertItems
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream revertItems(InputStream in, ResponseHandler handler) throws Throwable {
        // Same argument and result layout as copyItemsToTip; only the target method differs.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Collection arg1 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.revertItems(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method moveItemsToExistingProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream moveItemsToExistingProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads context, ID and Collection in the same order as copyItemsToExistingProject, and
        // the caller must write them in that order.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        Collection arg2 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.moveItemsToExistingProject(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method moveItemsToNewProject
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream moveItemsToNewProject(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a context, a String, a boolean and a Collection, in the same order as
        // copyItemsToNewProject; the boolean's read must stay between the String and the
        // Collection.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        boolean arg2 = in.read_boolean();

        Collection arg3 = (Collection) in.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));

        VersioningContext result;
        try {
            result = target.moveItemsToNewProject(arg0, arg1, arg2, arg3);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method createNewBaselessBranch
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createNewBaselessBranch(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the String before the Project. Unlike the two createNewBranch handlers, this one
        // takes no VersioningContext.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        Project arg1 = (Project) in.read_value(projectClass != null ? projectClass : (projectClass = loadClass("com.alvilin.client.persistence.Project")));

        Branch result;
        try {
            result = target.createNewBaselessBranch(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Shares branchClass with the other branch handlers, so the caller decodes every branch
        // result the same way.
        out.write_value(result, branchClass != null ? branchClass : (branchClass = loadClass("com.alvilin.client.persistence.Branch")));

        return out;
    }

    /**
   * Method removeProjectDependency
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream removeProjectDependency(InputStream in, ResponseHandler handler) throws Throwable {
        // Same context-then-ID layout as addProjectDependency, but the call returns nothing.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.removeProjectDependency(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // An empty normal reply; the caller learns of success only by its arrival.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method unArchive
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream unArchive(InputStream in, ResponseHandler handler) throws Throwable {
        // A single ID and no result, the same shape as archive; only the target method differs.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.unArchive(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method setDefaultSnapshot
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream setDefaultSnapshot(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads one ID, calls target, and on success sends an empty reply.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.setDefaultSnapshot(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method setDefaultWorkspace
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream setDefaultWorkspace(InputStream in, ResponseHandler handler) throws Throwable {
        // Same layout as setDefaultSnapshot: one ID read, one void call, and an empty reply on
        // success.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        try {
            target.setDefaultWorkspace(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method updateDeploymentInfo
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream updateDeploymentInfo(InputStream in, ResponseHandler handler) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        // The Map is read as a value whose concrete class is named in the stream, so its keys and
        // values must also be decodable by this side's class loader.
        Map arg1 = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));

        // The trailing boolean comes after the Map, not before it, and the caller must write them
        // in that order.
        boolean arg2 = in.read_boolean();

        try {
            target.updateDeploymentInfo(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method updateBranch
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream updateBranch(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID followed by two Strings; since both Strings have the same type, only their
        // order tells target which is which.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        Branch result;
        try {
            result = target.updateBranch(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The updated Branch goes back through branchClass like the other branch results.
        out.write_value(result, branchClass != null ? branchClass : (branchClass = loadClass("com.alvilin.client.persistence.Branch")));

        return out;
    }

    /**
   * Method updateProjectDependency
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream updateProjectDependency(InputStream in, ResponseHandler handler) throws Throwable {
        // Two IDs follow the context and both decode as ID, so their read order is the only thing
        // that maps them to target's second and third parameters.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ID arg2 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ProjectDependency result;
        try {
            result = target.updateProjectDependency(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, projectDependencyClass != null ? projectDependencyClass : (projectDependencyClass = loadClass("com.alvilin.client.persistence.ProjectDependency")));

        return out;
    }

    /**
     * Class of TWTreeElement, written only as getBrokenReference's result.
     */
    static Class twTreeElementClass;

    /**
     * Class of ManagedAsset.AssetType, loaded under its binary name with a '$' because the type is
     * nested.
     */
    static Class assetTypeClass;

    /**
   * Method getBrokenReference
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getBrokenReference(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the context, then the Reference; the result is a single TWTreeElement.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Reference arg1 = (Reference) in.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));

        TWTreeElement result;
        try {
            result = target.getBrokenReference(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The tree element is written as a value of twTreeElementClass; a null result is sent as a
        // null value.
        out.write_value(result, twTreeElementClass != null ? twTreeElementClass : (twTreeElementClass = loadClass("com.alvilin.client.delegate.common.TWTreeElement")));

        return out;
    }

    /**
   * Method getChangeLists
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getChangeLists(InputStream in, ResponseHandler handler) throws Throwable {
        // The POType is read as a value before the two Snapshots, which then reach target in the
        // order they were read.
        POType arg0 = (POType) in.read_value(poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));

        Snapshot arg1 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        Snapshot arg2 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        DiffResult result;
        try {
            result = target.getChangeLists(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, diffResultClass != null ? diffResultClass : (diffResultClass = loadClass("com.alvilin.client.persistence.common.diff.DiffResult")));

        return out;
    }

    /**
   * Method getFavorites_ID
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getFavorites_ID(InputStream in, ResponseHandler handler) throws Throwable {
        // Serves the one-argument getFavorites overload; _invoke routes the ID-and-List overload
        // to getFavorites_ID_List.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List result;
        try {
            result = target.getFavorites(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // List does not extend Serializable, so the result is cast to fit write_value. A List
        // implementation that is not Serializable throws ClassCastException here, after target has
        // already finished its work, and the caller receives UnknownException.
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getFavorites_ID_List
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getFavorites_ID_List(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the ID and then a List argument, in that order; the List is a value whose concrete
        // class is named in the stream.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List arg1 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        List result;
        try {
            result = target.getFavorites(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
     * Class of ExportImportPackage, read by importPackage and performInstallationAndMigration and
     * written as exportWithDependencies' result.
     */
    static Class exportImportPackageClass;

    /**
   * Method import60Model
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream import60Model(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the BranchCreationDetails first and then the String, matching
        // target.import60Model's parameter order.
        BranchCreationDetails arg0 = (BranchCreationDetails) in.read_value(branchCreationDetailsClass != null ? branchCreationDetailsClass : (branchCreationDetailsClass = loadClass("com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        VersioningContext result;
        try {
            result = target.import60Model(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method importUploadedFile
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream importUploadedFile(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads only a String; the result is a VersioningContext written with the shared cache.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        VersioningContext result;
        try {
            result = target.importUploadedFile(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method isFavorite
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream isFavorite(InputStream in, ResponseHandler handler) throws Throwable {
        // Two IDs are read in order, and target receives them in that same order.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        boolean result;
        try {
            result = target.isFavorite(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        // The boolean result uses the same plain IDL encoding as checkSystemDataAccess and
        // isIdentical.
        out.write_boolean(result);

        return out;
    }

    /**
   * Method getBranchServerCount
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getBranchServerCount(InputStream in, ResponseHandler handler) throws Throwable {
        // One ID is read; the result is a Java int.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        int result;
        try {
            result = target.getBranchServerCount(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        // An int goes out as an IDL long, which is 32 bits like Java int, so a count such as 3
        // takes exactly four bytes and needs no conversion.
        out.write_long(result);

        return out;
    }

    /**
   * Method setFavorite
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream setFavorite(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads two IDs and then a boolean; the boolean's plain encoding means it can never be
        // null.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        // This boolean must be read last, because the caller writes it after both IDs.
        boolean arg2 = in.read_boolean();

        try {
            target.setFavorite(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method getProjectReadableBy
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getProjectReadableBy(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID, then a plain boolean, then calls target with both.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        boolean arg1 = in.read_boolean();

        List result;
        try {
            result = target.getProjectReadableBy(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The List result is cast to Serializable like the other List results, so a
        // non-Serializable implementation fails only after target has returned.
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getRepositoryId
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getRepositoryId(InputStream in, ResponseHandler handler) throws Throwable {
        // No arguments are read; the ID result is written with idClass, and no other handler in
        // this class sends an ID back.
        ID result;
        try {
            result = target.getRepositoryId();
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // A null ID result is sent as a null value and is not treated as an error.
        out.write_value(result, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        return out;
    }

    /**
   * Method getSnapshotRange
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getSnapshotRange(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID followed by two ints.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        // The ints are IDL longs read with read_long. If a caller passes 0 and 20, the ID is
        // followed by two 4-byte values, and target receives 0 then 20 in that order.
        int arg1 = in.read_long();

        int arg2 = in.read_long();

        List result;
        try {
            result = target.getSnapshotRange(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getHistoryRange
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getHistoryRange(InputStream in, ResponseHandler handler) throws Throwable {
        // Same layout as getSnapshotRange, an ID then two ints read with read_long, so the two
        // ints must keep that order on both sides.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        int arg1 = in.read_long();

        int arg2 = in.read_long();

        List result;
        try {
            result = target.getHistoryRange(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getHistory
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getHistory(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads one ID and returns a List, cast to Serializable before writing like the other List
        // results.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List result;
        try {
            result = target.getHistory(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getLastCreatedBranches
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastCreatedBranches(InputStream in, ResponseHandler handler) throws Throwable {
        // The only argument is an int read with read_long, so it has no value header and no null
        // case.
        int arg0 = in.read_long();

        List result;
        try {
            result = target.getLastCreatedBranches(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getLastModifiedBranches
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastModifiedBranches(InputStream in, ResponseHandler handler) throws Throwable {
        // Same single-int layout as getLastCreatedBranches; only the target method differs.
        int arg0 = in.read_long();

        List result;
        try {
            result = target.getLastModifiedBranches(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getLastNSnapshots
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastNSnapshots(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID, then an int with read_long; the int reaches target as it arrived, with no
        // range check in this handler.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        int arg1 = in.read_long();

        List result;
        try {
            result = target.getLastNSnapshots(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getAllNamedSnapshots
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getAllNamedSnapshots(InputStream in, ResponseHandler handler) throws Throwable {
        // One ID in, a List out; the List goes through the same Serializable cast as the other
        // List results.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List result;
        try {
            result = target.getAllNamedSnapshots(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getToolkitSnapshots
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getToolkitSnapshots(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID followed by a plain boolean, in the same layout as getProjectReadableBy.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        boolean arg1 = in.read_boolean();

        List result;
        try {
            result = target.getToolkitSnapshots(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getAllProjects
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getAllProjects(InputStream in, ResponseHandler handler) throws Throwable {
        // The only argument is a plain boolean read with read_boolean.
        boolean arg0 = in.read_boolean();

        List result;
        try {
            result = target.getAllProjects(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getAllReadableProjects
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getAllReadableProjects(InputStream in, ResponseHandler handler) throws Throwable {
        // Same single-boolean layout as getAllProjects; only the target method differs.
        boolean arg0 = in.read_boolean();

        List result;
        try {
            result = target.getAllReadableProjects(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
     * Class of ImportResult, written only as importModel's result.
     */
    static Class importResultClass;

    /**
   * Method importModel
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream importModel(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the context, then a TWImportInfo value, in the order target.importModel expects
        // them.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        TWImportInfo arg1 = (TWImportInfo) in.read_value(twImportInfoClass != null ? twImportInfoClass : (twImportInfoClass = loadClass("com.alvilin.expimp.TWImportInfo")));

        ImportResult result;
        try {
            result = target.importModel(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The ImportResult is written as a value of importResultClass; a null result is sent as a
        // null value.
        out.write_value(result, importResultClass != null ? importResultClass : (importResultClass = loadClass("com.alvilin.expimp.ImportResult")));

        return out;
    }

    /**
     * Class of TWImportInfo, read only as importModel's second argument.
     */
    static Class twImportInfoClass;

    /**
   * Method importPackage
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream importPackage(InputStream in, ResponseHandler handler) throws Throwable {
        // The ExportImportPackage is read as a value; its class cache is shared with
        // exportWithDependencies and performInstallationAndMigration.
        ExportImportPackage arg0 = (ExportImportPackage) in.read_value(exportImportPackageClass != null ? exportImportPackageClass : (exportImportPackageClass = loadClass("com.alvilin.expimp.pack.ExportImportPackage")));

        // The plain boolean comes after the package and must be written in that order by the
        // caller.
        boolean arg1 = in.read_boolean();

        VersioningContext result;
        try {
            result = target.importPackage(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        return out;
    }

    /**
   * Method exportWithDependencies
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream exportWithDependencies(InputStream in, ResponseHandler handler) throws Throwable {
        // A single VersioningContext is read; the result is an ExportImportPackage.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ExportImportPackage result;
        try {
            result = target.exportWithDependencies(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // Written with exportImportPackageClass, the same cache importPackage uses to read that
        // type.
        out.write_value(result, exportImportPackageClass != null ? exportImportPackageClass : (exportImportPackageClass = loadClass("com.alvilin.expimp.pack.ExportImportPackage")));

        return out;
    }

    /**
     * Class of InstallationPackage, written only as exportWithMigrationInstruction's result.
     */
    static Class installationPackageClass;

    /**
   * Method exportWithMigrationInstruction
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream exportWithMigrationInstruction(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a context and then a Map value, so the map's contents must also be decodable on
        // this side.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Map arg1 = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));

        InstallationPackage result;
        try {
            result = target.exportWithMigrationInstruction(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The InstallationPackage is written as a value of installationPackageClass; a null result
        // is sent as a null value.
        out.write_value(result, installationPackageClass != null ? installationPackageClass : (installationPackageClass = loadClass("com.alvilin.expimp.pack.InstallationPackage")));

        return out;
    }

    /**
   * Method findCommonAncestor
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream findCommonAncestor(InputStream in, ResponseHandler handler) throws Throwable {
        // The two Snapshots reach target in the order they are read, so the order the caller
        // writes them in decides which is first.
        Snapshot arg0 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        Snapshot arg1 = (Snapshot) in.read_value(snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        Snapshot result;
        try {
            result = target.findCommonAncestor(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The result uses the same Snapshot class as the arguments, so a returned Snapshot decodes
        // exactly as the arguments were encoded.
        out.write_value(result, snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        return out;
    }

    /**
   * Method createSnapshot
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream createSnapshot(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID and then two Strings; updateSnapshot reads the same layout.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        Snapshot result;
        try {
            result = target.createSnapshot(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        return out;
    }

    /**
   * Method updateSnapshot
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream updateSnapshot(InputStream in, ResponseHandler handler) throws Throwable {
        // Same ID-then-two-Strings layout as createSnapshot; the two Strings are told apart only
        // by their order.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        Snapshot result;
        try {
            result = target.updateSnapshot(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, snapshotClass != null ? snapshotClass : (snapshotClass = loadClass("com.alvilin.client.persistence.Snapshot")));

        return out;
    }

    /**
   * Method deploySnapshot
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream deploySnapshot(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads a context, a Server and a Map, in that order; all three are values that may arrive
        // as null.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        Server arg1 = (Server) in.read_value(serverClass != null ? serverClass : (serverClass = loadClass("com.alvilin.client.persistence.Server")));

        Map arg2 = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));

        Deployment result;
        try {
            result = target.deploySnapshot(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The Deployment result is written as a value of deploymentClass.
        out.write_value(result, deploymentClass != null ? deploymentClass : (deploymentClass = loadClass("com.alvilin.client.persistence.Deployment")));

        return out;
    }

    /**
     * Class of DeploymentPackageData, written only as retrieveDeploymentPackage's result.
     */
    static Class deploymentPackageDataClass;

    /**
   * Method retrieveDeploymentPackage
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream retrieveDeploymentPackage(InputStream in, ResponseHandler handler) throws Throwable {
        // Two IDs are read in order; their position is the only thing that maps them to target's
        // parameters.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        DeploymentPackageData result;
        try {
            result = target.retrieveDeploymentPackage(arg0, arg1);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The result is cast to Serializable like the List results, because write_value needs that
        // type. A non-Serializable instance therefore fails here after target has returned.
        out.write_value((Serializable) result, deploymentPackageDataClass != null ? deploymentPackageDataClass : (deploymentPackageDataClass = loadClass("com.alvilin.data.DeploymentPackageData")));

        return out;
    }

    /**
   * Method getDeployments
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getDeployments(InputStream in, ResponseHandler handler) throws Throwable {
        // One ID in, a List out; the List goes through the Serializable cast before writing.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List result;
        try {
            result = target.getDeployments(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
     * Class of InstallationStatus, read only as performInstallationAndMigration's last argument.
     */
    static Class installationStatusClass;

    /**
   * Method performInstallationAndMigration
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream performInstallationAndMigration(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads an ID, a List, an ExportImportPackage and an InstallationStatus, in that order.
        // All four are boxed values, so any of them may arrive as null.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List arg1 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        ExportImportPackage arg2 = (ExportImportPackage) in.read_value(exportImportPackageClass != null ? exportImportPackageClass : (exportImportPackageClass = loadClass("com.alvilin.expimp.pack.ExportImportPackage")));

        InstallationStatus arg3 = (InstallationStatus) in.read_value(installationStatusClass != null ? installationStatusClass : (installationStatusClass = loadClass("com.alvilin.client.persistence.InstallationStatus")));

        try {
            // A void call with four arguments; AlraNoException becomes an exception reply, and any
            // other failure goes to _invoke.
            target.performInstallationAndMigration(arg0, arg1, arg2, arg3);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        // An empty normal reply on success, since nothing is returned.
        OutputStream out = handler.createReply();
        return out;
    }

    /**
   * Method registerServer
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream registerServer(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads the ID first, then eight Strings, then a boolean.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        String arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg2 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg3 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg4 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg5 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg6 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg7 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        String arg8 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        boolean arg9 = in.read_boolean();

        Server result;
        try {
            // With eight arguments of the same type, the order in which the Strings were read is
            // the only thing that maps them to target's parameters; any change must be made on the
            // caller's side too.
            result = target.registerServer(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, serverClass != null ? serverClass : (serverClass = loadClass("com.alvilin.client.persistence.Server")));

        return out;
    }

    /**
   * Method shutdownServer
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream shutdownServer(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads one ID; unlike the void handlers, this one sends back the Server that target
        // returns.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        Server result;
        try {
            result = target.shutdownServer(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, serverClass != null ? serverClass : (serverClass = loadClass("com.alvilin.client.persistence.Server")));

        return out;
    }

    /**
   * Method ignoreProjectDependencyUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream ignoreProjectDependencyUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // Same context-and-two-IDs layout as updateProjectDependency, and it returns the same
        // ProjectDependency type.
        VersioningContext arg0 = (VersioningContext) in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));

        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ID arg2 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        ProjectDependency result;
        try {
            result = target.ignoreProjectDependencyUpdate(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        out.write_value(result, projectDependencyClass != null ? projectDependencyClass : (projectDependencyClass = loadClass("com.alvilin.client.persistence.ProjectDependency")));

        return out;
    }

    /**
   * Method getProcessAppDeployments
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getProcessAppDeployments(InputStream in, ResponseHandler handler) throws Throwable {
        // One ID in, a List out, encoded like getDeployments' result.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        List result;
        try {
            result = target.getProcessAppDeployments(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The Serializable cast works the same way as in the other List handlers; a
        // non-Serializable list fails after target returns.
        out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));

        return out;
    }

    /**
   * Method getLastProjectCacheUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastProjectCacheUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // The only argument is a plain boolean; the result is a Java long.
        boolean arg0 = in.read_boolean();

        long result;
        try {
            result = target.getLastProjectCacheUpdate(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        // A long goes out with write_longlong as an IDL long long of 64 bits, so the caller must
        // read it with read_longlong; a 32-bit read would leave half the value unread.
        out.write_longlong(result);

        return out;
    }

    /**
   * Method getLastRepositoryHistoryCacheUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastRepositoryHistoryCacheUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads one ID, then writes the long result with write_longlong as in
        // getLastProjectCacheUpdate.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        long result;
        try {
            result = target.getLastRepositoryHistoryCacheUpdate(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        out.write_longlong(result);

        return out;
    }

    /**
   * Method getLastSnapshotCacheUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastSnapshotCacheUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // Same ID-in, long-out layout as getLastRepositoryHistoryCacheUpdate.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        long result;
        try {
            result = target.getLastSnapshotCacheUpdate(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        out.write_longlong(result);

        return out;
    }

    /**
   * Method getLastSnapshotDeploymentCacheUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastSnapshotDeploymentCacheUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // No arguments are read; the long result is written with write_longlong.
        long result;
        try {
            result = target.getLastSnapshotDeploymentCacheUpdate();
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        out.write_longlong(result);

        return out;
    }

    /**
   * Method getLastServerDeploymentCacheUpdate
   * @param in
   * @param handler
   * @return OutputStream
   * @throws Throwable
   */
    private OutputStream getLastServerDeploymentCacheUpdate(InputStream in, ResponseHandler handler) throws Throwable {
        // Reads one ID; the 64-bit result must be written with write_longlong like the other long
        // results.
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));

        long result;
        try {
            result = target.getLastServerDeploymentCacheUpdate(arg0);
        } catch (AlraNoException ex) {
            String repId = "IDL:com/alvilin/core/AlraNoEx:1.0";

            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            out.write_string(repId);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = handler.createReply();
        // Written only on the normal path; an AlraNoException reply has already returned without a
        // long.
        out.write_longlong(result);

        return out;
    }
}
