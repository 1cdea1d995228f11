/*
 * Handles the internal-user administration page and the change-password page. execute reads
 * zAction and dispatches to the delete, add, changePW or update handler. Each handler validates
 * request parameters and works on a ProviderUser through a SecurityProviderDelegate taken from its
 * factory. It returns null on success, or a ReturnResult whose returnMsg holds a Struts message or
 * the exception text. execute turns that outcome into a Result, echoing the submitted form fields
 * back on add or update failure, and forwarding to an after-login page when a password change
 * succeeds.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.SecurityProviderDelegate;
import com.alvilin.client.delegate.SecurityProviderDelegateFactory;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.ProviderUserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ReturnResult;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.UserInfo;
import com.alvilin.core.security.PasswordChecker;
import com.alvilin.core.security.SimplePasswordChecker;
import com.alvilin.server.core.UserCore;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.math.BigDecimal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * RequestManager for the Change Password Page, and the add/update/delete operations of internal user
 */

public class InternalUserChangeRM extends RequestManager {
    public static final String fileVersion = "#%#Id#%#";
    private static final Category logCat = Logger.getLogger(InternalUserChangeRM.class.getName());

    public static String getCacheKey() {
        return "InternalUser.Change";
    }

    /**
     * The context argument is accepted but never read; the class holds no instance fields.
     */
    public InternalUserChangeRM(@SuppressWarnings({"UnusedDeclaration"}) ServletContext context) {
    }

    /**
     * zAction is compared case-sensitively. An unrecognized action, or a delete, add or update
     * handler that returns null for success, falls through to the final Result carrying only
     * zRetDone and zFilter.
     */
    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException {
        String action = wrapper.getParameter("zAction");
        ReturnResult res;

        if (logCat.isDebugEnabled()) {
            logCat.debug("EXECUTING InternalUserRM--" + action);
        }
        if (action.equals("delete")) {
            res = executeDelete(context, wrapper);
            if (res != null)
                return new Result(null, res.returnMsg);
        } else if (action.equals("add")) {
            res = executeAdd(context, wrapper);
            if (res != null) {
                // On add failure the submitted fields are copied back so the form can be
                // redisplayed with the error. The full name and user name go through convertQuotes
                // with the replacement "&#39;" before being put into the parameters.
                Result r = new Result(null, res.returnMsg);
                r.addparam.put("zUserId", wrapper.getParameter("zUserId"));
                r.addparam.put("zFullName", StringUtilities.convertQuotes(wrapper.getParameter("zFullName"), "&#39;"));
                r.addparam.put("zUserName", StringUtilities.convertQuotes(wrapper.getParameter("zUserName"), "&#39;"));
                r.addparam.put("zPassword", wrapper.getParameter("zPassword"));
                r.addparam.put("zConfirmPassword", wrapper.getParameter("zConfirmPassword"));
                r.addparam.put("zDisableUser", wrapper.getParameter("zDisableUser"));
                r.addparam.put("zPasswordExp", wrapper.getParameter("zPasswordExp"));
                r.addparam.put("zLastLogin", wrapper.getParameter("zLastLogin"));
                r.addparam.put("zAction", "Add");
                r.addparam.put("zRetDone", wrapper.getParameter("zRetDone"));
                r.addparam.put("zFilter", wrapper.getParameter("zFilter"));
                return r;
            }
        } else if (action.equals("changePW")) {
            // Under the Servlet API, setting an attribute to null removes it, so any noredir
            // attribute on this request is cleared before the password change runs.
            wrapper.getRequest().setAttribute("noredir", null);
            // Success is a null result or a returnMsg equal to "nextPage". A missing or empty
            // zAfterLoginPage then sends the user to tm_taskmanager.lsw.
            if ((res = executeChangePW(context, wrapper)) == null || res.returnMsg.equals("nextPage")) {
                    String nextPage;
                    nextPage = wrapper.getRequest().getParameter("zAfterLoginPage");

                    if (nextPage == null || nextPage.equals("")) {
                        nextPage = "tm_taskmanager.lsw";
                    }

                    return new Result(nextPage, null);
                } else {
                    // On failure, a request carrying zUpdate shows the message on the page named
                    // by the context init parameter com.alvilin.PASSWORD_EXPIRE_PAGE. Otherwise
                    // the Result has a null page and only the message.
                    if (wrapper.getParameter("zUpdate") != null) {
                        return new Result(context.getInitParameter("com.alvilin.PASSWORD_EXPIRE_PAGE"), res.returnMsg);
                    } else {
                        return new Result(null, res.returnMsg);
                    }
                }
        } else if (action.equals("update")) {
            res = executeUpdate(context, wrapper);
            if (res != null) {
                // Same echo-back as for add, but zAction is "Update", and zUserId tells
                // executeUpdate again which ProviderUser to load on resubmission.
                Result r = new Result(null, res.returnMsg);
                r.addparam.put("zUserId", wrapper.getParameter("zUserId"));
                r.addparam.put("zFullName", StringUtilities.convertQuotes(wrapper.getParameter("zFullName"), "&#39;"));
                r.addparam.put("zUserName", StringUtilities.convertQuotes(wrapper.getParameter("zUserName"), "&#39;"));
                r.addparam.put("zPassword", wrapper.getParameter("zPassword"));
                r.addparam.put("zConfirmPassword", wrapper.getParameter("zConfirmPassword"));
                r.addparam.put("zDisableUser", wrapper.getParameter("zDisableUser"));
                r.addparam.put("zPasswordExp", wrapper.getParameter("zPasswordExp"));
                r.addparam.put("zLastLogin", wrapper.getParameter("zLastLogin"));
                r.addparam.put("zAction", "Update");
                r.addparam.put("zRetDone", wrapper.getParameter("zRetDone"));
                r.addparam.put("zFilter", wrapper.getParameter("zFilter"));
                return r;
            }
        }

        Result r = new Result(null, null);
        r.addparam.put("zRetDone", wrapper.getParameter("zRetDone"));
        r.addparam.put("zFilter", wrapper.getParameter("zFilter"));

        return r;
    }

    /**
     * utility method to change PW
     *
     * @return error message if failed change pass word, else null.
     */
    public ReturnResult executeChangePW(ServletContext context, LswRequestWrapper wrapper) throws LswServletException {
        // Checks in order: current password given, new password given, confirmation given,
        // confirmation matches, current password authenticates, new differs from current. The
        // first failing check sets the message; only when all pass is the password changed and
        // saved.
        ReturnResult ret;

        String oldPW = wrapper.getTypedParameter("current_pw");
        String newPW = wrapper.getTypedParameter("new_pw");
        String confPW = wrapper.getTypedParameter("confirm_new_pw");
        // The user is taken from the session uid, not from a request parameter, so this can only
        // change the signed-in user's own password.
        ID<POType.User> userId = getSessionUid(wrapper);

        // equalsIgnoreCase("") matches only the empty string, so it acts as a plain emptiness
        // test; a value of only spaces passes here.
        if (oldPW == null || oldPW.equalsIgnoreCase("")) {
            ret = new ReturnResult();

            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Old_Password");
        } else if (newPW == null || newPW.equalsIgnoreCase("")) {
            ret = new ReturnResult();

            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_New_Password");
        } else {
            // Only the new password and its confirmation are trimmed; oldPW is authenticated and
            // compared untrimmed. For example, old "pw1" and new " pw1 " trim to equal strings and
            // are rejected at the same-password check.
            newPW = newPW.trim();
            if (confPW == null || confPW.equalsIgnoreCase("")) {
                ret = new ReturnResult();

                ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                        "servlet.util.manager.Internal_User.Confirm_New_Password");
            } else {
                confPW = confPW.trim();
                if (!newPW.equals(confPW)) {
                    ret = new ReturnResult();

                    ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                            "servlet.util.manager.Internal_User.Password_Mismatch");
                } else {
                    try {
                        //user id obtained from session.
                        UserInfo userInfo = SecurityDelegateFactory.getInstance().newInstance().getUserInformation(userId, null);
                        SecurityProviderDelegate securityProvider = SecurityProviderDelegateFactory.getInstance().newInstance();
                        ProviderUser user = securityProvider.getProviderUserByName(userInfo.getUsername());
                        // A wrong current password returns at once, before the same-password
                        // check, so nothing is changed or saved.
                        if (!user.authenticate(oldPW)) {
                            ret = new ReturnResult();

                            ret.returnMsg =
                                    getStrutsMessage(wrapper.getRequest(),
                                            "servlet.util.manager.Internal_User.Wrong_Old_Password");
                            return ret;
                        }
                        if (newPW.equals(oldPW)) {
                            ret = new ReturnResult();
                            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                                    "servlet.util.manager.Internal_User.New_Old_Password_Same");
                        } else {
                            // The change is followed by a save through the same delegate instance;
                            // null tells execute the change succeeded.
                            user.changePassword(newPW);
                            securityProvider.saveProviderUser(user);
                            ret = null;
                        }
                    } catch (Exception e) {
                        logCat.error("Could not update InternalUser", e);
                        ret = new ReturnResult();
                        // Falls back to toString when the exception has no message, so returnMsg
                        // is never null from this catch.
                        ret.returnMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Update an existing InternalUser.
     */
    public ReturnResult executeUpdate(@SuppressWarnings({"UnusedDeclaration"}) ServletContext context, LswRequestWrapper wrapper) throws LswServletException {
        ReturnResult ret;
        // zUserId must be numeric; otherwise the BigDecimal constructor throws here, before any
        // validation and outside the try block below.
        ID<POType.ProviderUser> id = ID.get(POType.ProviderUser,
                new BigDecimal(wrapper.getParameter("zUserId")));
        String name = wrapper.getTypedParameter("zFullName");
        String password = wrapper.getTypedParameter("zPassword");
        String confirmpassword = wrapper.getTypedParameter("zConfirmPassword");

        // Validation order is full name, password, confirmation, then a match of the trimmed
        // password and confirmation. Unlike add, the full name is stored untrimmed and no
        // password-strength check is run.
        if (name == null || name.equalsIgnoreCase("")) {
            ret = new ReturnResult();
            if (logCat.isDebugEnabled()) {
                logCat.debug("Not valid fullname");
            }

            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_FullName");
        } else if (password == null || password.equalsIgnoreCase("")) {
            ret = new ReturnResult();
            if (logCat.isDebugEnabled()) {
                logCat.debug("Not a valid password");
            }

            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_Password");
        } else if (confirmpassword == null || confirmpassword.equalsIgnoreCase("")) {
            ret = new ReturnResult();

            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_ConfirmPW");
        } else if (!password.trim().equals(confirmpassword.trim())) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Password_Mismatch");
        } else {
            // get password  disable user
            String disabled = wrapper.getParameter("zDisableUser");
            boolean isDisabled = false;
            if (disabled != null) isDisabled = true;

            if (logCat.isDebugEnabled()) {
                logCat.debug("Updating InternalUser = " + id);
            }
            try {
                SecurityProviderDelegate securityProvider = SecurityProviderDelegateFactory.getInstance().newInstance();
                ProviderUser user = securityProvider.getProviderUser(id);
                user.setIsDisabled(isDisabled);
                user.setFullName(name);
                // only change the password if it differs from the stored one
                if (!password.equals(user.getPasswd())) {
                    // The untrimmed password is passed on, although the match check above compared
                    // trimmed values. For example, "abc " and "abc" pass the check, and "abc " is
                    // what changePassword receives.
                    user.changePassword(password);
                }
                securityProvider.saveProviderUser(user);
                // Runs only after a successful save, since an exception from saveProviderUser
                // jumps straight to the catch.
                UserCore.getOrCreateUserInfoObject(user.getUserName(), true);
                ret = null;
            } catch (Exception e) {
                logCat.error("Could not update InternalUser", e);
                ret = new ReturnResult();
                // returnMsg can be null here when the exception has no message; execute still
                // takes its non-null branch and redisplays the form.
                ret.returnMsg = e.getMessage();
            }
        }

        return ret;
    }

    /**
     * Add InternalUser.
     */
    public ReturnResult executeAdd(@SuppressWarnings({"UnusedDeclaration"}) ServletContext context, LswRequestWrapper wrapper) throws LswServletException {
        ReturnResult ret;
        String userName = wrapper.getTypedParameter("zUserName");
        String name = wrapper.getTypedParameter("zFullName");
        String password = wrapper.getTypedParameter("zPassword");
        String confirmpassword = wrapper.getTypedParameter("zConfirmPassword");

        // Each field is trimmed inside its own condition, so later code sees trimmed values. An
        // all-blank user name such as "  " trims to length 0 and fails.
        if (userName == null || (userName = userName.trim()).length() == 0) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_Name");
        } else if (name == null || (name = name.trim()).length() == 0) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_FullName");
        } else if (password == null || (password = password.trim()).length() == 0) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_Password");
        } else if (confirmpassword == null || (confirmpassword = confirmpassword.trim()).length() == 0) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Enter_Valid_ConfirmPW");
        } else if (!password.equals(confirmpassword)) {
            ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                    "servlet.util.manager.Internal_User.Password_Mismatch");
        } else {
            PasswordChecker passwordChecker = new SimplePasswordChecker();
            // SimplePasswordChecker returns null for an acceptable password and a message
            // otherwise. It is called a second time to obtain that message.
            if (passwordChecker.checkPassword(password, userName) != null) {
                ret = new ReturnResult();
                ret.returnMsg = passwordChecker.checkPassword(password, userName);
            } else {
                String disabled = wrapper.getParameter("zDisableUser");
                boolean isDisabled = false;

                // Any zDisableUser value, even an empty one, creates the user disabled.
                if (disabled != null) isDisabled = true;

                if (logCat.isDebugEnabled()) {
                    logCat.debug("Adding InternalUser = ");
                }

                try {
                    SecurityProviderDelegate securityProvider = SecurityProviderDelegateFactory.getInstance().newInstance();
                    // The ProviderUser is built before the duplicate-name check but is filled and
                    // saved only when no user with that name exists.
                    ProviderUser user = new ProviderUser();
                    // The lookup uses the trimmed name, so " bob " is checked as "bob"; a clash
                    // returns the UserName_Exists message with the name as its argument.
                    if (securityProvider.getProviderUserByName(userName) != null) {
                        ret = new ReturnResult();
                        ret.returnMsg = getStrutsMessage(wrapper.getRequest(),
                                "servlet.util.manager.Internal_User.UserName_Exists", userName);
                    } else {
                        // get password  disable user
                        user.setUserName(userName);
                        user.setIsDisabled(isDisabled);
                        user.setFullName(name);
                        // passwordChecker checked the new password,
                        // so we can set the password into the InternalUser
                        user.changePassword(password);
                        // The save goes through a fresh delegate instance from the factory rather
                        // than securityProvider. Group membership is updated by user name only
                        // after the save returns without an exception.
                        SecurityProviderDelegateFactory.getInstance().newInstance().saveProviderUser(user);
                        SecurityDelegateFactory.getInstance().newInstance().updateGroupMembership(userName);
                        ret = null;
                    }
                } catch (Exception e) {
                    logCat.error("Could not add InternalUser", e);
                    ret = new ReturnResult();
                    // As in executeUpdate, returnMsg may be null when the exception carries no
                    // message.
                    ret.returnMsg = e.getMessage();
                }
            }
        }
        return ret;
    }



    /**
     * Delete a InternalUser.
     */
    public ReturnResult executeDelete(@SuppressWarnings({"UnusedDeclaration"}) ServletContext context, LswRequestWrapper wrapper) throws LswServletException {
        // A missing or non-numeric zUserId throws from the BigDecimal constructor before the try
        // block.
        ID<POType.ProviderUser> id = ID.get(POType.ProviderUser,
                new BigDecimal(wrapper.getParameter("zUserId")));
        ReturnResult ret;

        if (logCat.isDebugEnabled()) {
            logCat.debug("Deleting InternalUser = " + id );
        }

        try {
            // The ProviderUser is loaded by primary key to get its user name, which is then used
            // to look up the matching UserInfo.
            final ProviderUser provUser = ProviderUserFactory.getInstance().findByPrimaryKey(id);
            UserInfo user = SecurityDelegateFactory.getInstance().newInstance().getUserByName(provUser.getUserName());

            // With a UserInfo, its id is compared with the session attribute
            // com.alvilin.SESSION_UID_KEY, and a match refuses the delete. BigDecimal.equals also
            // compares scale, so 5 and 5.0 do not match. Without a UserInfo the provider user is
            // deleted with no self-check.
            if (user != null) {
                final BigDecimal userId = (BigDecimal)wrapper.getRequest().getSession().getAttribute("com.alvilin.SESSION_UID_KEY");
            if (ID.getBigDecimal(user.getUserId()).equals(userId)) {
                ret = new ReturnResult();
                // This message is a literal string, not a Struts message like the other handlers'
                // errors.
                ret.returnMsg = "Can't delete yourself";
            } else {
            SecurityProviderDelegateFactory.getInstance().newInstance().deleteProviderUser(id);
            ret = null;
            }
            }else
            {
                SecurityProviderDelegateFactory.getInstance().newInstance().deleteProviderUser(id);
                ret = null;
            }
        } catch (Exception re) {
            ret = new ReturnResult();
            ret.returnMsg = re.getMessage();
        }
        return ret;
    }

}
