/*
 * Adds the metadata-update commands for one tracking group table. Three templates from the
 * context's template provider, for group, field and point EUIDs, are each evaluated against a
 * scope derived from the caller's scope, and each result string is appended to the shared command
 * list. toString names the tracking group.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpgradeDeletedTrackingGroup extends TrackingGroupAction {

    public UpgradeDeletedTrackingGroup(Table table) {
        super(table);
    }

    @Override
    public void addUpdateMetadataCommands(RepresentationActionContext ctx, 
                                          List<String> commands, 
                                          Scriptable parentScope) 
        throws AlraNoException 
    {
        // A single derived scope serves all three templates, and their results are appended in
        // group, field, point order.
        Scriptable scope = defineScope(parentScope);
        commands.add(evaluateScript(
                ctx.getTemplateProvider().getPrefixDeletedGroupEuidsTemplate(), scope));
        commands.add(evaluateScript(
                ctx.getTemplateProvider().getPrefixDeletedFieldEuidsTemplate(), scope));
        commands.add(evaluateScript(
                ctx.getTemplateProvider().getPrefixDeletedPointEuidsTemplate(), scope));
    }

    @Override
    public String toString() {
        return "UpgradeDeletedTrackingGroup("+
        "trackingGroup=" + getTable().getTrackingGroupName() +
        ")";
    }
}
