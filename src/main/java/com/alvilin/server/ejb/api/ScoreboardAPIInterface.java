/*
 * Lists the scoreboard calls a remote client can make on the bean that ScoreboardAPIHome.create()
 * returns, one for each public business method of ScoreboardAPIBean. The types here are raw (ID,
 * Reference, Collection), while ScoreboardAPICore narrows them to scoreboard, favorite and project
 * IDs and a Collection of Favorite.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ScoreboardAPI session bean: the methods its generated stub, tie and wrapper carry.
 */
public interface ScoreboardAPIInterface extends EJBObject
{
    boolean isScoreboardExposedToCurrentUser(VersioningContext context, ID scoreboardId) throws RemoteException, AlraNoException;

    Scoreboard getScoreboardByFavoriteId(ID scoreboardFavoriteId) throws RemoteException, AlraNoException;

    String getScoreboardContent(ID scoreboardId, HttpRequestModel httpRequestModel) throws RemoteException, AlraNoException;

    /**
     * Shares its name with the ID overload; this one names the scoreboard by reference within a
     * project.
     */
    String getScoreboardContent(Reference sbReference, ID projectId, HttpRequestModel httpRequestModel) throws RemoteException, AlraNoException;

    Collection getScoreboardFavorites() throws RemoteException, AlraNoException;
}
