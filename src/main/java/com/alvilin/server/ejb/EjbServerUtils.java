package com.alvilin.server.ejb;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;
import com.alvilin.userorg.AppServerUserRegistryFactory;
import com.alvilin.userorg.AppServerUserRegistryInterface;
import com.alvilin.utility.collections.SimpleCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBContext;
import javax.naming.NameNotFoundException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class EjbServerUtils {
    private static final Logger logger = Logger.getLogger(EjbServerUtils.class);

    /**
     * Each thread keeps a stack with one entry per nested handleEjbCall. The last entry is the
     * current call. The ThreadLocal is cleared when the stack empties, so pooled threads keep
     * nothing between calls.
     */
    private static final ThreadLocal<LinkedList<EjbCallInfo>> ejbCallInfo = new ThreadLocal<LinkedList<EjbCallInfo>>();
    /**
     * Username to id cache, constructed with 60 * 60 * 1000 = 3,600,000 ms (one hour).
     */
    private static final Map<String, ID<POType.User>> userIdCache = new SimpleCache(60 * 60 * 1000L);

    private EjbServerUtils() {
    }

    /**
     * @return true iff. this method is called within the context of an EJB container.
     */
    public static boolean isInEjbContainer() {
        // True only while inside handleEjbCall on this thread.
        return getCurrentCallInfo() != null;
    }

    /**
     * Outside an active call (a client in this JVM calling a core directly) the user is the one
     * the thread runs as. A non-null id is remembered on the call info, so the registry is asked
     * at most once per call. Nested calls have their own info.
     */
    public static ID<POType.User> getCurrentUserId() {
        ID<POType.User> userId;
        EjbCallInfo info = getCurrentCallInfo();
        if (info == null) {
            return new com.alvilin.server.SecurityContext().getCurrentUserId();
        }
        userId = info.getUserId();
        if (userId != null) {
            return userId;
        }
        AppServerUserRegistryInterface userRegistry = AppServerUserRegistryFactory.getInstance().getUserRegistryModule();
        String username = userRegistry.getCurrentUsername(info.getEJBContext());
        userId = getIdFromUsername(username);
        info.setUserId(userId);
        return userId;
    }

    /**
     * Only non-null ids are cached, so an unknown username goes to the registry every time.
     */
    public static ID<POType.User> getIdFromUsername(String username) {
        ID<POType.User> id = userIdCache.get(username);
        if (id != null) {
            return id;
        }
        AppServerUserRegistryInterface userRegistry = AppServerUserRegistryFactory.getInstance().getUserRegistryModule();
        id = ID.get((POType.WithNumericID) POType.User, userRegistry.getIdFromPrincipalName(username));
        if (id != null) {
            userIdCache.put(username, id);
        }
        return id;
    }

    public static EJBContext getEJBContext() {
        // Throws NullPointerException when no call is active on this thread.
        return getCurrentCallInfo().getEJBContext();
    }

    public interface EjbCallExecutor<T> {
        public T execute() throws Exception;
    }

    /**
     * Convenience method for executing the calling EJB methods.
     * Executes the {@code execute()} method of the passed {@code EjbCallExecutor},
     * registers by this point all right-out-of-EJB-container call information, transforms any thrown {@code Throwable}
     * to a {@code AlraNoException} and finally - unregisters all registered call information, regardless of the execution success.
     * <p/>
     * Preferably every EJB-container call should be wrapped by this method, in order to guarantee the re-usability
     * of the thread where the call is executed.
     *
     * @param ex       an instance holding the actual code to be executed
     * @param beanLogger logger of the corresponding called method - used for logging any errors; this may be null
     * @param ctx      the context of the EJB container within which this method call is performed
     * @return the result of the corresponding method call
     * @throws AlraNoException
     */
    public static <T> T handleEjbCall(EjbCallExecutor<T> ex, Category beanLogger, EJBContext ctx) throws AlraNoException {
        // The entry is pushed before the try so that the finally pops exactly this entry. The
        // call's commit work runs when it ends normally, its rollback work when it fails. Every
        // Throwable, including Errors, leaves as a AlraNoException.
        onEntryPoint(ctx);
        try {            
            T result = ex.execute();
            doOnCommitWork();
            return result;
        } catch (Throwable t) {
            doOnRollbackWork();
            if(beanLogger!=null)
                beanLogger.error(Messages.getMessage("server.ejb.ejbCallError"), t);
            throw AlraNoException.asAlraNoException(t);
        } finally {
            onExitPoint();
        }
    }

    // Remember whether we've initialized the UserTransaction.  That way we can tell if we've "failed to get
    // it" or if "it hasn't been constructed yet because we're not getting called in a transactional situation".
    public static boolean userTransactionInitialized = false;

    /**
     * Determine whether or not the current EJBcall is
     * executed in the context of a transaction.
     *
     * @return true iff. the method call is executed in transaction
     */
    public static boolean inTransaction() throws AlraNoException {
        // While the transaction has never been found, a missing name is retried up to 5 times with
        // a 5 s sleep after each failure, up to 25 s in all, and then the method returns false.
        // Once it has been found, a later missing name fails at once. An interrupt stops the
        // retries, keeps the thread's interrupt status set and returns false.
        final int numRetries = 5;
        for (int i = 0; i < numRetries; i++) {
            try {
                UserTransaction userTransaction = ServiceLocator.getDefaultInstance().getUserTransaction();
                userTransactionInitialized = true;
                return userTransaction.getStatus() != Status.STATUS_NO_TRANSACTION;
            } catch (NameNotFoundException nnfe) {
                if (userTransactionInitialized) {
                    throw AlraNoException.asAlraNoException(nnfe);
                } else {
                    // Wait before trying again....
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return false;
    }

    /**
     * Adds a unit of work that will be executed upon the successful commit
     * of the current TransactionBoundary.  <b>The work is executed on an a "per instance" basis.</b>
     *
     * @param work the PostTransactionWorkUnit to add.
     * @see EjbServerUtils#removeOnCommitWork
     */
    public static void addOnCommitWork(PostTransactionWorkUnit work) {
        // Work is attached to the innermost active call, so work added inside a nested call
        // belongs to that call. Adding the same unit twice runs it twice.
        getCurrentCallInfo().addOnCommitWork(work);
    }

    /**
     * Removes the designated unit of work from the set of work units to be completed when the
     * the transaction of the calling thread is committed.
     *
     * @param work the PostTransactionWorkUnit to remove.
     * @return true if the work unit could be found (and was removed); false otherwise.
     * @see EjbServerUtils#addOnCommitWork
     */
    public static boolean removeOnCommitWork(PostTransactionWorkUnit work) {
        return getCurrentCallInfo().removeOnCommitWork(work);
    }

    private static void doOnCommitWork() {
        // Runs the current call's commit work in insertion order, then empties the list.
        doWork(getCurrentCallInfo().getOnCommitWork());
    }

    /**
     * Adds a unit of work that will be executed upon the successful rollback
     * of the current TransactionBoundary.  <b>The work is executed on an a "per instance" basis.</b>
     *
     * @param work the PostTransactionWorkUnit to add.
     * @see EjbServerUtils#removeOnRollbackWork
     */
    public static void addOnRollbackWork(PostTransactionWorkUnit work) {
        getCurrentCallInfo().addOnRollbackWork(work);
    }

    /**
     * Removes the designated unit of work from the set of work units to be completed when the
     * the transaction of the calling thread is rolledback.
     *
     * @param work the PostTransactionWorkUnit to remove.
     * @return true if the work unit could be found (and was removed); false otherwise.
     * @see EjbServerUtils#addOnRollbackWork
     */
    public static boolean removeOnRollbackWork(PostTransactionWorkUnit work) {
        return getCurrentCallInfo().removeOnRollbackWork(work);
    }

    private static void doOnRollbackWork() {
        // Runs the current call's rollback work in insertion order, then empties the list.
        doWork(getCurrentCallInfo().getOnRollbackWork());
    }

    static private int onEntryPoint(EJBContext ctx) {
        // Returns the nesting depth after the push; the outermost call is 1.
        return addCallInfo(ctx);
    }

    static private void onExitPoint() {
        removeCallInfo();
    }

    // Add an entry to this thread local.

    private static int addCallInfo(EJBContext ctx) {
        // The stack is created lazily on the first call of a thread.
        LinkedList<EjbCallInfo> stack = ejbCallInfo.get();
        if (stack == null) {
            stack = new LinkedList<EjbCallInfo>();
            ejbCallInfo.set(stack);
        }
        EjbCallInfo info = new EjbCallInfo();
        info.setEJBContext(ctx);
        stack.addLast(info);
        return stack.size();
    }

    // Get the most recent call info stored in this thread local.

    private static EjbCallInfo getCurrentCallInfo() {
        LinkedList<EjbCallInfo> stack = ejbCallInfo.get();
        // Null when no call is active on this thread.
        return (stack == null || stack.isEmpty()) ? null : stack.getLast();
    }

    // Remove the most recent entry off of this thread local.

    private static void removeCallInfo() {
        // A non-null stack is never empty, because it is discarded once emptied, so removeLast
        // cannot fail here.
        LinkedList<EjbCallInfo> stack = ejbCallInfo.get();
        if (stack != null) {
            stack.removeLast();
            if (stack.isEmpty()) {
                ejbCallInfo.set(null);
            }
        }
    }

    /**
     * Every unit runs even if an earlier one fails; failures are logged. The list is cleared
     * afterwards so each unit runs at most once. A call that added no work has no list.
     */
    private static void doWork(List<PostTransactionWorkUnit> workUnits) {
        if (workUnits == null) {
            return;
        }
        for (PostTransactionWorkUnit workUnit : workUnits) {
            try {
                workUnit.execute();
            } catch (Exception e) {
                logger.error(Messages.getMessage("server.ejb.exceptionWorkunit", new Object[]{workUnit}), e);
            }
        }

        workUnits.clear();
    }

    public interface PostTransactionWorkUnit {
        public void execute() throws Exception;
    }

    /**
     * State for a single call. The work lists are created on first add, so their getters return
     * null until then.
     */
    private static class EjbCallInfo {
        private EJBContext ejbContext;
        private ID<POType.User> userId;
        private List<PostTransactionWorkUnit> onCommitWork;
        private List<PostTransactionWorkUnit> onRollbackWork;

        EjbCallInfo() {
        }

        public EJBContext getEJBContext() {
            return ejbContext;
        }

        public void setEJBContext(EJBContext ejbContext) {
            this.ejbContext = ejbContext;
        }

        public ID<POType.User> getUserId() {
            return userId;
        }

        public void setUserId(ID<POType.User> userId) {
            this.userId = userId;
        }

        public void addOnCommitWork(PostTransactionWorkUnit work) {
            if (onCommitWork == null) {
                this.onCommitWork = new LinkedList<PostTransactionWorkUnit>();
            }
            onCommitWork.add(work);
        }

        /**
         * Removes only the first equal unit and returns false if nothing was ever added.
         */
        public boolean removeOnCommitWork(PostTransactionWorkUnit work) {
            boolean returnValue = false;
            if (onCommitWork != null) {
                returnValue = onCommitWork.remove(work);
            }
            return returnValue;
        }

        public List<PostTransactionWorkUnit> getOnCommitWork() {
            return onCommitWork;
        }

        public void addOnRollbackWork(PostTransactionWorkUnit work) {
            if (onRollbackWork == null) {
                this.onRollbackWork = new LinkedList<PostTransactionWorkUnit>();
            }
            onRollbackWork.add(work);
        }

        /**
         * Removes only the first equal unit and returns false if nothing was ever added.
         */
        public boolean removeOnRollbackWork(PostTransactionWorkUnit work) {
            boolean returnValue = false;
            if (onRollbackWork != null) {
                returnValue = onRollbackWork.remove(work);
            }
            return returnValue;
        }

        public List<PostTransactionWorkUnit> getOnRollbackWork() {
            return onRollbackWork;
        }
    }

    public static class EJBContextGrabberImpl implements EJBContextGrabber {

        /**
         * Throws NullPointerException when called outside handleEjbCall.
         */
        public EJBContext getCurrentEJBContext() {
            return getEJBContext();
        }
    }
}
