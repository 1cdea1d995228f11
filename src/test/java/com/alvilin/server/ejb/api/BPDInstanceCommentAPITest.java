/*
 * Starts the test server once, then, as one named user, saves a new process instance and drives
 * the comment bean against it. A plain comment and a help request to a role are added, the help
 * request is replied to, and a later attempt to ignore it must be refused. Results are read
 * straight from the LSW_BPD_INSTANCE_COMMENT table through the registry's JDBC template, so the
 * bean's writes are checked without going back through the bean.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Comments and help requests on a process instance through the BPDInstanceCommentAPI bean of the
 * server the launcher starts.
 */
public class BPDInstanceCommentAPITest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    /**
     * Looks the home up in JNDI, narrows it for remote use and creates a new bean object on every
     * call, so each bean() call below works on its own remote object.
     */
    private static BPDInstanceCommentAPIInterface bean() throws Exception
    {
        return ((BPDInstanceCommentAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDInstanceCommentAPI"),
            BPDInstanceCommentAPIHome.class)).create();
    }

    @Test
    public void commentsAndAnsweredHelpRequestsAreKept() throws Exception
    {
        TestPackages.asUser("commentTest", () -> {
            BPDInstance instance = BPDInstanceFactory.getInstance().create();
            instance.setExecutionStatus(1);
            // The instance is saved before its id is read, so the comments below refer to a stored
            // instance.
            BPDInstanceFactory.getInstance().save(instance);
            BigDecimal instanceId = ID.getBigDecimal(instance.getId());

            bean().addComment("Waiting for the invoice", instanceId, false);
            bean().addHelpRequest("Managers", "Which supplier?", instanceId, false);

            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
            // The plain comment is told apart from the help request by its null STATUS; Spring's
            // queryForMap throws unless exactly one row matches, so a second plain comment would
            // fail the test here.
            Map<String, Object> comment = jdbc.queryForMap("select * from LSW_BPD_INSTANCE_COMMENT where BPD_INSTANCE_ID = ? and STATUS is null", instanceId);
            assertEquals("Waiting for the invoice", comment.get("MESSAGE"));
            assertEquals(UserCore.getOrCreateUserId("commentTest").longValue(), ((BigDecimal) comment.get("USER_ID")).longValue());
            // The help request is found by the role it was sent to and the status it is stored
            // with; its COMMENT_ID is the key that the reply and ignore calls take.
            BigDecimal helpRequestId = (BigDecimal) jdbc.queryForMap("select COMMENT_ID from LSW_BPD_INSTANCE_COMMENT where BPD_INSTANCE_ID = ?"
                + " and REPLY_TO_ROLE = 'Managers' and STATUS = '62'", instanceId).get("COMMENT_ID");

            // After the reply, the same row must carry STATUS 65 and the reply text in RESPONSE.
            bean().replyHelpRequest(helpRequestId, "The usual one");
            Map<String, Object> answered = jdbc.queryForMap("select STATUS, RESPONSE from LSW_BPD_INSTANCE_COMMENT where COMMENT_ID = ?", helpRequestId);
            assertEquals("65", answered.get("STATUS"));
            assertEquals("The usual one", answered.get("RESPONSE"));
            // Once a help request has been replied to, ignoring it is expected to throw
            // AlraNoException; if the call returns normally, fail ends the test.
            try
            {
                bean().ignoreHelpRequest(helpRequestId, "too late");
                fail("an answered help request was answered again");
            }
            catch (AlraNoException expected)
            {
            }
        });
    }
}
