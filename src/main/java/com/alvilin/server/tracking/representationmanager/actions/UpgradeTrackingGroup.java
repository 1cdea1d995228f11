/*
 * Upgrades a tracking group by choosing a delegate action from the table's archived value at
 * construction and adding its own steps around that delegate. Schema commands come only from the
 * delegate. Data commands copy the group's data, and only when the table is not archived. Metadata
 * commands run the delegate's first and then append the template that marks the group up to date.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpgradeTrackingGroup extends TrackingGroupAction {
    
    /**
     * Set once in the constructor: CreateTrackingGroupTable when getArchived() is null, otherwise
     * UpgradeDeletedTrackingGroup.
     */
    private RepresentationAction action;
    
    public UpgradeTrackingGroup(Table table) {
        super(table);
        if (table.getArchived() == null) {
            action = new CreateTrackingGroupTable(table);
        } else {
            action = new UpgradeDeletedTrackingGroup(table);
        }
    }

    @Override
    public void addUpdateSchemaCommands(RepresentationActionContext ctx, 
                                        List<String> commands, 
                                        Scriptable parentScope) 
        throws AlraNoException 
    {
        action.addUpdateSchemaCommands(ctx, commands, parentScope);
    }

    @Override
    public void addUpdateDataCommands(RepresentationActionContext ctx, 
                                      List<String> commands, 
                                      Scriptable parentScope)
        throws AlraNoException 
    {
        // Tests the same condition as the constructor, so the copy command is added only alongside
        // the CreateTrackingGroupTable delegate.
        if (getTable().getArchived() == null) {
            Scriptable scope = defineScope(parentScope);
            commands.add(evaluateScript(
                    ctx.getTemplateProvider().getCopyTrackingGroupDataTemplate(), scope));
        }
    }

    @Override
    public void addUpdateMetadataCommands(RepresentationActionContext ctx, 
                                          List<String> commands, 
                                          Scriptable parentScope) 
        throws AlraNoException 
    {
        // The up-to-date status command is appended after the delegate's commands, so it ends up
        // last in the list.
        action.addUpdateMetadataCommands(ctx, commands, parentScope);
        Scriptable scope = defineScope(parentScope);
        commands.add(evaluateScript(
                ctx.getTemplateProvider().getChangeTrackingGroupStatusToUpToDate(), scope));
    }

    /**
     * Returns the new table name up to and including the first dot, e.g. "S1.T_A" gives "S1.", or
     * an empty string when there is no dot.
     */
    private String getTablePrefix() {
        String name = getTable().getNewTableName();
        int pos = name.indexOf('.');
        if(pos != -1)
            return name.substring(0, pos + 1);
        else
            return "";
    }

    @Override
    public String toString() {
        return "UpgradeTrackingGroup("+
        "trackingGroup=" + getTable().getTrackingGroupName() +
        ")";
    }
}
