package alrano;

import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.api.ActionPolicy;

import java.math.BigDecimal;

/**
 * Security checks of the portal's pages, made for the calling user through the action policy.
 */
public class SecurityUtils
{
    /** Whether the calling user may change the critical path (the due dates) of the instance. */
    public static boolean criticalPathCanChange(BigDecimal instanceId) throws AlraNoException
    {
        return AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(ActionPolicy.ACTION_CHANGE_CRITICAL_PATH, instanceId);
    }
}
