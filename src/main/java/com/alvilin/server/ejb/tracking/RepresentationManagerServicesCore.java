/*
 * Drives RepresentationManager two ways. For pending work, processPendingActions and
 * createBatchScriptForPendingActions build actions from the tables whose status is STATUS_PENDING.
 * The first executes them under the given synchronization id; the second only renders them as a
 * batch script. For a list of ids, prepare and preview share mark, which loads each id's table and
 * applies one Marker (upgrade, consolidate or clean). prepare then saves the marked tables, while
 * preview turns them into actions and scripts them without saving.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.RepresentationManagerServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.tracking.representationmanager.RepresentationManager;
import com.alvilin.utility.spring.TransactionType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;

/**
 * Runs the representation manager: the pending actions of the tracking groups' tables make their
 * tables and views and bring their definitions up to date; upgrade, consolidate and clean mark
 * the tables of the ids given for that action (prepare) or give the script it would run (preview).
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.RepresentationManagerServicesBean")
public class RepresentationManagerServicesCore implements RepresentationManagerServicesDelegate
{
    /**
     * Lets the single loop in mark apply any of the three representation manager operations to a
     * table.
     */
    private interface Marker
    {
        void mark(RepresentationManager manager, Table table) throws AlraNoException;
    }

    private static final Marker UPGRADE = new Marker() {
        public void mark(RepresentationManager manager, Table table) throws AlraNoException { manager.upgrade(table); }
    };

    private static final Marker CONSOLIDATE = new Marker() {
        public void mark(RepresentationManager manager, Table table) throws AlraNoException { manager.consolidate(table); }
    };

    private static final Marker CLEAN = new Marker() {
        public void mark(RepresentationManager manager, Table table) throws AlraNoException { manager.clean(table); }
    };

    @TransactionType(propagation = Propagation.REQUIRED)
    public void processPendingActions(String synchronizationId) throws AlraNoException
    {
        RepresentationManager manager = RepresentationManager.newInstance(synchronizationId);
        try {
            // An SQLException from executing the actions is converted through
            // AlraNoException.asAlraNoException, so callers see only the declared type.
            manager.executeActions(manager.createActions(TableFactory.getInstance().findByStatus(RepresentationManager.STATUS_PENDING)));
        } catch (SQLException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String createBatchScriptForPendingActions() throws AlraNoException
    {
        // No synchronization id is given here, nor in prepare and preview; only
        // processPendingActions passes one.
        RepresentationManager manager = RepresentationManager.newInstance(null);
        return manager.createBatchScript(manager.createActions(TableFactory.getInstance().findByStatus(RepresentationManager.STATUS_PENDING)));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void prepareUpgradeActions(List tableIds) throws AlraNoException
    {
        prepare(tableIds, UPGRADE);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void prepareConsolidateActions(List tableIds) throws AlraNoException
    {
        prepare(tableIds, CONSOLIDATE);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void prepareCleanActions(List tableIds) throws AlraNoException
    {
        prepare(tableIds, CLEAN);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String previewUpgradeActions(List tableIds) throws AlraNoException
    {
        return preview(tableIds, UPGRADE);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String previewConsolidateActions(List tableIds) throws AlraNoException
    {
        return preview(tableIds, CONSOLIDATE);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String previewCleanActions(List tableIds) throws AlraNoException
    {
        return preview(tableIds, CLEAN);
    }

    private static List<Table> mark(List tableIds, Marker marker, RepresentationManager manager) throws AlraNoException
    {
        // Tables are kept in the order of tableIds. A repeated id is looked up and marked again
        // and adds a second entry.
        List<Table> tables = new ArrayList<Table>();
        for (Object tableId : tableIds) {
            // Each element must be an ID, or the cast throws ClassCastException. A null list
            // throws NullPointerException when the loop starts.
            Table table = TableFactory.getInstance().findByPrimaryKey(POType.Perf.Table.cast((ID) tableId));
            if (table == null) {
                // An unknown id ends the whole call. prepare saves only after mark returns, so
                // nothing from this call has been saved yet.
                throw new AlraNoException("No tracking group table " + tableId);
            }
            marker.mark(manager, table);
            tables.add(table);
        }
        return tables;
    }

    private static void prepare(List tableIds, Marker marker) throws AlraNoException
    {
        // Every id is marked before the first save, and each marked table is then stored through
        // TableFactory within the REQUIRED transaction.
        for (Table table : mark(tableIds, marker, RepresentationManager.newInstance(null))) {
            TableFactory.getInstance().save(table);
        }
    }

    private static String preview(List tableIds, Marker marker) throws AlraNoException
    {
        RepresentationManager manager = RepresentationManager.newInstance(null);
        // The same manager that marked the tables builds their actions and script, and no table is
        // saved here.
        return manager.createBatchScript(manager.createActions(mark(tableIds, marker, manager)));
    }
}
