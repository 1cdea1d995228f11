/*
 * Wraps each edit of the variables page in a GEF Command and runs it on the BPD editor's stack, so
 * every edit can be undone and redone. The commands work on the diagram's first pool, most looking
 * it up through getPool when they run, while remove and move keep the pool or list they found when
 * called. Added variables, EPV links and search or tracking fields are kept by their commands, so
 * a redo puts back the same objects rather than new ones, and commands made later that refer to
 * them stay valid.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldHelper;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * The changes the BPD editor's variables page makes to a pool: variables added (of the type
 * String), removed, moved and changed, EPVs linked, a variable made searchable or tracked; each
 * one a command of the BPD editor, which undoes it.
 */
public class BPDVariablesPageController
{
    /** The kinds of variable the page adds. */
    public static final int INPUT = 1, OUTPUT = 2, PRIVATE = 0;

    private final MPBPDEditor editor;

    public BPDVariablesPageController(MPBPDEditor editor)
    {
        this.editor = editor;
    }

    private void run(Command command)
    {
        editor.getBPDEditor().executeCommand(command);
    }

    /** The diagram's first pool, the one the run time reads. */
    public BPDPoolImpl getPool()
    {
        // A diagram with no pools makes get(0) throw IndexOutOfBoundsException.
        return (BPDPoolImpl) editor.getBPDAEModel().getDiagram().getPools().get(0);
    }

    public void addVariable(final int kind)
    {
        run(new Command(Messages.BPDVariablesPageView_variables)
        {
            private BPDLocalVariableImpl added;

            public void execute()
            {
                BPDPoolImpl pool = getPool();
                // New variables get the class named String, looked up in the diagram's versioning
                // context.
                Reference<POType.TWClass> string = ReferenceHelper.getClassByName(
                    editor.getBPDAEModel().getDiagram().getVersioningContext(), "String");
                try
                {
                    // Any kind other than INPUT or OUTPUT, not only PRIVATE, makes a private
                    // variable.
                    added = (BPDLocalVariableImpl) (kind == INPUT ? pool.createInputParameter(string)
                        : kind == OUTPUT ? pool.createOutputParameter(string) : pool.createPrivateVariable(string));
                }
                catch (BpmnException e)
                {
                    // The checked BpmnException is rethrown unchecked, since Command.execute
                    // declares no exceptions.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            public void undo()
            {
                added.remove();
            }

            // GEF's default redo would call execute and make a second variable; this puts back the
            // one made first, so later commands holding it still find it in the pool.
            public void redo()
            {
                if (kind == INPUT)
                    getPool().addInputParameter((BPDParameterImpl) added);
                else if (kind == OUTPUT)
                    getPool().addOutputParameter((BPDParameterImpl) added);
                else
                    getPool().addPrivateVariable(added);
            }
        });
    }

    /** The pool's list that holds the variable. */
    @SuppressWarnings("unchecked")
    private List<Object> listOf(BPDLocalVariableImpl variable)
    {
        BPDPoolImpl pool = getPool();
        // The private list is tried first, then the inputs; a variable in neither is taken to be
        // an output.
        return pool.getPrivateVariables().contains(variable) ? pool.getPrivateVariables()
            : pool.getInputParameters().contains(variable) ? pool.getInputParameters() : pool.getOutputParameters();
    }

    /** Takes out a variable with its searchable and tracked fields, or an EPV's link. */
    public void remove(final Object selected)
    {
        // The pool is taken when remove is called and is used again by undo.
        final BPDPoolImpl pool = getPool();
        run(new Command(Messages.BPDVariablesPageView_remove)
        {
            private List<Object> list;
            private int index;
            private final List<BPDTrackedFieldImpl> fields = new ArrayList<BPDTrackedFieldImpl>();

            @SuppressWarnings("unchecked")
            public void execute()
            {
                // An EPV link is just taken out; undo adds the same link back to the pool.
                if (selected instanceof BPDEpvReferenceImpl)
                {
                    ((BPDEpvReferenceImpl) selected).remove();
                    return;
                }
                BPDLocalVariableImpl variable = (BPDLocalVariableImpl) selected;
                list = listOf(variable);
                // List and index are read on every execute, so a redo, which GEF runs as execute,
                // removes the variable from wherever it is by then.
                index = list.indexOf(variable);
                fields.clear();
                // The tracked fields that depend on the variable go with it; they are copied into
                // fields so undo still has them once they are out of the pool.
                fields.addAll(pool.getDependentTrackedFields(variable));
                BPDSearchableFieldImpl searchable = BPDSearchableFieldHelper.hasSearching(pool, variable);
                variable.remove();
                if (searchable != null)
                {
                    // BPDSearchableFieldImpl is a kind of BPDTrackedFieldImpl, so the searchable
                    // field goes into the same list, last.
                    fields.add(searchable);
                    searchable.remove();
                }
            }

            public void undo()
            {
                try
                {
                    if (selected instanceof BPDEpvReferenceImpl)
                    {
                        pool.add((BPDEpvReferenceImpl) selected);
                        return;
                    }
                    // The variable goes back at its old index first, then its fields, in the order
                    // they were taken.
                    list.add(index, selected);
                    for (BPDTrackedFieldImpl field : fields)
                    {
                        // The cast picks the pool's add overload for searchable fields; the other
                        // fields use the tracked one.
                        if (field instanceof BPDSearchableFieldImpl)
                            pool.add((BPDSearchableFieldImpl) field);
                        else
                            pool.add(field);
                    }
                }
                catch (BpmnException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    /** Moves a variable one place up (-1) or down (1) among those of its kind. */
    public void move(final BPDLocalVariableImpl variable, final int by)
    {
        final List<Object> list = listOf(variable);
        final int index = list.indexOf(variable);
        // Out-of-range moves make no command: index 0 with by -1, or the last index with by 1,
        // returns here. Example: in a list of three, index 2 with by 1 gives 3, which is not below
        // the size.
        if (index + by < 0 || index + by >= list.size())
            return;
        run(new Command(by < 0 ? Messages.BPDVariablesPageView_moveUp : Messages.BPDVariablesPageView_moveDown)
        {
            public void execute()
            {
                // List and index are fixed when move is called; with index 2 and by -1 the swap is
                // of places 2 and 1.
                Collections.swap(list, index, index + by);
            }

            public void undo()
            {
                // Swapping the same two places again restores the order, so undo is execute.
                execute();
            }
        });
    }

    public void linkEpv(final Reference<POType.Epv> epv)
    {
        run(new Command(Messages.BPDVariablesPageView_linkEpv)
        {
            private BPDEpvReferenceImpl link;

            public void execute()
            {
                try
                {
                    // The first execute makes the link; a redo, which GEF runs as execute, finds
                    // it set and adds the same link back.
                    if (link == null)
                        link = (BPDEpvReferenceImpl) getPool().createEpvReference(epv);
                    else
                        getPool().add(link);
                }
                catch (BpmnException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            public void undo()
            {
                link.remove();
            }
        });
    }

    /** Sets a bean property of a variable or of a searchable or tracked field (its name: alias, short name). */
    public void set(Object object, String property, Object oldValue, Object newValue)
    {
        // No command for an unchanged value: null to null, or "a" to an equal "a", is skipped, so
        // pressing Enter and then leaving a field adds only one command.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
            run(new ChangePropertyCommand(object, property, oldValue, newValue));
    }

    /** The variable's searchable field, or null. */
    public BPDSearchableFieldImpl getSearchableField(BPDLocalVariableImpl variable)
    {
        return BPDSearchableFieldHelper.hasSearching(getPool(), variable);
    }

    /** The variable's tracked field, or null. */
    public BPDTrackedFieldImpl getTrackedField(BPDLocalVariableImpl variable)
    {
        // Tracked fields are found by "tw.local." plus the variable's current name, for example
        // "tw.local.customer" for a variable named customer.
        return BPDTrackedFieldHelper.hasTracking(getPool(), "tw.local." + variable.getName());
    }

    /** Makes the variable searchable under its name (its alias), or no longer searchable. */
    public void setSearchable(final BPDLocalVariableImpl variable, boolean on)
    {
        toggle(getSearchableField(variable), on, Messages.BPDVariablesPageView_availableInSearch, new FieldMaker()
        {
            public BPDTrackedFieldImpl make() throws BpmnException
            {
                return BPDSearchableFieldHelper.startSearching(getPool(), variable);
            }
        });
    }

    /** Tracks the variable under its name (its short name), or no longer. */
    public void setTracked(final BPDLocalVariableImpl variable, boolean on)
    {
        toggle(getTrackedField(variable), on, Messages.BPDVariablesPageView_trackThisField, new FieldMaker()
        {
            public BPDTrackedFieldImpl make() throws BpmnException
            {
                // The field's type comes from the variable's class, looked up in the diagram's
                // versioning context, and the field is named after the variable.
                return BPDTrackedFieldHelper.startTracking(getPool(), variable.getName(), BPDTrackedFieldHelper.getTrackingFieldType(
                    BPDTrackedFieldHelper.getTWClass(editor.getBPDAEModel().getDiagram().getVersioningContext(),
                        variable.getClassId())), "tw.local." + variable.getName());
            }
        });
    }

    private interface FieldMaker
    {
        BPDTrackedFieldImpl make() throws BpmnException;
    }

    /** A command that makes the field (on) or takes the existing one out, and the reverse on undo. */
    private void toggle(final BPDTrackedFieldImpl existing, final boolean on, String label, final FieldMaker maker)
    {
        // Nothing to do when the request already holds: on with a field present, or off with none.
        if (on == (existing != null))
            return;
        run(new Command(label)
        {
            // Starts as the existing field, or null when one is to be made; once made, it is kept
            // for later redos.
            private BPDTrackedFieldImpl field = existing;

            private void add(boolean add) throws BpmnException
            {
                // Example, turning search on: execute calls add(true), field is null, so
                // maker.make() creates it; undo calls add(false) and removes it; redo calls
                // add(true) again and, with field now set, re-adds that same field to the pool.
                if (!add)
                    field.remove();
                else if (field == null)
                    field = maker.make();
                else if (field instanceof BPDSearchableFieldImpl)
                    getPool().add((BPDSearchableFieldImpl) field);
                else
                    getPool().add(field);
            }

            public void execute()
            {
                try
                {
                    add(on);
                }
                catch (BpmnException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            public void undo()
            {
                try
                {
                    add(!on);
                }
                catch (BpmnException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }
}
