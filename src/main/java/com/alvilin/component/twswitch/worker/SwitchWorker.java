/*
 * Runs a switch step in a process: it evaluates the step's conditions in list order and ends with
 * the end state of the first one that is true, or with a DEFAULT end state if none is. Each
 * condition's text is compiled into a JSScript only once and kept in the switch object's _compiled
 * map, so later runs of the same switch reuse the compiled form. Evaluation failures and other
 * core errors are wrapped in TWComponentWorkerException.
 */
package com.alvilin.component.twswitch.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.server.core.CoreException;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

@Persisted
public class SwitchWorker extends TWComponentWorkerImpl
{

    static final long serialVersionUID = -2338732420441707933L;

    protected String componentName;
    
    protected String processItemName; //not used in this worker
    
    private static final Category logCat = Logger.getLogger( SwitchWorker.class.getName() );
    
    /**
     * Only stores the component name. The protected access means instances are made by subclasses
     * or by code in this package.
     */
    protected SwitchWorker(String name)
    {
        super();
        
        componentName = name;
    }
    

	public void setProcessItemName(String processItemName)
    {
    	this.processItemName=processItemName;
    }
    /* (non-Javadoc)
     * @see com.alvilin.component.common.worker.TWComponentWorker#doJob(com.alvilin.component.common.persistence.TWComponentPO)
     */
    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO)
            throws BusinessDelegateException, TWComponentWorkerException
    {
        if (logCat.isDebugEnabled() )
        {
            logCat.debug( "SwitchWorker.doJob()" );
        }
        
        try
		{
            // doJob expects a TWSwitch. Any other persisted object type fails this cast with a
            // ClassCastException, which none of this method's catch clauses handle.
            TWSwitch twswitch = ( TWSwitch ) tWComponentPO;
  
            List conditions = twswitch.getSwitchConditions();
            
            boolean resultOfConditional = false;
            workerContext.getSymbolTable();
    		
    		TWSwitchCondition tmpCondition = null;
    		try
            {
            
                for (Iterator it = conditions.listIterator(); it.hasNext();)
                {
                	tmpCondition = (TWSwitchCondition) it.next();
                	
                	String cond = tmpCondition.getCondition();
                	// The cache is keyed by condition text, so two conditions with identical text
                	// share one compiled script.
                	Object compiled = twswitch._compiled.get(cond);
                	 
                	if (compiled == null) {
                    	compiled = new JSScript(cond);
                    	twswitch._compiled.put(cond,compiled);
                    }
                    
                	// Each evaluation overwrites resultOfConditional. After the loop it is true
                	// only if the loop broke on a match. An empty condition list leaves it false
                	// and leads to the DEFAULT end state.
                	resultOfConditional =  workerContext.getExecutionContext().evalCondition(compiled, "Switch Condition: " + twswitch.getId());
                	
                	// The first match wins: with conditions A false, B true and C true, C is never
                	// evaluated and B's end state is used.
                	if (resultOfConditional)
                		break;
                }
            }
    		catch (CoreException ce)
    		{
    			throw new TWComponentWorkerException( ce );
            }
            
            
            EndState endState = null;
			
            if (resultOfConditional)
            {
            	// The end state takes its id from the matching condition and uses the condition
            	// text as its second argument.
            	endState = new EndState( tmpCondition.getEndStateId(), tmpCondition.getCondition() );
            }
            else
            {
            	endState = new EndState( "DEFAULT", "DEFAULT" );
            }
            
            if (logCat.isDebugEnabled() )
            {
                logCat.debug( "SwitchWorker.doJob(), endState = " + endState );
            }            
            return continueWithEndState( endState);
        }
        catch (CoreException ce)
        {
            throw new TWComponentWorkerException( ce );
        }
        catch (AlraNoException twe)
        {
            throw new TWComponentWorkerException( twe );
        }

    }
}
