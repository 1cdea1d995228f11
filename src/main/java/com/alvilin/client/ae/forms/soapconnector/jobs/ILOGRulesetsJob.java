package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.server.eai.ilog.ILOGRulesetLister;
import com.alvilin.utility.CipherHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Lists the rulesets of a rules server through its admin connector at the host and SOAP port, as
 * the user with the password (plain text here; the lister takes it encrypted).
 */
public abstract class ILOGRulesetsJob extends TWServerJob<List<ILOGRulesetData>>
{
    private final String hostName;
    private final String soapPort;
    private final String username;
    private final String password;

    public ILOGRulesetsJob(String hostName, String soapPort, String username, String password)
    {
        super(Messages.ILOGRulesetsJob_getRulesetsJob);
        this.hostName = hostName;
        this.soapPort = soapPort;
        this.username = username;
        this.password = password;
    }

    @Override
    protected List<ILOGRulesetData> doServerOperation(IProgressMonitor monitor) throws Exception
    {
        String encryptedPassword = password == null ? null : CipherHelper.getAlranoInstance().encrypt(password);
        return new ILOGRulesetLister(hostName, soapPort, username, encryptedPassword).listRulesets();
    }
}
