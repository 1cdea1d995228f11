/*
 * Remote wrapper that passes every ClientServices call through the inherited EJB container to a
 * ClientServicesBean instance. Each business method runs the same sequence. It borrows an
 * EJSDeployedSupport from the container and builds an Object[] of its arguments only when
 * doesJaccNeedsEJBArguments asks for one. It then calls preInvoke with a fixed method number to
 * get the bean, forwards the call, and finally calls postInvoke with the same number before
 * handing the EJSDeployedSupport back. Declared checked exceptions are recorded with
 * setCheckedException and rethrown unchanged; any other Throwable is recorded with
 * setUncheckedException and wrapped in a RemoteException. The numbers run from 0 to 70, one per
 * method and one per overload, and within a method preInvoke and postInvoke always get the same
 * number.
 */
package com.alvilin.server.ejb.clientservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.data.TaskSummary;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.utility.SerializationDetector;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own, so the only shared state is the container reference inherited
 * from EJSWrapper. Each call borrows an EJSDeployedSupport and returns it with
 * putEJSDeployedSupport. The class implements ClientServices purely by delegation and adds no
 * logic beyond the invocation bracket around each bean call.
 */
public class EJSRemoteStatelessClientServices_6be9d082
extends EJSWrapper
implements ClientServices {

    /**
     * Method number 0. It takes no parameters, so when the container asks for arguments it gets an
     * empty array rather than null. The boolean comes straight from the bean's
     * enableOrgManagementSKU, with no check or conversion in between.
     */
    public boolean enableOrgManagementSKU() throws RemoteException, AlraNoException, AlraNoException {
        // Fetched before the try, so if this call throws, neither postInvoke nor
        // putEJSDeployedSupport runs for this invocation. Once it succeeds, the nested finally
        // blocks below always give it back.
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        // Stays null unless the container reports that JACC authorization needs the call's
        // arguments, so no array is built when they are not needed; preInvoke accepts null here.
        Object[] args = null;
        // Starts at false because the real assignment happens inside the try, and Java requires
        // the variable to be definitely assigned before the return at the end.
        boolean returnValue = false;
        try {
            // Asked on every call rather than cached, so the decision follows whatever the
            // container reports at the moment of the call.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            // The number 0 identifies this method to the container, and the same number goes to
            // postInvoke in the finally block. The EJSDeployedSupport passed here is the one the
            // catch clauses use to record the outcome. The result is cast to ClientServicesBean;
            // if it were of another class, the ClassCastException would land in the Throwable
            // clause and surface as a RemoteException.
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 0, ejsDS, args);
            // Pure forwarding: the value is neither validated nor copied before it is returned.
            returnValue = beanRef.enableOrgManagementSKU();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            // Recording the declared application exception as checked before rethrowing it lets
            // postInvoke see that outcome on ejsDS, while the caller still receives the original
            // AlraNoException object.
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            // Catches everything else, including runtime exceptions and errors thrown by
            // preInvoke, by the cast or by the bean. It records the Throwable as unchecked first,
            // so the outcome is on ejsDS before postInvoke runs in the finally block.
            ejsDS.setUncheckedException(ex);
            // Wrapping keeps the method within its declared throws list, and the original
            // Throwable travels along as the cause for callers that unwrap it.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Runs on every path out of the try, whether the bean returned normally or an
            // exception is on its way out.
            try {
                container.postInvoke(this, 0, ejsDS);
            }
            finally {
                // The inner finally hands the EJSDeployedSupport back even when postInvoke itself
                // throws; outside a finally it would stay unreturned on that path.
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 1. The single String goes into the args array as given, null included, and the
     * same reference goes to the bean's isClassConnector2. The boolean result stays false until
     * the bean's answer is assigned.
     */
    public boolean isClassConnector2(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        boolean returnValue = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 1, ejsDS, args);
            returnValue = beanRef.isClassConnector2(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 1, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 2, a no-argument query built the same way as number 0. The JACC array is empty
     * when requested, the number 2 brackets the call on both sides, and the bean's boolean is
     * passed through untouched.
     */
    public boolean isOrgManagementSKUEnabled() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        boolean returnValue = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 2, ejsDS, args);
            returnValue = beanRef.isOrgManagementSKUEnabled();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 2, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 3. Both parameters, including the second one typed only as Object, go into the
     * args array in declaration order, so an authorization check sees the scenario context at
     * position 0 and the Object at position 1. The byte array from the bean is returned as the
     * same reference, and null is the starting value.
     */
    public byte[] generatePerformanceServerSimulationData(SimulationScenarioContext arg0, Object arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        byte[] returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 3, ejsDS, args);
            returnValue = beanRef.generatePerformanceServerSimulationData(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 3, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 4. The VersioningContext and the String reach the bean in the order received.
     * The LoadResult reference starts as null and changes only when the bean's
     * sendTrackingDefinitions returns.
     */
    public LoadResult sendTrackingDefinitions(VersioningContext arg0, String arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        LoadResult returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 4, ejsDS, args);
            returnValue = beanRef.sendTrackingDefinitions(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 4, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 5. The Favorite argument is the only entry in the JACC array. The
     * FavoriteDetails object comes back from the bean's getFavoriteDetails without any check in
     * between.
     */
    public FavoriteDetails getFavoriteDetails(Favorite arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        FavoriteDetails returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 5, ejsDS, args);
            returnValue = beanRef.getFavoriteDetails(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 5, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 6. The VersioningContext sits at position 0 and the ID at position 1 of the
     * args array, matching the order passed to the bean's getTWTreeElement.
     */
    public TWTreeElement getTWTreeElement(VersioningContext arg0, ID arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        TWTreeElement returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 6, ejsDS, args);
            returnValue = beanRef.getTWTreeElement(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 6, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 7. A one-argument call: the VersioningContext is wrapped alone in the array
     * when JACC asks for it, and the EventSequence from getLibrarySequence is returned as
     * received.
     */
    public EventSequence getLibrarySequence(VersioningContext arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        EventSequence returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 7, ejsDS, args);
            returnValue = beanRef.getLibrarySequence(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 7, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 8. This is the first method here with a primitive long parameter, which needs
     * boxing for the authorization array but is passed unboxed to the bean's
     * getSnapshotCreatedEvent.
     */
    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID arg0, long arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        SnapshotCreatedEvent returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // An Object[] cannot hold a primitive, so the long is boxed. For a call with an ID
                // and 42, the array holds the ID and a Long of value 42, while the bean still
                // receives the primitive 42.
                args = new Object[]{arg0, new Long(arg1)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 8, ejsDS, args);
            returnValue = beanRef.getSnapshotCreatedEvent(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 8, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 9, one of two createFavorite overloads; the void form taking a
     * VersioningContext and an ID is number 63. This one passes five values, and the boolean is
     * boxed only for the JACC array.
     */
    public Favorite createFavorite(ID arg0, VersioningContext arg1, Reference arg2, TWProcess.ExposedType arg3, boolean arg4) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Favorite returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // new Boolean builds a separate wrapper on each call rather than reusing
                // Boolean.TRUE or Boolean.FALSE, so anything reading args should compare by value.
                // For arg4 equal to true, position 4 holds a Boolean whose booleanValue is true.
                args = new Object[]{arg0, arg1, arg2, arg3, new Boolean(arg4)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 9, ejsDS, args);
            returnValue = beanRef.createFavorite(arg0, arg1, arg2, arg3, arg4);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 9, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 10. The VersioningContext and Reference are forwarded in order to the bean's
     * createIC, and the IC result starts as null until the bean answers.
     */
    public IC createIC(VersioningContext arg0, Reference arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        IC returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 10, ejsDS, args);
            returnValue = beanRef.createIC(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 10, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * One of two fillInTimingIntervalBoundData overloads. This form takes a single
     * TimingIntervalBound and is number 11, while the List form further down is number 37. The
     * distinct numbers keep the two apart in preInvoke and postInvoke even though they share a
     * name.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext arg0, TimingIntervalBound arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        TimingIntervalBound returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 11, ejsDS, args);
            returnValue = beanRef.fillInTimingIntervalBoundData(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 11, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 12. Three arguments fill positions 0 to 2 of the args array: the
     * VersioningContext, then the two Strings in the order they appear. The ID comes straight from
     * the bean's getDBIdByNameAndType.
     */
    public ID getDBIdByNameAndType(VersioningContext arg0, String arg1, String arg2) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        ID returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 12, ejsDS, args);
            returnValue = beanRef.getDBIdByNameAndType(arg0, arg1, arg2);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 12, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 13. Unlike most calls here, the String comes before the VersioningContext, and
     * both the args array and the bean call keep that order, so position 0 holds the String.
     */
    public Reference createCoachVisibilityParticipant(String arg0, VersioningContext arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Reference returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 13, ejsDS, args);
            returnValue = beanRef.createCoachVisibilityParticipant(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 13, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 14. It declares ObjectsOutOfDateException beside AlraNoException, and each has
     * its own recording-and-rethrow clause. It passes five arguments, including a raw Collection
     * whose element types are not checked here and a boolean boxed for the JACC array.
     */
    public VersionedSaveResult saveLibraryObjects(String arg0, VersioningContext arg1, Collection arg2, boolean arg3, SerializationDetector arg4) throws RemoteException, AlraNoException, AlraNoException, ObjectsOutOfDateException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        VersionedSaveResult returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The boolean at position 3 is boxed with new Boolean; the SerializationDetector
                // follows at position 4. For arg3 false, the array entry is a Boolean whose
                // booleanValue is false.
                args = new Object[]{arg0, arg1, arg2, new Boolean(arg3), arg4};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 14, ejsDS, args);
            returnValue = beanRef.saveLibraryObjects(arg0, arg1, arg2, arg3, arg4);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (ObjectsOutOfDateException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 14, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 15. The String is the only argument, and the LoadTrace comes from the bean's
     * getPerformanceServerLoadStatus, with null as the starting value.
     */
    public LoadTrace getPerformanceServerLoadStatus(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        LoadTrace returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 15, ejsDS, args);
            returnValue = beanRef.getPerformanceServerLoadStatus(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 15, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 16, the three-argument executeIC. The overload that adds a boolean is number
     * 17, so each reaches the container under its own number. The IndexedMap passed in and the one
     * returned both go through as references.
     */
    public IndexedMap executeIC(VersioningContext arg0, Reference arg1, IndexedMap arg2) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        IndexedMap returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 16, ejsDS, args);
            returnValue = beanRef.executeIC(arg0, arg1, arg2);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 16, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 17, the four-argument executeIC. The trailing boolean is boxed for the JACC
     * array at position 3, and the bean call receives all four arguments unchanged.
     */
    public IndexedMap executeIC(VersioningContext arg0, Reference arg1, IndexedMap arg2, boolean arg3) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        IndexedMap returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2, new Boolean(arg3)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 17, ejsDS, args);
            returnValue = beanRef.executeIC(arg0, arg1, arg2, arg3);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 17, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 18. The primitive long key is boxed for the args array, and the
     * ChartDisplayData from retrieveRenderedChartData is returned as is, or null if nothing is
     * assigned.
     */
    public ChartDisplayData retrieveRenderedChartData(long arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        ChartDisplayData returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // For a key of 7, the array holds a single Long of value 7; the bean call just
                // below still receives the primitive.
                args = new Object[]{new Long(arg0)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 18, ejsDS, args);
            returnValue = beanRef.retrieveRenderedChartData(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 18, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 19. The String is forwarded to the bean's getConfiguration, and the
     * TWConfiguration result starts as null.
     */
    public TWConfiguration getConfiguration(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        TWConfiguration returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 19, ejsDS, args);
            returnValue = beanRef.getConfiguration(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 19, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 20. Three Strings and an XSImportSpec fill positions 0 to 3 of the args array
     * in declaration order. The bean's importTypesFromWSDL gets the same four values in the same
     * order.
     */
    public XSImportResult importTypesFromWSDL(String arg0, String arg1, String arg2, XSImportSpec arg3) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        XSImportResult returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2, arg3};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 20, ejsDS, args);
            returnValue = beanRef.importTypesFromWSDL(arg0, arg1, arg2, arg3);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 20, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 21. A single String argument; the CreateManualReportData from the bean is
     * returned as received.
     */
    public CreateManualReportData createManualReportData(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        CreateManualReportData returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 21, ejsDS, args);
            returnValue = beanRef.createManualReportData(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 21, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 22. The ID and UserPreference are packed in order for JACC and forwarded to
     * the bean's runFavorite; the TaskSummary starts as null.
     */
    public TaskSummary runFavorite(ID arg0, UserPreference arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        TaskSummary returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 22, ejsDS, args);
            returnValue = beanRef.runFavorite(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 22, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 23, a no-argument call. The JACC array is empty when requested, and the
     * AuthorEnvironmentConfig comes straight from the bean.
     */
    public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        AuthorEnvironmentConfig returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 23, ejsDS, args);
            returnValue = beanRef.getAuthorEnvironmentConfig();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 23, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 24. The four arguments keep their order: String, TWWSDLDataOptions, then two
     * Strings, in both the args array and the call to the bean's getWSDLData.
     */
    public TWWSDLData getWSDLData(String arg0, TWWSDLDataOptions arg1, String arg2, String arg3) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        TWWSDLData returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2, arg3};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 24, ejsDS, args);
            returnValue = beanRef.getWSDLData(arg0, arg1, arg2, arg3);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 24, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 25, returning a primitive int. With no parameters, the JACC array is empty,
     * and the count from the bean is returned as is.
     */
    public int getPerformanceServerTransferCount() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        // Zero is the starting value, needed for definite assignment because the bean's result is
        // stored inside the try.
        int returnValue = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 25, ejsDS, args);
            returnValue = beanRef.getPerformanceServerTransferCount();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 25, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 26. The VersioningContext and ID go to the bean's getBPDXML in order; the
     * String result starts as null.
     */
    public String getBPDXML(VersioningContext arg0, ID arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        String returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 26, ejsDS, args);
            returnValue = beanRef.getBPDXML(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 26, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 27, taking no arguments. The String from the bean's getBuildId passes through
     * unchanged.
     */
    public String getBuildId() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        String returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 27, ejsDS, args);
            returnValue = beanRef.getBuildId();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 27, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 28. The ID is the only entry in the args array, and the String from
     * getExposedURL is returned as received.
     */
    public String getExposedURL(ID arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        String returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 28, ejsDS, args);
            returnValue = beanRef.getExposedURL(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 28, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 29. It returns a raw Collection, so nothing here checks the element types; the
     * reference comes directly from the bean's getLibrary.
     */
    public Collection getLibrary(VersioningContext arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 29, ejsDS, args);
            returnValue = beanRef.getLibrary(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 29, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 30. The VersioningContext and POType fill positions 0 and 1 of the args array.
     * The raw Collection from getTWTreeElements is returned without inspection.
     */
    public Collection getTWTreeElements(VersioningContext arg0, POType arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 30, ejsDS, args);
            returnValue = beanRef.getTWTreeElements(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 30, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 31. The raw List goes into the args array and to the bean's libraryCopy as the
     * same reference, and the resulting Collection is returned as received.
     */
    public Collection libraryCopy(VersioningContext arg0, List arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 31, ejsDS, args);
            returnValue = beanRef.libraryCopy(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 31, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 32. It declares LibraryDependencyException beside AlraNoException, with
     * separate clauses that each record the exception as checked and rethrow it. The trailing
     * boolean is boxed only for the JACC array.
     */
    public Collection libraryDelete(VersioningContext arg0, List arg1, boolean arg2) throws RemoteException, AlraNoException, AlraNoException, LibraryDependencyException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Position 2 holds a new Boolean built from arg2. For true, the entry's
                // booleanValue is true, while the bean still gets the primitive.
                args = new Object[]{arg0, arg1, new Boolean(arg2)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 32, ejsDS, args);
            returnValue = beanRef.libraryDelete(arg0, arg1, arg2);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (LibraryDependencyException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 32, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 33, the libraryGetDependencies form that takes a TWTreeNode and an int array.
     * The array is already an object, so it goes into args without boxing, as the same reference
     * the bean receives. The overload taking a VersioningContext and a Reference is number 34.
     */
    public Collection libraryGetDependencies(TWTreeNode arg0, int[] arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 33, ejsDS, args);
            returnValue = beanRef.libraryGetDependencies(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 33, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 34, the libraryGetDependencies overload taking a VersioningContext and a
     * Reference. Its separate number keeps it distinct from number 33 at preInvoke and postInvoke.
     */
    public Collection libraryGetDependencies(VersioningContext arg0, Reference arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 34, ejsDS, args);
            returnValue = beanRef.libraryGetDependencies(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 34, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 35. It mirrors the parameter shape of number 33, a TWTreeNode plus an int
     * array, but forwards to the bean's libraryGetDependsOn instead.
     */
    public Collection libraryGetDependsOn(TWTreeNode arg0, int[] arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Collection returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 35, ejsDS, args);
            returnValue = beanRef.libraryGetDependsOn(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 35, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 36, with no parameters. The Date from the bean's getServerTime is returned as
     * the same reference.
     */
    public Date getServerTime() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Date returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 36, ejsDS, args);
            returnValue = beanRef.getServerTime();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 36, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 37, the List form of fillInTimingIntervalBoundData. It returns a raw List
     * rather than a single TimingIntervalBound, and its number differs from the single-object
     * form's 11.
     */
    public List fillInTimingIntervalBoundData(VersioningContext arg0, List arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 37, ejsDS, args);
            returnValue = beanRef.fillInTimingIntervalBoundData(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 37, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Index 38. Declares BusinessDelegateException next to AlraNoException, and each gets its
     * own clause.
     */
    public List findSummariesByProjectSnapshotAndPOType(List arg0, List arg1, POType.WithUUID arg2) throws RemoteException, AlraNoException, BusinessDelegateException {
        // Method number 38. The three arguments, two raw Lists and a POType.WithUUID, fill
        // positions 0 to 2 of the args array in the order they are declared.
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1, arg2};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 38, ejsDS, args);
            // The raw List from the bean is returned as received; both argument Lists reach the
            // bean as the references the caller passed.
            returnValue = beanRef.findSummariesByProjectSnapshotAndPOType(arg0, arg1, arg2);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (BusinessDelegateException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 38, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 39. The VersioningContext and String go to
     * findTrackingPointsByExternalUniqueId in order; the raw List starts as null.
     */
    public List findTrackingPointsByExternalUniqueId(VersioningContext arg0, String arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 39, ejsDS, args);
            returnValue = beanRef.findTrackingPointsByExternalUniqueId(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 39, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 40, a no-argument call returning the bean's raw List unchanged.
     */
    public List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 40, ejsDS, args);
            returnValue = beanRef.getExposedBPDProcessPerformance();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 40, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 41. No parameters, so the JACC array is empty when requested; the List from
     * getExposedSLAs passes straight through.
     */
    public List getExposedSLAs() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 41, ejsDS, args);
            returnValue = beanRef.getExposedSLAs();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 41, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 42. The UserPreference is the only entry in the args array, and the bean's
     * getFavoritesByUser supplies the returned List.
     */
    public List getFavoritesByUser(UserPreference arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 42, ejsDS, args);
            returnValue = beanRef.getFavoritesByUser(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 42, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 43. The BigDecimal is already an object, so it is stored in the args array as
     * is and forwarded to getGroupMemberUserNames.
     */
    public List getGroupMemberUserNames(BigDecimal arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 43, ejsDS, args);
            returnValue = beanRef.getGroupMemberUserNames(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 43, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 44, taking no arguments. The raw List from the bean's getKnownKeyAliases is
     * returned without inspection.
     */
    public List getKnownKeyAliases() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 44, ejsDS, args);
            returnValue = beanRef.getKnownKeyAliases();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 44, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 45, a no-argument query whose List comes straight from
     * getPerformanceServerNames.
     */
    public List getPerformanceServerNames() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 45, ejsDS, args);
            returnValue = beanRef.getPerformanceServerNames();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 45, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 46. The empty JACC array and the number 46 on both preInvoke and postInvoke
     * are all that surround the bean's getTSTimingIntervals.
     */
    public List getTSTimingIntervals() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 46, ejsDS, args);
            returnValue = beanRef.getTSTimingIntervals();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 46, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 47, a no-argument call returning the bean's getTSTrackingGroups List as is.
     */
    public List getTSTrackingGroups() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 47, ejsDS, args);
            returnValue = beanRef.getTSTrackingGroups();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 47, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 48. One String goes to the bean's getTSTrackingPoints and, when requested,
     * into the args array.
     */
    public List getTSTrackingPoints(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 48, ejsDS, args);
            returnValue = beanRef.getTSTrackingPoints(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 48, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 49, with no parameters. The raw List from getTaskCustomColumns passes through
     * unchanged.
     */
    public List getTaskCustomColumns() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 49, ejsDS, args);
            returnValue = beanRef.getTaskCustomColumns();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 49, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 50. The incoming raw List is handed to renameFavorites as the same reference,
     * and the List the bean returns is what the caller receives.
     */
    public List renameFavorites(List arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        List returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 50, ejsDS, args);
            returnValue = beanRef.renameFavorites(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 50, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 51. A raw Collection goes in and a raw Map comes back, with no element or key
     * checks at this layer.
     */
    public Map getAutoTrackingGroupFields(Collection arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 51, ejsDS, args);
            returnValue = beanRef.getAutoTrackingGroupFields(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 51, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 52. The VersioningContext is the sole argument; the Map from
     * getBPDActivitiesMap starts as null until the bean answers.
     */
    public Map getBPDActivitiesMap(VersioningContext arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 52, ejsDS, args);
            returnValue = beanRef.getBPDActivitiesMap(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 52, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 53. The raw List argument reaches getFavoriteDetailsList unchanged, and the
     * resulting Map is returned as received.
     */
    public Map getFavoriteDetailsList(List arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 53, ejsDS, args);
            returnValue = beanRef.getFavoriteDetailsList(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 53, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 54, taking no arguments. The Map from the bean's getKnownCertificates passes
     * through without inspection.
     */
    public Map getKnownCertificates() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 54, ejsDS, args);
            returnValue = beanRef.getKnownCertificates();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 54, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 55, a no-argument call returning the Map from
     * getMaxColumnsForAllTrackingFieldTypes.
     */
    public Map getMaxColumnsForAllTrackingFieldTypes() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 55, ejsDS, args);
            returnValue = beanRef.getMaxColumnsForAllTrackingFieldTypes();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 55, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 56, with five parameters. The positions in the args array match the
     * declaration: POType.WithUUID, VersioningContext, two raw Lists, then the boxed boolean.
     */
    public Map getNamedIdsAcrossVersions(POType.WithUUID arg0, VersioningContext arg1, List arg2, List arg3, boolean arg4) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // For arg4 true, position 4 holds a new Boolean whose booleanValue is true; the
                // two Lists at positions 2 and 3 are the caller's references.
                args = new Object[]{arg0, arg1, arg2, arg3, new Boolean(arg4)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 56, ejsDS, args);
            returnValue = beanRef.getNamedIdsAcrossVersions(arg0, arg1, arg2, arg3, arg4);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 56, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 57. The String goes to the bean's getTSTrackingGroupFields, and the returned
     * Map starts as null.
     */
    public Map getTSTrackingGroupFields(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 57, ejsDS, args);
            returnValue = beanRef.getTSTrackingGroupFields(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 57, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 58. It has the same shape as number 57, one String in and a Map out, but
     * forwards to getTSTrackingPointsFields.
     */
    public Map getTSTrackingPointsFields(String arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 58, ejsDS, args);
            returnValue = beanRef.getTSTrackingPointsFields(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 58, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 59. The VersioningContext is the only argument, and the Map from
     * getTrackingPoints is returned as received.
     */
    public Map getTrackingPoints(VersioningContext arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Map returnValue = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 59, ejsDS, args);
            returnValue = beanRef.getTrackingPoints(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 59, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 60, returning a primitive long taken directly from
     * getNextRenderedChartDataKey.
     */
    public long getNextRenderedChartDataKey() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        // 0L keeps the variable definitely assigned for the final return, since the bean's value
        // is stored inside the try.
        long returnValue = 0L;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 60, ejsDS, args);
            returnValue = beanRef.getNextRenderedChartDataKey();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 60, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 61. It takes a long key and a ChartDisplayData and returns the long produced
     * by the bean's storeRenderedChartData.
     */
    public long storeRenderedChartData(long arg0, ChartDisplayData arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        long returnValue = 0L;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The key is boxed at position 0 and the chart data follows at position 1; for a
                // key of 5, the array holds a Long of value 5 and the data reference.
                args = new Object[]{new Long(arg0), arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 61, ejsDS, args);
            returnValue = beanRef.storeRenderedChartData(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 61, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
        return returnValue;
    }

    /**
     * Method number 62, the first void method here. With nothing to return, there is no result
     * variable, and the method ends after the finally block. The TWTreeNode and ServiceType are
     * forwarded in order.
     */
    public void convertService(TWTreeNode arg0, TWProcess.ServiceType arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 62, ejsDS, args);
            beanRef.convertService(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 62, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 63, the void createFavorite overload taking a VersioningContext and an ID; the
     * five-argument form that returns a Favorite is number 9.
     */
    public void createFavorite(VersioningContext arg0, ID arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 63, ejsDS, args);
            beanRef.createFavorite(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 63, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 64. It is void and declares LibraryDependencyException, which has its own
     * clause ahead of the AlraNoException one; each records the exception and rethrows it
     * unchanged.
     */
    public void libraryRename(TWTreeNode arg0, String arg1) throws RemoteException, AlraNoException, AlraNoException, LibraryDependencyException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 64, ejsDS, args);
            beanRef.libraryRename(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (LibraryDependencyException _ex) {
            // Recorded as checked so postInvoke sees it, then rethrown so the caller can catch
            // LibraryDependencyException itself.
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 64, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 65. The raw Collection is the only argument and reaches the bean's
     * librarySaveTags as the same reference; there is no return value.
     */
    public void librarySaveTags(Collection arg0) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 65, ejsDS, args);
            beanRef.librarySaveTags(arg0);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 65, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 66, void with no parameters. The call completes normally unless the bean or
     * the container throws. Any AlraNoException reaches the caller as is, and any other Throwable
     * arrives wrapped in a RemoteException.
     */
    public void loginCheck() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 66, ejsDS, args);
            beanRef.loginCheck();
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 66, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 67. The boolean is boxed only for the JACC array, and the void bean call
     * preparePlayback receives the VersioningContext and the primitive flag.
     */
    public void preparePlayback(VersioningContext arg0, boolean arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Position 1 holds a new Boolean built from arg1; for false, its booleanValue is
                // false.
                args = new Object[]{arg0, new Boolean(arg1)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 67, ejsDS, args);
            beanRef.preparePlayback(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 67, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 68. The ID comes first and the VersioningContext second, in both the args
     * array and the call to removeFavoritesOfPO.
     */
    public void removeFavoritesOfPO(ID arg0, VersioningContext arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 68, ejsDS, args);
            beanRef.removeFavoritesOfPO(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 68, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 69. Three Strings and a boolean are forwarded to the void setActive. The
     * boolean is boxed at position 3 of the JACC array, after the Strings at positions 0 to 2.
     */
    public void setActive(String arg0, String arg1, String arg2, boolean arg3) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // For arg3 true, position 3 holds a Boolean whose booleanValue is true; the
                // Strings keep the caller's references.
                args = new Object[]{arg0, arg1, arg2, new Boolean(arg3)};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 69, ejsDS, args);
            beanRef.setActive(arg0, arg1, arg2, arg3);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 69, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Method number 70, the highest number used here. The VersioningContext and Reference are
     * forwarded in order to the void testUCA.
     */
    public void testUCA(VersioningContext arg0, Reference arg1) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsDS = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{arg0, arg1};
            }
            ClientServicesBean beanRef = (ClientServicesBean)container.preInvoke(this, 70, ejsDS, args);
            beanRef.testUCA(arg0, arg1);
        }
        catch (RemoteException _ex) {
            ejsDS.setUncheckedException(_ex);
        }
        catch (AlraNoException _ex) {
            ejsDS.setCheckedException((Exception)_ex);
            throw _ex;
        }
        catch (Throwable ex) {
            ejsDS.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 70, ejsDS);
            }
            finally {
                this.container.putEJSDeployedSupport(ejsDS);
            }
        }
    }

    /**
     * Adds nothing to the superclass constructor; it declares RemoteException so that
     * remote-object construction can report failure through the same exception type the business
     * methods use.
     */
    public EJSRemoteStatelessClientServices_6be9d082() throws RemoteException {
    }
}
