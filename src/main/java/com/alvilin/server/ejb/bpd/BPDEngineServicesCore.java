/*
 * Starts process instances of a business process diagram and, once they are running, drives and
 * inspects them. It feeds task results, errors and timer firings back to an instance, and
 * terminates, suspends, resumes, deletes and lists instances. Every public start method ends in
 * the eleven-argument doStartBPD. That method requires a snapshot versioning context, allocates
 * the instance key and builds a BPDEngine, then fills root variables and works out the instance
 * due date. Next it inserts the instance row, and finally either runs the engine at once under an
 * instance lock or saves it and schedules a BPDResumeNotification. Operations on an existing
 * instance rebuild its BPDExecutionContext from the stored row through BPDInstanceDAO, and several
 * mutate it and save it back inside a LockBPDInstanceCommand. Task completion and task error
 * reports are never applied directly; they are turned into notifications and handed to
 * BPDSchedulerHelper.
 */
package com.alvilin.server.ejb.bpd;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityCompletedNotification;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.worker.EventWorker;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTree;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNodeBreadthFirstTraversal;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.message.BPDMessageEventHelper;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationDAO;
import com.alvilin.bpd.runtime.engine.notification.BPDResumeNotification;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.bpd.runtime.engine.st.LocalBPDSymbolTable;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.bpd.runtime.monitor.BPDMonitorDAO;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.BPDNotificationPO;
import com.alvilin.client.persistence.BPDNotificationPOFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.Registry;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.data.Document;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.ejb.palservices.PALExecutor;
import com.alvilin.server.ejb.palservices.PALRunnable;
import com.alvilin.server.monitor.MonitorEventEmitter;
import com.alvilin.server.monitor.MonitorEventHelper;
import com.alvilin.server.monitor.MonitorEventRecord;
import com.alvilin.server.monitor.MonitorEventType;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;
import org.mozilla.javascript.ScriptRuntime;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Implementation that the annotation ties to the EJB bean class; callers reach it through that
 * bean or through getInstance. Most public operations declare a TransactionType: REQUIRED where
 * instance rows, notifications or timers are written, and SUPPORTS for the read-only lookups.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.bpd.BPDEngineServicesBean")
public class BPDEngineServicesCore implements BPDEngineServicesDelegate
{
    /**
     * Engine logger with its own message bundle. Every FINE begin/end trace below is guarded by
     * isLoggable, so the string concatenation happens only when FINE logging is enabled.
     */
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.ENGINE_LOGGER, "WLEPIIMessages");
    /**
     * Passed as the source class to every logp call so trace lines can be filtered by class.
     */
    private static final String CLASS_NAME = BPDEngineServicesCore.class.getName();
   
    /**
     * Created eagerly when the class loads. The class has no per-call fields, only these static
     * finals, so the one object can serve every caller.
     */
    private static final BPDEngineServicesCore instance = new BPDEngineServicesCore();

    /**
     *
     * @return the single instance of this class
     */
    public static BPDEngineServicesCore getInstance()
    {
        return instance;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> ref) throws AlraNoException
    {
        // The (Map) cast picks the overload that takes input values. A bare null would match both
        // the Map and the BpmnObjectId overloads and would not compile.
        return startBPD(context, ref, (Map)null);
    }
    /**
     * The BPD must have a start event of type none. Otherwise a AlraNoException names the BPD.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, Map<String,Object> inputValues) throws AlraNoException
    {
        // switch to a tip-free context
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        
        // The diagram is loaded in the snapshot context produced just above, so the definition
        // read here is the one the new instance is created against.
        BPDBusinessProcessDiagram bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, POType.BPD.cast(ref));
        
        BPDFlowObject object = bpd.findTheEmptyStartEvent();

        if (object == null) throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.cannot_start_bpd_no_start_event_of_type_none_found", LocaleUtils.getCurrentUserLocale(), bpd.getName()));
        
        // The engine identifies its starting point by BPMN id, so the flow object is cast to
        // BpmnObject to read that id.
        BpmnObjectId startObjectId = ((BpmnObject)object).getBpmnId();
        
        // No documents, no start message, inline running allowed and no form data. The
        // nine-argument doStartBPD then adds a null SOAP header and reply handler before calling
        // the full version.
        return doStartBPD(rootVersioningContext, ref, bpd, inputValues, null, startObjectId, null, true, null);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, Map<String,Object> inputValues, List<Document> documents) throws AlraNoException {
        // switch to a tip-free context
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);

        BPDBusinessProcessDiagram bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, POType.BPD.cast(ref));

        BPDFlowObject object = bpd.findTheEmptyStartEvent();

        if (object == null) throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.cannot_start_bpd_no_start_event_of_type_none_found", LocaleUtils.getCurrentUserLocale(), bpd.getName()));

        BpmnObjectId startObjectId = ((BpmnObject)object).getBpmnId();

        // Documents are passed on here; a null list means no documents are stored, and an empty
        // list stores nothing either.
        return doStartBPD(rootVersioningContext, ref, bpd, inputValues, documents, startObjectId, null, true, null);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, BpmnObjectId startEventId) throws AlraNoException
    {
        // switch to a tip-free context
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        
        BPDBusinessProcessDiagram bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, POType.BPD.cast(ref));
        
        return doStartBPD(rootVersioningContext, ref, bpd, null, null, startEventId, null, true, null);
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPDWithMessageEvent(VersioningContext rootContext, Reference<POType.BPD> ref, BpmnObjectId messageEventFlowObjectId, BPDFlowObjectNotification startMessageNotification, boolean allowToRun) throws AlraNoException
    {
       // This path does not call toSnapshot. rootContext must therefore already be a snapshot
       // context, or doStartBPD rejects it with IllegalArgumentException.
       BPDBusinessProcessDiagram bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootContext, ref);

       // The start message is processed by the engine first. allowToRun then decides whether the
       // instance keeps running inline or is saved and scheduled for later.
       return  doStartBPD(rootContext, ref, bpd, null, null, messageEventFlowObjectId, startMessageNotification, allowToRun, null);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPDWithInfoPathForm(VersioningContext context,
            Reference<POType.BPD> processRef, Reference<POType.InfoPathForm> formRef, Object formData) throws AlraNoException
    {
        // Like the message start, this path passes its context through without toSnapshot, so a
        // non-snapshot context fails the check in doStartBPD.
        BPDBusinessProcessDiagram bpd =
            BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, processRef);
        // The start event is chosen by matching the given form reference among the diagram's start
        // events.
        BPDFlowObject startEventObj = bpd.findInfoPathFormStartEvent(formRef);
        // No start message is passed, so the false flag is never consulted. Whether the instance
        // runs inline is decided by configuration in the non-message branch. formData is written
        // to the variable named by the event's data source.
        return  doStartBPD(context, processRef, bpd, null, null, startEventObj.getBpmnId(), null, false, formData);
    }

    private BPDInstanceId doStartBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> bpdRef,
            BPDBusinessProcessDiagram bpd, Map<String,Object> inputValues,
            List<Document> documents,
            BpmnObjectId startEventId, BPDFlowObjectNotification startMessageNotification, boolean allowToRunFromMessage, Object formData)
            throws AlraNoException
    {
        // Fills in a null SOAP header and reply handler; only the public overload that takes a
        // SOAP header supplies real ones.
        return doStartBPD(rootVersioningContext, bpdRef, bpd, inputValues, null, null, documents, startEventId, startMessageNotification, allowToRunFromMessage, formData);
    }

    /**
     * Creates one instance and starts it, in a fixed order. First the process is marked active
     * and, on a repository server, playback is queued. Then the key is allocated, the engine built
     * and root inputs set. Due-date expressions run next, reading those inputs. The instance row
     * is inserted before form data, documents and the first engine run. The execution context is
     * disposed in finally whatever the outcome. Returns null only when a start message leaves the
     * engine in execution status 5, in which case the new row is deleted.
     */
    private BPDInstanceId doStartBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> bpdRef,
            BPDBusinessProcessDiagram bpd, Map<String,Object> inputValues, OMElement soapHeader,
            BPDReplyHandler replyHandler,
            List<Document> documents,
            BpmnObjectId startEventId, BPDFlowObjectNotification startMessageNotification, boolean allowToRunFromMessage, Object formData)
            throws AlraNoException
    {
        final String METHOD_NAME = "doStartBPD";
        // Only the public startBPD overloads convert their context with toSnapshot. The message
        // and form starts pass theirs through, so this check is what guards them.
        if (!rootVersioningContext.getType().equals( VersioningContext.Type.Snapshot ) )
            throw new IllegalArgumentException( "BPD must be started from a snapshot type context" );
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doStartBPD(), bpdId = " + bpd.getId() + ", name = " + bpd.getName() + ", startEventId = " + startEventId);

        // Done before any instance data exists. If it throws, no key is allocated and no row is
        // written.
        RuntimeServicesDelegateFactory.getInstance().newInstance().setActiveStatus(rootVersioningContext, bpdRef);

        boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        // Only on a repository server: playback of the project content is queued on PALExecutor.
        // The start goes on without waiting for it, and any failure there is only logged.
        if (isRepository)
        {
            final Container source = new Container(rootVersioningContext);
            // Captured in a final local because the anonymous Runnable below reads it, possibly on
            // another thread after this method has moved on. It selects tip or snapshot playback.
            final boolean isTip = rootVersioningContext.isTip();
            final String description = "doStartBPD on project " + source.getProjectAcronym() + "." + bpd.getName();
            // Besides the track id and description, the runnable carries the caller's current
            // security subject, so the queued work has the identity of the user who started the
            // instance.
            PALRunnable palRunnable = new PALRunnable(source.getTrackId(), description, WebsphereDelegateHelper.getCurrentSubject(), new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (isTip)
                            PAL.INSTANCE.getTipActions().playback(source);
                        else
                            PAL.INSTANCE.getSnapshotActions().playback(source);
                    }
                    catch (PALException palExc)
                    {
                        // Playback failures are logged with the description built above and go no
                        // further; the instance start is not affected.
                        logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, description, palExc);
                    }
                }
            });

            try {
                // If the executor refuses the task, playback is skipped for this start; only a
                // SEVERE log line records it.
                PALExecutor.execute(palRunnable);
            } catch (RejectedExecutionException e) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Unable to exeucte runnable ", e);
            }
        }
        
        try
        {
            /*
             * Get a PK for the LSW_BPD_INSTANCE table
             */
            BigDecimal newId = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
            // This one key becomes the identifier used for the engine, the inserted row, the
            // attached documents, the returned id and every scheduled notification below.
            BPDInstanceId newInstanceId = new BPDInstanceId(newId);

            // The current user's id is handed to the engine as the owner of the start lane.
            BigDecimal startLaneOwnerId = ID.getBigDecimal(EjbServerUtils.getCurrentUserId());
            BPDEngine engine = new BPDEngine(newInstanceId, rootVersioningContext, bpdRef, startEventId, startLaneOwnerId);
            // Both optional extras are set on the execution context only when supplied. The
            // SOAP-header overload is the only caller that supplies them.
            if (soapHeader != null) {
                engine.getBpdExecutionContext().setSOAPHeader(soapHeader);
            }
            if (replyHandler != null) {
                engine.getBpdExecutionContext().setReplyHandler(replyHandler);
            }

            // Input values are written into the root node's local symbol table before any
            // expression runs. That lets the due-date and schedule expressions below read them.
            if (inputValues != null) {
                // set input values for the root process
                final LocalBPDSymbolTable localSymbolTable = engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable();
                // set the proper activation versioning context when evaluating expressions not specific to an activity
                TWObject.setActivationVersioningContext(rootVersioningContext, localSymbolTable.getExecutionTreeNode().getVersioningContext(), inputValues, true);
                // Each entry becomes one root variable. A later duplicate name after prefix
                // stripping overwrites an earlier one, for example "local.x" and "x" both in the
                // map.
                for (Map.Entry<String,Object> current : inputValues.entrySet()) {
                    String variableName = current.getKey();
                    // allow the map keys to start with "local." if you so desire (e.g. UCA path param name)
                    if (variableName.startsWith("local.")) {
                        // Example: the key "local.amount" becomes "amount", while "amount" stays
                        // "amount". Only this exact prefix is removed, so "tw.local.amount" is
                        // stored under that full name.
                        variableName = variableName.substring("local.".length());
                    }
                    localSymbolTable.set(variableName, current.getValue());
                }
            }

            // The matching end call is in the innermost finally below, so the measurement is
            // closed on success, on a rethrown failure, and when dispose itself throws.
            final int instId =  ProcessServerInstrumentations.bpdEngineExecution.begin();

            try {

                // Due-date expressions are evaluated on the root node of this tree, so they see
                // the input values stored above.
                BPDExecutionTree tree = engine.getBpdExecutionContext().getExecutionTree();
                // Due date expressions run after the input values are set, so they can read them.
                // Form data is only set further down, so these expressions cannot see it.
                // Use priority counts the due time too, as the critical path does.
                if (bpd.getDueDateType().equals(BPDTaskActivityImpl.DUE_DATE_TYPE_TIME_BASED)
                    || bpd.getDueDateType().equals(BPDTaskActivityImpl.DUE_DATE_TYPE_USE_PRIORITY)) {
                    // The diagram is loaded again as the implementation type because the three
                    // schedule helpers below take that type.
                    BPDBusinessProcessDiagramImpl bpdContainer = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, bpdRef);
                    // The time schedule, holiday schedule and time zone are each obtained through
                    // an evaluator that runs expressions on the engine's root node, so they too
                    // can depend on input values.
                    TimeSchedule timeSchedule = getTimeSchedule(bpdContainer, engine);
                    HolidaySchedule scheduleType = getHolidaySchedule(bpdContainer, engine);
                    String timeZone = getTimeZone(bpdContainer, engine);

                    // The script result is converted the JavaScript ToInt32 way. For example 8.7
                    // and "8" both become 8, and null or a non-numeric string becomes 0.
                    Object value = tree.getRoot().evaluateExpression(bpd.getDueDateTime(), "Instance Due Date - Time Expression");
                    int time = ScriptRuntime.toInt32(value);
                    Integer res = bpd.getDueDateTimeResolution();
                    String tod = bpd.getDueDateTimeTOD();
                    // The diagram's resolution is turned into the increment code that doCalculate
                    // expects; see convertIncrConstant for the mapping.
                    String incrType = convertIncrConstant(res);
                    Calendar duedate = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
                    try {
                        // The calculation starts from the current moment in the resolved time
                        // zone. It adds `time` units of the chosen increment, passing the time
                        // schedule, holiday schedule and time-of-day value along.
                        duedate = MultiCalendarUtils.doCalculate(timeSchedule, scheduleType, timeZone, new GregorianCalendar(TimeZone.getTimeZone(timeZone)), incrType, time, tod);
                    } catch (ParseException e) {
                        // A ParseException from the calendar calculation aborts the start before
                        // the instance row is inserted.
                        throw AlraNoException.asAlraNoException(e);
                    }
                    // Stored on the execution context as a Timestamp, so createBPDInstance below
                    // writes it with the new row.
                    engine.getBpdExecutionContext().setDueDate(new Timestamp(duedate.getTimeInMillis()));
                } else if (bpd.getDueDateType().equals(BPDTaskActivityImpl.DUE_DATE_TYPE_CUSTOM)) {
                    // A null result leaves the instance without a due date. A TWDateSCR or
                    // Calendar result is converted to a Timestamp.
                    Object value = tree.getRoot().evaluateExpression(bpd.getDueDateCustom(), "Instance Due Date - Custom Expression");
                    if (value != null) {
                        if (value instanceof TWDateSCR) {
                            engine.getBpdExecutionContext().setDueDate(new Timestamp(((TWDateSCR) value).getDate().getTime()));
                        } else if (value instanceof Calendar) {
                            engine.getBpdExecutionContext().setDueDate(new Timestamp(((Calendar) value).getTimeInMillis()));
                        } else {
                            // Thrown before the row is inserted and outside the catch further
                            // down, so nothing is recorded on an instance. The finally still
                            // disposes the context and ends the measurement.
                            throw new RuntimeException("Instance DueDate Custom script must return TWDate (returned: " + value.getClass() + ") " + value);
                        }
                    }
                }
                // The row must exist before the engine runs. The error handling below stores the
                // exception against this key and reloads the instance by it.
                BPDInstanceDAO.createBPDInstance(newId, engine.getBpdExecutionContext(), bpdRef, rootVersioningContext);

                // Set form data if IPF start event.
                if (formData != null) {
                    // The form start event's first event action is taken as the InfoPath form
                    // action, and its data source names the variable that receives the form data.
                    BPDFlowObject flowObject = (BPDFlowObject)bpd.findFlowObjectById(startEventId);
                    BPDEvent event = (BPDEvent)flowObject.getComponent();
                    BPDEventAction eventAction = event.getEventActions().get(0);
                    BPDInfoPathFormEventActionImpl ipfEventImpl =
                        (BPDInfoPathFormEventActionImpl)eventAction.getImplementation();

                    final LocalBPDSymbolTable localSymbolTable = engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable();
                    String variableName = ipfEventImpl.getDataSource();
                    // Example: a data source of "tw.local.order" stores the form data in the root
                    // variable "order". The prefix here is "tw.local.", not the "local." prefix
                    // used for input-map keys.
                    String localPrefixString = "tw.local.";
                    if (variableName.startsWith(localPrefixString)) {
                        variableName = variableName.substring(localPrefixString.length());
                    }
                    // Set after the row is inserted, so the value lives on the in-memory root
                    // table until the context is next saved.
                    localSymbolTable.set(variableName, formData);
                }

                if ( documents != null )
                {

                	BPDInstanceDocumentAPIDelegate bpdInstanceDocumentDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();

                	for ( Iterator<Document> iter = documents.iterator(); iter.hasNext(); )
                	{
                		Document doc = iter.next();
                		// Each document gets the new instance key, narrowed to a long, before it
                		// is stored through the document delegate.
                		doc.setBpdInstanceID( newId.longValue() );
                		bpdInstanceDocumentDelegate.createDocument( doc );

                	}
                }

                try
                {
                    // A message start runs in two steps: resume the engine, then deliver the start
                    // message notification to it directly rather than through the scheduler.
                    if (startMessageNotification != null) {
                        //execute a message event immediately
                        engine.resume();
                        engine.processNotification(startMessageNotification, false);

                        //if the mssage causes an error, end with no instance
                        if (engine.getBpdExecutionContext().getExecutionStatus() == 5) {
                            // When the engine reports execution status 5 after the message, the
                            // instance row just inserted is deleted and null is returned. No start
                            // counters are recorded in that case.
                            BPDInstanceDAO.delete(newInstanceId);
                            newInstanceId = null;
                            //otherwise, if allowed, execute the instance
                        } else {
                            ProcessServerInstrumentations.bpdInstancesStarted.record(bpd.getName());
                            ProcessServerInstrumentations.bpdInstancesStartedByMessage.record();

                            // The inline counter is recorded only when the message start is
                            // allowed to keep running inside this call.
                            if (allowToRunFromMessage) {
                                ProcessServerInstrumentations.bpdInstancesStartedByMessageInline.record();
                                resumeEngineWithLock(engine);
                                //otherwise, schedule it
                            } else {
                                // Otherwise the state reached after the message is saved, and a
                                // BPDResumeNotification is scheduled so the scheduler continues
                                // the instance later.
                                BPDInstanceDAO.save(engine.getBpdExecutionContext());
                                BPDSchedulerHelper.scheduleNotification(new BPDInstanceId(newId), new BPDResumeNotification());
                            }
                        }
                    }
                    //if not starting on message, execute (or schedule it)
                    else
                    {
                        ProcessServerInstrumentations.bpdInstancesStarted.record(bpd.getName());
                        // For non-message starts this configuration flag alone chooses between
                        // scheduling and running inline; allowToRunFromMessage is not consulted
                        // here.
                        if (TWConfiguration.getInstance().getServer().getBpdEngine().isEnableStartBpdFromUca()) {
                            //only need to save the instance, as the scheduler will refresh from the db
                            BPDInstanceDAO.save(engine.getBpdExecutionContext());
                            BPDSchedulerHelper.scheduleNotification(new BPDInstanceId(newId), new BPDResumeNotification());
                        } else {
                            resumeEngineWithLock(engine);
                        }
                    }
                }
                catch (Throwable e)
                {
                    // Concurrency failures are rethrown without saving the exception on the
                    // instance and without tracking or monitor events, so a retry finds the
                    // instance unmarked. Every other Throwable is recorded first and then rethrown
                    // as a AlraNoException.
                    if (!ProgrammaticTransactionSupport.isConcurrencyFailure(e))
                    {
                        // Only the throwable chosen by findLowestLocatable from the failure is
                        // stored on the instance row; the original e is what gets rethrown.
                        Throwable realException = ExceptionHandler.findLowestLocatable(e);
                        BPDInstanceDAO.saveException(newInstanceId, realException);
                        // Reloaded by key so that the tracking record can use the stored instance
                        // id and creation time.
                        BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, newInstanceId.getData()));
                        /* Generate a performance event for the Performance server if tracking is turned ON */
                        if (engine.getBpdExecutionContext().isTrackingEnabled() && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled() )
                        {
                            // Sent only when tracking is enabled for this instance and
                            // performance-server communication is enabled. The same instance id is
                            // used as functional, parent and task id, with status 2 and the end
                            // time set to now.
                            TrackedValuesRecord tvr = new TrackedValuesRecord();
                            tvr.setFunctionalTaskId(ID.getBigDecimal(instance.getBpdInstanceId()));
                            tvr.setParentTaskId(ID.getBigDecimal(instance.getBpdInstanceId()));
                            tvr.setTaskId(ID.getBigDecimal(instance.getBpdInstanceId()));
                            tvr.setStatus(2);
                            tvr.setCreationTime(instance.getCreateDatetime());
                            tvr.setEndTime(new java.sql.Timestamp(System.currentTimeMillis()));
                            try
                            {
                                // Name, GUID and context come from the diagram loaded in the root
                                // context. If that lookup fails, the record is still queued
                                // without them.
                                BPDBusinessProcessDiagramImpl processContainer = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, bpdRef);
                                tvr.setBpdName(processContainer.getName());
                                tvr.setStartingProcessGuid(processContainer.getGuid());
                                tvr.setStartingProcessContext(processContainer.getVersioningContext());

                            }
                            catch (Exception e2)
                            {
                                // Don't do anything - not worth showing the user this
                            }
                            tvr.setRootVersioningContext(rootVersioningContext);
                            tvr.setUserId(null);
                            TransferQueue tq = new TransferQueue();
                            tq.queueForTransfer(tvr, 0L);
                        }

                        // Rebuilt from the stored instance through BPDInstanceDAO, and its monitor
                        // setting decides whether a PROCESS_FAILED event is fired.
                        BPDExecutionContext executionContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                        if (executionContext.isMonitorEventEmissionEnabled()) {
                            MonitorEventEmitter.fireEvent(MonitorEventType.PROCESS_FAILED, generateMonitorEventRecord(executionContext));
                        }
                    }
                    // Concurrency failures and recorded failures alike leave through this
                    // conversion, so callers always receive a AlraNoException from this block.
                    throw AlraNoException.asAlraNoException(e);
                }
            }
            finally {
                try {
                    // Disposal runs whether the start succeeded, returned null after a failed
                    // message, or threw. The nested finally still ends the measurement if dispose
                    // throws.
                    engine.getBpdExecutionContext().dispose();
                } finally {
                    ProcessServerInstrumentations.bpdEngineExecution.end(instId);
                }
            }

            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: startBPD(), newInstanceId = " + newInstanceId);
            
            // Null only after a start message left the engine in status 5; otherwise it is the key
            // allocated above.
            return newInstanceId;
        }
        catch (AlraNoException ex)
        {
            throw ex; // why are we catching this one?
        }
    }

    /**
     * The evaluator is a callback. MultiCalendarUtils decides which of the diagram's expressions
     * to evaluate, and each runs on the engine's root node with a localized error location naming
     * the time-schedule expression.
     */
    private TimeSchedule getTimeSchedule(BPDBusinessProcessDiagramImpl bpd, final BPDEngine engine) throws AlraNoException {
        MultiCalendarUtils.Evaluator evaluator = new MultiCalendarUtils.Evaluator() {
            public Object evaluate(String expression) throws AlraNoException {
                final String timeScheduleExpressionErrorLocation =  Messages.getMessage("bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.timeScheduleExpression", LocaleUtils.getCurrentUserLocale());
                return engine.getBpdExecutionContext().getExecutionTree().getRoot().evaluateExpression(expression, timeScheduleExpressionErrorLocation);
            }
        };
        TimeSchedule timeSchedule = MultiCalendarUtils.getTimeScheduleFromBPD(evaluator, bpd);
        return timeSchedule;
    }
    /**
     * Same callback pattern as getTimeSchedule, with an error location that names the
     * holiday-schedule expression.
     */
    private HolidaySchedule getHolidaySchedule(BPDBusinessProcessDiagramImpl bpd, final BPDEngine engine) throws AlraNoException {
        MultiCalendarUtils.Evaluator evaluator = new MultiCalendarUtils.Evaluator() {
            public Object evaluate(String expression) throws AlraNoException {
                final String timeScheduleExpressionErrorLocation =  Messages.getMessage("bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.holidayScheduleExpression", LocaleUtils.getCurrentUserLocale());
                return engine.getBpdExecutionContext().getExecutionTree().getRoot().evaluateExpression(expression, timeScheduleExpressionErrorLocation);
            }
        };
        HolidaySchedule holidaySchedule = MultiCalendarUtils.getHolidayScheduleFromBPD(evaluator, bpd);
        return holidaySchedule;
    }
    /**
     * Same callback pattern again. The resulting time zone id is used both for the start time and
     * for the calendar calculation in doStartBPD.
     */
    private String getTimeZone(BPDBusinessProcessDiagramImpl bpd, final BPDEngine engine) throws AlraNoException {
        MultiCalendarUtils.Evaluator evaluator = new MultiCalendarUtils.Evaluator() {
            public Object evaluate(String expression) throws AlraNoException {
                final String timeScheduleExpressionErrorLocation =  Messages.getMessage("bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.timezoneExpression", LocaleUtils.getCurrentUserLocale());
                return engine.getBpdExecutionContext().getExecutionTree().getRoot().evaluateExpression(expression, timeScheduleExpressionErrorLocation);
            }
        };
        return MultiCalendarUtils.getTimezoneFromBPD(evaluator, bpd);
    }

    /**
     * Maps the due-date resolution to the increment code handed to MultiCalendarUtils.doCalculate:
     * days give "2", hours give "3", and any other value, including null, gives "4". The constant
     * is the receiver of equals, so a null argument just compares false.
     */
    private String convertIncrConstant(Integer constant) {
        if (BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS.equals(constant)) {
            return "2";
        }
        else if (BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS.equals(constant)) {
            return "3";
        }
        else {
            return "4";
        }
    }
    /**
     * Resumes the engine and saves its context as one step while the instance lock is held, so no
     * other locked operation on this instance can interleave between the run and the save. The
     * returned null is discarded.
     */
    private void resumeEngineWithLock(final BPDEngine engine) throws AlraNoException {
        LockBPDInstanceCommand command = new LockBPDInstanceCommand (engine.getBpdExecutionContext().getInstanceId())
            {
                @Override
                protected Object doExecuteDuringLock() throws AlraNoException
                {
                   engine.resume();
                   BPDInstanceDAO.save(engine.getBpdExecutionContext());
                   return null;
                }
            };
        command.execute();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public Collection<BigDecimal> findActiveTasks(BPDInstanceId bpdInstanceId) throws AlraNoException
    {
        final String METHOD_NAME = "findActiveTasks";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: findActiveTasks(), bpdInstanceId = " + bpdInstanceId);

        // Tasks are read by instance key.
        Collection<Task> tasks = TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, bpdInstanceId.getData()));
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "result of select from DB table = " + tasks);
        Collection<BigDecimal> result = new ArrayList<BigDecimal>();
        // A null result from the task lookup is treated as no tasks, so the method returns an
        // empty collection rather than null.
        if (tasks != null)
        {
            for (Iterator<Task> iter = tasks.iterator(); iter.hasNext();)
            {
                Task task = iter.next();
                if (logger.isLoggable(Level.FINE))
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processing task = " + task);
                // skip tasks whose execution status is 1 or 4
                if ((task.getExecutionStatus() == null) || ((task.getExecutionStatus().intValue() != 1) && (task.getExecutionStatus().intValue() != 4))) {
                    // A task with no execution status is counted as active. Example: tasks with
                    // statuses null, 1, 2 and 4 yield the ids of only the first and third.
                    result.add(ID.getBigDecimal(task.getTaskId()));
                }
            }
        }
        
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findActiveTasks(), result = " + result);
            
        return result;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void activityExecutionCompleted(BPDToken token, BigDecimal userId, ID<POType.TWProcess> activityId, Map<String,Object> outputParameters, BigDecimal taskId, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException
    {
        final String METHOD_NAME = "activityExecutionCompleted";
        if (logger.isLoggable(Level.FINE)) {
            ThunderdomeMarker.todo("THU-1790");
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: activityExecutionCompleted(), token = " + token + ", userId = " + userId + ", activityId = " + activityId + ", outputParameters = THU-1790, taskId = " + taskId);
        }

        // A null token is rejected with a localized message naming the activity, before any
        // notification is built.
        if (token == null)
            throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.activityExecutionCompleted_token_is_null", LocaleUtils.getCurrentUserLocale(), activityId));

        // Nothing is applied to the instance here. The outputs, task id and times are packed into
        // a notification, and the scheduler later delivers it to the instance named by the token.
        TaskActivityCompletedNotification activityNotification = new TaskActivityCompletedNotification(token, userId, activityId, outputParameters, taskId, startTime, completionTime);
        BPDInstanceId bpdInstanceId = token.getBpdInstanceId();
        ProcessServerInstrumentations.bpdTaskCompleteSends.record();
        BPDSchedulerHelper.scheduleNotification(bpdInstanceId, activityNotification);
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void activityExecutionException(BPDToken token, BigDecimal userId, Element errorElement, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException
    {
        final String METHOD_NAME = "activityExecutionException";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: activityExecutionException(), token = " + token + ", userId = " + userId + ", errorElement = " + errorElement);

        try {
            // Builds the error form of the completion notification from the error element and
            // schedules it like a normal completion. Any Throwable, including one raised while
            // reading the token, is converted by returnProcessedException and thrown.
            BPDSchedulerHelper.scheduleNotification(token.getBpdInstanceId(), new TaskActivityCompletedNotification(token, userId, errorElement, startTime, completionTime));
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: activityExecutionException()");
        }
        catch (Throwable e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void messageArrived(ID<POType.UCA> ucaId, VersioningContext processContext, List<TWProcessParameter> processParameters, Map<String,Object> messageData) throws AlraNoException {
       // Matching the message to waiting instances or message start events is left entirely to
       // BPDMessageEventHelper.
       BPDMessageEventHelper.messageReceived(ucaId, processContext, processParameters, messageData);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter filter, int maxRecords, int startIndex) throws AlraNoException
    {
        final String METHOD_NAME = "findBPDInstances";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: findBPDInstances(), filter = " + filter);

        // A new DAO per call. The filter, page size and start offset are passed through unchanged,
        // so paging behaviour is whatever the DAO implements.
        BPDMonitorDAO dao = new BPDMonitorDAO();
        List<BPDInstanceSearchResult> result = dao.findBPDInstances(filter, maxRecords, startIndex);

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findBPDInstances(), result = " + result);
            
        return result;
        
    }
    
    @TransactionType(propagation = Propagation.SUPPORTS)
    public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId ) throws AlraNoException
    {
        final String METHOD_NAME = "describeBPDExecutionContext";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: getBPDExecutionContext(), instanceId = " + instanceId);
        
        try
        {
            // The stored row supplies both the execution context and the error, stack trace and
            // name fields, which the context description does not include.
            BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
            BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);

            BPDInstanceDescriptor result = execContext.describe();

            result.setError(instance.getError());
            result.setErrorStackTrace(instance.getErrorStackTrace());
            result.setInstanceName(instance.getInstanceName());

            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: getBPDExecutionContext(), result = " + result);
                
            return result;
        }
        catch (Exception e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public String evaluateExpression(BPDInstanceId instanceId, final int treeNodeId, final String expression) throws AlraNoException 
    {
        final String METHOD_NAME = "evaluateExpression";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: evaluateExpression(), instanceId = " + instanceId + ", treeNodeId = " + treeNodeId + ", expression = " + expression);
        }
        try
        {
            // Loading, evaluating and saving all happen while the instance lock is held, so the
            // evaluation sees and writes a consistent state.
            LockBPDInstanceCommand command = new LockBPDInstanceCommand(instanceId)
            {
              
                protected Object doExecuteDuringLock() throws AlraNoException
                {
                    BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
                    
                  
                    BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                        
                    // The node is found by id in the rebuilt tree. An unknown id gives a localized
                    // AlraNoException rather than a null dereference.
                    BPDExecutionTreeNode node = execContext.getExecutionTree().findNodeById(treeNodeId);
                    if (node == null)
                    {
                        throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.cannot_evaluate_expression_no_such_tree_node_found", LocaleUtils.getCurrentUserLocale(),
                                String.valueOf(treeNodeId))); 
                    }
                       
                  
                    
                    final String errorLocationMessage = Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.jsLocation.evaluateExpression", LocaleUtils.getCurrentUserLocale());
                    Object temp = node.evaluateExpression(expression, errorLocationMessage);
                            
                    // Saved after evaluation, so any state the expression changed on the instance
                    // is stored with it.
                    BPDInstanceDAO.save(execContext);
                    return temp;
                    
                }
            };
            
            Object temp = command.execute();
            String result;
            // The raw value becomes a string: null stays null, a TWObject becomes its XML form,
            // and anything else uses toString; for example 42 becomes "42".
            if (temp == null) {
                result = null;
            } else if (temp instanceof TWObject) {
                result = ((TWObject)temp).toXMLString();
            } else {
                result = temp.toString();
            }
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: evaluateExpression(), result = " + result);
            }

            return result;
            
        }
        catch (Exception e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void fireAttachedTimer(BPDInstanceId instanceId, int treeNodeId) throws AlraNoException
    {
        final String METHOD_NAME = "fireAttachedTimer";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: fireAttachedTimer(), instanceId = " + instanceId + ", treeNodeId = " + treeNodeId);
        }
        try
        {
            // Unlike evaluateExpression, this runs without the instance lock. The node with the
            // given id is expected to be a flow-object node whose worker is an EventWorker, and
            // its timer is fired for this instance.
            BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
            BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                
            final FlowObjectExecutionTreeNode treeNode = (FlowObjectExecutionTreeNode)execContext.getExecutionTree().findNodeById(treeNodeId);
            ((EventWorker)treeNode.getWorker()).fireTimer(instanceId);
            
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: fireAttachedTimer()");
            }
            
        }
        catch (Exception e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
        
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void fireTimer(BPDInstanceId instanceId, String timerGuid) throws AlraNoException
    {
        final String METHOD_NAME = "fireTimer";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: fireTimer(), instanceId = " + instanceId + ", timerGuid = " + timerGuid);
        }
        try
        {
            // A missing instance is reported with a localized AlraNoException naming the id,
            // before any context is built.
            BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
            if (instance == null) {
                throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.no_bpd_instance_with_this_id", LocaleUtils.getCurrentUserLocale(),
                instanceId));
            }
            BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                
            // The timer is located by its GUID, searching from the root of the rebuilt execution
            // tree.
            FlowObjectExecutionTreeNode timerNode = BPDSchedulerHelper.findNodeForTimer(execContext, execContext.getExecutionTree().getRoot(), timerGuid);
            if (timerNode == null) {
                throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.no_timer_with_this_id", LocaleUtils.getCurrentUserLocale(),
                timerGuid));
            }

            ((EventWorker)timerNode.getWorker()).fireTimer(instanceId);

            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: fireTimer()");
            }
            
        }
        catch (Exception e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
        
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void terminateInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        final String METHOD_NAME = "terminateInstance";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: terminateInstance(), instanceId = " + instanceId);

        try
        {
            // The instance row is read before the lock is taken. The execution context is rebuilt
            // from it inside the lock.
            final BPDInstance instance =
               BPDInstanceFactory.getInstance()
                   .findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
            
            
            LockBPDInstanceCommand command = new LockBPDInstanceCommand (instanceId)
            {
                protected Object doExecuteDuringLock() throws AlraNoException
                {
                   BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                   execContext.terminate();
                   
                   // After terminate, the context's execution status picks the notification:
                   // status 4 gets the terminated notification, any other status the did-not-start
                   // one. Either way the context is then saved.
                   if (execContext.getExecutionStatus() == 4)
                       BPDEngine.processBpdTerminatedNotification(execContext);
                   else
                       BPDEngine.processBpdDidNotStartNotification(execContext);
                      
                   BPDInstanceDAO.save(execContext);

                   // The PROCESS_TERMINATED event is built from the context after the save, so it
                   // reflects the terminated state.
                   if (execContext.isMonitorEventEmissionEnabled()) {
                       MonitorEventEmitter.fireEvent(MonitorEventType.PROCESS_TERMINATED, generateMonitorEventRecord(execContext));
                   }

                   return null;
                }
            
            };
            
            command.execute(); // result unused since doExecuteDuringLock always returns null

            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: terminateInstance()");
        }
        catch (Exception e)
        {
            throw ExceptionHandler.returnProcessedException(logger, e);
        }
       
        
    
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void resumeFailedInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        try
        {
            // The instance state is resumed first; the notification clean-up and rescheduling
            // below then act on the resumed instance.
            BPDInstanceDAO.resumeInstance(instanceId);
            
            
            // exception notifications are re-saved as their resumed version; per token only the
            // latest one is kept, the older ones are removed
            Map<Integer, List<BPDNotificationPO>> notificationsMap = new HashMap<Integer,List<BPDNotificationPO>>();
            // Each stored notification is deserialized to see whether it is a task completion that
            // carries an error.
            BPDNotificationPO[] notificationPOs = BPDNotificationDAO.getNotificationPOs(ID.get(POType.BPDInstance, instanceId.getData()));
            for (int i=0; i<notificationPOs.length; i++) {
                BPDNotificationPO bpdNotification = notificationPOs[i];
                BPDNotification n = (BPDNotification)com.alvilin.client.persistence.common.DAOHelper.loadObject(bpdNotification.getData());
                if ((n instanceof TaskActivityCompletedNotification) &&
                    (((TaskActivityCompletedNotification)n).isExceptionNotification()))
                {
                    TaskActivityCompletedNotification notification = (TaskActivityCompletedNotification)n;
                    // The stored data is replaced with the notification's resumed version and
                    // saved at once. The PO is also grouped by its token id for the pruning pass
                    // below.
                    bpdNotification.setData(com.alvilin.client.persistence.common.DAOHelper.serializeObject(notification.getResumedVersion()));
                    
                    List<BPDNotificationPO> notifications = notificationsMap.get(notification.getBPDToken().getTokenId());
                    if (notifications == null)
                    {
                        notifications = new ArrayList<BPDNotificationPO>();
                        notificationsMap.put(notification.getBPDToken().getTokenId(), notifications);
                    }
                    notifications.add(bpdNotification);                                      
                    BPDNotificationPOFactory.getInstance().save(bpdNotification);
                }
            }

            Iterator<List<BPDNotificationPO>> notificationIt = notificationsMap.values().iterator();
            while (notificationIt.hasNext())
            {
                List<BPDNotificationPO> notifications = notificationIt.next();
                // Every entry except the last in each token's list is removed. Example: token 7
                // with exception notifications a, b, c in load order keeps only c; a token with a
                // single entry loses nothing.
                for (int i=0; i<(notifications.size() - 1); i++)
                {
                    BPDNotificationPOFactory.getInstance().remove(notifications.get(i));  
                }
            }

            // The notifications are reloaded after the removals, so only the survivors and any
            // non-exception notifications are rescheduled.
            BPDSchedulerHelper.rescheduleNotifications(instanceId, BPDNotificationDAO.getNotificationPOs(ID.get(POType.BPDInstance, instanceId.getData())));
        }
        catch (Throwable throwable)
        {
            // Any failure during these steps is logged and then converted and rethrown.
            WLELoggerUtils.logError(logger, "CANT_RESUME_FAILED_INSTANCE", new Object[] { throwable.getMessage()},  throwable);
            throw ExceptionHandler.returnProcessedException(logger, throwable);
       
        }
        
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void deleteInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        final String METHOD_NAME = "deleteInstance";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: deleteInstance(" + instanceId + ")");
            
        BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
        // The context is loaded before deletion because the monitor record is built from it. Once
        // the row is gone it cannot be rebuilt.
        BPDExecutionContext executionContext = BPDInstanceDAO.getBPDExecutionContext(instance);

        MonitorEventRecord eventRecord = null;

        if (executionContext.isMonitorEventEmissionEnabled()) {
          eventRecord = generateMonitorEventRecord(executionContext);
        }

        // Deletion runs without an instance lock and without a try block, so a failure here
        // propagates before any monitor event is fired.
        BPDInstanceDAO.delete(instanceId);

        if (eventRecord != null) {
          MonitorEventRecord.ModelRecord process = MonitorEventHelper.findProcessModel(eventRecord);
          // The stored instance no longer exists, so the process model in the prepared record is
          // marked "Deleted" before the event is sent.
          process.instance.state = "Deleted";

          MonitorEventEmitter.fireEvent(MonitorEventType.PROCESS_DELETED, eventRecord);
        }

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: deleteInstance(...)");
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void suspendInstance(BPDInstanceId instanceId) throws AlraNoException {
        final String METHOD_NAME = "suspendInstance";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: suspendInstance(), instanceId = " + instanceId);

        try {
            // Timers are stopped before the instance is marked suspended. If stopping them fails,
            // nothing has changed in the instance row.
            BPDSchedulerHelper.suspendRunningTimers(instanceId);
        } catch (Exception e2) {
            throw AlraNoException.asAlraNoException(e2);
        }
        try {
            BPDInstanceDAO.suspendInstance(instanceId);
        } catch (Exception e) {
            // When marking the instance fails, the timers stopped above are restarted so timers
            // and row agree. If that restart fails too, its exception is thrown instead of the
            // original one.
            try {
                //re-schedules the timers that should be running
                BPDSchedulerHelper.resumeRunningTimer(instanceId);
            } catch (Exception e1) {
                throw AlraNoException.asAlraNoException(e1);
            }
            throw AlraNoException.asAlraNoException(e);
        }
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: suspendInstance()");
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void resumeInstance(BPDInstanceId instanceId) throws AlraNoException {
        final String METHOD_NAME = "resumeInstance";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: resumeInstance(), instanceId = " + instanceId);

        try {
            // The reverse order of suspendInstance: the row is resumed first, then the timers. A
            // failure here leaves the timers untouched.
            BPDInstanceDAO.resumeInstance(instanceId);
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
        try {
            BPDSchedulerHelper.resumeRunningTimer(instanceId);
        } catch (Exception e1) {
            //since the scheduling can fail in different ways (entire Quartz synchronized?  part?), need to ensure
            //DB stays in sync
            try {
                // Undoes the row change made above when the timers cannot be restarted. A failure
                // of this undo replaces the scheduling exception.
                BPDInstanceDAO.suspendInstance(instanceId);
            } catch (Exception e2) {
                throw AlraNoException.asAlraNoException(e2);
            }
            throw AlraNoException.asAlraNoException(e1);
        }

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: resumeInstance()");
    }
    
    @TransactionType(propagation= Propagation.SUPPORTS)
    public Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts() throws AlraNoException {
        Map<ID<POType.Snapshot>, Long> result = new HashMap<ID<POType.Snapshot>, Long>();
        try {
            // Uses plain JDBC on the named data source with a query taken from configuration.
            // Column 1 must hold the snapshot id and column 2 the count.
            DataSource dataSource = (DataSource) ServiceLocator.getDefaultInstance().lookup("jdbc/AlraNoDB");
            Connection conn = dataSource.getConnection();
            try {
                Statement s = conn.createStatement();
                try {
                    ResultSet rs = s.executeQuery(TWConfiguration.getInstance().getServer().getBpdEngine().getDeploymentInstanceQuery());
                    while (rs.next()) {
                        ID<POType.Snapshot> id = ID.get(POType.Snapshot, rs.getString(1));
                        long count = rs.getLong(2);
                        Long countObject;
                        // A SQL NULL count is read as 0, so a row such as (snapshotId, NULL) maps
                        // to 0.
                        if (rs.wasNull()) {
                            countObject = new Long(0);
                        } else {
                            countObject = new Long(count);
                        }
                        // A repeated snapshot id overwrites the earlier count, so the last row for
                        // an id wins.
                        result.put(id, countObject);
                    }
                    rs.close();
                } finally {
                    s.close();
                }
            } finally {
                conn.close();
            }
        } catch (Exception ex) {
            // Failures are logged only at FINE and not rethrown. The caller gets whatever rows
            // were read before the failure, possibly an empty map.
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, WLELoggerUtils.getMessage(logger, "CANT_LOOKUP_BPD_INSTANCE_COUNT", new Object[] {ex.getMessage()}), ex);
            }
        }
        return result;
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public void deleteAllInstancesForTestingOnly() throws AlraNoException {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
        // Every instance key in the instance table is read first, then each instance is deleted
        // through BPDInstanceDAO, one at a time, in this transaction.
        List<BigDecimal> instanceIds = jdbc.query("select bpd_instance_id from lsw_bpd_instance", RowMappers.bigDecimalExtractor(1));
        for (BigDecimal instanceId : instanceIds) {
            BPDInstanceDAO.delete(new BPDInstanceId(instanceId));
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, Map<String,Object> inputValues, OMElement soapHeader, BPDReplyHandler replyHandler) throws AlraNoException
    {
        // switch to a tip-free context
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);

        BPDBusinessProcessDiagram bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootVersioningContext, POType.BPD.cast(ref));

        BPDFlowObject object = bpd.findTheEmptyStartEvent();

        if (object == null) throw new AlraNoException(Messages.getMessage("server.ejb.bpd.BPDEngineServicesBean.cannot_start_bpd_no_start_event_of_type_none_found", LocaleUtils.getCurrentUserLocale(), bpd.getName()));

        BpmnObjectId startObjectId = ((BpmnObject)object).getBpmnId();

        return doStartBPD(rootVersioningContext, ref, bpd, inputValues, soapHeader, replyHandler, null, startObjectId, null, true, null);
    }
    
    public java.util.List<BPDInstanceAction> findBPDInstanceActions(BPDInstanceId instanceId)
    throws AlraNoException {
        final String METHOD_NAME = "findBPDInstanceActions";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: findBPDInstanceActions(), instanceId = " + instanceId);

        BPDInstance instance =
            BPDInstanceFactory.getInstance()
                .findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));

        // The actions are built from the rebuilt execution tree.
        BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
        final List<BPDInstanceAction> actions = new ArrayList<BPDInstanceAction>();
        // Walks the tree breadth-first. A node contributes actions only if it is the root or has a
        // local symbol table object different from its parent's. Each injection event of that
        // node's diagram becomes one action bound to the node's id.
        new BPDExecutionTreeNodeBreadthFirstTraversal() {

            protected void visitNode(BPDExecutionTreeNode node) {
                try {
                    BPDExecutionTreeNode parent = node.getParent();
                    // only check nodes that have their own symbol table
                    if (parent == null
                        || node.getLocalSymbolTable() != parent.getLocalSymbolTable()) {
                        List<BPDFlowObject> flowObjects = node.getDiagram().findInjectionEvents();
                        for (BPDFlowObject flowObject : flowObjects) {
                            BPDInstanceAction action = new BPDInstanceAction();
                            action.setInstanceId(instanceId);
                            action.setFlowObjectId(flowObject.getBpmnId());
                            action.setName(flowObject.getName());
                            action.setDescription(flowObject.getDocumentation());
                            action.setContextNodeId(node.getId());
                            actions.add(action);
                        }
                    }
                } catch (AlraNoException twe) {
                    // An error on one node is logged as a warning and that node contributes
                    // nothing; the traversal goes on with the remaining nodes.
                    WLELoggerUtils.logWarning(logger, "Error in find injection events",
                        new Object[] { twe.getMessage() }, twe);
                }
            }

        }.traverse(execContext.getExecutionTree().getRoot());
        // Sorted by name. Example: the root and a subprocess node with its own table that both
        // list an event "Cancel" give two "Cancel" actions that differ only in context node id.
        Collections.sort(actions, new Comparator<BPDInstanceAction>() {

            public int compare(BPDInstanceAction o1, BPDInstanceAction o2) {
                return o1.getName().compareTo(o2.getName());
            }

        });

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findBPDInstanceActions()");

        return actions;
    }
    
    /**
     * Builds the record shared by the failure, termination and deletion events. It holds the
     * current time, a new event id and the context's next sequence id, plus the models and
     * ancestry read from the root node. The session id is the starting process instance found from
     * the tree's root node.
     */
    private MonitorEventRecord generateMonitorEventRecord(BPDExecutionContext executionContext) throws AlraNoException {
        MonitorEventRecord eventRecord = new MonitorEventRecord();
        BPDExecutionTreeNode executionTreeNode =  executionContext.getExecutionTree().getRoot();

        eventRecord.timeOfOccurance = GregorianCalendar.getInstance();
        eventRecord.id = MonitorEventHelper.getNextEventId();
        eventRecord.sequenceId = MonitorEventHelper.getNextEventSequenceId(executionContext);

        eventRecord.models.addAll(MonitorEventHelper.getModels(executionTreeNode));

        eventRecord.ancestors = MonitorEventHelper.getAncestry(executionTreeNode);

        eventRecord.sessionId = MonitorEventHelper.getStartingProcessInstanceId( executionTreeNode.findRootNode() );

        return eventRecord;
    }
}
