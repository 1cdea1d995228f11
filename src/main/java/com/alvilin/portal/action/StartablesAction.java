/*
 * Struts action behind the startables page: without a favoriteId, or on anything but POST, it
 * refreshes the session's list and forwards to SUCCESS; otherwise it checks the id against the
 * exposed startables, then either starts the process and redirects to its details or redirects to
 * the service in the web console.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.portal.struts.Constants;
import com.alvilin.portal.utils.ExposedItemHelper;
import com.alvilin.portal.utils.FavoriteUtils;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The processes and services exposed to the user to be started (the session's startable
 * favorites); a POST of one's favoriteId starts it: a process is started and its details shown, a
 * service runs in the web console. A favorite not among them is refused.
 */
public class StartablesAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // A missing parameter leaves favoriteId null, which the next check treats like a plain
        // page view.
        ID<POType.Favorite> favoriteId = request.getParameter("favoriteId") == null ? null : FavoriteUtils.fromPortalId(request.getParameter("favoriteId"));
        if (favoriteId == null || !"POST".equals(request.getMethod()))
        {
            request.getSession().setAttribute(Constants.Session.STARTABLE_FAVORITES, ExposedItemHelper.getExposedStartables());
            return mapping.findForward(Constants.Forwards.SUCCESS);
        }
        // Scans the whole exposed list with |=, comparing by ID equality; offered ends true if any
        // entry matches.
        boolean offered = false;
        for (FavoriteDetails startable : ExposedItemHelper.getExposedStartables())
            offered |= favoriteId.equals(startable.getId());
        if (!offered)
        {
            // Returning null tells Struts the response is already handled, here by the 403.
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Not exposed to you to start");
            return null;
        }
        Favorite favorite = FavoriteFactory.getInstance().findByPrimaryKey(favoriteId);
        VersioningContext context = FavoriteUtils.getVersioningContext(favoriteId);
        // The favorite's item type picks the path: BPD starts a new instance in the favorite's
        // versioning context.
        if (Reference.getTargetId(favorite.getItemRef()).getType() == POType.BPD)
        {
            response.sendRedirect("processDetails.do?bpdInstanceId="
                + BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(context, FavoriteUtils.getBpdRefId(favoriteId)).getData());
            return null;
        }
        // Both the item reference and the context are URL-encoded as UTF-8 so their external
        // strings survive as query parameter values.
        response.sendRedirect("/alrano/process.lsw?zWorkflowState=5&zProcessRef=" + URLEncoder.encode(Reference.toExternalString(favorite.getItemRef()), "UTF-8")
            + "&zBaseContext=" + URLEncoder.encode(VersioningContext.toExternalString(context), "UTF-8"));
        return null;
    }
}
