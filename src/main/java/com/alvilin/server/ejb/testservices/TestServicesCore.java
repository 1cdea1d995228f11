/*
 * Clears process-instance data in one transaction. A direct SQL delete removes every row of the
 * instance-comment table, then each instance returned by BPDInstanceFactory.findAll is removed
 * through the factory, one at a time.
 */
package com.alvilin.server.ejb.testservices;

import com.alvilin.client.delegate.TestServicesDelegate;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The TestServices bean's core: clears the server of its process instances, with their comments
 * and help requests, for the tests of process applications.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.testservices.TestServicesBean")
public class TestServicesCore implements TestServicesDelegate
{
    /**
     * REQUIRED joins the caller's transaction or starts one, so the comment delete and the
     * instance removals commit or roll back together.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteAllProcessInstancesAndTasks() throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // An empty table or an empty findAll result is not an error: the step simply changes
        // nothing.
        jdbc.update("delete from LSW_BPD_INSTANCE_COMMENT");
        for (BPDInstance instance : BPDInstanceFactory.getInstance().findAll())
        {
            BPDInstanceFactory.getInstance().remove(instance);
        }
    }
}
