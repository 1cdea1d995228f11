package com.alvilin.client.delegate;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.util.Collection;

/**
 * The scoreboard services of the portal: the scoreboards exposed to the current user (their
 * favorites), a scoreboard by its favorite, and a scoreboard's page rendered for a request.
 */
public interface ScoreboardAPIDelegate
{
    boolean isScoreboardExposedToCurrentUser(VersioningContext context, ID<POType.Scoreboard> scoreboardId) throws AlraNoException;

    Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> scoreboardFavoriteId) throws AlraNoException;

    String getScoreboardContent(ID<POType.Scoreboard> scoreboardId, HttpRequestModel httpRequestModel) throws AlraNoException;

    String getScoreboardContent(Reference<POType.Scoreboard> sbReference, ID<POType.Project> projectId, HttpRequestModel httpRequestModel) throws AlraNoException;

    Collection<Favorite> getScoreboardFavorites() throws AlraNoException;
}
