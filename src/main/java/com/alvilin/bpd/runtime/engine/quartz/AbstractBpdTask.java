package com.alvilin.bpd.runtime.engine.quartz;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceFixerHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.AlraNoDecoratingException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.server.scheduler.FullTask;
import com.alvilin.server.scheduler.TaskExecutable;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;

import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.log4j.Category;

/**
 * Base class for scheduled tasks that work on a BPD instance
 * while holding a lock on that instance, with common
 * error handling.
 *
 */
public abstract class AbstractBpdTask implements TaskExecutable {

    private static Category logger = Category.getInstance(AbstractBpdTask.class);

    /**
     * Parse the provided arguments string
     */
    protected abstract Arguments parseArguments(String arguments) throws AlraNoException;

    /**
     * Final, so subclasses supply only parseArguments and the lock hooks, never the overall flow.
     */
    @Override
    public final void execute(FullTask task) throws AlraNoException
    {
        execute(parseArguments(task.getArguments()));
    }
    
    
    /**
     * Execute the task while holding the lock on the BPD instance
     */
    @SuppressWarnings("unchecked")
    final protected void execute(final Arguments args) throws AlraNoException
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute(), class = " + this.getClass().getName());
        
        if (logger.isDebugEnabled())
            logger.debug("execute(): raw args = " + args + ", parsed args = " + args);
        
        // Stays null if reading the id fails, and errorOccurred then records nothing on any
        // instance.
        BPDInstanceId bpdId = null;
        
        try
        {
            BigDecimal bpdInstanceIdData = args.getBpdInstanceId();
            bpdId = new BPDInstanceId(bpdInstanceIdData);
    
            if (bpdInstanceIdData == null)
                throw new RuntimeException("Cannot execute BPDJob. The job parameter: BPD_INSTANCE_ID is null");
           
            
            // runs doWithLock while the instance is locked
            final LockBPDInstanceCommand command = new LockBPDInstanceCommand(new BPDInstanceId(bpdInstanceIdData))
            {
                @Override
                protected Object doExecuteDuringLock() throws AlraNoException
                {
                    try
                    {
                        // The instance is loaded after the lock is taken, so the status check and
                        // doWithLock see its current persisted state.
                        BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, bpdInstanceIdData));
                        // The cache update comes before the status check and doWithLock so both
                        // work on the refreshed instance.
                        BPDInstanceDAO.updateInstanceCacheIfNecessary(bpdInstance);
                        assertProperExecutionStatus(bpdInstance);
                        doWithLock(bpdInstance, args);
                    }
                    catch (Exception e)
                    {
                        // Checked and unchecked failures alike leave as AlraNoException, so the
                        // outer handler sees one type.
                        throw AlraNoException.asAlraNoException(e);
                    }
                    
                    return null;
                }
            };
            
            // the result is not used
            (new TXCommand()
            {
                @Override
                protected Object doInTransaction() throws AlraNoException
                {
                    try
                    {
                        // doBeforeLock, the locked work and doAfterUnlock all run in this one
                        // transaction.
                        if (doBeforeLock(bpdInstanceIdData, args))
                        {
                            command.execute();
                            // Reached only if the locked command returned normally; any exception
                            // skips it.
                            doAfterUnlock(bpdInstanceIdData, args);
                        }
                    }
                    catch (Exception e)
                    {
                        throw AlraNoException.asAlraNoException(e);
                    }
                    
                    return null;
                }
            }).execute();
            
            if (logger.isDebugEnabled())
                logger.debug("END: execute()");
        }
        catch (Throwable e)
        {
            // keep decorating exceptions as they are, otherwise use the lowest locatable cause
            e = e instanceof AlraNoDecoratingException ? e : ExceptionHandler.findLowestLocatable(e);
            
            try
            {
                // A failure while recording the error is only logged, so the original exception is
                // still rethrown below.
                errorOccurred(bpdId, args, e);
            }
            catch (Throwable innerEx)
            {
                logger.error("Exception occured when invoking errorOccurred(...), Reason: " + innerEx, innerEx);
            }

            if (!(e instanceof BPDIncorrectExecutionStatus))
            {
                // only rethrow it if it isn't a BPDIncorrectExecutionStatus, else - ignore
                throw AlraNoException.asAlraNoException(e);
            }

        }
    }

    /**
     * Called within the transaction just prior to taking the lock.
     * A false return value means the lock is not taken, and neither
     * doWithLock(...) nor doAfterUnlock(...) is invoked.
     * 
     * @param bpdInstanceId
     * @param args
     * @return true if it is ok to lock and execute the command
     */
    protected boolean doBeforeLock(BigDecimal bpdInstanceId, Arguments args) throws Exception
    {   return true;    }

    /**
     * This method is to be implemented by subclass in order to
     * be executed after a data lock has been taken on the BPD 
     * instance.
     * 
     * This method will be called while the BPD Instance that the task is making changes to
     * is locked.
     */
    protected abstract void doWithLock(BPDInstance instance, Arguments args) throws Exception;
    
    /**
     * Is called after the lock is released, and will not be called
     * when an exception is encountered anywhere in the task execution process
     */
    protected void doAfterUnlock(BigDecimal bpdInstanceId, Arguments args) throws Exception
    {   return; }
    
    /**
     * An error has occured - save it on the BPD instance and, if tracking
     * is enabled, queue a tracking record for it
     */
    protected void errorOccurred(BPDInstanceId bpdInstanceId, Arguments args, Throwable e) throws Exception 
    { 
        // Status errors and concurrency failures are not saved on the instance or tracked.
        if (!(e instanceof BPDIncorrectExecutionStatus) && !ProgrammaticTransactionSupport.isConcurrencyFailure(e))
        {
            // nothing to record without an instance id
            if (bpdInstanceId != null)
            {
                BPDInstanceDAO.saveException(bpdInstanceId, e);
                
                // Send tracking records if enabled
                if (TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled())
                {
                    // The instance is loaded again here because error handling runs outside the
                    // locked command.
                    BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, bpdInstanceId.getData()));
                    BPDExecutionContext ctx = BPDInstanceDAO.getBPDExecutionContext(bpdInstance);
                    
                    if (ctx.isTrackingEnabled())
                    {
                        TrackedValuesRecord tvr = new TrackedValuesRecord();
                        // The instance id is used for the functional, parent and task ids alike.
                        tvr.setFunctionalTaskId(ID.getBigDecimal(bpdInstance.getBpdInstanceId()));
                        tvr.setParentTaskId(ID.getBigDecimal(bpdInstance.getBpdInstanceId()));
                        tvr.setTaskId(ID.getBigDecimal(bpdInstance.getBpdInstanceId()));
                        tvr.setStatus(2);
                        tvr.setCreationTime(bpdInstance.getCreateDatetime());
                        tvr.setEndTime(new Timestamp(System.currentTimeMillis()));
                        
                        VersioningContext vCtx = BPDInstanceDAO.getVersioningContext(bpdInstanceId.getData());
                        tvr.setRootVersioningContext(vCtx);
                        
                        // Skip the process details for an orphaned BPD instance whose model cannot be found any more.
                        if (ReferenceFixerHelper.resolvesToExistingObject(vCtx, bpdInstance.getBpdRef()))
                        {
                            BPDBusinessProcessDiagramImpl startingBpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vCtx, bpdInstance.getBpdRef());
                            tvr.setBpdName(startingBpd.getDisplayName());
                            tvr.setStartingProcessGuid(startingBpd.getGuid());
                            tvr.setStartingProcessContext(startingBpd.getVersioningContext());
                        }
                        
                        // No user is attached, since the error arises from a scheduled task.
                        tvr.setUserId(null);
                        new TransferQueue().queueForTransfer(tvr, 0L);
                    }
                }
            }
        }
    }
    
    /**
     * Get the database connection
     */
    final protected Connection getConnection() throws Exception
    {
        // The caller owns the returned connection and must close it.
        Object objView = ServiceLocator.getDefaultInstance().lookup("jdbc/AlraNoDB");

        // narrow is used because the lookup may return a remote stub rather than the DataSource
        // itself.
        DataSource datasource = (DataSource) PortableRemoteObject.narrow(objView, DataSource.class);
        return datasource.getConnection();
    }

    /**
     * Check to make sure that the execution status is proper
     */
    private void assertProperExecutionStatus(BPDInstance instance) throws AlraNoException
    {
        // A missing instance is reported as a status error, so execute swallows it instead of
        // rethrowing.
        if (instance == null)
        {
            throw new BPDIncorrectExecutionStatus("Couldn't find BPD instance.");
        }
        else if (instance.getExecutionStatus().intValue() == 2)
        {
            throw new BPDIncorrectExecutionStatus(Messages.getMessage("bpd.runtime.engine.quartz.QuartzBPDJob.bpd_already_completed",
                                                                      LocaleUtils.getCurrentUserLocale(),
                                                                      new Object[] { instance.getBpdInstanceId() }));
        }
        else if (instance.getExecutionStatus().intValue() == 3)
        {
            throw new BPDIncorrectExecutionStatus(Messages.getMessage("bpd.runtime.engine.quartz.QuartzBPDJob.bpd_already_failed",
                                                                      LocaleUtils.getCurrentUserLocale(),
                                                                      new Object[]
                                                                      { instance.getBpdInstanceId() }));
        }
        else if (instance.getExecutionStatus().intValue() == 4)
        {
            throw new BPDIncorrectExecutionStatus(Messages.getMessage("bpd.runtime.engine.quartz.QuartzBPDJob.bpd_already_terminated",
                                                                      LocaleUtils.getCurrentUserLocale(),
                                                                      new Object[]
                                                                      { instance.getBpdInstanceId() }));
        }
        else if (instance.getExecutionStatus().intValue() == 5)
        {
            throw new BPDIncorrectExecutionStatus(Messages.getMessage("bpd.runtime.engine.quartz.QuartzBPDJob.bpd_did_not_start",
                                                                      LocaleUtils.getCurrentUserLocale(),
                                                                      new Object[]
                                                                      { instance.getBpdInstanceId() }));
        }
    }
    
    /**
     * Subclasses may extend this with their own fields; execute rejects a null instance id.
     */
    public static class Arguments
    {
        protected BigDecimal bpdInstanceId;
        
        public Arguments(BigDecimal bpdInstanceId)
        {
            this.bpdInstanceId = bpdInstanceId;
        }
        
        public BigDecimal getBpdInstanceId()
        {
            return bpdInstanceId;
        }
        
    }
    
}
