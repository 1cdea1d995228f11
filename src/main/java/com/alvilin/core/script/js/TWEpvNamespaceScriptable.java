/*
 * Resolves script references of the form epv.name to EPV script objects. The outer scriptable
 * forwards every lookup and all state to an inner implementation that holds the symbol table and
 * an optional report object. For each name, get first works out the assign date, then answers
 * "assigndate" with a date object. Any other name is looked up as an Epv, either across the
 * dependencies of a named toolkit or directly in the root versioning context. When a report object
 * is set, the Epv must also be linked to that report before it is wrapped in a TWEpvScriptable
 * that carries the symbol table and the assign date.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.js.objects.ReportScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.core.SymbolTable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;

/**
 * Namespace handler for epv namespace.  References such as:
 *
 *  epv.xyz
 */
public class TWEpvNamespaceScriptable
    extends AbstractToolkitLookupScriptable
    implements SymbolTableAware<SymbolTable>
{
    private static final Logger logger = Logger.getLogger(TWEpvNamespaceScriptable.class);
    /**
     * Fetched from the Registry once, when the class is initialised, and shared by every instance;
     * lookupVariableInToolkit uses it to list the project dependencies of the root versioning
     * context.
     */
    private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup)
        Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

    /**
     * Holds all mutable state; every public method of the outer class only forwards to it.
     */
    private TWEpvNamespaceScriptableImpl impl;

    public TWEpvNamespaceScriptable()
    {
        super();
        impl = new TWEpvNamespaceScriptableImpl();
    }

    public SymbolTable getSymbolTable()
    {
        return impl.getSymbolTable();
    }

    public void setSymbolTable(SymbolTable symbolTable)
    {
        impl.setSymbolTable(symbolTable);
    }

    /**
     * Hook from AbstractToolkitLookupScriptable: each property name goes to impl.get with the same
     * start scope, so the error rules and the report-link check in get apply to every lookup.
     */
    protected Object lookup(String name, Scriptable start)
    {
        return impl.get(name, start);
    }

    public String getClassName()
    {
        return "EPV";
    }

    public Object jsFunction_toString()
    {
        return "[EPV]";
    }

    public void setReportObject(ReportScriptable reportObject)
    {
        impl.setReportObject(reportObject);
    }

    public Date getAssignDate()
    {
        return impl.getAssignDate();
    }

    /* inner classes */

    private class TWEpvNamespaceScriptableImpl
        extends AbstractTWSymbolTableScriptable
    {
        private static final long serialVersionUID = -7165770393419248110L;

        /**
         * Null means no report filter and an assign date read from the symbol table; when set,
         * only EPVs linked to the report resolve and the assign date is the current time.
         */
        private ReportScriptable reportObject;

        public TWEpvNamespaceScriptableImpl()
        {
            super();
            reportObject = null;
        }

        public String getClassName()
        {
            return "EPVImpl";
        }

        protected String getNSName()
        {
            return "epv";
        }

        public void setReportObject(ReportScriptable reportObject)
        {
            this.reportObject = reportObject;
        }

        public Object get(String name, Scriptable start)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("BEGIN: get(), name = " + name);
            }

            // Computed for every name, not only "assigndate", so with no report object set, a
            // missing epv.assigndate entry makes every lookup in the namespace fail.
            Date assignDate = getAssignDate();

            // Matched ignoring case, so "AssignDate" and "ASSIGNDATE" both give the date object;
            // EPV names are passed on as written.
            if (name.equalsIgnoreCase("assigndate"))
            {
                TWDateSCR result = JSHelper.newClass(TWDateSCR.class, start);
                result.setDate(assignDate);
                return result;
            }

            Pair<Epv, Reference<POType.Epv>> epvPair;

            try
            {
                epvPair = getEpv(name);
            }
            catch (AlraNoException e)
            {
                // Turns the checked persistence failure into a Rhino script error and keeps the
                // original exception as its cause for the log.
                EvaluatorException e1 = Context.reportRuntimeError("Couldn't find epv named '" + name + "'");
                e1.initCause(e);
                throw e1;
            }

            // A null pair comes from the toolkit branch when no matching dependency holds the EPV;
            // a null first element comes from the root branch when the reference finds no Epv.
            if (epvPair == null || epvPair.getFirst() == null)
                throw Context.reportRuntimeError("Couldn't find epv named '" + name + "'");

            // The EPV reference is compared by equals against each link of the report, one at a
            // time; an EPV that exists but is not linked is rejected with its own error text.
            if (reportObject != null)
            {
                Reference<POType.Epv> epvRef = epvPair.getSecond();
                boolean found = false;
                List<ReportEpvLink> epvs = reportObject.getReport().getReportEpvLinks();
                for (ReportEpvLink epvLink : epvs)
                {
                    if (epvRef.equals(epvLink.getEpvRef()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    throw Context.reportRuntimeError("No such epv linked to the report '" + name + "'");
                }
            }

            // A new wrapper is built on each access, created in the scope of start, so the assign
            // date it carries is the one computed for this call.
            TWEpvScriptable result = JSHelper.newClass(TWEpvScriptable.class, start);
            result.setSymbolTable(symbolTable);
            result.setEpv(epvPair.getFirst());
            result.setAssignDate(assignDate);
            return result;
        }

        private Pair<Epv, Reference<POType.Epv>> getEpv(String name) throws AlraNoException
        {
            Reference<POType.Epv> epvRef = null;
            Epv epv = null;
            Pair<Epv, Reference<POType.Epv>> epvPair;
            // isToolkit and getToolkitName come from the outer object, so the same name can
            // resolve to different EPVs depending on how this namespace was configured.
            if (TWEpvNamespaceScriptable.this.isToolkit())
            {
                VersioningContext verContext = JavaScriptRunner.getRootVersioningContext();
                epvPair = lookupVariableInToolkit(verContext, TWEpvNamespaceScriptable.this.getToolkitName(), name);
            }
            else
            {
                VersioningContext verContext = JavaScriptRunner.getRootVersioningContext();
                // In the root branch both the reference and the Epv are resolved in the root
                // versioning context.
                epvRef = ReferenceHelper.getEpvByName(verContext, name);
                epv = EpvFactory.getInstance().findByPrimaryKey(verContext, epvRef);
                epvPair = new Pair<Epv, Reference<POType.Epv>>(epv, epvRef);
            }
            return epvPair;
        }

        public Date getAssignDate()
        {
            if (reportObject != null)
            {
                // With a report object, every call returns a fresh current time and the symbol
                // table is not read.
                return Calendar.getInstance().getTime();
            }

            // The declaration check is switched off only around this read of a system name; the
            // finally block turns it back on even when the read throws, but it always sets true
            // rather than restoring an earlier setting.
            symbolTable.enableVariableDeclarationCheck(false);
            try
            {
                // The stored value must be a Calendar; its time is returned as a Date.
                Calendar value = (Calendar)symbolTable.get("epv.assigndate");
                if (value == null)
                {
                    throw new AlraNoRuntimeException("server.core.SymbolTable.not_found_system_epv", new String[] {"epv.assigndate"});
                }
                return value.getTime();
            }
            finally
            {
                symbolTable.enableVariableDeclarationCheck(true);
            }
        }

        /**
         * Iterate all the toolkit variables present with the specific name and return the value defined there.
         * @return Pair of the value found or null if none found
         */
        public Pair<Epv, Reference<POType.Epv>> lookupVariableInToolkit(VersioningContext rootContext, String shortName, String epvName) throws AlraNoException
        {
            // Dependencies are tried in the order the lookup returns them, and the first matching
            // one that holds the EPV wins.
            List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(rootContext);
            for (ProjectDependency dep : dependencies)
            {
                ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(dep.getTarget()).getSnapshotId();
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
                // A dependency pointing at a missing snapshot or project aborts the whole search;
                // get then reports it as a missing EPV, with this exception as the cause.
                if (snapshot == null)
                {
                    throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() + "' references invalid snapshot '" + snapshotId + "'");
                }
                Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
                if (project == null)
                {
                    throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() + "' references invalid project '" + snapshot.getProjectId() + "'");
                }
                // Only dependencies whose project short name equals the toolkit name exactly,
                // including case, are searched.
                if (!project.getShortName().equals(shortName))
                {
                    continue;
                }
                
                VersioningContext depContext = dep.getTarget();
                Reference<POType.Epv> epvRef = ReferenceHelper.getEpvByName(depContext, epvName);
                Epv epv = EpvFactory.getInstance().findByPrimaryKey(depContext, epvRef);
                // If this dependency has no such EPV, the loop goes on to the next one; when none
                // has it, the method returns null.
                if (epv != null)
                {
                    return new Pair<Epv, Reference<POType.Epv>>(epv, epvRef);
                }
            }
            return null;
        }
    }
}
