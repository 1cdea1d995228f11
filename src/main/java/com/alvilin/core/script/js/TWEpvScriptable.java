/*
 * Script object for one EPV whose variables are read as properties. A read scans the EPV's
 * variables for an exact name match and wraps the hit in a new TWEpvVariableScriptable that
 * carries the assign date. Names that are not variables fall back to properties stored on the
 * object itself, and writes accept only function objects, so only functions can be stored there.
 * The namespace object fills it through the setters, and setEpv must come before any property
 * read.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.server.core.SymbolTable;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Class descriptor for EPV top level object
 */
public class TWEpvScriptable
    extends ScriptableObject
{
    private static final long serialVersionUID = -4064698882831231631L;

    private static final Category logger = Logger.getLogger(TWEpvScriptable.class);

    private SymbolTable symbolTable;
    private Epv epv;
    private Date assignDate;

    public TWEpvScriptable()
    {
        super();
        symbolTable = null;
        epv = null;
        assignDate = null;
    }

    public String getClassName()
    {
        return "TWEpv";
    }

    /**
     * For example, with variables "amount" and "rate", reading rate returns a wrapper for the
     * second variable, while reading Rate finds no variable and goes to the fallback.
     */
    public Object get(String name, Scriptable start)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: get(), name = " + name);
        }

        EpvVar epvVar = null;
        // Requires setEpv to have been called; the scan is linear and stops at the first variable
        // whose name matches exactly, so for duplicate names the earlier one wins.
        List<EpvVar> vars = epv.getEpvVars();
        for (int i = 0; i < vars.size(); i++)
        {
            EpvVar current = vars.get(i);
            if (name.equals(current.getVarName()))
            {
                epvVar = current;
                break;
            }
        }
        if (epvVar == null)
        {
            // Only functions stored through put can be found here; anything else that is not a
            // variable ends in a script error.
            Object stored = super.get(name, start);
            if (stored != Scriptable.NOT_FOUND)
                return stored;
            throw Context.reportRuntimeError("Cannot find EPV variable " + name);
        }

        TWEpvVariableScriptable result = JSHelper.newClass(TWEpvVariableScriptable.class, start);
        result.setEpvVar(epvVar);
        result.setAssignDate(assignDate);
        return result;
    }

    /**
     * Claiming every name makes Rhino always call get, so an unknown name raises a script error
     * instead of reading as undefined.
     */
    public boolean has(String name, Scriptable start)
    {
        return true;
    }

    public SymbolTable getSymbolTable()
    {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable symbolTable)
    {
        this.symbolTable = symbolTable;
    }

    public Epv getEpv()
    {
        return epv;
    }

    public void setEpv(Epv epv)
    {
        this.epv = epv;
    }

    public Date getAssignDate()
    {
        return assignDate;
    }

    public void setAssignDate(Date assignDate)
    {
        this.assignDate = assignDate;
    }

    /**
     * Rejects every value that is not a FunctionObject, so scripts cannot overwrite EPV variables
     * through plain assignment.
     */
    public void put(String name, Scriptable start, Object value)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: put(), name = " + name + ", value = " + value);
        }

        // only functions may be assigned on the exposed epv object
        if (value instanceof FunctionObject)
        {
            super.put(name, start, value);
        }
        else
        {
            throw Context.reportRuntimeError("Cannot assign values to Exposed Process Value variables directly. Use update() function...");
        }
    }
}
