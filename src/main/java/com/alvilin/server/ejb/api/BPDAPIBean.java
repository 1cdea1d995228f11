/*
 * Exposes the BPD query operations as a session bean by forwarding each call to a core object
 * obtained from the Registry under the BPDAPICore and BPDAPIDelegate classes. Every business
 * method follows the same path: it opens an instrumentation period, wraps the forwarded call in an
 * anonymous EjbCallExecutor, runs that executor through EjbServerUtils.handleEjbCall with this
 * bean's logger and session context, and ends the period in a finally block. The only state is the
 * container-supplied session context.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.delegate.BPDAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class BPDAPIBean implements SessionBean {

    /**
     * Static, so it is shared by every bean instance; handleEjbCall receives it for its own
     * logging.
     */
    protected static final org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(BPDAPIBean.class.getName());

    /**
     * Stays null until the container calls setSessionContext, and is handed to every handleEjbCall
     * invocation.
     */
    protected SessionContext sessionContext = null;


    public void setSessionContext(SessionContext sessionContext) throws EJBException, java.rmi.RemoteException {
        this.sessionContext = sessionContext;
    }

    /**
     * The lifecycle callbacks do nothing because the bean keeps no resources beyond the session
     * context.
     */
    public void ejbCreate() throws CreateException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void ejbActivate() throws EJBException, java.rmi.RemoteException {
    }

    public void ejbPassivate() throws EJBException, java.rmi.RemoteException {
    }

    /**
     * Single funnel for all business methods, so the behaviour of EjbServerUtils.handleEjbCall
     * applies uniformly to them with this bean's logger and context.
     */
    protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException {
        return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
    }

            public String getTaskActivityName(final VersioningContext context, final ID<POType.BPD> bpdId, final String guid) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        // The int returned by begin identifies this period and must be passed back to end.
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getTaskActivityName");
                try {
                    // The anonymous executor captures the final parameters, and the core is looked
                    // up from the Registry on each invocation rather than cached in the bean.
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<String>() {
                        public String execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getTaskActivityName(context, bpdId, guid);
                        }
                    });
                } finally {
                // Runs in finally so the period is closed even when handleEjbCall throws.
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }


    public HashMap<String,String> getTaskActivityNames(final HashMap<String,ResolvedID<POType.BPD>> guidBpdIdMap) throws java.rmi.RemoteException, AlraNoException {
        // The map is passed to the core without copying or validation here.
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getTaskActivityNames");
                try {
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<HashMap<String,String>>() {
                        public HashMap<String,String> execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getTaskActivityNames(guidBpdIdMap);
                        }
                    });
                } finally {
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }

 

    public BusinessData getBusinessData(final VersioningContext context, final ID<POType.BPD> bpdId) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        // This label is identical to the one used by the collection overload of getBusinessData,
        // so both overloads are recorded under the same name.
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getBusinessData");
                try {
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<BusinessData>() {
                        public BusinessData execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getBusinessData(context, bpdId);
                        }
                    });
                } finally {
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }


            public BusinessData getBusinessDataFromDiagram(final VersioningContext context, final BPDBusinessProcessDiagram diagram, final ID<POType.BPD> bpdId) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        // Shares its instrumentation label with the four-argument overload, so the two cannot be
        // told apart in the measurements.
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getBusinessDataFromDiagram");
                try {
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<BusinessData>() {
                        public BusinessData execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getBusinessDataFromDiagram(context, diagram, bpdId);
                        }
                    });
                } finally {
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }
            
            
            /**
             * Identical to the three-argument overload except that useArrayNotationForVariables is
             * also captured and forwarded to the core.
             */
            public BusinessData getBusinessDataFromDiagram(final VersioningContext context, final BPDBusinessProcessDiagram diagram, final ID<POType.BPD> bpdId, final boolean useArrayNotationForVariables) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getBusinessDataFromDiagram");
                try {
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<BusinessData>() {
                        public BusinessData execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getBusinessDataFromDiagram(context, diagram, bpdId, useArrayNotationForVariables);
                        }
                    });
                } finally {
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }            
    
            /**
             * Forwards the whole collection in one call, so the work for all BPDs is timed as a
             * single instrumentation period.
             */
            public Collection<BusinessData> getBusinessData(final Collection<ResolvedID<POType.BPD>> bpdIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("BPDAPICore.getBusinessData");
                try {
                    return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Collection<BusinessData>>() {
                        public Collection<BusinessData> execute() throws Exception {
                            return Registry.getInstance().getEjbCore(BPDAPICore.class, BPDAPIDelegate.class).getBusinessData(bpdIds);
                        }
                    });
                } finally {
                CommonServerInstrumentations.ejbCall.end(_period);
                }
    }
    
    
    

}
