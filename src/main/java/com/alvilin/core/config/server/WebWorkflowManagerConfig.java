package com.alvilin.core.config.server;

/**
 * This class represents the configuration of the web workflow manager.
 */
public class WebWorkflowManagerConfig
{
    
    static final public String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";
    
    /**
     * 
     * @param enforce - a boolean indicating whether or not to
     *                  enforce the correct service type for
     *                  the ExecuteService/AsynExecuteService
     *                  API call when it's called by name.
     *                  The default is set to true, enforcing
     *                  and performning api validation checks.
     *                  Setting this to false will enable the 
     *                  API ability to allow any combination of
     *                  service type and API call. 
     */
    public void setEnforceCorrectServiceTypeForExecuteServiceByName(boolean enforce)
    {this.enforceCorrectServiceTypeForExecuteServiceByName = enforce;}
    
    /**
     * 
     * @return a boolean indicating whether or not to
     *                  enforce the correct service type for
     *                  the ExecuteService/AsynExecuteService
     *                  API call when it's called by name.
     *                  The default is set to true, enforcing
     *                  and performning api validation checks.
     *                  Setting this to false will enable the 
     *                  API ability to allow any combination of
     *                  service type and API call. 
     */
    public boolean getEnforceCorrectServiceTypeForExecuteServiceByName() 
    {return enforceCorrectServiceTypeForExecuteServiceByName;}
    
    private boolean enforceCorrectServiceTypeForExecuteServiceByName = true;

}
