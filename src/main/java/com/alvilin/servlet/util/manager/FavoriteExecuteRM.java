/*
 * Looks up a favorite by its numeric id, picks a versioning context from it (the branch's tip or a
 * fixed snapshot), and answers with a redirect whose query carries both values as URL-encoded
 * external strings. Any failure on the way, including a missing or non-numeric zFavId, is wrapped
 * in an LswServletException.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.math.BigDecimal;
import java.net.URLEncoder;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Runs the exposed service of favorite zFavId: the browser is sent to the web workflow manager with the favorite's service and snapshot.
 */
public class FavoriteExecuteRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(FavoriteExecuteRM.class.getName());

    public static String getCacheKey()
    {
        return "Favorite.Execute";
    }

    /**
     * The context is not kept, because execute receives it again on every call.
     */
    public FavoriteExecuteRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // zFavId must parse as a BigDecimal, and the number is typed as a Favorite id before
            // the lookup; a missing parameter makes the BigDecimal constructor throw, which lands
            // in the catch below.
            Favorite favorite = FavoriteFactory.getInstance().findByPrimaryKey(ID.get(POType.Favorite, new BigDecimal(wrapper.getParameter("zFavId"))));
            // A favorite that is gone or disabled gets the not_found message instead of a
            // redirect, and nothing is written to the response.
            if (favorite == null || !favorite.getEnabled())
            {
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "FavoriteExecuteRM.not_found"));
            }
            // getTip chooses between following the branch's latest state, which reads the branch
            // id, and a pinned snapshot, which reads the snapshot id; only one of the two ids is
            // used.
            VersioningContext favoriteContext = favorite.getTip() ? VersioningContext.forTipOfBranch(favorite.getBranchId())
                : VersioningContext.forSnapshot(favorite.getSnapshotId());
            // Both external strings are URL-encoded as UTF-8 so that each arrives as a single
            // query value; zWorkflowState=5 is sent as it stands.
            response.sendRedirect(wrapper.getRequest().getContextPath() + "/process.lsw?zWorkflowState=5&zProcessRef="
                + URLEncoder.encode(Reference.toExternalString(favorite.getItemRef()), "UTF-8") + "&zBaseContext="
                + URLEncoder.encode(VersioningContext.toExternalString(favoriteContext), "UTF-8"));
            // Returned only after the redirect has been sent.
            return new Result(true);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
