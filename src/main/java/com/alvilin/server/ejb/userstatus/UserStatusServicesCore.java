package com.alvilin.server.ejb.userstatus;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.UserStatusServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.utility.spring.TransactionType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.transaction.annotation.Propagation;

/**
 * Keeps, in memory, what the authoring clients work on in each branch: each client reports the
 * library items it has open and those it edits, and learns what the other users' clients have
 * open and edit there.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.userstatus.UserStatusServicesBean")
public class UserStatusServicesCore implements UserStatusServicesDelegate
{
    private static class ClientStatus
    {
        final String user;
        final Set openItems;
        final Set editedItems;

        ClientStatus(String user, Set openItems, Set editedItems)
        {
            this.user = user;
            this.openItems = openItems;
            this.editedItems = editedItems;
        }
    }

    /** Branch id, then client id, to the client's status. */
    private static final Map<ID, Map<String, ClientStatus>> statusByBranch = new ConcurrentHashMap<ID, Map<String, ClientStatus>>();

    /**
     * Records the client's status on the branch (an inactive client is dropped) and returns the
     * items the other users' active clients have open (first) and edit (second) there.
     */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public Pair<Set, Set> setClientActivityStatus(String clientId, ID<POType.Branch> branchId, boolean active, Set openItems, Set editedItems) throws AlraNoException
    {
        String user = ID.toExternalString(EjbServerUtils.getCurrentUserId());
        Map<String, ClientStatus> clients = statusByBranch.computeIfAbsent(branchId, k -> new ConcurrentHashMap<String, ClientStatus>());
        if (active)
        {
            clients.put(clientId, new ClientStatus(user, copy(openItems), copy(editedItems)));
        }
        else
        {
            clients.remove(clientId);
        }
        Set othersOpen = new HashSet();
        Set othersEdited = new HashSet();
        for (ClientStatus status : clients.values())
        {
            if (!status.user.equals(user))
            {
                othersOpen.addAll(status.openItems);
                othersEdited.addAll(status.editedItems);
            }
        }
        return new Pair<Set, Set>(othersOpen, othersEdited);
    }

    /** The items each user with an active client on the branch has open and edits. */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public BranchActivitySummary getBranchActivitySummary(ID<POType.Branch> branchId) throws AlraNoException
    {
        Map<String, Set> open = new HashMap<String, Set>();
        Map<String, Set> edited = new HashMap<String, Set>();
        Map<String, ClientStatus> clients = statusByBranch.get(branchId);
        if (clients != null)
        {
            for (ClientStatus status : clients.values())
            {
                open.computeIfAbsent(status.user, k -> new HashSet()).addAll(status.openItems);
                edited.computeIfAbsent(status.user, k -> new HashSet()).addAll(status.editedItems);
            }
        }
        return new BranchActivitySummary(open, edited);
    }

    private static Set copy(Set items)
    {
        return items == null ? new HashSet() : new HashSet(items);
    }
}
