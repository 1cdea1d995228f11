package com.alvilin.server.ejb.analysis;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.client.delegate.DataRetrievalServiceDelegateFactory;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.utility.spring.TransactionType;
import com.gartaro.langutil.collections.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The process server's historical data for analysis: the data changes of a BPD come from the
 * performance server (DataRetrievalService); the users of groups and of a map's participants and
 * the names of users by id come from this server. The warehouse keeps no flow traversals of past
 * instances, so the historical critical path is refused.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.analysis.HistoricalDataRetrievalServiceBean")
public class HistoricalDataRetrievalServiceCore implements HistoricalDataRetrievalServiceDelegate
{
    public static String getFlowTraversalQuery(TimelineQueryParameters params)
    {
        throw new AlraNoRuntimeException("The performance data warehouse keeps no flow traversals of past instances");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws AlraNoException
    {
        return DataRetrievalServiceDelegateFactory.getInstance().newInstance().getDataChangeHistory(parameters);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public GroupInfo getGroupInfo(String groupName) throws AlraNoException
    {
        return new GroupInfo(groupName, getUserNames(groupName));
    }

    /** The users of each participant of the map (participant name to the name of its group). */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public ParticipantUserMap getParticipantUserMap(Map participantMap, String name) throws AlraNoException
    {
        Map<String, List<String>> usersByParticipant = new LinkedHashMap<String, List<String>>();
        for (Object entry : participantMap.entrySet()) {
            Map.Entry participant = (Map.Entry) entry;
            usersByParticipant.put(String.valueOf(participant.getKey()), getUserNames(String.valueOf(participant.getValue())));
        }
        return new ParticipantUserMap(name, usersByParticipant);
    }

    /** The names of the users this server knows, by user id. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map getUserIdMapping() throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        Map<Object, Object> names = new LinkedHashMap<Object, Object>();
        for (Map<String, Object> row : jdbc.queryForList("select USER_ID, USER_NAME from LSW_USR_XREF order by USER_ID")) {
            names.put(row.get("USER_ID"), row.get("USER_NAME"));
        }
        return names;
    }

    private static List<String> getUserNames(String groupName) throws AlraNoException
    {
        List<String> names = new ArrayList<String>();
        for (Pair<String, Boolean> user : GroupCore.getAllAlranoUsernameInGroup(groupName)) {
            names.add(user.getFirst());
        }
        return names;
    }
}
