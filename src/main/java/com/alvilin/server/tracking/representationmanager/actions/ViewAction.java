package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.RepresentationManagerConfig;
import com.alvilin.server.tracking.representationmanager.templates.TemplateProvider;

import java.util.List;

import org.mozilla.javascript.Scriptable;

/**
 * An action on views: the schema prefixes of tables and views (the configured tableUser and
 * viewUser with their dot, else none) and the time groupings views may offer; the view metadata
 * goes in and out through the templates, which see the view as "view".
 */
public abstract class ViewAction extends RepresentationAction
{
    protected String getTablePrefix()
    {
        return prefix(getConfig().getTableUser());
    }

    protected String getViewPrefix()
    {
        String viewUser = getConfig().getViewUser();
        return prefix(viewUser != null ? viewUser : getConfig().getTableUser());
    }

    protected String[] getTimeGroupings()
    {
        String[] timeGroupings = getConfig().getTimeGroupings();
        return timeGroupings != null ? timeGroupings : new String[0];
    }

    protected void insertViewMetadata(List<String> commands, View view, TemplateProvider templates, Scriptable parentScope)
        throws AlraNoException
    {
        Scriptable scope = defineScope(parentScope);
        defineViewScr(scope, view);
        commands.add(evaluateScript(templates.getInsertViewMetadataTemplate(), scope));
    }

    protected void deleteViewMetadata(List<String> commands, View view, TemplateProvider templates, Scriptable parentScope)
        throws AlraNoException
    {
        Scriptable scope = defineScope(parentScope);
        defineViewScr(scope, view);
        commands.add(evaluateScript(templates.getRemoveViewMetadataTemplate(), scope));
    }

    private static RepresentationManagerConfig getConfig()
    {
        return TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager();
    }

    private static String prefix(String user)
    {
        return user != null && user.trim().length() > 0 ? user.trim() + "." : "";
    }
}
