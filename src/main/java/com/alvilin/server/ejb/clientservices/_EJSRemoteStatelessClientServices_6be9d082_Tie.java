/*
 * Serves remote calls for a client-services bean over IIOP. The ORB hands each incoming request to
 * _invoke with its operation name and an argument stream, and _invoke picks one private handler by
 * name. That handler reads the arguments in the order the caller wrote them, calls the matching
 * method on target, and writes either a normal reply or an exception reply. target must be set
 * through setTarget before any request arrives, and _set_delegate keeps the orb field in step with
 * the delegate so that deactivate can later disconnect the object. Class objects for value types
 * are looked up on first use and cached in static fields that every instance shares.
 */
package com.alvilin.server.ejb.clientservices;

import java.io.Serializable;
import java.rmi.Remote;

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
 * Extends ObjectImpl so the ORB can attach a delegate and route requests here, and implements Tie
 * so the container can bind it to a servant through setTarget and manage it through orb,
 * deactivate and thisObject. Each instance forwards to the single servant held in target.
 */
public class _EJSRemoteStatelessClientServices_6be9d082_Tie extends ObjectImpl implements Tie {

    /**
     * The servant every handler forwards to. It stays null until setTarget runs, so a request
     * arriving earlier fails with a NullPointerException inside a handler, which _invoke reports
     * as an UnknownException. The EJB object handlers also cast it to the container's EJSWrapper,
     * so the servant must be of both types for those operations to work.
     */
    private EJSRemoteStatelessClientServices_6be9d082 target = null;

    /**
     * ORB this object is connected to, copied from the delegate in _set_delegate. deactivate tests
     * it to decide whether there is anything to disconnect, so it must be null whenever no
     * delegate is attached, which _set_delegate ensures.
     */
    private ORB orb = null;

    /**
     * Repository ids returned by _ids, one for each remote interface the object answers for: the
     * client-services interface first, then the EJB object interface and two container interfaces.
     * Each has the RMI: form that RMI-IIOP uses for Java remote interfaces, made of the prefix,
     * the class name and a hash field.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.clientservices.ClientServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    /**
     * First of the lazily filled Class caches shared by all handlers and all instances. Each use
     * reads the field and, if it is null, calls loadClass and stores the result, so in the common
     * case each lookup runs once per class. The check is not synchronized: two threads that reach
     * an empty field together both perform the lookup and store the class that Class.forName
     * resolves for the same name, which costs only time.
     */
    static Class removeExceptionClass;
    /**
     * Used only by isIdentical with read_Object, which reads an object reference and returns a
     * stub rather than a copied value.
     */
    static Class ejbObjectClass;
    /**
     * Cached for the exception value that every AlraNoException reply writes, so it is filled on
     * the first such failure, not on the first request.
     */
    static Class alraNoExceptionClass;
    static Class authorEnvironmentConfigClass;
    static Class stringClass;
    static Class twConfigurationClass;
    static Class twwsdlDataOptionsClass;
    static Class twwsdlDataClass;
    static Class versioningContextClass;
    static Class referenceClass;
    static Class indexedMapClass;
    static Class icClass;
    static Class idClass;
    static Class poTypeClass;
    static Class collectionClass;
    static Class twTreeElementClass;
    static Class loadResultClass;
    static Class dateClass;
    static Class listClass;
    static Class mapClass;
    static Class bigDecimalClass;
    static Class chartDisplayDataClass;
    static Class loadTraceClass;
    static Class simulationScenarioContextClass;
    /**
     * Loaded by the JVM binary name [B, the form Class.forName accepts for byte[]; only
     * generatePerformanceServerSimulationData fills it, for its result.
     */
    static Class byteArrayClass;
    static Class eventSequenceClass;
    static Class twTreeNodeClass;
    static Class timingIntervalBoundClass;
    static Class intArrayClass;
    static Class createManualReportDataClass;
    static Class userPreferenceClass;
    static Class taskSummaryClass;
    static Class favoriteClass;
    static Class favoriteDetailsClass;
    /**
     * Holds a nested class, so it is loaded by the binary name TWProcess$ExposedType;
     * Class.forName resolves nested classes only by their $ form, not by the dotted source form.
     */
    static Class exposedTypeClass;
    static Class xsImportSpecClass;
    static Class xsImportResultClass;
    static Class serializationDetectorClass;
    static Class versionedSaveResultClass;
    /**
     * Also a nested class, loaded as POType$WithUUID. findSummariesByProjectSnapshotAndPOType and
     * getNamedIdsAcrossVersions both read it.
     */
    static Class withUuidClass;
    /**
     * Nested class loaded as TWProcess$ServiceType, read only by convertService for its second
     * argument.
     */
    static Class serviceTypeClass;
    static Class snapshotCreatedEventClass;

    /**
     * Answers a read of the EJB home attribute. The _get_ prefix follows the RMI-IIOP rule that
     * maps a Java getter such as getEJBHome to an IDL attribute accessor. No arguments are read.
     * Any exception from the container is not caught here and reaches _invoke, which turns it into
     * a CORBA system exception.
     */
    private OutputStream _get_EJBHome(InputStream input, ResponseHandler response) throws Throwable {
        org.omg.CORBA.portable.OutputStream output;
        javax.ejb.EJBHome result = null;
        // The EJB object operations live on the container wrapper rather than on the
        // client-services interface, which is why the cast is needed; a target of another type
        // fails here with ClassCastException.
        result = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();
        output = response.createReply();
        // writeRemoteObject sends the home as a remote reference, so the client gets a stub it can
        // call, not a copy of the home.
        Util.writeRemoteObject(output, result);
        return output;
    }

    /**
     * Returns the bean's handle. No arguments are read, and any failure in getHandle reaches
     * _invoke unchanged.
     */
    private OutputStream _get_handle(InputStream input, ResponseHandler response) throws Throwable {
        org.omg.CORBA.portable.OutputStream output;
        javax.ejb.Handle result = null;
        result = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();
        output = response.createReply();
        // Handle maps to an IDL abstract interface, so writeAbstractObject is used. Its wire form
        // carries either an object reference or a serialized value, depending on the runtime
        // object.
        Util.writeAbstractObject(output, result);
        return output;
    }

    /**
     * Returns the primary key. No arguments are read, and any exception thrown by getPrimaryKey
     * reaches _invoke rather than being turned into a user exception reply.
     */
    private OutputStream _get_primaryKey(InputStream input, ResponseHandler response) throws Throwable {
        org.omg.CORBA.portable.OutputStream output;
        java.lang.Object result = null;
        result = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();
        output = response.createReply();
        // The key is declared as Object, which RMI-IIOP maps to an IDL any, so writeAny tags the
        // value with its runtime type before writing it.
        Util.writeAny(output, result);
        return output;
    }

    /**
     * ObjectImpl consults this list for type checks such as _is_a, so it must name each interface
     * a client may narrow this object to. The same array is returned on every call, so callers
     * must not modify it.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Entry point the ORB calls for each request on this object. It maps the operation name to one
     * handler, which reads arguments from in and builds the reply through reply; the stream it
     * returns is the reply the ORB sends back. A handler always returns a stream, either a normal
     * reply or an exception reply, and a name that matches no case ends in BAD_OPERATION.
     */
    public OutputStream _invoke(String methodName, org.omg.CORBA.portable.InputStream in, ResponseHandler reply) throws SystemException {
        try {
            // The CORBA_2_3 stream type is needed for read_value with a Class argument, which
            // every handler with a value-type parameter uses. If the ORB passed a plain stream,
            // this cast would throw ClassCastException and the caller would receive
            // UnknownException.
            InputStream input = (InputStream) in;
            // The switch narrows by hash first and the equals test then confirms the exact name,
            // because distinct strings can share a hash code. When equals fails, break leaves the
            // switch and the request drops to BAD_OPERATION below, so an unknown name whose hash
            // happens to match a case is still rejected.
            switch (methodName.hashCode()) {
                case -2123672410:
                    if (methodName.equals("getServerTime")) {
                        return getServerTime(input, reply);
                    } else
                        break;
                case -2107355070:
                    if (methodName.equals("preparePlayback")) {
                        return preparePlayback(input, reply);
                    } else
                        break;
                case 1779272799:
                    // Overloaded Java methods get operation names that append their parameter
                    // types after double underscores. The two executeIC variants differ only by
                    // the trailing __boolean, so a client must send the full long name to reach
                    // the right overload.
                    if (methodName.equals("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean")) {
                        return executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean(input, reply);
                    } else
                        break;
                case -2000780311:
                    if (methodName.equals("getKnownCertificates")) {
                        return getKnownCertificates(input, reply);
                    } else
                        break;
                case -1932583067:
                    if (methodName.equals("getTWTreeElement")) {
                        return getTWTreeElement(input, reply);
                    } else
                        break;
                case -1843752999:
                    if (methodName.equals("libraryRename")) {
                        return libraryRename(input, reply);
                    } else
                        break;
                case -1773846753:
                    if (methodName.equals("loginCheck")) {
                        return loginCheck(input, reply);
                    } else
                        break;
                case -1638333316:
                    if (methodName.equals("getAutoTrackingGroupFields")) {
                        return getAutoTrackingGroupFields(input, reply);
                    } else
                        break;
                case -1550521068:
                    // Names starting with _get_ are EJBObject attribute reads. They share this
                    // switch with the business operations, so their names must not collide with
                    // any business method name.
                    if (methodName.equals("_get_EJBHome")) {
                        return _get_EJBHome(input, reply);
                    } else
                        break;
                case -1422466655:
                    if (methodName.equals("testUCA")) {
                        return testUCA(input, reply);
                    } else
                        break;
                case -1319805425:
                    if (methodName.equals("getTSTimingIntervals")) {
                        return getTSTimingIntervals(input, reply);
                    } else
                        break;
                case -168708265:
                    // createFavorite has two overloads, told apart only by their long names. This
                    // one takes a VersioningContext and an ID and returns nothing; the longer name
                    // further down takes five arguments and returns a Favorite.
                    if (methodName.equals("createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID")) {
                        return createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID(input, reply);
                    } else
                        break;
                case -1134969245:
                    if (methodName.equals("createCoachVisibilityParticipant")) {
                        return createCoachVisibilityParticipant(input, reply);
                    } else
                        break;
                case -1030392591:
                    if (methodName.equals("getTaskCustomColumns")) {
                        return getTaskCustomColumns(input, reply);
                    } else
                        break;
                case -1023281996:
                    if (methodName.equals("getAuthorEnvironmentConfig")) {
                        return getAuthorEnvironmentConfig(input, reply);
                    } else
                        break;
                case -1011244123:
                    if (methodName.equals("_get_primaryKey")) {
                        return _get_primaryKey(input, reply);
                    } else
                        break;
                case -936515738:
                    if (methodName.equals("getLibrarySequence")) {
                        return getLibrarySequence(input, reply);
                    } else
                        break;
                case -934610812:
                    // remove is the EJBObject removal operation rather than a business method, and
                    // its handler goes to the container wrapper.
                    if (methodName.equals("remove")) {
                        return remove(input, reply);
                    } else
                        break;
                case -933994975:
                    if (methodName.equals("findTrackingPointsByExternalUniqueId")) {
                        return findTrackingPointsByExternalUniqueId(input, reply);
                    } else
                        break;
                case -595625367:
                    // The two fillInTimingIntervalBoundData overloads differ in their second
                    // parameter, a List here and a single TimingIntervalBound in the other, and
                    // the name encodes that difference.
                    if (methodName.equals("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List")) {
                        return fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List(input, reply);
                    } else
                        break;
                case -838531351:
                    if (methodName.equals("removeFavoritesOfPO")) {
                        return removeFavoritesOfPO(input, reply);
                    } else
                        break;
                case -810260212:
                    if (methodName.equals("getKnownKeyAliases")) {
                        return getKnownKeyAliases(input, reply);
                    } else
                        break;
                case -610176304:
                    if (methodName.equals("libraryCopy")) {
                        return libraryCopy(input, reply);
                    } else
                        break;
                case -610048661:
                    if (methodName.equals("libraryGetDependsOn")) {
                        return libraryGetDependsOn(input, reply);
                    } else
                        break;
                case -544180081:
                    if (methodName.equals("generatePerformanceServerSimulationData")) {
                        return generatePerformanceServerSimulationData(input, reply);
                    } else
                        break;
                case -535460907:
                    if (methodName.equals("findSummariesByProjectSnapshotAndPOType")) {
                        return findSummariesByProjectSnapshotAndPOType(input, reply);
                    } else
                        break;
                case -504350923:
                    if (methodName.equals("getPerformanceServerLoadStatus")) {
                        return getPerformanceServerLoadStatus(input, reply);
                    } else
                        break;
                case -381748078:
                    if (methodName.equals("storeRenderedChartData")) {
                        return storeRenderedChartData(input, reply);
                    } else
                        break;
                case -1257630054:
                    if (methodName.equals("createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean")) {
                        return createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean(input, reply);
                    } else
                        break;
                case -350816617:
                    if (methodName.equals("retrieveRenderedChartData")) {
                        return retrieveRenderedChartData(input, reply);
                    } else
                        break;
                case -347329209:
                    if (methodName.equals("runFavorite")) {
                        return runFavorite(input, reply);
                    } else
                        break;
                case -334686353:
                    if (methodName.equals("getBPDActivitiesMap")) {
                        return getBPDActivitiesMap(input, reply);
                    } else
                        break;
                case -328753076:
                    if (methodName.equals("getTSTrackingGroupFields")) {
                        return getTSTrackingGroupFields(input, reply);
                    } else
                        break;
                case -210938694:
                    if (methodName.equals("getGroupMemberUserNames")) {
                        return getGroupMemberUserNames(input, reply);
                    } else
                        break;
                case -182783583:
                    if (methodName.equals("sendTrackingDefinitions")) {
                        return sendTrackingDefinitions(input, reply);
                    } else
                        break;
                case -131806512:
                    if (methodName.equals("getFavoriteDetails")) {
                        return getFavoriteDetails(input, reply);
                    } else
                        break;
                case -73332699:
                    if (methodName.equals("getExposedURL")) {
                        return getExposedURL(input, reply);
                    } else
                        break;
                case -45322507:
                    if (methodName.equals("getNextRenderedChartDataKey")) {
                        return getNextRenderedChartDataKey(input, reply);
                    } else
                        break;
                case 58447368:
                    if (methodName.equals("setActive")) {
                        return setActive(input, reply);
                    } else
                        break;
                case -886574583:
                    if (methodName.equals("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap")) {
                        return executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap(input, reply);
                    } else
                        break;
                case 105644418:
                    if (methodName.equals("convertService")) {
                        return convertService(input, reply);
                    } else
                        break;
                case 219467182:
                    if (methodName.equals("getTWTreeElements")) {
                        return getTWTreeElements(input, reply);
                    } else
                        break;
                case 1971750467:
                    // The two libraryGetDependencies overloads take entirely different argument
                    // lists. One takes a context and a Reference, the other a TWTreeNode and an
                    // int array, so each name spells out its full parameter list.
                    if (methodName.equals("libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference")) {
                        return libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(input, reply);
                    } else
                        break;
                case 268320200:
                    if (methodName.equals("getTSTrackingPointsFields")) {
                        return getTSTrackingPointsFields(input, reply);
                    } else
                        break;
                case 282699095:
                    if (methodName.equals("getBPDXML")) {
                        return getBPDXML(input, reply);
                    } else
                        break;
                case 399638801:
                    if (methodName.equals("librarySaveTags")) {
                        return librarySaveTags(input, reply);
                    } else
                        break;
                case 453696107:
                    if (methodName.equals("getPerformanceServerNames")) {
                        return getPerformanceServerNames(input, reply);
                    } else
                        break;
                case 472460982:
                    if (methodName.equals("saveLibraryObjects")) {
                        return saveLibraryObjects(input, reply);
                    } else
                        break;
                case 666758944:
                    if (methodName.equals("getTSTrackingGroups")) {
                        return getTSTrackingGroups(input, reply);
                    } else
                        break;
                case 1622817826:
                    // In this name, seq1_long stands for the int[] parameter, because an IDL long
                    // is 32 bits wide and matches a Java int; a one-dimensional array of it is
                    // sent as a boxed sequence.
                    if (methodName.equals("libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long")) {
                        return libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long(input, reply);
                    } else
                        break;
                case 814952768:
                    if (methodName.equals("getConfiguration")) {
                        return getConfiguration(input, reply);
                    } else
                        break;
                case 846001536:
                    if (methodName.equals("getDBIdByNameAndType")) {
                        return getDBIdByNameAndType(input, reply);
                    } else
                        break;
                case 921465391:
                    if (methodName.equals("getTSTrackingPoints")) {
                        return getTSTrackingPoints(input, reply);
                    } else
                        break;
                case 938874515:
                    if (methodName.equals("isClassConnector2")) {
                        return isClassConnector2(input, reply);
                    } else
                        break;
                case 943944940:
                    if (methodName.equals("getSnapshotCreatedEvent")) {
                        return getSnapshotCreatedEvent(input, reply);
                    } else
                        break;
                case 1053392877:
                    if (methodName.equals("getExposedBPDProcessPerformance")) {
                        return getExposedBPDProcessPerformance(input, reply);
                    } else
                        break;
                case 1093321474:
                    if (methodName.equals("importTypesFromWSDL")) {
                        return importTypesFromWSDL(input, reply);
                    } else
                        break;
                case 1203069061:
                    if (methodName.equals("getLibrary")) {
                        return getLibrary(input, reply);
                    } else
                        break;
                case 1247941881:
                    if (methodName.equals("enableOrgManagementSKU")) {
                        return enableOrgManagementSKU(input, reply);
                    } else
                        break;
                case 1264756395:
                    if (methodName.equals("isIdentical")) {
                        return isIdentical(input, reply);
                    } else
                        break;
                case 1267804147:
                    if (methodName.equals("getBuildId")) {
                        return getBuildId(input, reply);
                    } else
                        break;
                case 1349623937:
                    if (methodName.equals("isOrgManagementSKUEnabled")) {
                        return isOrgManagementSKUEnabled(input, reply);
                    } else
                        break;
                case 1513461945:
                    if (methodName.equals("renameFavorites")) {
                        return renameFavorites(input, reply);
                    } else
                        break;
                case 1630080880:
                    if (methodName.equals("getTrackingPoints")) {
                        return getTrackingPoints(input, reply);
                    } else
                        break;
                case 1686386564:
                    if (methodName.equals("getWSDLData")) {
                        return getWSDLData(input, reply);
                    } else
                        break;
                case 716370896:
                    if (methodName.equals("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound")) {
                        return fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound(input, reply);
                    } else
                        break;
                case 1820416790:
                    if (methodName.equals("createIC")) {
                        return createIC(input, reply);
                    } else
                        break;
                case 1860178951:
                    if (methodName.equals("getPerformanceServerTransferCount")) {
                        return getPerformanceServerTransferCount(input, reply);
                    } else
                        break;
                case 1883353216:
                    if (methodName.equals("createManualReportData")) {
                        return createManualReportData(input, reply);
                    } else
                        break;
                case 1883703182:
                    if (methodName.equals("getFavoriteDetailsList")) {
                        return getFavoriteDetailsList(input, reply);
                    } else
                        break;
                case 1928410051:
                    if (methodName.equals("getFavoritesByUser")) {
                        return getFavoritesByUser(input, reply);
                    } else
                        break;
                case 1944413392:
                    if (methodName.equals("_get_handle")) {
                        return _get_handle(input, reply);
                    } else
                        break;
                case 1975083229:
                    if (methodName.equals("getMaxColumnsForAllTrackingFieldTypes")) {
                        return getMaxColumnsForAllTrackingFieldTypes(input, reply);
                    } else
                        break;
                case 2021588053:
                    if (methodName.equals("getExposedSLAs")) {
                        return getExposedSLAs(input, reply);
                    } else
                        break;
                case 2050350662:
                    if (methodName.equals("libraryDelete")) {
                        return libraryDelete(input, reply);
                    } else
                        break;
                case 2094528975:
                    if (methodName.equals("getNamedIdsAcrossVersions")) {
                        return getNamedIdsAcrossVersions(input, reply);
                    } else
                        break;
            }
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            // Any other Throwable is wrapped so the ORB can send it as a system exception.
            // Examples are a runtime exception from target, a ClassCastException in cast_array, or
            // the NoClassDefFoundError from loadClass. The AlraNoException that handlers catch
            // never gets here, because each handler has already turned it into an exception reply.
            throw new UnknownException(ex);
        }
        // Reached only after a break, that is when no case matched the name or equals rejected it.
        // It sits outside the try, so it is thrown as is rather than wrapped in UnknownException.
        throw new BAD_OPERATION();
    }

    /**
     * Keeps orb in step with the delegate: attaching a delegate caches the ORB that owns it, and
     * detaching with null clears the cache. deactivate calls this with null after disconnecting,
     * which makes a second deactivate do nothing.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        // _orb() asks the delegate for its ORB, so super._set_delegate must run first; calling
        // _orb() with no delegate attached would fail, which is why the null case skips it.
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * write_value takes a Serializable, while the List, Map and Collection results are declared
     * with interface types that do not extend it, so those results pass through this cast; byte[]
     * results go through it too. Null and arrays always pass. A returned collection whose class is
     * not Serializable fails with ClassCastException, which _invoke turns into UnknownException.
     */
    private Serializable cast_array(java.lang.Object obj) {
        return (Serializable) obj;
    }

    /**
     * Resolves a class by its binary name with Class.forName, which uses the class loader of this
     * class. A missing class becomes NoClassDefFoundError carrying the original message. Inside a
     * request that error reaches _invoke and is reported to the client as UnknownException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Reads a TWTreeNode and then a TWProcess.ServiceType. Values come off the stream in exactly
     * the order the client wrote them, so swapping the two reads would mis-decode both. The call
     * returns nothing, so a successful reply carries no body.
     */
    private OutputStream convertService(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.delegate.common.TWTreeNode arg0Impl = (com.alvilin.client.delegate.common.TWTreeNode) input.read_value(twTreeNodeClass != null ? twTreeNodeClass : (twTreeNodeClass = loadClass("com.alvilin.client.delegate.common.TWTreeNode")));
        com.alvilin.client.persistence.TWProcess.ServiceType arg1Impl = (com.alvilin.client.persistence.TWProcess.ServiceType) input.read_value(serviceTypeClass != null ? serviceTypeClass : (serviceTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ServiceType")));
        try {
            target.convertService(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        // createReply starts a normal reply. Nothing is written after it, so the client learns
        // only that the call completed.
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Takes a String and then a VersioningContext and returns a Reference. Strings are read with
     * read_value because RMI-IIOP sends java.lang.String as a value type, which also lets a null
     * argument arrive as null.
     */
    private OutputStream createCoachVisibilityParticipant(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.client.persistence.common.versioning.VersioningContext arg1Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference result = null;
        try {
            result = target.createCoachVisibilityParticipant(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        // The result is written only after the call has succeeded, so an exception reply never
        // carries a partly written result. A null Reference is written as a null value.
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        return (OutputStream) output;
    }

    /**
     * Five-argument overload: it reads an ID, a VersioningContext, a Reference, a
     * TWProcess.ExposedType and a boolean, in that order. The boolean is a primitive read with
     * read_boolean rather than as a value, so it can never be null. It returns the created
     * Favorite.
     */
    private OutputStream createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.ID arg0Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        com.alvilin.client.persistence.common.versioning.VersioningContext arg1Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg2Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        com.alvilin.client.persistence.TWProcess.ExposedType arg3Impl = (com.alvilin.client.persistence.TWProcess.ExposedType) input.read_value(exposedTypeClass != null ? exposedTypeClass : (exposedTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ExposedType")));
        boolean arg4Impl = input.read_boolean();
        com.alvilin.client.persistence.Favorite result = null;
        try {
            result = target.createFavorite(arg0Impl, arg1Impl, arg2Impl, arg3Impl, arg4Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, favoriteClass != null ? favoriteClass : (favoriteClass = loadClass("com.alvilin.client.persistence.Favorite")));
        return (OutputStream) output;
    }

    /**
     * Two-argument overload. The context comes first and the ID second, the reverse of their order
     * in the five-argument form, so each overload must keep its own read order. It returns
     * nothing.
     */
    private OutputStream createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.ID arg1Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.createFavorite(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Reads a VersioningContext and a Reference and returns the IC from target, written as a value
     * of class IC.
     */
    private OutputStream createIC(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg1Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        com.alvilin.client.persistence.IC result = null;
        try {
            result = target.createIC(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, icClass != null ? icClass : (icClass = loadClass("com.alvilin.client.persistence.IC")));
        return (OutputStream) output;
    }

    /**
     * Single String argument; the result goes back as a CreateManualReportData value, null
     * included.
     */
    private OutputStream createManualReportData(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.data.CreateManualReportData result = null;
        try {
            result = target.createManualReportData(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, createManualReportDataClass != null ? createManualReportDataClass : (createManualReportDataClass = loadClass("com.alvilin.data.CreateManualReportData")));
        return (OutputStream) output;
    }

    /**
     * Detaches this object from its ORB so that it takes no further requests, then clears the
     * delegate, which also sets orb to null through _set_delegate. If orb is already null, because
     * the object was never connected or was deactivated before, the call does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * No arguments. result has no initial value, which compiles because the catch branch returns;
     * result is therefore always assigned on the path that writes it.
     */
    private OutputStream enableOrgManagementSKU(InputStream input, ResponseHandler reply) throws Throwable {
        boolean result;
        try {
            result = target.enableOrgManagementSKU();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        // A plain OutputStream is enough for primitive results, since only value types need the
        // CORBA_2_3 write_value.
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_boolean(result);
        return output;
    }

    /**
     * Overload without the trailing boolean. It reads a context, a Reference and an IndexedMap and
     * returns an IndexedMap. indexedMapClass serves both the argument and the result, so the
     * second use finds the field already filled.
     */
    private OutputStream executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg1Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        com.alvilin.core.IndexedMap arg2Impl = (com.alvilin.core.IndexedMap) input.read_value(indexedMapClass != null ? indexedMapClass : (indexedMapClass = loadClass("com.alvilin.core.IndexedMap")));
        com.alvilin.core.IndexedMap result = null;
        try {
            result = target.executeIC(arg0Impl, arg1Impl, arg2Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, indexedMapClass != null ? indexedMapClass : (indexedMapClass = loadClass("com.alvilin.core.IndexedMap")));
        return (OutputStream) output;
    }

    /**
     * Same as the three-argument form, with one more boolean read last, because the caller writes
     * the boolean after the three values.
     */
    private OutputStream executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg1Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        com.alvilin.core.IndexedMap arg2Impl = (com.alvilin.core.IndexedMap) input.read_value(indexedMapClass != null ? indexedMapClass : (indexedMapClass = loadClass("com.alvilin.core.IndexedMap")));
        boolean arg3Impl = input.read_boolean();
        com.alvilin.core.IndexedMap result = null;
        try {
            result = target.executeIC(arg0Impl, arg1Impl, arg2Impl, arg3Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, indexedMapClass != null ? indexedMapClass : (indexedMapClass = loadClass("com.alvilin.core.IndexedMap")));
        return (OutputStream) output;
    }

    /**
     * Overload for a single TimingIntervalBound: it reads the context and the bound, and returns
     * the bound from target as a value of the same class.
     */
    private OutputStream fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.TimingIntervalBound arg1Impl = (com.alvilin.client.persistence.TimingIntervalBound) input.read_value(timingIntervalBoundClass != null ? timingIntervalBoundClass : (timingIntervalBoundClass = loadClass("com.alvilin.client.persistence.TimingIntervalBound")));
        com.alvilin.client.persistence.TimingIntervalBound result = null;
        try {
            result = target.fillInTimingIntervalBoundData(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, timingIntervalBoundClass != null ? timingIntervalBoundClass : (timingIntervalBoundClass = loadClass("com.alvilin.client.persistence.TimingIntervalBound")));
        return (OutputStream) output;
    }

    /**
     * Overload for a list of bounds. The list is read as a value whose runtime class comes from
     * the stream, and the List returned by target passes through cast_array before it is written.
     */
    private OutputStream fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.List arg1Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.List result = null;
        try {
            result = target.fillInTimingIntervalBoundData(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Reads two Lists and then a POType.WithUUID and returns a List. Both lists use the same
     * listClass cache, so only the first read can trigger the lookup. The two lists share a type,
     * so only their position tells them apart on the wire.
     */
    private OutputStream findSummariesByProjectSnapshotAndPOType(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List arg0Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.List arg1Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        com.alvilin.client.persistence.common.POType.WithUUID arg2Impl = (com.alvilin.client.persistence.common.POType.WithUUID) input.read_value(withUuidClass != null ? withUuidClass : (withUuidClass = loadClass("com.alvilin.client.persistence.common.POType$WithUUID")));
        java.util.List result = null;
        try {
            result = target.findSummariesByProjectSnapshotAndPOType(arg0Impl, arg1Impl, arg2Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Context first, then the String id; the List result passes through cast_array, and a null
     * list is sent as a null value.
     */
    private OutputStream findTrackingPointsByExternalUniqueId(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.util.List result = null;
        try {
            result = target.findTrackingPointsByExternalUniqueId(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Reads a SimulationScenarioContext and then an untyped argument, and returns the generated
     * bytes.
     */
    private OutputStream generatePerformanceServerSimulationData(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.optimizer.scenario.SimulationScenarioContext arg0Impl = (com.alvilin.optimizer.scenario.SimulationScenarioContext) input.read_value(simulationScenarioContextClass != null ? simulationScenarioContextClass : (simulationScenarioContextClass = loadClass("com.alvilin.optimizer.scenario.SimulationScenarioContext")));
        // The parameter is typed Object, which maps to an IDL any; Util.readAny reads the type tag
        // and then the value, so the client must write this argument as an any, not with
        // write_value.
        java.lang.Object arg1Impl = Util.readAny(input);
        byte[] result;
        try {
            result = target.generatePerformanceServerSimulationData(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The byte[] result is written as a value of class [B; cast_array passes the array through
        // because arrays are Serializable.
        output.write_value(cast_array(result), byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B")));
        return (OutputStream) output;
    }

    /**
     * No arguments and one value result. Handlers without parameters still receive input and
     * simply leave it unread.
     */
    private OutputStream getAuthorEnvironmentConfig(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.data.author.AuthorEnvironmentConfig result = null;
        try {
            result = target.getAuthorEnvironmentConfig();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, authorEnvironmentConfigClass != null ? authorEnvironmentConfigClass : (authorEnvironmentConfigClass = loadClass("com.alvilin.data.author.AuthorEnvironmentConfig")));
        return (OutputStream) output;
    }

    /**
     * Reads a Collection and returns a Map; as with every Map result, the map passes through
     * cast_array first.
     */
    private OutputStream getAutoTrackingGroupFields(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.Collection arg0Impl = (java.util.Collection) input.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        java.util.Map result = null;
        try {
            result = target.getAutoTrackingGroupFields(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * Single VersioningContext argument, Map result.
     */
    private OutputStream getBPDActivitiesMap(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.Map result = null;
        try {
            result = target.getBPDActivitiesMap(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * Context then ID. The String result is written as a value, so a null result reaches the
     * client as null.
     */
    private OutputStream getBPDXML(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.ID arg1Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        java.lang.String result = null;
        try {
            result = target.getBPDXML(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        return (OutputStream) output;
    }

    /**
     * No arguments; returns a String value.
     */
    private OutputStream getBuildId(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String result = null;
        try {
            result = target.getBuildId();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        return (OutputStream) output;
    }

    /**
     * String argument; the TWConfiguration result is written as a value of that class.
     */
    private OutputStream getConfiguration(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.core.config.TWConfiguration result = null;
        try {
            result = target.getConfiguration(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, twConfigurationClass != null ? twConfigurationClass : (twConfigurationClass = loadClass("com.alvilin.core.config.TWConfiguration")));
        return (OutputStream) output;
    }

    /**
     * Context then two Strings. Both Strings have the same type, so a swap in their order would
     * not be detected on the wire; the read order must match the declared parameter order.
     */
    private OutputStream getDBIdByNameAndType(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg2Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.client.persistence.common.ID result = null;
        try {
            result = target.getDBIdByNameAndType(arg0Impl, arg1Impl, arg2Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        return (OutputStream) output;
    }

    /**
     * No arguments; the List result passes through cast_array.
     */
    private OutputStream getExposedBPDProcessPerformance(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getExposedBPDProcessPerformance();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * No arguments; List result, handled like getExposedBPDProcessPerformance.
     */
    private OutputStream getExposedSLAs(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getExposedSLAs();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * ID argument, String result.
     */
    private OutputStream getExposedURL(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.ID arg0Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        java.lang.String result = null;
        try {
            result = target.getExposedURL(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        return (OutputStream) output;
    }

    /**
     * Reads a Favorite value, the type the five-argument createFavorite returns, and sends back
     * its FavoriteDetails.
     */
    private OutputStream getFavoriteDetails(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.Favorite arg0Impl = (com.alvilin.client.persistence.Favorite) input.read_value(favoriteClass != null ? favoriteClass : (favoriteClass = loadClass("com.alvilin.client.persistence.Favorite")));
        com.alvilin.client.delegate.common.FavoriteDetails result = null;
        try {
            result = target.getFavoriteDetails(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, favoriteDetailsClass != null ? favoriteDetailsClass : (favoriteDetailsClass = loadClass("com.alvilin.client.delegate.common.FavoriteDetails")));
        return (OutputStream) output;
    }

    /**
     * List argument, Map result through cast_array.
     */
    private OutputStream getFavoriteDetailsList(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List arg0Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.Map result = null;
        try {
            result = target.getFavoriteDetailsList(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * UserPreference argument, List result.
     */
    private OutputStream getFavoritesByUser(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.core.UserPreference arg0Impl = (com.alvilin.core.UserPreference) input.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
        java.util.List result = null;
        try {
            result = target.getFavoritesByUser(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * The group key arrives as a BigDecimal value rather than a primitive, so the wire can carry
     * any precision as well as null.
     */
    private OutputStream getGroupMemberUserNames(InputStream input, ResponseHandler reply) throws Throwable {
        java.math.BigDecimal arg0Impl = (java.math.BigDecimal) input.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
        java.util.List result = null;
        try {
            result = target.getGroupMemberUserNames(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * No arguments; Map result through cast_array.
     */
    private OutputStream getKnownCertificates(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.Map result = null;
        try {
            result = target.getKnownCertificates();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * No arguments; List result through cast_array.
     */
    private OutputStream getKnownKeyAliases(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getKnownKeyAliases();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Context argument; the Collection result is written with collectionClass after cast_array.
     */
    private OutputStream getLibrary(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.Collection result = null;
        try {
            result = target.getLibrary(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Context argument; returns an EventSequence value.
     */
    private OutputStream getLibrarySequence(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.event.EventSequence result = null;
        try {
            result = target.getLibrarySequence(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, eventSequenceClass != null ? eventSequenceClass : (eventSequenceClass = loadClass("com.alvilin.client.event.EventSequence")));
        return (OutputStream) output;
    }

    /**
     * No arguments; Map result through cast_array.
     */
    private OutputStream getMaxColumnsForAllTrackingFieldTypes(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.Map result = null;
        try {
            result = target.getMaxColumnsForAllTrackingFieldTypes();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * Five arguments read in order: a POType.WithUUID, a context, two Lists and a boolean last.
     * The two Lists share a type, so their order is fixed by position alone.
     */
    private OutputStream getNamedIdsAcrossVersions(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.POType.WithUUID arg0Impl = (com.alvilin.client.persistence.common.POType.WithUUID) input.read_value(withUuidClass != null ? withUuidClass : (withUuidClass = loadClass("com.alvilin.client.persistence.common.POType$WithUUID")));
        com.alvilin.client.persistence.common.versioning.VersioningContext arg1Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.List arg2Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.List arg3Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        boolean arg4Impl = input.read_boolean();
        java.util.Map result = null;
        try {
            result = target.getNamedIdsAcrossVersions(arg0Impl, arg1Impl, arg2Impl, arg3Impl, arg4Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * No arguments. The key is written with write_longlong because an IDL long long is the 64-bit
     * type that matches a Java long, while write_long would carry only 32 bits.
     * storeRenderedChartData and retrieveRenderedChartData read a key of the same width with
     * read_longlong.
     */
    private OutputStream getNextRenderedChartDataKey(InputStream input, ResponseHandler reply) throws Throwable {
        long result = 0;
        try {
            result = target.getNextRenderedChartDataKey();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_longlong(result);
        return output;
    }

    /**
     * String argument; returns a LoadTrace value.
     */
    private OutputStream getPerformanceServerLoadStatus(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.client.persistence.tracking.LoadTrace result = null;
        try {
            result = target.getPerformanceServerLoadStatus(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, loadTraceClass != null ? loadTraceClass : (loadTraceClass = loadClass("com.alvilin.client.persistence.tracking.LoadTrace")));
        return (OutputStream) output;
    }

    /**
     * No arguments; List result through cast_array.
     */
    private OutputStream getPerformanceServerNames(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getPerformanceServerNames();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * No arguments. The int count is written with write_long because an IDL long is 32 bits; a
     * count of 5, for example, goes out as a four-byte long, and a client must read it with
     * read_long, not read_longlong.
     */
    private OutputStream getPerformanceServerTransferCount(InputStream input, ResponseHandler reply) throws Throwable {
        int result = 0;
        try {
            result = target.getPerformanceServerTransferCount();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_long(result);
        return output;
    }

    /**
     * No arguments; the Date result is written as a serializable value.
     */
    private OutputStream getServerTime(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.Date result = null;
        try {
            result = target.getServerTime();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
        return (OutputStream) output;
    }

    /**
     * Reads an ID value and then a primitive long with read_longlong. The long cannot be null and
     * must follow the ID, because that is the order the caller writes them in.
     */
    private OutputStream getSnapshotCreatedEvent(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.ID arg0Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        long arg1Impl = input.read_longlong();
        com.alvilin.client.event.SnapshotCreatedEvent result = null;
        try {
            result = target.getSnapshotCreatedEvent(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, snapshotCreatedEventClass != null ? snapshotCreatedEventClass : (snapshotCreatedEventClass = loadClass("com.alvilin.client.event.SnapshotCreatedEvent")));
        return (OutputStream) output;
    }

    /**
     * No arguments; List result through cast_array.
     */
    private OutputStream getTSTimingIntervals(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getTSTimingIntervals();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * String argument; Map result through cast_array.
     */
    private OutputStream getTSTrackingGroupFields(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.util.Map result = null;
        try {
            result = target.getTSTrackingGroupFields(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * No arguments; List result through cast_array.
     */
    private OutputStream getTSTrackingGroups(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getTSTrackingGroups();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * String argument; List result through cast_array.
     */
    private OutputStream getTSTrackingPoints(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.util.List result = null;
        try {
            result = target.getTSTrackingPoints(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * String argument; Map result through cast_array.
     */
    private OutputStream getTSTrackingPointsFields(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.util.Map result = null;
        try {
            result = target.getTSTrackingPointsFields(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * Context then ID; returns a TWTreeElement value.
     */
    private OutputStream getTWTreeElement(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.ID arg1Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        com.alvilin.client.delegate.common.TWTreeElement result = null;
        try {
            result = target.getTWTreeElement(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, twTreeElementClass != null ? twTreeElementClass : (twTreeElementClass = loadClass("com.alvilin.client.delegate.common.TWTreeElement")));
        return (OutputStream) output;
    }

    /**
     * Context then a POType value; the Collection result passes through cast_array.
     */
    private OutputStream getTWTreeElements(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.POType arg1Impl = (com.alvilin.client.persistence.common.POType) input.read_value(poTypeClass != null ? poTypeClass : (poTypeClass = loadClass("com.alvilin.client.persistence.common.POType")));
        java.util.Collection result = null;
        try {
            result = target.getTWTreeElements(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Returns the servant set by setTarget, or null before setTarget has run.
     */
    public Remote getTarget() {
        return target;
    }

    /**
     * No arguments; List result through cast_array.
     */
    private OutputStream getTaskCustomColumns(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List result = null;
        try {
            result = target.getTaskCustomColumns();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Context argument; Map result through cast_array.
     */
    private OutputStream getTrackingPoints(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.Map result = null;
        try {
            result = target.getTrackingPoints(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
        return (OutputStream) output;
    }

    /**
     * Reads a String, a TWWSDLDataOptions and two more Strings, then returns a TWWSDLData value.
     * The three String arguments are told apart only by position.
     */
    private OutputStream getWSDLData(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.data.wsdl.TWWSDLDataOptions arg1Impl = (com.alvilin.data.wsdl.TWWSDLDataOptions) input.read_value(twwsdlDataOptionsClass != null ? twwsdlDataOptionsClass : (twwsdlDataOptionsClass = loadClass("com.alvilin.data.wsdl.TWWSDLDataOptions")));
        java.lang.String arg2Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg3Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.data.wsdl.TWWSDLData result = null;
        try {
            result = target.getWSDLData(arg0Impl, arg1Impl, arg2Impl, arg3Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, twwsdlDataClass != null ? twwsdlDataClass : (twwsdlDataClass = loadClass("com.alvilin.data.wsdl.TWWSDLData")));
        return (OutputStream) output;
    }

    /**
     * Three Strings followed by an XSImportSpec; returns an XSImportResult value. The XSImportSpec
     * must be read last.
     */
    private OutputStream importTypesFromWSDL(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg2Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.core.xml.schema.imp.XSImportSpec arg3Impl = (com.alvilin.core.xml.schema.imp.XSImportSpec) input.read_value(xsImportSpecClass != null ? xsImportSpecClass : (xsImportSpecClass = loadClass("com.alvilin.core.xml.schema.imp.XSImportSpec")));
        com.alvilin.core.xml.schema.imp.XSImportResult result = null;
        try {
            result = target.importTypesFromWSDL(arg0Impl, arg1Impl, arg2Impl, arg3Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, xsImportResultClass != null ? xsImportResultClass : (xsImportResultClass = loadClass("com.alvilin.core.xml.schema.imp.XSImportResult")));
        return (OutputStream) output;
    }

    /**
     * String argument, boolean result. The initial false is always replaced, because the catch
     * branch returns before the write.
     */
    private OutputStream isClassConnector2(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        boolean result = false;
        try {
            result = target.isClassConnector2(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_boolean(result);
        return output;
    }

    /**
     * EJBObject operation that compares this object with another. No exception is caught here, so
     * any failure reaches _invoke.
     */
    private OutputStream isIdentical(InputStream input, ResponseHandler reply) throws Throwable {
        javax.ejb.EJBObject arg0Impl = null;
        // The argument is an object reference, not a value, so it is read with read_Object and the
        // EJBObject class, which yields a stub of that type.
        arg0Impl = (javax.ejb.EJBObject) input.read_Object((ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
        boolean result = ((com.ibm.ejs.container.EJSWrapper) target).isIdentical(arg0Impl);
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_boolean(result);
        return output;
    }

    /**
     * No arguments, boolean result, with the same definite-assignment pattern as
     * enableOrgManagementSKU.
     */
    private OutputStream isOrgManagementSKUEnabled(InputStream input, ResponseHandler reply) throws Throwable {
        boolean result;
        try {
            result = target.isOrgManagementSKUEnabled();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_boolean(result);
        return output;
    }

    /**
     * Context and a List; the Collection result passes through cast_array.
     */
    private OutputStream libraryCopy(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.List arg1Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.Collection result = null;
        try {
            result = target.libraryCopy(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Context, a List and a trailing boolean; the Collection result passes through cast_array.
     */
    private OutputStream libraryDelete(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.List arg1Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        boolean arg2Impl = input.read_boolean();
        java.util.Collection result = null;
        try {
            result = target.libraryDelete(arg0Impl, arg1Impl, arg2Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Reads a TWTreeNode and an int[]; the array comes as a value of class [I, so a null array is
     * possible.
     */
    private OutputStream libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.delegate.common.TWTreeNode arg0Impl = (com.alvilin.client.delegate.common.TWTreeNode) input.read_value(twTreeNodeClass != null ? twTreeNodeClass : (twTreeNodeClass = loadClass("com.alvilin.client.delegate.common.TWTreeNode")));
        int[] arg1Impl = (int[]) input.read_value(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I")));
        java.util.Collection result = null;
        try {
            result = target.libraryGetDependencies(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Overload taking a context and a Reference; apart from the arguments it is handled like the
     * TWTreeNode overload.
     */
    private OutputStream libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg1Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        java.util.Collection result = null;
        try {
            result = target.libraryGetDependencies(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Same argument shape as the TWTreeNode overload of libraryGetDependencies, a node then an
     * int[], and the same Collection result.
     */
    private OutputStream libraryGetDependsOn(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.delegate.common.TWTreeNode arg0Impl = (com.alvilin.client.delegate.common.TWTreeNode) input.read_value(twTreeNodeClass != null ? twTreeNodeClass : (twTreeNodeClass = loadClass("com.alvilin.client.delegate.common.TWTreeNode")));
        int[] arg1Impl = (int[]) input.read_value(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I")));
        java.util.Collection result = null;
        try {
            result = target.libraryGetDependsOn(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        return (OutputStream) output;
    }

    /**
     * Reads the node and then the new name as a String. It returns nothing, so a normal reply has
     * no body.
     */
    private OutputStream libraryRename(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.delegate.common.TWTreeNode arg0Impl = (com.alvilin.client.delegate.common.TWTreeNode) input.read_value(twTreeNodeClass != null ? twTreeNodeClass : (twTreeNodeClass = loadClass("com.alvilin.client.delegate.common.TWTreeNode")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        try {
            target.libraryRename(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Single Collection argument and no result.
     */
    private OutputStream librarySaveTags(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.Collection arg0Impl = (java.util.Collection) input.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        try {
            target.librarySaveTags(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * No arguments and no result. The client learns the outcome only from whether the reply is
     * normal or an AlraNoException exception reply.
     */
    private OutputStream loginCheck(InputStream input, ResponseHandler reply) throws Throwable {
        try {
            target.loginCheck();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Asks the delegate for its ORB on each call instead of reading the orb field, so it fails
     * when no delegate is attached.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * Connects this object to the given ORB, and deactivate later undoes that with disconnect. A
     * null argument throws NullPointerException.
     */
    public void orb(ORB lb) {
        lb.connect(this);
    }

    /**
     * Context then a boolean; no result.
     */
    private OutputStream preparePlayback(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        boolean arg1Impl = input.read_boolean();
        try {
            target.preparePlayback(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * EJBObject removal, called on the container wrapper. Its checked exception is
     * RemoveException, so the exception reply carries a RemoveException value under the javax/ejb
     * id instead of AlraNoException.
     */
    private OutputStream remove(InputStream input, ResponseHandler reply) throws Throwable {
        // Only RemoveException is caught here; any other failure from remove goes to _invoke.
        try {
            ((com.ibm.ejs.container.EJSWrapper) target).remove();
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Reads the ID before the context, the reverse of the order in the short createFavorite
     * overload; no result.
     */
    private OutputStream removeFavoritesOfPO(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.ID arg0Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        com.alvilin.client.persistence.common.versioning.VersioningContext arg1Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        try {
            target.removeFavoritesOfPO(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * List argument, List result through cast_array.
     */
    private OutputStream renameFavorites(InputStream input, ResponseHandler reply) throws Throwable {
        java.util.List arg0Impl = (java.util.List) input.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        java.util.List result = null;
        try {
            result = target.renameFavorites(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(cast_array(result), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
        return (OutputStream) output;
    }

    /**
     * Reads a 64-bit key with read_longlong and returns the ChartDisplayData stored under it,
     * written as a value.
     */
    private OutputStream retrieveRenderedChartData(InputStream input, ResponseHandler reply) throws Throwable {
        long arg0Impl = input.read_longlong();
        com.alvilin.core.chart.ChartDisplayData result = null;
        try {
            result = target.retrieveRenderedChartData(arg0Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, chartDisplayDataClass != null ? chartDisplayDataClass : (chartDisplayDataClass = loadClass("com.alvilin.core.chart.ChartDisplayData")));
        return (OutputStream) output;
    }

    /**
     * ID then UserPreference; returns a TaskSummary value.
     */
    private OutputStream runFavorite(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.ID arg0Impl = (com.alvilin.client.persistence.common.ID) input.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        com.alvilin.core.UserPreference arg1Impl = (com.alvilin.core.UserPreference) input.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
        com.alvilin.data.TaskSummary result = null;
        try {
            result = target.runFavorite(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, taskSummaryClass != null ? taskSummaryClass : (taskSummaryClass = loadClass("com.alvilin.data.TaskSummary")));
        return (OutputStream) output;
    }

    /**
     * Five arguments in order: a String, a context, a Collection, a boolean and a
     * SerializationDetector. The boolean sits between value arguments, so moving any read shifts
     * every later one. Returns a VersionedSaveResult value.
     */
    private OutputStream saveLibraryObjects(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.client.persistence.common.versioning.VersioningContext arg1Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.util.Collection arg2Impl = (java.util.Collection) input.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
        boolean arg3Impl = input.read_boolean();
        com.alvilin.utility.SerializationDetector arg4Impl = (com.alvilin.utility.SerializationDetector) input.read_value(serializationDetectorClass != null ? serializationDetectorClass : (serializationDetectorClass = loadClass("com.alvilin.utility.SerializationDetector")));
        com.alvilin.client.persistence.common.versioning.VersionedSaveResult result = null;
        try {
            result = target.saveLibraryObjects(arg0Impl, arg1Impl, arg2Impl, arg3Impl, arg4Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, versionedSaveResultClass != null ? versionedSaveResultClass : (versionedSaveResultClass = loadClass("com.alvilin.client.persistence.common.versioning.VersionedSaveResult")));
        return (OutputStream) output;
    }

    /**
     * Context then String; returns a LoadResult value.
     */
    private OutputStream sendTrackingDefinitions(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        com.alvilin.api.tracking.LoadResult result = null;
        try {
            result = target.sendTrackingDefinitions(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        output.write_value(result, loadResultClass != null ? loadResultClass : (loadResultClass = loadClass("com.alvilin.api.tracking.LoadResult")));
        return (OutputStream) output;
    }

    /**
     * Three Strings followed by a boolean, with no result. The three Strings are told apart only
     * by position.
     */
    private OutputStream setActive(InputStream input, ResponseHandler reply) throws Throwable {
        java.lang.String arg0Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg1Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        java.lang.String arg2Impl = (java.lang.String) input.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        boolean arg3Impl = input.read_boolean();
        try {
            target.setActive(arg0Impl, arg1Impl, arg2Impl, arg3Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * Binds the servant. The cast requires the concrete EJSRemoteStatelessClientServices_6be9d082
     * type and throws ClassCastException for any other Remote. Null passes the cast and leaves the
     * object without a target.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessClientServices_6be9d082) target;
    }

    /**
     * Reads the long key first and then a ChartDisplayData value. The long result is written with
     * write_longlong, the same width as getNextRenderedChartDataKey.
     */
    private OutputStream storeRenderedChartData(InputStream input, ResponseHandler reply) throws Throwable {
        long arg0Impl = input.read_longlong();
        com.alvilin.core.chart.ChartDisplayData arg1Impl = (com.alvilin.core.chart.ChartDisplayData) input.read_value(chartDisplayDataClass != null ? chartDisplayDataClass : (chartDisplayDataClass = loadClass("com.alvilin.core.chart.ChartDisplayData")));
        long result = 0;
        try {
            result = target.storeRenderedChartData(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        output.write_longlong(result);
        return output;
    }

    /**
     * Context then Reference; no result, so only a normal or exception reply tells the client how
     * the call ended.
     */
    private OutputStream testUCA(InputStream input, ResponseHandler reply) throws Throwable {
        com.alvilin.client.persistence.common.versioning.VersioningContext arg0Impl = (com.alvilin.client.persistence.common.versioning.VersioningContext) input.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        com.alvilin.client.persistence.common.Reference arg1Impl = (com.alvilin.client.persistence.common.Reference) input.read_value(referenceClass != null ? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        try {
            target.testUCA(arg0Impl, arg1Impl);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return (OutputStream) out;
        }
        org.omg.CORBA.portable.OutputStream output = reply.createReply();
        return output;
    }

    /**
     * This object is itself the CORBA object, so it returns this rather than a separate reference.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }
}
