package com.alvilin.server.ejb.analysis;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.core.AlraNoException;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of HistoricalDataRetrievalService (the process server's retrieval of historical data for analysis: data changes, groups, users). */
public interface HistoricalDataRetrievalService extends EJBObject
{
    HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(String groupName) throws RemoteException, AlraNoException;

    HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(Map participantMap, String name) throws RemoteException, AlraNoException;

    Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws RemoteException, AlraNoException;

    Map getUserIdMapping() throws RemoteException, AlraNoException;
}
