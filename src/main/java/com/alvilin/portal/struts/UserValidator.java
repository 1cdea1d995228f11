/*
 * Checks a form's "to" recipient for commons-validator and adds an error when it names nobody. A
 * value starting with "ROLE:", in any case, is looked up as a user group by the text after its
 * first colon; any other value is looked up as a user. An empty or null recipient, a failed lookup
 * or any exception counts as not found.
 */
package com.alvilin.portal.struts;

import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class UserValidator implements Serializable {

    private static final Logger log = Logger.getLogger(UserValidator.class);

    public static boolean checkUserExistence(Object bean, ValidatorAction va,
                                             Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
        boolean result = false;
        if (log.isDebugEnabled()) {
            log.debug("begin: checkUserExistence()");
        }

        DynaActionForm form = (DynaActionForm) bean;
        String recipient = form.getString("to");

        try {
            if (recipient != null && recipient.length() > 0) {
                UserGroupAPIFacadeDelegate userGroupFacade = UserGroupAPIFacadeDelegateFactory.getInstance().newInstance();
                // Example: "role:Managers" upper-cases to start with "ROLE:", so the group
                // "Managers" is looked up.
                if (recipient.toUpperCase().startsWith("ROLE:")) {
                    String roleName = recipient.substring(recipient.indexOf(':') + 1);
                    UserGroup userGroup = userGroupFacade.findUserGroupByName(roleName);
                    result = userGroup != null;
                } else {
                    User user = userGroupFacade.findUserByName(recipient);
                    result = user != null;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        // The validator's message key is resolved in the "ProcessPortal" bundle and formatted with
        // the recipient as {0}. Passing false marks the ActionMessage text as literal rather than
        // a resource key.
        if (!result) {
            ServletContext context = request.getSession().getServletContext();
            String pattern = MessagesHelper.getMessage(context, request, va.getMsg(), "ProcessPortal");
            Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
            MessageFormat mf = new MessageFormat(pattern, locale);
            String errorMsg = mf.format(new Object[]{recipient});
            errors.add(field.getKey(), new ActionMessage(errorMsg, false));
        }
        return result;
    }
}
