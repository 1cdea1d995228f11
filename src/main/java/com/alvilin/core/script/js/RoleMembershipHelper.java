/*
 * Parses comma-separated name expressions such as "role:a, role:b" into tokens, checks them with
 * validators, and adds or removes users or roles in an internal group. The input can be a
 * scripting object, a string or one of several array kinds. The two public modify methods pick a
 * command object once and then walk the input. A single scriptable is applied directly, a string
 * is split and validated as a list, and each array kind becomes an iterator handed to a shared
 * loop that takes one string or scriptable per element. parseNames and parseAddresses both run
 * parseExpression and then validateTokens, and they report failure through a ParseResult instead
 * of throwing.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;

/**
 * Centralized logic for role membership, as well as syntax parsing.
 *
 */
public class RoleMembershipHelper {

    /**
     * Type prefixes that may appear before a colon in an expression; DefaultValidator compares
     * them ignoring case, so "User:bob" matches USER_TYPE.
     */
    public static final String USER_TYPE = "user";
    public static final String ROLE_TYPE = "role";
    public static final String PG_TYPE = "pg";

    /**
     * Splits on commas and swallows the whitespace around them, so "a , b" yields "a" and "b";
     * String.split also drops trailing empty pieces, so "a, " yields only "a".
     */
    private static final String REGEX_COMMA_WITH_WHITESPACE = "\\s*,\\s*";

    /**
     * Single-element validators: a type prefix is optional but must match if present, and a list
     * of two or more names fails.
     */
    public static final Validator USER_VALIDATOR = new DefaultValidator(USER_TYPE, false, false);
    public static final Validator ROLE_VALIDATOR = new DefaultValidator(ROLE_TYPE, false, false);
    public static final Validator PG_VALIDATOR = new DefaultValidator(PG_TYPE, false, false);
    /**
     * Accepts only lists whose first token has no prefix, because the empty type never equals a
     * non-null prefix; for example "user:a" fails here.
     */
    public static final Validator GENERIC_LIST_VALIDATOR = new DefaultValidator("", false, true);
    /**
     * List forms of the validators above, used for a whole string argument, while the single forms
     * are used for each element of an array.
     */
    public static final Validator USER_LIST_VALIDATOR = new DefaultValidator(USER_TYPE, false, true);
    public static final Validator ROLE_LIST_VALIDATOR = new DefaultValidator(ROLE_TYPE, false, true);
    public static final Validator PG_LIST_VALIDATOR = new DefaultValidator(PG_TYPE, false, true);

    /**
     * Adds each role named or referenced by groups to the group groupId, or removes it when add is
     * false. A null argument does nothing, and a value of any type not tested below is ignored
     * without an error. A string is validated as a whole list before the first change is made.
     * Array elements are checked and applied one at a time, so an invalid element stops the loop
     * after the earlier elements have already changed.
     */
    public static void modifyRoleGroupMembership(Object groups, ID<POType.UserGroup> groupId, boolean add) throws AlraNoException {
        if(groups == null || groupId == null) {
            return;
        }
        ModifyMembershipCommand command = add ? new ModifyMembershipCommand.AddRole() : new ModifyMembershipCommand.RemoveRole();

        if (groups instanceof RoleScriptable) {
            RoleScriptable role = ((RoleScriptable) groups);
            command.execute(role.getId(), groupId);
        } else if (groups instanceof String) {
            String value = ((String) groups).trim();
            ParseResult<List<String>> result = parseNames(value, ROLE_LIST_VALIDATOR);
            if (!result.isValid()) {
                // reportRuntimeError returns an exception for the script engine, and it is thrown
                // here so the script sees the validation message.
                throw Context.reportRuntimeError(result.getError().getMessage());
            }
            for (String name : result.getData()) {
                // Each name is looked up and applied before the next one is resolved, so earlier
                // names stay changed if a later step throws.
                ID<POType.UserGroup> groupIdToAdd = UserGroupFactory.getInstance().findByName(name).getId();
                command.execute(groupIdToAdd, groupId);
            }

        } else if (groups instanceof NativeArray) { // JavaScript native array
            Iterator iter = new Utilities.NativeArrayIterator((NativeArray) groups);
            modifyRolesFromList(iter, groupId, command);
        } else if (groups instanceof ArrayScriptable) { // TWObject mapped scriptable array
            Iterator iter = ((ArrayScriptable)groups).getArrayList().iterator();
            modifyRolesFromList(iter, groupId, command);
        } else if (groups instanceof TWObjectScriptable && ((TWObjectScriptable)groups).getTWObject().isArray()) { // array TWObject
            Iterator iter = ((TWObjectScriptable)groups).getTWObject().getUnmodifiableArray().iterator();
            modifyRolesFromList(iter, groupId, command);
        }
    }

    /**
     * Shared loop for array inputs. Null elements are skipped, and a string element is parsed with
     * the single-element validator, so "a, b" inside one element is rejected. A role scriptable is
     * applied by its id, and any other element type raises an invalid_type script error naming its
     * class.
     */
    private static void modifyRolesFromList(Iterator i, ID<POType.UserGroup> groupId, ModifyMembershipCommand command) throws AlraNoException {
        while (i.hasNext()) {
            Object object = i.next();
            if (object == null) {
                continue;
            }
            if (object instanceof String) {
                String value = ((String) object).trim();
                ParseResult<List<String>> result = parseNames(value, ROLE_VALIDATOR);
                if (!result.isValid()) {
                    throw Context.reportRuntimeError(result.getError().getMessage());
                }
                for (String name : result.getData()) {
                    ID<POType.UserGroup> groupIdToAdd = UserGroupFactory.getInstance().findByName(name).getId();
                    command.execute(groupIdToAdd, groupId);
                }
            } else if (object instanceof RoleScriptable) {
                RoleScriptable role = ((RoleScriptable) object);
                command.execute(role.getId(), groupId);
            } else {
                throw Context.reportRuntimeError(Messages.getMessage("core.script.js.invalid_type",
                        LocaleUtils.getCurrentUserLocale(), new Object[]{object.getClass().getSimpleName()}));
            }
        }
    }

    /**
     * Counterpart of modifyRoleGroupMembership for users, with the same input forms and the same
     * no-op cases. Unlike the role path, a name with no matching user raises a user_not_found
     * script error naming it, after any earlier names in the same string have already been
     * applied.
     */
    public static void modifyUserGroupMembership(Object users, ID<POType.UserGroup> groupId, boolean add) throws AlraNoException {
        if(users == null || groupId == null) {
            return;
        }
        ModifyMembershipCommand command = add ? new ModifyMembershipCommand.AddUser() : new ModifyMembershipCommand.RemoveUser();

        if (users instanceof UserScriptable) {
            UserScriptable user = (UserScriptable) users;
            command.execute(user.getId(), groupId);
        } else if (users instanceof String) {
            String value = ((String) users).trim();
            ParseResult<List<String>> result = parseNames(value, USER_LIST_VALIDATOR);
            if (!result.isValid()) {
                throw Context.reportRuntimeError(result.getError().getMessage());
            }
            for (String name : result.getData()) {
                User user = UserFactory.getInstance().findByName(name);
                if (user == null) {
                    throw Context.reportRuntimeError(Messages.getMessage("core.script.js.user_not_found",
                            LocaleUtils.getCurrentUserLocale(), new Object[]{name}));
                }
                command.execute(user.getId(), groupId);
            }

        } else if (users instanceof NativeArray) {
            Iterator iterator = new Utilities.NativeArrayIterator((NativeArray) users);
            modifyUsersFromList(iterator, groupId, command);
        } else if (users instanceof ArrayScriptable) {
            Iterator iterator = ((ArrayScriptable)users).getArrayList().iterator();
            modifyUsersFromList(iterator, groupId, command);
        } else if (users instanceof TWObjectScriptable && ((TWObjectScriptable)users).getTWObject().isArray()) {
            Iterator iterator = ((TWObjectScriptable)users).getTWObject().getUnmodifiableArray().iterator();
            modifyUsersFromList(iterator, groupId, command);
        }
    }

    /**
     * Per-element loop for user arrays with the same rules as modifyRolesFromList: nulls are
     * skipped, strings must hold one name, a UserScriptable is applied by id, and anything else is
     * rejected by class name.
     */
    private static void modifyUsersFromList(Iterator i, ID<POType.UserGroup> groupId, ModifyMembershipCommand command) throws AlraNoException {
        while (i.hasNext()) {
            Object object = i.next();
            if (object == null) {
                continue;
            }
            if (object instanceof String) {
                String token = ((String) object).trim();
                ParseResult<List<String>> result = parseNames(token, USER_VALIDATOR);
                if (!result.isValid()) {
                    throw Context.reportRuntimeError(result.getError().getMessage());
                }
                for (String userName : result.getData()) {
                    User user = UserFactory.getInstance().findByName(userName);
                    if (user == null) {
                        throw Context.reportRuntimeError(Messages.getMessage("core.script.js.user_not_found",
                                LocaleUtils.getCurrentUserLocale(), new Object[]{userName}));
                    }
                    command.execute(user.getId(), groupId);
                }
            } else if (object instanceof UserScriptable) {
                UserScriptable user = (UserScriptable) object;
                command.execute(user.getId(), groupId);
            } else {
                throw Context.reportRuntimeError(Messages.getMessage("core.script.js.invalid_type",
                        LocaleUtils.getCurrentUserLocale(), new Object[]{object.getClass().getSimpleName()}));
            }
        }
    }

    /**
     * Turns an expression into routing addresses. A typed token becomes the upper-cased type, a
     * colon and the value, and an untyped one keeps just the value, so "user:bob, carol" gives
     * "USER:bob" and "carol". Validation passes if any one validator accepts the token list, and
     * with no validators every list passes.
     */
    public static ParseResult<List<Address>> parseAddresses(String input, Validator... validators) {
        List<Token> tokens = parseExpression(input);
        boolean valid = validateTokens(tokens, false, validators);
        if (!valid) {
            return new ParseResult<List<Address>>(new AlraNoException("Invalid expression: " + input));
        }
        List<Address> addresses = new ArrayList<Address>(tokens.size());
        for (Token token : tokens) {
            String type = token.getType();
            String value = token.getValue();
            addresses.add(new Address(type != null ? type.toUpperCase() + ":" + value : value));
        }
        return new ParseResult<List<Address>>(addresses);
    }

    /**
     * Returns only the token values and drops the prefixes, so "role:a, role:b" gives ["a", "b"];
     * on failure the ParseResult holds an error whose message quotes the input.
     */
    public static ParseResult<List<String>> parseNames(String input, Validator... validators) {
        List<Token> tokens = parseExpression(input);
        boolean valid = validateTokens(tokens, false, validators);
        if (!valid) {
            return new ParseResult<List<String>>(new AlraNoException("Invalid expression: " + input));
        }
        List<String> names = new ArrayList<String>(tokens.size());
        for (Token token : tokens) {
            names.add(token.getValue());
        }
        return new ParseResult<List<String>>(names);
    }

    /**
     * Splits input into tokens without validating it, and input must not be null. Each piece is
     * split at its first colon only, with both sides trimmed, so "user: a:b" gives type "user" and
     * value "a:b". A piece with no colon is kept as the value with a null type. Because of how
     * String.split works, "" gives one empty token while "," gives no tokens.
     */
    public static List<Token> parseExpression(String input) {
        String[] items = input.split(REGEX_COMMA_WITH_WHITESPACE);
        List<Token> tokens = new ArrayList<Token>(items.length);
        for (String item : items) {
            String type = null;
            String value = null;
            int index = item.indexOf(":");
            if (index == -1) {
                value = item;
            } else {
                type = item.substring(0, index).trim();
                value = item.substring(index + 1).trim();
            }
            tokens.add(new Token(type, value));
        }
        return tokens;
    }

    /**
     * With requireAll false, returns true as soon as one validator accepts and false if none does;
     * with requireAll true, every validator must accept. A null or empty validator array leaves
     * both counters at zero, so the result is true in either mode.
     */
    public static boolean validateTokens(List<Token> tokens, boolean requireAll, Validator... validators) {
        int count = 0;
        int validCount = 0;
        if (validators != null && validators.length != 0) {
            for (Validator validator : validators) {
                count++;
                Exception validationResult = validator.validate(tokens);
                if (validationResult == null) {
                    validCount++;
                    if (!requireAll) {
                        return true;
                    }
                }
            }
        }
        return validCount == count;
    }

    /**
     * Returns null when the tokens are acceptable, otherwise an exception describing the first
     * problem found; it reports the problem and does not throw.
     */
    public interface Validator {
        Exception validate(List<Token> tokens);
    }

    /**
     * One piece of an expression: an optional type prefix, null when absent, and its value.
     */
    public static class Token {

        private String type;
        private String value;

        public Token(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Rebuilds the piece with the given delimiter, so type "user", value "bob" and ":" give
         * "user:bob"; an untyped token gives just its value.
         */
        public String toString(String typeDelimiter) {
            return type != null ? type + typeDelimiter + value : value;
        }
    }

    /**
     * Holds either data or an error; the constructor used decides isValid, and getData is null for
     * an error result.
     */
    public static class ParseResult<T> {
        private T data;
        private Exception error;

        public ParseResult(T data) {
            this.data = data;
        }

        public ParseResult(Exception error) {
            this.error = error;
        }

        public T getData() {
            return data;
        }

        public boolean isValid() {
            return error == null;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * Checks a token list against one expected type. When typeRequired is true the first token
     * must carry that type; otherwise the first token may carry no type. The first token's type
     * then becomes the reference for all the later tokens.
     */
    public static class DefaultValidator implements Validator {
        private String type;
        private boolean typeRequired;
        private boolean list;

        public DefaultValidator(String type, boolean typeRequired, boolean list) {
            this.type = type;
            this.typeRequired = typeRequired;
            this.list = list;
        }

        public Exception validate(List<Token> tokens) {
            if (tokens.size() == 0) {
                return new AlraNoException("No elements was found");
            }
            // For example "a, b" fails a single-element validator but passes its list form.
            if (tokens.size() > 1 && !list) {
                return new AlraNoException("Expected single element but list of elements was found");
            }
            String itemType = tokens.get(0).getType();
            if (typeRequired) {
                if (!type.equalsIgnoreCase(itemType)) {
                    return new AlraNoException("Element type is not specified");
                }
            } else {
                // An untyped first token is accepted here, and a typed one must match type,
                // ignoring case.
                if (itemType != null && !type.equalsIgnoreCase(itemType)) {
                    return new AlraNoException("Element type is not specified");
                }
            }
            // Later tokens are compared with the first token's type, not with the validator's
            // type. Untyped tokens always pass this test, but if the first token is untyped then
            // any typed token fails. So "user:a, b" passes USER_LIST_VALIDATOR while "b, user:a"
            // does not.
            for (Token token : tokens) {
                if (token.getType() != null && !token.getType().equalsIgnoreCase(itemType)) {
                    return new AlraNoException("Element of different type was found: " + token.toString(":"));
                }
                // Catches empty pieces such as the middle of "a,,b" or a bare "user:".
                if (token.getValue().trim().length() == 0) {
                    return new AlraNoException("Element is empty: " + token.toString(":"));
                }
            }
            return null;
        }
    }

    /**
     * Strategy chosen once per modify call so the same parsing loops serve both add and remove;
     * the first id is the user or role being moved and the second is the target group.
     */
    private static interface ModifyMembershipCommand {

        void execute(ID id, ID<POType.UserGroup> userGroupId) throws AlraNoException;

        /**
         * Each implementation gets a new delegate from its factory on every call and passes both
         * ids through unchanged.
         */
        public static class AddUser implements ModifyMembershipCommand {
            public void execute(ID id, ID<POType.UserGroup> userGroupId) throws AlraNoException {
                InternalGroupsDelegateFactory.getInstance().newInstance().addUserToInternalGroup(id, userGroupId);
            }
        }

        public static class RemoveUser implements ModifyMembershipCommand {
            public void execute(ID id, ID<POType.UserGroup> userGroupId) throws AlraNoException {
                InternalGroupsDelegateFactory.getInstance().newInstance().removeUserFromInternalGroup(id, userGroupId);
            }
        }

        public static class AddRole implements ModifyMembershipCommand {
            public void execute(ID id, ID<POType.UserGroup> userGroupId) throws AlraNoException {
                InternalGroupsDelegateFactory.getInstance().newInstance().addGroupToInternalGroup(id, userGroupId);
            }
        }

        public static class RemoveRole implements ModifyMembershipCommand {
            public void execute(ID id, ID<POType.UserGroup> userGroupId) throws AlraNoException {
                InternalGroupsDelegateFactory.getInstance().newInstance().removeGroupFromInternalGroup(id, userGroupId);
            }
        }
    }

}
