/*
 * Command-line client for its own JVM. It connects through the delegates with the default user and
 * password set on ServiceLocator, creates a process app, and saves a type, a service and an
 * environment variable set at the tip of the app's main branch, printing one line per step for
 * PersistenceServicesTest to match. Every later save and read uses the tip context taken from the
 * new app's branch, so the app must be created first, and branching must be enabled before the
 * second branch is made. It ends by joining and leaving a new internal group and prints the member
 * names after each step.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.UserInfo;
import com.gartaro.langutil.collections.Pair;

/**
 * A client in its own JVM (started with the naming settings of the README): logs in as args[0]
 * with password args[1], makes a process app, saves a type, a service and an environment variable
 * set in it, makes a branch (branching enabled), adds itself to a new internal group and removes itself again, reading
 * each back; names are made unique with args[2]. Prints one line a step.
 */
public class RemoteSaveClient
{
    public static void main(String[] args) throws Exception
    {
        // The credentials are set before any delegate is created; each later delegate call logs in
        // with them.
        ServiceLocator.setDefaultUser(args[0]);
        ServiceLocator.setDefaultPassword(args[1]);
        String n = args[2];
        RepositoryServicesDelegate repository = RepositoryServicesDelegateFactory.getInstance().newInstance();
        // Returns the new project and its main branch together; the branch gives the context that
        // every following save uses.
        Pair<Project, Branch> app = repository.createNewProject("Remote App " + n, "Main", "RA" + n, "", false);
        VersioningContext tip = VersioningContext.forTipOfBranch(app.getSecond().getBranchId());
        System.out.println("process app: " + app.getFirst().getName() + " " + app.getSecond().getName());

        TWClass type = TWClassFactory.getInstance().create();
        type.setName("Order" + n);
        type.setType(TWClass.COMPLEX_TYPE);
        TWClassFactory.getInstance().save(tip, type);
        // Prints whether the save gave the object an id, then reads the object back by that id.
        System.out.println("type: " + (type.getId() != null) + " " + TWClassFactory.getInstance().findByPrimaryKey(tip, type.getId()).getName());

        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName("Enter Order " + n);
        service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
        TWProcessFactory.getInstance().save(tip, service);
        System.out.println("service: " + (service.getId() != null) + " " + TWProcessFactory.getInstance().findByPrimaryKey(tip, service.getId()).getName());

        EnvironmentVariableSet variables = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
        variables.setName("Environment Variables");
        // addEnvironmentVariable returns the added variable, so it is named in place; the
        // read-back takes index 0, the only variable.
        variables.addEnvironmentVariable().setName("endpoint");
        EnvironmentVariableSetFactory.getInstance().save(tip, variables);
        System.out.println("environment variables: " + (variables.getId() != null) + " "
            + EnvironmentVariableSetFactory.getInstance().findByPrimaryKey(tip, variables.getId()).getEnvironmentVariables().get(0).getName());

        // The new branch starts from the tip of Main, so it holds the items saved above.
        repository.enableBranching(app.getFirst().getId());
        Branch branch = repository.createNewBranch("Second " + n, tip);
        System.out.println("branch: " + BranchFactory.getInstance().findByBranchId(branch.getBranchId()).getName());

        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        UserGroup group = new UserGroup();
        group.setGroupName("Remote Team " + n);
        // The returned group replaces the local one, so getGroupId() holds the id the server
        // assigned.
        group = groups.createInternalGroup(group);
        // The user's id is looked up by login name, since only the name is passed in.
        ID<POType.User> me = security.getUserByName(args[0]).getUserId();
        groups.addUserToInternalGroup(me, group.getGroupId());
        System.out.println("added: " + names(security, group));
        groups.removeUserFromInternalGroup(me, group.getGroupId());
        System.out.println("removed: " + names(security, group));
    }

    /**
     * Formats the member names as "[a b]"; a group with no members gives "[]", which the test
     * expects after removal.
     */
    private static String names(SecurityDelegate security, UserGroup group) throws Exception
    {
        StringBuilder names = new StringBuilder("[");
        for (UserInfo user : security.listUserChildrenByGroup(group.getGroupId()))
        {
            // A length above 1 means a name already follows the bracket, so only the second and
            // later names get a leading space.
            names.append(names.length() > 1 ? " " : "").append(user.getUsername());
        }
        return names.append(']').toString();
    }
}
