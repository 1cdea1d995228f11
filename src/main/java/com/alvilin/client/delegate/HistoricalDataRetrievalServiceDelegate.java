package com.alvilin.client.delegate;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.core.AlraNoException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The process server's retrieval of historical data for analysis: data changes, groups, users. */
public interface HistoricalDataRetrievalServiceDelegate
{
    HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(String groupName) throws AlraNoException;

    HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(Map participantMap, String name) throws AlraNoException;

    Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws AlraNoException;

    Map getUserIdMapping() throws AlraNoException;

    /** A group of users: its name and the names of its users (those of its groups too). */
    class GroupInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final List<String> userNames;

        public GroupInfo(String name, List<String> userNames)
        {
            this.name = name;
            this.userNames = userNames;
        }

        public String getName() { return name; }

        public List<String> getUserNames() { return userNames; }
    }

    /** The users of each participant (by name) of a named map, such as a scenario's. */
    class ParticipantUserMap implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final Map<String, List<String>> usersByParticipant;

        public ParticipantUserMap(String name, Map<String, List<String>> usersByParticipant)
        {
            this.name = name;
            this.usersByParticipant = usersByParticipant;
        }

        public String getName() { return name; }

        public Map<String, List<String>> getUsersByParticipant() { return usersByParticipant; }
    }
}
