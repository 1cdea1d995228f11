/*
 * Turns a script value (user, role or participant group objects, arrays of them, or address
 * strings) into one routing Address for a task. resolveAddress dispatches on the value's type:
 * collections are walked item by item through resolveAddressFromListItem, and strings are parsed
 * by RoleMembershipHelper. Every collection or string path ends in resolveAddressFromAddressList,
 * which looks names up on the server and builds temporary groups when more than one address
 * results. Item kinds come from getAddressInputItemType. Errors go to the caller's
 * AddressResolutionContext when one is given, and a parse error with no context is thrown as a
 * Rhino runtime error.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.TemporaryGroupsDelegate;
import com.alvilin.client.delegate.TemporaryGroupsDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.objects.ParticipantGroupScriptable;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.server.core.UserCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;

public class TaskAddressHelper {
	/**
	 * A single scriptable maps straight to an Address with no server lookup. Arrays and strings go
	 * through the list path, which looks names up. No value, or an unrecognized type with a null
	 * context, returns null.
	 */
	public static Address resolveAddress(final Object value, final AddressResolutionContext context) throws AlraNoException {
		// Only the collection and string branches assign this; the single scriptable branches
		// return early.
		Address address = null;
		if (value instanceof UserScriptable) {
			return Address.toUser(((UserScriptable)value).getName());
		}
		else if (value instanceof RoleScriptable) {
			return Address.toGroup(((RoleScriptable)value).getName());
		}
		else if (value instanceof ParticipantGroupScriptable) {
			// A participant group object routes to the group of its associated role directly,
			// unlike a "pg:" string, which goes through the context's resolveParticipantAddress.
			return Address.toGroup(((ParticipantGroupScriptable)value).jsGet_associatedRole().getName());
		}
		else if (value instanceof ArrayScriptable) {
			final Iterator<Object> iter = ((ArrayScriptable)value).getArrayList().iterator();
			address = resolveAddressFromList(iter, context);
		}
		else if (value instanceof TWObjectScriptable && ((TWObjectScriptable)value).getTWObject().isArray()) {
			final Iterator<Object> iter = ((TWObjectScriptable)value).getTWObject().getUnmodifiableArray().iterator();
			address = resolveAddressFromList(iter, context);
		}
		else if (value instanceof NativeArray) {
			final Iterator<Object> iter = new Utilities.NativeArrayIterator<>((NativeArray) value);
			address = resolveAddressFromList(iter, context);
		}
		else if (value instanceof TWObject && ((TWObject)value).isArray()) {
			final Iterator<Object> iter = ((TWObject)value).getUnmodifiableArray().iterator();
			address = resolveAddressFromList(iter, context);
		}
		else if (value instanceof String[]) {
			// The String[] is viewed as Object[] so that Arrays.asList yields the Iterator<Object>
			// that resolveAddressFromList takes.
			final Iterator<Object> iter = Arrays.asList((Object[])value).iterator();
			address = resolveAddressFromList(iter, context);
		}
		else if (value instanceof String) {
			final String name = (String)value;
			// A whole string is parsed with the list validators, so one string may name several
			// addresses. Null means the parse failed and the context has already been told.
			List<Address> addresses = parseAddresses(context, name, RoleMembershipHelper.USER_LIST_VALIDATOR, RoleMembershipHelper.ROLE_LIST_VALIDATOR, RoleMembershipHelper.PG_LIST_VALIDATOR);
			if (addresses != null) {
				address = resolveAddressFromAddressList(addresses, context);
			}
		}
		else if (value != null && context != null) {
			context.handleError("Unrecognized type: " + value.getClass().getSimpleName() + " Expected UserScriptable, RoleScriptable, Array, or String");
		}
		return address;
	}

	/**
	 * Items that resolve to null are dropped, so a list whose items are all invalid becomes an
	 * empty address list, which resolves to null.
	 */
	private static Address resolveAddressFromList(final Iterator<Object> i, final AddressResolutionContext context) throws AlraNoException {
		final List<Address> names = new ArrayList<Address>();

		while (i.hasNext()) {
			final Object object = i.next();
			Address address = resolveAddressFromListItem(object, context);
			if (address != null) {
				names.add(address);
			}
		}
		return resolveAddressFromAddressList(names, context);
	}

	private static Address resolveAddressFromListItem(final Object object, final AddressResolutionContext context) throws AlraNoException {
		if (object instanceof String) {
			final String item = (String)object;
			// A string inside a list is parsed with the single-value validators, and only the
			// first parsed address is used.
			List<Address> addresses = parseAddresses(context, item, RoleMembershipHelper.USER_VALIDATOR, RoleMembershipHelper.ROLE_VALIDATOR, RoleMembershipHelper.PG_VALIDATOR);
			return addresses == null ? null : addresses.get(0);
		}
		else if (object instanceof UserScriptable) {
			final UserScriptable user = ((UserScriptable)object);
			final String name = user.getName();
			return Address.toUser(name);
		}
		else if (object instanceof RoleScriptable) {
			final RoleScriptable role = ((RoleScriptable)object);
			final String name = role.getName();
			return Address.toGroup(name);
		}
		else if (object instanceof ParticipantGroupScriptable) {
			final ParticipantGroupScriptable pg = ((ParticipantGroupScriptable)object);
			final String name = pg.jsGet_associatedRole().getName();
			return Address.toGroup(name);
		}
		else if (context != null) {
			// Null items also reach this branch and are reported as "null".
			context.handleError("Invalid item type: " + (object == null ? "null" : object.getClass().getSimpleName()));
		}
		return null;
	}

	/**
	 * One address is routed by its type. Several users go to a temporary group of those users. A
	 * list with roles or participant groups goes to a temporary group in which they, and a
	 * temporary group of the list's users, are nested. An empty list gives null.
	 */
	private static Address resolveAddressFromAddressList(final List<Address> addresses, final AddressResolutionContext context) throws AlraNoException {
		Address address = null;

		// The type is read from the first address only; the single-address branch below relies on
		// it alone.
		String type = null;
		if (addresses.size() > 0) {
			type = getAddressInputItemType(addresses.get(0), context);
		}
		if (addresses.size() == 1) {
			if (type.equals("user")) {
				// The user is looked up through findByFilter, and the stored user name is used in
				// the address rather than the input text.
				final User user = UserCore.findByFilter(addresses.get(0).getName());
				if (user != null) {
					address = Address.toUser(user.getUserName());
				}
				else if (context != null) {
					context.handleError("No available User to route task");
				}
			}
			else if (type.equals("role")) {
				UserGroup group = (UserGroup) UserGroupFactory.getInstance().findByName(addresses.get(0).getName());
				address = Address.toGroup(group.getName());
			}
			else if (type.equals("pg")) {
				final String participantGroupName = addresses.get(0).getName();
				if (context != null) {
					// Resolving a participant group needs the context; with a null context the
					// address stays null.
					address = context.resolveParticipantAddress(participantGroupName);
				}
			}
		}
		else if (addresses.size() > 1) {
			final TemporaryGroupsDelegate delegate = TemporaryGroupsDelegateFactory.getInstance().newInstance();
			// Each address is routed by its own type.
			final List<Object> userNames = new ArrayList<Object>();
			// Only user-type items are collected; comparing this count with the list size decides
			// whether the list holds users only.
			for (Address item : addresses) {
				if (getAddressInputItemType(item, context).equals("user")) {
					userNames.add(item.getName());
				}
			}
			// For example, three user addresses give three user names out of three addresses, so
			// one temporary group holding those three users is created.
			if (userNames.size() == addresses.size()) {
				// multiple user to route to
				final List<Object> names = CollectionsFactory.transformCollection(addresses,  new UnaryFunction<Address,Object,AlraNoException>() {
					@Override
					public String execute(final Address userAddress) throws AlraNoException {
						return userAddress.getName();
					}
				});
				UserGroup group = createTemporaryUserGroupObject(context);
				group = delegate.createTemporaryGroup(group, names);
				address = Address.toGroup(group.getGroupName());
			}
			else {
				// roles or participant groups, with or without users
				UserGroup tempGroup = createTemporaryUserGroupObject(context);
				// For roles and participant groups the temporary group starts with no members.
				// Each resolved group, and a temporary group of the list's users, is then nested inside it.
				tempGroup = delegate.createTemporaryGroup(tempGroup, Collections.emptyList());
				if (!userNames.isEmpty()) {
					// For example, [alice, role:Sales] gives an outer group that contains a
					// temporary group {alice} and the Sales group.
					UserGroup users = delegate.createTemporaryGroup(createTemporaryUserGroupObject(context), userNames);
					InternalGroupsDelegateFactory.getInstance().newInstance().addGroupToInternalGroup(users.getId(), tempGroup.getId());
				}
				for (int i = 0; i < addresses.size(); i++) {
					final String itemType = getAddressInputItemType(addresses.get(i), context);
					if (itemType.equals("role")) {
						UserGroup group = (UserGroup) UserGroupFactory.getInstance().findByName(addresses.get(i).getName());
						InternalGroupsDelegateFactory.getInstance().newInstance().addGroupToInternalGroup(group.getId(), tempGroup.getId());
					}
					else if (itemType.equals("pg")) {
						final String participantGroupName = addresses.get(i).getName();
						// The context turns the participant group name into an address, and that
						// address's name is then looked up to get a group id to nest.
						final Address participantGroupAddress = context.resolveParticipantAddress(participantGroupName);
						UserGroup group = (UserGroup) UserGroupFactory.getInstance().findByName(participantGroupAddress.getName());
						InternalGroupsDelegateFactory.getInstance().newInstance().addGroupToInternalGroup(group.getId(), tempGroup.getId());
					}
				}
				address = Address.toGroup(tempGroup.getGroupName());
			}
		}
		return address;
	}

	/**
	 * Defaults are filled only for fields that are still null, so a name, display name or
	 * description set by the context's object is kept.
	 */
	private static UserGroup createTemporaryUserGroupObject(final AddressResolutionContext context) {
		UserGroup group = null;
		if (context != null) {
			group = context.createTemporaryUserGroupObject();
		}
		if (group == null) {
			group = new UserGroup();
		}
		if (group.getName() == null) {
			group.setName("Temporary Group");
		}
		if (group.getDisplayName() == null) {
			group.setDisplayName(group.getName());
		}
		if (group.getDescription() == null) {
			group.setDescription("Auto-created");
		}
		return group;
	}

	/**
	 * An Address is classified by its toString text, so this relies on that text carrying a role:,
	 * group: or pg: prefix. Matching ignores case and surrounding blanks, and anything else counts as a
	 * user.
	 */
	private static String getAddressInputItemType(final Object item, final AddressResolutionContext context) {
		String type = null;
		if (item instanceof Address) {
			final Address address = (Address)item;
			type = getAddressInputItemType(address.toString(), context);
		}
		else if (item instanceof String) {
			// Lower-casing and trimming make " Role:Sales" become "role:sales", which is
			// classified as a role.
			final String tempName = ((String)item).toLowerCase().trim();
			if (tempName.startsWith("role:") || tempName.startsWith("group:")) {
				type = "role";
			}
			else if (tempName.startsWith("pg:")) {
				type = "pg";
			}
			else {
				type = "user";
			}
		}
		else if (item instanceof UserScriptable) {
			type = "user";
		}
		else if (item instanceof RoleScriptable) {
			type = "role";
		}
		else if (item instanceof ParticipantGroupScriptable) {
			type = "pg";
		}
		else if (context != null) {
			// Other types are reported only when a context exists, and the type then stays null.
			context.handleError("Invalid type: " + item.getClass().getSimpleName());
		}
		return type;
	}

	/**
	 * The validators restrict which kinds of address the input may contain. On failure, a context
	 * gets the message and null is returned; with no context the message is thrown as a Rhino
	 * runtime error.
	 */
	private static List<Address> parseAddresses(final AddressResolutionContext context, final String input, final RoleMembershipHelper.Validator ... validators) {
		final RoleMembershipHelper.ParseResult<List<Address>> result = RoleMembershipHelper.parseAddresses(input, validators);
		if (!result.isValid()) {
			final String message = result.getError().getMessage();
			if (context != null) {
				context.handleError(message);
				return null;
			}
			throw Context.reportRuntimeError(message);
		}
		return result.getData();
	}

	/**
	 * Supplied by the caller: it resolves participant group names, provides the template object
	 * for temporary groups (null is allowed, and defaults are filled in), and receives error
	 * messages in place of exceptions.
	 */
	public interface AddressResolutionContext {
		public Address resolveParticipantAddress(final String participantGroupName) throws AlraNoException;
		public UserGroup createTemporaryUserGroupObject();
		public void handleError(final String message);
	}
}
