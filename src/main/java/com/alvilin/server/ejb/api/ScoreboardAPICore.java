/*
 * Answers scoreboard requests inside the server: which favorites point at scoreboards, whether one
 * is exposed in a given branch tip or snapshot, which scoreboard a favorite names, and the page a
 * scoreboard produces. The exposure check is built on the favorites list. Both content methods
 * pick a VersioningContext, load the scoreboard in it and pass both to render. render runs the
 * layout script in a fresh JavaScriptRunner, puts this request model into WebComponentRegistry for
 * the evaluation, and puts the earlier one back afterwards.
 */
package com.alvilin.server.ejb.api;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.ScoreboardAPIDelegate;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.EmbededJScriptFactory;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.objects.HTTPRequestSCR;
import com.alvilin.core.script.js.objects.ScoreboardScriptable;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.CoreBean;
import com.alvilin.servlet.WebComponentRegistry;
import com.alvilin.utility.spring.TransactionType;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;

/**
 * The scoreboard services of the portal. A scoreboard's page is its layout's script run with the
 * request (request) and the scoreboard (scoreboard, whose getReports() gives its reports) in
 * scope, as the ScoreboardBody tag runs it.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.ScoreboardAPIBean")
public class ScoreboardAPICore implements ScoreboardAPIDelegate
{
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final ScoreboardAPICore instance = new ScoreboardAPICore();

    public static ScoreboardAPICore getInstance()
    {
        return instance;
    }

    private ScoreboardAPICore()
    {
    }

    /** The favorites of branch tips and active snapshots whose item is a scoreboard exposed to the current user. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection<Favorite> getScoreboardFavorites() throws AlraNoException
    {
        // The predicate only narrows by item type; which favorites count as active comes from the
        // runtime services call.
        return RuntimeServicesDelegateFactory.getInstance().newInstance().getActiveFavoritesWithFilter(new UnaryPredicate<Favorite>()
        {
            public boolean execute(Favorite favorite)
            {
                // The target ID of the item reference carries its type, so a favorite pointing at
                // a report or at any other type is dropped.
                return POType.Scoreboard.equals(Reference.getTargetId(favorite.getItemRef()).getType());
            }
        });
    }

    /** True when an enabled favorite of the scoreboard in the context's branch tip or snapshot is active. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isScoreboardExposedToCurrentUser(final VersioningContext context, final ID<POType.Scoreboard> scoreboardId) throws AlraNoException
    {
        // Re-reads every scoreboard favorite on each check, so the cost grows with the number of
        // favorites.
        for (Favorite favorite : getScoreboardFavorites())
        {
            // A tip favorite matches on branch ID and a snapshot favorite on snapshot ID. A tip
            // favorite on branch B therefore matches any context on branch B, whatever that
            // context's snapshot is.
            boolean sameContext = favorite.getTip() ? favorite.getBranchId().equals(context.getBranchId()) : favorite.getSnapshotId().equals(context.getSnapshotId());
            // All three conditions must hold. A disabled favorite of the right scoreboard in the
            // right context still gives false, and when nothing matches the loop falls through to
            // false.
            if (sameContext && favorite.getEnabled() && scoreboardId.equals(Reference.getTargetId(favorite.getItemRef())))
            {
                return true;
            }
        }
        return false;
    }

    /** The scoreboard of the favorite, read in the favorite's branch tip or snapshot. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> scoreboardFavoriteId) throws AlraNoException
    {
        Favorite favorite = FavoriteFactory.getInstance().findByPrimaryKey(scoreboardFavoriteId);
        // The favorite fixes the version: a tip favorite reads the current tip of its branch, and
        // any other favorite reads its fixed snapshot.
        VersioningContext context = favorite.getTip() ? VersioningContext.forTipOfBranch(favorite.getBranchId()) : VersioningContext.forSnapshot(favorite.getSnapshotId());
        return ScoreboardFactory.getInstance().findByPrimaryKey(context, POType.Scoreboard.cast(favorite.getItemRef()));
    }

    /** The page of the scoreboard of the legacy portal's process app. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getScoreboardContent(ID<POType.Scoreboard> scoreboardId, HttpRequestModel httpRequestModel) throws AlraNoException
    {
        // The context comes from runtime services, not from the caller, so the ID is resolved in
        // whatever version the legacy portal uses.
        VersioningContext context = RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
        return render(ScoreboardFactory.getInstance().findByPrimaryKey(context, scoreboardId), context, httpRequestModel);
    }

    /** The page of the scoreboard as the latest snapshot of the process app's default branch holds it. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getScoreboardContent(Reference<POType.Scoreboard> sbReference, ID<POType.Project> projectId, HttpRequestModel httpRequestModel)
        throws AlraNoException
    {
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        // Looks up the default branch by the project's short name and reads its latest snapshot,
        // not its tip.
        VersioningContext context = VersioningContext.forLatestSnapshot(BranchFactory.getInstance().findDefaultBranchInProject(project.getShortName()).getId());
        return render(ScoreboardFactory.getInstance().findByPrimaryKey(context, sbReference), context, httpRequestModel);
    }

    private static String render(Scoreboard scoreboard, VersioningContext context, HttpRequestModel requestModel) throws AlraNoException
    {
        // A new runner for each render, disposed in the outer finally.
        JavaScriptRunner jRunner = new JavaScriptRunner(Scope.Type.SCOREBOARD);
        // Kept so that the request model already registered on entry is put back afterwards
        // instead of being cleared.
        HttpRequestModel oldRequestModel = WebComponentRegistry.getHttpRequest();
        try
        {
            // The script context is entered only while the request and scoreboard objects are
            // built, and it is exited before evaluation starts.
            JavaScriptContext cx = JavaScriptContext.enter();
            try
            {
                // Created as the script type HTTPRequest in the runner's scope, then given the
                // model so scripts read this call's request under the name request.
                HTTPRequestSCR req = (HTTPRequestSCR) cx.newObject(jRunner.getScope(), "HTTPRequest");
                req.setRequestModel(requestModel);
                jRunner.putProperty("request", req);
                // Scripts see the scoreboard through this wrapper under the name scoreboard.
                ScoreboardScriptable scbd = (ScoreboardScriptable) jRunner.newJSObject(ScoreboardScriptable.class);
                scbd.setScoreboard(scoreboard);
                jRunner.putProperty("scoreboard", scbd);
            }
            finally
            {
                JavaScriptContext.exit();
            }
            // Set only after the context is exited and just before evaluation, so code that reads
            // WebComponentRegistry during the script sees this call's request.
            WebComponentRegistry.set(requestModel);
            // The second argument labels the script, so a scoreboard named Sales becomes
            // <scoreboard Sales>. The same context fills both versioning arguments of the
            // execution context, which gets an empty dependency path.
            return jRunner.evalExpression(EmbededJScriptFactory.getEmbededJScript(scoreboard.getLayout().getLayoutData()), "<scoreboard " + scoreboard.getName() + ">",
                new SimpleExecutionContext(context, DependencyPath.EMPTY_PATH, context));
        }
        catch (Exception e)
        {
            // Every Exception, checked or unchecked, leaves as an AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
        finally
        {
            // Restores the request model found on entry, or clears the registry if there was none,
            // so the request model set by this render does not outlive it.
            if (oldRequestModel != null)
            {
                WebComponentRegistry.set(oldRequestModel);
            }
            else
            {
                WebComponentRegistry.clear();
            }
            // Disposed even when evaluation throws.
            jRunner.dispose();
        }
    }
}
