package com.alvilin.processadmin.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.expimp.TestPackages;
import com.alvilin.gwtcommon.GwtRpcClient;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.api.ProcessAdminService;
import com.alvilin.processadmin.client.clientObjects.ClientFolder;
import com.alvilin.processadmin.client.clientObjects.ClientFolderItem;
import com.alvilin.processadmin.client.clientObjects.ClientSecurityGroup;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The process admin console's security groups tool, through its RPC servlet on the launcher's
 * Jetty after the form login.
 */
public class ProcessAdminConsoleTest
{
    @Test
    public void managesSecurityGroupsAndTheirMembers() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String context = "http://" + server.getHost() + ":" + server.getHttpPort() + "/ProcessAdmin";
        String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword("groupAdmin", "secret");
        TestPackages.userWithPassword("groupMember" + n, "secret");
        GwtRpcClient client = new GwtRpcClient(context + "/ProcessAdmin/", "ProcessAdmin", "ProcessAdmin", ClientPrincipal.class,
            ClientPrincipal.Type.class, ClientPermission.class, ComplexResult.class, Filter.class, Sorter.class,
            ClientSecurityGroup.class, ClientFolder.class, ClientFolderItem.class, AbstractClientObject.class);
        assertTrue(client.login(context, "groupAdmin", "secret"));

        assertTrue(rpc(client, "getNavTree").contains("com.alvilin.processadmin.client.tools.GroupManagement"));
        String created = rpc(client, "createGroup", "operators" + n, "the operators");
        Matcher id = Pattern.compile("\"(14\\.\\d+)\"").matcher(created);
        assertTrue(created, created.startsWith("//OK") && id.find());
        String groupId = id.group(1);

        ClientPrincipal member = new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("groupMember" + n),
            "groupMember" + n, "groupMember" + n, "");
        List<ClientPrincipal> members = new ArrayList<ClientPrincipal>();
        members.add(member);
        assertTrue(rpc(client, "addToGroup", members, groupId).startsWith("//OK"));
        assertTrue(rpc(client, "getData", new ClientSecurityGroup(groupId), 0, 20, Filter.ALL, new Sorter("NAME")).contains("groupMember" + n));
        assertTrue(rpc(client, "removeFromGroup", members, groupId).startsWith("//OK"));
        assertFalse(rpc(client, "getData", new ClientSecurityGroup(groupId), 0, 20, Filter.ALL, new Sorter("NAME")).contains("groupMember" + n));
        assertTrue(rpc(client, "deleteGroup", groupId).startsWith("//OK"));
    }

    private static String rpc(GwtRpcClient client, String method, Object... args) throws Exception
    {
        String response = client.call("ProcessAdminService", ProcessAdminService.class, method, args);
        System.out.println(method + " -> " + response);
        return response;
    }
}
