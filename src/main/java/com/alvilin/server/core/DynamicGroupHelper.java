/*
 * Turns organization expressions into persisted dynamic groups and fills a user group of the same
 * name with the users those expressions select. A resolve call converts each expression rule into
 * a DynamicGroupConstraint, evaluating rule scripts through an OrganizationExpressionContext. It
 * then looks for a stored group with the same versioning scope and constraints, and writes group,
 * constraint and membership rows only when none matches. Membership comes from one SQL insert
 * built from configured templates, with one clause per usable constraint joined by AND or OR,
 * after a configured removal query runs for that user group. Participants that are themselves
 * expressions are resolved recursively, linked to the parent by dependency rows, and matched in
 * SQL through their group name. Two context wrappers supply script evaluation, lane participant
 * and last user: one inside a BPD instance, one working from a versioning context alone.
 */
package com.alvilin.server.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.OrgChartFactory;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionManagerOfRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserAttributeDefinitionFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.DynamicGroupConstraint;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.DynamicGroupConfig;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.AlraNoJavaScriptException;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.ejb.persistence.dao.RTReferenceDAO;
import com.alvilin.utility.db.QueryUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Undefined;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.core.support.AbstractInterruptibleBatchPreparedStatementSetter;

public class DynamicGroupHelper {
   /**
    * Upper bound for generated dynamic group names. createDynamicGroup cuts the base name so that
    * the base plus its " (filtered, <id>)" suffix never exceeds it.
    */
   private static final int GROUP_NAME_MAXLENGTH = 64;

   private static final Logger logger = Logger.getLogger(DynamicGroupHelper.class);

   /**
    * Looked up once from the Registry when the class loads. refreshMembership uses it to reset the
    * "GroupMembers" cache after memberships are rewritten.
    */
   private static ServerCacheManager cacheManager = (ServerCacheManager) Registry.getInstance().getObject(PsRegistryConstants.SERVER_CACHE_MANAGER);

   /**
    * Only static helpers, so no instances are made.
    */
   private DynamicGroupHelper() {
   }

   /**
    * Recomputes the members of a group whose constraints are already on the object, as
    * selectDynamicGroup loads them. The mirroring user group is created if it is missing. If the
    * group has no constraints, assignUsers returns before clearing anything, so the old members
    * stay. The wrapper uses the group name both as group and object name, so script errors are
    * located under it.
    */
   public static void refreshMembership(DynamicGroup group) throws AlraNoException
   {
      assignUsers(group, createXrefGroup(group), new VersioningContextWrapper(group.getVersioningContext(), group.getName(), group.getName()));
      // The reset comes after the update so cached member lists do not keep showing the previous
      // membership.
      cacheManager.doReset("GroupMembers");
   }
   /**
    * Resolves the dynamic group of a participant defined by an organization expression.
    *
    * @param rootVersioningContext The versioning context to be used for each reference contained in the dependency
    * @param participantRef The reference to the participant; its dependency path is used to resolve each reference
    * contained in the organization expression
    * @param participant The participant representing the dynamic group
    * @return The Dynamic Group
    * @throws AlraNoException
    */
   public static DynamicGroup resolveDynamicGroup(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef, Participant participant) throws AlraNoException
   {
      // Only expression-defined participants are accepted; any other kind fails with
      // IllegalArgumentException before any database access.
      if (!participant.isDefinedAsOrganizationExpression())
      {
         throw new IllegalArgumentException("Participant must be defined using an expression");
      }
      // The participant's own versioning context, reached by following its dependency path from
      // the root. Validation and script evaluation use it, while the root context remains the base
      // for resolving references and for the group's branch or snapshot.
      VersioningContext currentVersioningContext = Reference.resolve(rootVersioningContext, participantRef.getDependencyPath());
      // Runs before anything is resolved, so manager-of or lane-participant rules fail up front
      // with a clear message, here or in any referenced expression participant. Otherwise they
      // would only fail later inside the wrapper's throwing getters.
      validate(currentVersioningContext, participant.getOrganizationExpression());
      // The parent id is null, so a top-level group gets no dependency row.
      return resolveDynamicGroupImpl(rootVersioningContext, participantRef.getDependencyPath(), participant.getOrganizationExpression(),
                                     new VersioningContextWrapper(currentVersioningContext, participant.getName(), participant.getName()),
                                     null);
   }

   /**
    * Resolves the dynamic group of an organization expression within a BPD instance.
    *
    * @param rootVersioningContext The versioning context to be used for each reference contained in the dependency
    * @param dependencyPath The dependency path to be used to resolve each reference contained in the
    * organization expression
    * @param organizationExpression The organization expression to resolve
    * @param context The task being executed to be used by expression rule to evaluate variables expressions
    * @param laneParticipantRef The participant of the lane, used by rules referring to the lane participant
    * @return The Dynamic Group
    * @throws AlraNoException
    */
   public static DynamicGroup resolveDynamicGroup(VersioningContext rootVersioningContext, DependencyPath dependencyPath, OrganizationExpression organizationExpression,
                                                  BPDFlowComponentWorkerContext context, Reference<POType.Participant> laneParticipantRef) throws AlraNoException {
      // Inside a BPD instance every rule kind is allowed, so no validation runs. The caller
      // supplies the lane participant, and the last user is read from the instance state.
      return resolveDynamicGroupImpl(rootVersioningContext, dependencyPath, organizationExpression,
                                     new BPDFlowComponentWorkerContextWrapper(context, laneParticipantRef), null);
   }

   /**
    * Rejects rules that need a BPD instance, recursing into every referenced participant that is
    * itself expression-defined. A null expression passes. Each nested expression is checked
    * against the versioning context its reference resolved to, so nested references resolve within
    * their own library.
    */
   private static void validate(VersioningContext versioningContext, OrganizationExpression organizationExpression)
   throws AlraNoException
   {
      if (organizationExpression == null)
      {
         return;
      }
      Collection<OrganizationExpressionRule> rules = organizationExpression.getRules();
      for (OrganizationExpressionRule rule : rules)
      {
         if (rule instanceof OrganizationExpressionManagerOfRule) {
            throw new AlraNoException("Manager-of rules are not supported outside of the context of a BPD instance");
         } else if (rule instanceof OrganizationExpressionParticipantRule)
         {
            OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) rule;
            if (participantRule.isLaneParticipant()) {
               throw new AlraNoException("Use of lane participants in expressions is not supported outside of the context of a BPD instance");
            }
            else if (participantRule.getParticipantRef() != null) {
               // Only participant rules that name a participant are followed; a participant rule
               // without a reference adds nothing to check.
               ResolvedID<POType.Participant> resolvedId = Reference.resolve(versioningContext, participantRule.getParticipantRef());
               Participant target = ParticipantFactory.getInstance().findByPrimaryKey(resolvedId);
               if (target.isDefinedAsOrganizationExpression())
               {
                  validate(resolvedId.getVersioningContext(), target.getOrganizationExpression());
               }
            }
         }
      }
   }

   /**
    * @param xrefGroupId the user group mirroring the dynamic group
    */
   private static void assignUsers(DynamicGroup group, ID<POType.UserGroup> xrefGroupId,
                                   OrganizationExpressionContext context)
   throws AlraNoException
   {
      SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
      // With a null or empty constraint list this returns before the removal query, so the user
      // group keeps whatever members it had.
      if (group.getConstraints() == null || group.getConstraints().size() <= 0)
      {
         return;
      }
      // The configured removal query is formatted with the user group id as a literal list. It
      // runs first, so the insert below leaves only the current matches instead of adding to
      // earlier ones.
      jdbc.update(String.format(getDynamicGroupConfig().getRemoveUsersFromGroupsQuery(),
                                QueryUtil.literalGroup(Collections.singletonList(xrefGroupId), BigDecimal.class)));
      String assignUsersSql = createAssignUsersSql(group, ID.getBigDecimal(xrefGroupId), context);
      // Null means no constraint produced a clause, for example because every referenced
      // participant was missing. The user group is then left without the newly matched users.
      if (null != assignUsersSql)
      {
         jdbc.update(assignUsersSql);
      }
   }

   /**
    * Builds a single statement: the configured insert prefix formatted with the user group id,
    * followed by one clause per usable constraint, joined by the group's set operator. Unknown
    * constraint types, unresolvable addresses and bad match types throw and abort the whole
    * statement.
    */
   private static String createAssignUsersSql(DynamicGroup group, BigDecimal xrefGroupId,
                                              OrganizationExpressionContext context)
   throws AlraNoException
   {
      VersioningContext rootVersioningContext = group.getVersioningContext();
      StringBuffer buf = new StringBuffer();
      buf.append(String.format(getDynamicGroupConfig().getAssignUsersInsertSql(), QueryUtil.literal(xrefGroupId)));
      // Marks the end of the prefix. Comparing the buffer length with it tells whether any clause
      // has been written, both when a constraint is dropped and before returning.
      int initCount = buf.length();
      boolean isFirst = true;
      for (DynamicGroupConstraint current : group.getConstraints())
      {
         // Remembered so that a skipped constraint, including the separator just appended for it,
         // can be cut back out.
         int constraintStart = buf.length();
         if (isFirst)
         {
            isFirst = false;
         }
         else
         {
            // Set operator 0 joins all clauses with AND; any other value joins them with OR. One
            // operator applies to the whole group.
            buf.append(group.getConstraintsSetOperator() == 0 ? " AND "
                                                              : " OR ");
         }

         switch (current.getConstraintType())
         {
            case 0: // participant
               Reference<POType.Participant> ref = POType.Participant.cast(current.getLibraryElementRef());
               if (ref == null)
               {
                  // The participant no longer exists.
                  logger.warn("Dynamic group " + group.getName() + " refers to nonexistent participant.");
                  // Cutting back to constraintStart also removes the separator. isFirst becomes
                  // true again only if nothing has been written yet. Example: with [missing,
                  // userA], userA gets no leading separator; with [userA, missing], the " AND " is
                  // cut and isFirst stays false for later constraints.
                  buf.setLength(constraintStart);
                  isFirst = constraintStart == initCount;
                  break;
               }
               Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(rootVersioningContext, ref);
               // Definition types null, 0, 1, 3 and 4 are resolved to an address. Type 2 is
               // handled through the participant's organization expression, and any other type
               // throws.
               if (participant.getDefinitionType() == null ||
                   participant.getDefinitionType().intValue() == 0 ||
                   participant.getDefinitionType().intValue() == 1  ||
                   participant.getDefinitionType().intValue() == 4 ||
                   participant.getDefinitionType().intValue() == 3) {

                  // A group address matches members of that group and its nested groups, and a
                  // user address matches one user name. A null address or any other address kind
                  // throws.
                  Address address = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(rootVersioningContext, ref);
                  if (address == null) {
                    throw new RuntimeException("Participant address is null");
                  } else if (address.isToGroup()) {
                    addGroupMembers(buf, current, address.getName());
                  } else if (address.isToUser()) {
                    addUser(buf, current, address.getName());
                  } else {
                    throw new RuntimeException("Unknown address type: " + address);
                  }
               } else if (participant.getDefinitionType().intValue() == 2) {
                  OrganizationExpression participantOrgExpression = participant.getOrganizationExpression();
                  // The nested expression is found or created with this group's id as parent, so a
                  // dependency row links the two. Its members are then matched through the user
                  // group that carries the nested group's name, made by createXrefGroup.
                  DynamicGroup participantDG = resolveDynamicGroupImpl(rootVersioningContext, ref.getDependencyPath(), participantOrgExpression, context, group.getDynamicGroupId());
                  addGroupMembers(buf, current, participantDG.getName());
               } else {
                  throw new RuntimeException("Unknown participant definition type: " + participant.getDefinitionType());
               }
               break;
            case 1: // user attribute
               // Every user attribute constraint becomes a USER_ID IN subquery filled from one of
               // three configured templates.
               buf.append("USER_ID IN (\n");
               Reference<POType.UserAttributeDefinition> userAttrDefRef = POType.UserAttributeDefinition.cast(current.getLibraryElementRef());
               UserAttributeDefinition def = UserAttributeDefinitionFactory.getInstance().findByPrimaryKey(rootVersioningContext, userAttrDefRef);
               TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(def.getVersioningContext(), def.getClassRef());
               // The boolean test comes first, so a boolean attribute uses the plain template even
               // if it also has a predefined value list.
               if (twClass.isBaseTypeBoolean())
               {
                  buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserAttrConstraint(),
                                           QueryUtil.literalUUID(def.getId()), current.getMatchTypeAsSQLString(),
                                           QueryUtil.literal(current.getValue())));
               }
               else if (def.isPredefinedValueList())
               {
                  // Attributes with a predefined value list use the value-id template instead of
                  // comparing the raw value.
                  buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserAttrValueIdConstraint(),
                                           QueryUtil.literalUUID(def.getId()), current.getMatchTypeAsSQLString(),
                                           QueryUtil.literal(current.getValue())));
               }
               else if (twClass.getName().equals("Integer") || twClass.getName().equals("Decimal"))
               {
                  buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserAttrConstraintNumeric(),
                          QueryUtil.literalUUID(def.getId()), current.getMatchTypeAsSQLString(),
                          new BigDecimal(current.getValue())));
               }
               else
               {
                  buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserAttrConstraint(),
                                           QueryUtil.literalUUID(def.getId()), current.getMatchTypeAsSQLString(),
                                           QueryUtil.literal(current.getValue())));
               }
               buf.append(")\n");
               break;
            case 2: // group
               // The value is a group name, which is expanded to its nested groups like a
               // participant's group address.
               addGroupMembers(buf, current, current.getValue());
               break;
            case 3: // user
               // The value is a single user name, for example one taken from a "USER:" custom
               // rule.
               addUser(buf, current, current.getValue());
               break;
            case 4: // set of participants
               // An empty value (a manager-of rule that found no related unit) lists no reference.
               String[] refs = current.getValue().length() == 0 ? new String[0] : current.getValue().split(",");
               List<String> roles = CollectionsFactory.newArrayList();
               List<String> users = CollectionsFactory.newArrayList();
               if (refs != null)
               {
                  for (String externalRef : refs)
                  {
                     Reference<POType.Participant> memberRef = POType.Participant.cast(Reference.fromExternalString(externalRef));
                     // The quiet lookup returns null for a missing participant, which is logged
                     // and skipped rather than failing the statement.
                     Participant currentParticipant = ParticipantFactory.getInstance().findQuietlyByPrimaryKey(rootVersioningContext, memberRef);
                     if (currentParticipant == null)
                     {
                        // The participant no longer exists.
                        logger.warn("Dynamic group " + group.getName() + " refers to nonexistent participant " + externalRef);
                     } else {
                        // A null definition type counts as 0 and takes the address branch. An
                        // address that is neither to a group nor to a user is dropped silently.
                        switch (currentParticipant.getDefinitionType() == null ? 0 : currentParticipant.getDefinitionType().intValue()) {
                        default:
                           Address address = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(rootVersioningContext, memberRef);
                           if (address.isToGroup()) {
                              roles.add(address.getName());
                           } else if (address.isToUser()) {
                             users.add(address.getName());
                           }
                           break;
                        case 2:
                           OrganizationExpression participantOrgExpression = currentParticipant.getOrganizationExpression();
                           // As in case 0, a nested expression participant is found or created
                           // under this group, then matched as a role by its group name.
                           DynamicGroup participantDG = resolveDynamicGroupImpl(rootVersioningContext, memberRef.getDependencyPath(), participantOrgExpression, context, group.getDynamicGroupId());
                           roles.add(participantDG.getName());
                           break;
                        }
                     }
                  }
               }
               String inListOperator;
               String clauseSeparator;
               // Only match types 0 and 1 are allowed here. IN pairs with OR between the user and
               // group parts, and NOT IN pairs with AND, so an exclusion removes the union of the
               // listed users and groups.
               if (current.getMatchType() == 0)
               {
                  inListOperator = " IN ";
                  clauseSeparator = " OR ";
               }
               else if (current.getMatchType() == 1)
               {
                  inListOperator = " NOT IN ";
                  clauseSeparator = " AND ";
               }
               else
               {
                  throw new AlraNoException("can't use constraint type set_of_participants with match type "
                        + current.getMatchTypeAsSQLString());
               }
               // Example for match type 0 with one user and one role: "(USER_ID IN (...user
               // names...) OR (USER_ID IN (...group...)))".
               buf.append('(');
               boolean needSeparator = false;
               if (!users.isEmpty()) {
                  needSeparator = true;
                  buf.append("USER_ID IN (\n");
                  // All user names go into one list literal, inserted with the chosen IN or NOT IN
                  // operator.
                  buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserNameConstraint(), inListOperator,
                        QueryUtil.nonNullLiteral(users)));
                  buf.append(")\n");
               }
               if (!roles.isEmpty()) {
                  if (needSeparator)
                     buf.append(clauseSeparator);
                  needSeparator = true;
                  // Roles are expanded to nested groups and emitted with the constraint's own
                  // match type, which by this point is 0 or 1.
                  addGroupMembers(buf, current, roles);
               }
               if (!needSeparator) {
                  // no users or groups: IN matches nobody, NOT IN matches everybody
                  buf.append(current.getMatchType() == 0 ? "1=0" : "1=1");
               }
               buf.append(')');
               break;
            default:
               throw new RuntimeException("Unknown constraint type: " + current.getConstraintType());
         }
      }
      if (logger.isDebugEnabled())
      {
         logger.debug("createAssignUsersSql(), sql = " + buf.toString());
      }

      // no constraint contributed anything
      if (initCount == buf.length()) return null;

      return buf.toString();
   }

   /**
    * Match type 1 produces a NOT IN subquery using a fixed "=" comparison. Every other match type
    * produces an IN subquery that uses the constraint's own operator string.
    */
   private static void addUser(StringBuffer buf, DynamicGroupConstraint current, String userName)
   {
      switch (current.getMatchType())
      {
         case 1: // different
            buf.append("USER_ID NOT IN (\n");
            buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserNameConstraint(),
                                     "=", QueryUtil.literal(userName)));
            buf.append(")\n");
            break;
         case 0:
         default:
            buf.append("USER_ID IN (\n");
            buf.append(String.format(getDynamicGroupConfig().getAssignUsersUserNameConstraint(),
                                     current.getMatchTypeAsSQLString(), QueryUtil.literal(userName)));
            buf.append(")\n");
            break;
      }
   }

   /**
    * Single-group form of the method below.
    */
   private static void addGroupMembers(StringBuffer buf, DynamicGroupConstraint constraint, String rootGroup) throws AlraNoException {
      addGroupMembers(buf, constraint, Collections.singletonList(rootGroup));
   }

   /**
    * Collects every root group plus all groups GroupCore.getAllGroupsInGroup returns for it into
    * one set. It then emits one USER_ID subquery per distinct group, all inside one pair of
    * parentheses.
    */
   private static void addGroupMembers(StringBuffer buf, DynamicGroupConstraint constraint, Collection<String> rootGroups) throws AlraNoException {
      Set<String> groups = CollectionsFactory.newHashSet();
      for (String rootGroup : rootGroups) {
         // A root already in the set, whether a duplicate or a nested group of an earlier root, is
         // not expanded again.
         if (groups.add(rootGroup)) {
         List<Pair<String, Boolean>> allMemberGroups = GroupCore.getAllGroupsInGroup(rootGroup);
         for (Pair<String, Boolean> entry : allMemberGroups)
         {
            groups.add(entry.getFirst());
         }
         }
      }
      boolean first = true;
      buf.append("(\n");
      for (String groupName : groups)
      {
         // Match type 1 joins NOT IN subqueries with AND, so a user must be in none of the groups.
         // Other types join IN subqueries with OR. The set is a hash set, so clause order can vary
         // between runs while the meaning does not.
         switch (constraint.getMatchType())
         {
            case 1: // different
               if (!first)
               {
                  buf.append("AND\n");
               }
               buf.append("USER_ID NOT IN (\n");
               buf.append(String.format(getDynamicGroupConfig().getAssignUsersParticipantConstraintDifferent(), "=", literal(groupName)));
               buf.append(")\n");
               break;
            case 0:
            default:
               if (!first)
               {
                  buf.append("OR\n");
               }
               buf.append("USER_ID IN (\n");
               buf.append(String.format(getDynamicGroupConfig().getAssignUsersParticipantConstraint(),
                                        constraint.getMatchTypeAsSQLString(), literal(groupName)));
               buf.append(")\n");
               break;
         }
         if (first)
         {
            first = false;
         }
      }
      buf.append(")\n");
   }

   /**
    * Renders one quoted SQL literal through QueryUtil.appendLiteral into a fresh builder.
    */
   private static String literal(String str) {
      StringBuilder buf = new StringBuilder();
      QueryUtil.appendLiteral(buf, str);
      return buf.toString();
   }

   /**
    * Builds an unsaved DynamicGroup from the expression, then finds or creates its stored form.
    * The returned object carries the stored id and name.
    */
   private static DynamicGroup resolveDynamicGroupImpl(VersioningContext rootVersioningContext, DependencyPath dependencyPath,
                                                       OrganizationExpression organizationExpression,
                                                       OrganizationExpressionContext context,
                                                       BigDecimal parentGroupId)
   throws AlraNoException
   {
      DynamicGroup group = new DynamicGroup();
      // A tip context records only the branch; any other context records only the snapshot. These
      // fields and the constraints are what createFindSQL matches, so the same expression resolved
      // on another branch or snapshot gets its own group.
      if (rootVersioningContext.isTip())
      {
         group.setBranchId(rootVersioningContext.getBranchId());
         group.setTip(true);
         group.setSnapshotId(null);
      }
      else
      {
         group.setSnapshotId(rootVersioningContext.getSnapshotId());
         group.setBranchId(null);
         group.setTip(false);
      }
      if (organizationExpression != null)
      {
         group.setConstraintsSetOperator(organizationExpression.getRulesSetOperator());
         Collection<OrganizationExpressionRule> rules = organizationExpression.getRules();
         for (OrganizationExpressionRule rule : rules)
         {
            DynamicGroupConstraint dynamicGroupConstraint = new DynamicGroupConstraint();
            if (rule instanceof OrganizationExpressionParticipantRule)
            {
               OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule)rule;
               Reference<POType.Participant> participantRef;
               if (participantRule.isLaneParticipant()) {
                  // The lane participant comes from the context; VersioningContextWrapper throws
                  // here.
                  participantRef = context.getLaneParticipant();
               }
               else {
                  participantRef = participantRule.getParticipantRef();
               }
               // Prepending the dependency path makes the reference resolvable from the root
               // versioning context, which later lookups in createAssignUsersSql use.
               Reference<POType.Participant> adjustedRef = Reference.prepend(dependencyPath, participantRef);
               dynamicGroupConstraint.setConstraintType(0);
               dynamicGroupConstraint.setLibraryElementRef(adjustedRef);
               // Any nonzero match type collapses to 1.
               if (0 == participantRule.getMatchType())
               {
                  dynamicGroupConstraint.setMatchType(0);
               }
               else
               {
                  dynamicGroupConstraint.setMatchType(1);
               }
            }
            else if (rule instanceof OrganizationExpressionUserAttributeRule)
            {
               OrganizationExpressionUserAttributeRule userAttrRule = (OrganizationExpressionUserAttributeRule)rule;
               Reference<POType.UserAttributeDefinition> adjustedRef =
                  Reference.prepend(dependencyPath, userAttrRule.getUserAttributeDefinitionRef());
               dynamicGroupConstraint.setConstraintType(1);
               dynamicGroupConstraint.setLibraryElementRef(adjustedRef);
               // Only null is rejected here; a blank value passes and is trimmed to an empty
               // expression.
               if (userAttrRule.getValue() == null)
               {
                  throw new RuntimeException("Task Routing Policy: Value not specified for user attribute constraint.");
               }
               String value = userAttrRule.getValue().trim();
               dynamicGroupConstraint.setMatchType(userAttributecomparatorToMatchType(userAttrRule));
               // A leading comparison operator is stripped before evaluation, so ">=10" is
               // evaluated as "10". The comparison itself comes from the rule's comparator.
               String expr = resolveScriptFromValue(value);
               final String errorMessage = Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                       "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.sendTo",
                       expr);
               // Evaluated through the context, either a BPD instance or the wrapper. On the
               // wrapper's common path a script failing with AlraNoJavaScriptException yields
               // null, which the next check turns into an error.
               Object object = context.evaluateExpression(expr, errorMessage);
               if (object == null)
               {
                  throw new RuntimeException("Task Routing Policy: The user attribute value expression cannot return null. The expression is: " + expr);
               }
               else if (object instanceof Double) {
                  // JavaScript numbers arrive as Double. Whole values are stored without a
                  // fraction: 3.0 becomes "3", while 2.5 stays "2.5". This keeps stored values
                  // uniform for createFindSQL and parseable by the numeric template.
                  Double d = (Double)object;
                  if (d.longValue() == d.doubleValue()) {
                     dynamicGroupConstraint.setValue(String.valueOf(d.longValue()));
                  }
                  else {
                     dynamicGroupConstraint.setValue(object.toString());
                  }
               }
               else
               {
                  dynamicGroupConstraint.setValue(object.toString());
               }
            }
            else if (rule instanceof OrganizationExpressionManagerOfRule) {
               OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule)rule;
               Reference<POType.OrgChart> adjustedRef = Reference.prepend(dependencyPath, managerOfRule.getOrgChartRef());
               final String errorMessage = Messages.getMessage(
                       "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.sendTo",
                       LocaleUtils.getCurrentUserLocale());
               OrgChart chartPO = OrgChartFactory.getInstance().findByPrimaryKey(rootVersioningContext, adjustedRef);
               OrganizationChart chart = chartPO.getOrganizationChart();
               String userName;
               // Value type 0 takes the script result through String.valueOf, so a null result
               // becomes the text "null". Value type 1 looks up the last user's name, which only
               // works inside a BPD instance.
               switch (managerOfRule.getValueType()) {
               case 0: // user name given by a script
                  userName = String.valueOf(context.evaluateExpression(managerOfRule.getValue(), errorMessage));
                  break;
               case 1: // last user
                  userName = SecurityDelegateFactory.getInstance().newInstance().getUserInformation(context.getLastUser(), null).getUsername();
                  break;
               default:
                  throw new RuntimeException("Unknown value type: " + managerOfRule.getValueType());
               }
               // Throws if the user belongs to no participant in the chart.
               OrganizationUnitNode userOrgNode = findOrganizationUnitNodeForUser(rootVersioningContext, dependencyPath, context, chart, userName);
               // Kind 0 takes the node's parents from the chart and kind 1 its children. Both
               // become a set-of-participants constraint (type 4) whose value lists the unit
               // references.
               switch (managerOfRule.getRelationshipKind()) {
               case 0: {
                  List<OrganizationChartNode> children = chart.getParents(userOrgNode);
                  String value = createSetOfParticipantsValue(children);
                  dynamicGroupConstraint.setConstraintType(4);
                  dynamicGroupConstraint.setValue(value);
                  break;
                  }
               case 1: {
                  List<OrganizationUnitNode> children = chart.getChildren(userOrgNode);
                  String value = createSetOfParticipantsValue(children);
                  dynamicGroupConstraint.setConstraintType(4);
                  dynamicGroupConstraint.setValue(value);
                  break;
                  }
               default:
                  throw new RuntimeException("Unknown relationship kind: " + managerOfRule.getRelationshipKind());
               }
               // The match type is normalized to 0 or 1, the only values case 4 of
               // createAssignUsersSql accepts.
               if (0 == managerOfRule.getMatchType())
               {
                  dynamicGroupConstraint.setMatchType(0);
               }
               else
               {
                  dynamicGroupConstraint.setMatchType(1);
               }
            } else if (rule instanceof OrganizationExpressionCustomRule) {
               OrganizationExpressionCustomRule customRule = (OrganizationExpressionCustomRule) rule;
               if (0 == customRule.getMatchType())
               {
                  dynamicGroupConstraint.setMatchType(0);
               }
               else
               {
                  dynamicGroupConstraint.setMatchType(1);
               }
               final String errorMessageLocation = Messages.getMessage(
                       "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.sendTo",
                       LocaleUtils.getCurrentUserLocale());
               // The script result alone decides the constraint's kind and value.
               Object object = context.evaluateExpression(customRule.getValue(), errorMessageLocation);
               if (object == null) {
                  // a rule without a value adds no constraint
                  continue;
               }
               String value = String.valueOf(object);
               // The "ROLE:" prefix is case-sensitive, while "USER:" is tested on the upper-cased
               // value, so any case works. Examples: "ROLE:Managers" gives group "Managers",
               // "user:jdoe" gives user "jdoe", and plain "jdoe" is also taken as user "jdoe".
               if (value.startsWith("ROLE:"))
               {
                  dynamicGroupConstraint.setConstraintType(2);
                  dynamicGroupConstraint.setValue(value.substring("ROLE:".length()));
               } else {
                  if (value.toUpperCase().startsWith("USER:"))
                  {
                     value = value.substring("USER:".length());
                  }
                  dynamicGroupConstraint.setConstraintType(3);
                  dynamicGroupConstraint.setValue(value);
               }
            } else {
               // A rule of any other class aborts resolution.
               throw new RuntimeException("Unknown rule: " + rule);
            }
            group.addConstraint(dynamicGroupConstraint);
         }
      }
      // The stored id is written into group itself, so the returned value is not needed here.
      findOrCreateDynamicGroup(group, context, parentGroupId);
      return group;
   }

   /**
    * Reuses a stored group with identical scope and constraints, creating it only when none
    * exists. The dependency row is added in both cases, so an existing group reached from a new
    * parent is still linked to it.
    */
   private static BigDecimal findOrCreateDynamicGroup(DynamicGroup group,
                                                      OrganizationExpressionContext context,
                                                      BigDecimal parentGroupId)
   throws AlraNoException {
      loadDynamicGroup(group);
      BigDecimal result = group.getDynamicGroupId();
      if (result == null)
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("findOrCreateDynamicGroup(): the dynamic group does not exist. Creating a new group");
         }
         createDynamicGroup(group, context);
         result = group.getDynamicGroupId();
      }
      else
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("findOrCreateDynamicGroup(): the dynamic group exist. groupId = " + result);
         }
      }
      // Does nothing for a top-level resolution, where parentGroupId is null.
      addDependencyRowIfNecessary(parentGroupId, result);
      return result;
   }

	/**
	 * Loads the dynamic group with the given name together with its constraints.
	 *
	 * @param groupName The name of the dynamic group
	 * @throws AlraNoException
	 */
	public static DynamicGroup selectDynamicGroup(final String groupName)
		throws AlraNoException {
	  // Reads the group and its constraints by name with a configured query bound to groupName.
	  final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
	  final String selectQuery = getDynamicGroupConfig().getSelectDynamicGroup();
	  // One result row per constraint. Each row sets the group fields again, since they are the
	  // same for all rows, and adds one constraint. With no rows the result is a DynamicGroup
	  // without id, name or constraints.
	  DynamicGroup dynamicGroup = (DynamicGroup) jdbc.getJdbcOperations().query(selectQuery, new Object[] {groupName},
				new ResultSetExtractor() {
	          public Object extractData(ResultSet rs)
	                  throws SQLException, DataAccessException {
	              DynamicGroup dynaGrp = new DynamicGroup();
	              while(rs.next()) {
	    			dynaGrp.setDynamicGroupId(rs.getBigDecimal("DYNAMIC_GROUP_ID"));
	    		    dynaGrp.setName(groupName);
	    		    dynaGrp.setBranchId(ID.get(POType.Branch, rs.getString("BRANCH_ID")));
	                dynaGrp.setSnapshotId(ID.get(POType.Snapshot, rs.getString("SNAPSHOT_ID")));
	                dynaGrp.setTip(DAOHelper.charToBoolean(rs.getString("TIP")));
	                dynaGrp.setConstraintsSetOperator(rs.getBigDecimal("CONSTRAINTS_SET_OPERATOR").intValue());
	                dynaGrp.setDynamicGroupId(rs.getBigDecimal("DYNAMIC_GROUP_ID"));

					DynamicGroupConstraint constraint = new DynamicGroupConstraint();
					constraint.setDynamicGroupConstraintId(rs.getBigDecimal("DYNAMIC_GROUP_CONSTRAINT_ID"));
					constraint.setConstraintType(rs.getInt("CONSTRAINT_TYPE"));
					constraint.setValue(rs.getString("VALUE"));
					// The library element reference is rebuilt from the stored runtime reference
					// id.
					constraint.setLibraryElementRef(RTReferenceDAO.getReference(ID.get(POType.RTReference, rs.getBigDecimal("LIBRARY_ELEMENT_REF"))));
					constraint.setMatchType(rs.getInt("MATCH_TYPE"));

					dynaGrp.addConstraint(constraint);
	              }
	              return dynaGrp;
	          }
	      });
	return dynamicGroup;
	}

   /**
    * Looks for a stored group matching the unsaved one. Only the first row is used, and it sets
    * both id and name, so the user group lookup later uses the stored name. With no row the id
    * stays null, which makes findOrCreateDynamicGroup create the group.
    */
   private static void loadDynamicGroup(final DynamicGroup group) throws AlraNoException
   {
      final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
      String sql = createFindSQL(group);
      jdbc.getJdbcOperations().query(sql, new ResultSetExtractor() {
          public Object extractData(ResultSet rs)
                  throws SQLException, DataAccessException {
              if (rs.next()) {
                  group.setDynamicGroupId(rs.getBigDecimal("DYNAMIC_GROUP_ID"));
                  group.setName(rs.getString("NAME"));
                  return Boolean.TRUE;
              }
              return Boolean.FALSE;
          }
      });
   }

   /**
    * Formats the configured find template with the set operator, the branch or snapshot value and
    * the constraint count, then appends one configured fragment per constraint. Which columns
    * those fragments compare is fixed by the configuration.
    */
   private static String createFindSQL(DynamicGroup group) {
       StringBuffer buf = new StringBuffer();
       if (group.isTip())
       {
           buf.append(String.format(getDynamicGroupConfig().getCreateFindSqlTip(),
                   group.getConstraintsSetOperator(), ID.getDBValue(group.getBranchId()), group.getConstraints().size()));
       }
       else
       {
           buf.append(String.format(getDynamicGroupConfig().getCreateFindSql(),
                   group.getConstraintsSetOperator(), ID.getDBValue(group.getSnapshotId()), group.getConstraints().size()));
       }
       for (DynamicGroupConstraint current : group.getConstraints())
       {
           String libraryElementConstraint;
           // A null library element id or value becomes an IS NULL condition, because an equality
           // test against NULL matches no row in SQL.
           if (current.getLibraryElementId() == null)
           {
              libraryElementConstraint = "groupConstraint.LIBRARY_ELEMENT_ID IS NULL";
           }
           else
           {
              libraryElementConstraint = "groupConstraint.LIBRARY_ELEMENT_ID='" +
                      ID.getDBValue(current.getLibraryElementId()) + "'";
           }
           String valueConstraint;
           if (current.getValue() == null)
           {
              valueConstraint = "groupConstraint.VALUE IS NULL";
           }
           else
           {
              // The value is quoted through QueryUtil.literal, as it was when stored.
              valueConstraint = "groupConstraint.VALUE = " + QueryUtil.literal(current.getValue());
           }
           buf.append(String.format(getDynamicGroupConfig().getCreateFindSqlSingleConstraint(),
                   current.getMatchType(), current.getConstraintType(),
                   libraryElementConstraint, valueConstraint));
       }
       return buf.toString();
   }

   private static void addDependencyRowIfNecessary(BigDecimal parentGroupId, BigDecimal childGroupId) throws AlraNoException
   {
      // Nothing to link when either id is missing, for example for a top-level group.
      if (parentGroupId == null || childGroupId == null ) return;
      SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
         int count = jdbc.queryForInt(getDynamicGroupConfig().getFindExistingDependencyRowQuery(), new Object[] {parentGroupId, childGroupId});
         // The count check before the insert keeps a single row per parent and child pair when the
         // same nested group is resolved again.
         if (count <= 0)
         {
            jdbc.update(getDynamicGroupConfig().getInsertDependencyRowQuery(), new Object[] {parentGroupId, childGroupId});
         }
   }

   private static void createDynamicGroup(DynamicGroup group,
                                          OrganizationExpressionContext context)
   throws AlraNoException {
      // The id is taken first because the generated name embeds it.
      group.setDynamicGroupId(PKGeneratorSingleton.getInstance().getNextPK("DYNAMIC_GROUP_ID"));
      // Only the wrapper context carries a group name. Groups created inside a BPD instance get
      // the generic "Filtered set of users #<id>" name.
      if (context instanceof VersioningContextWrapper) {
          VersioningContextWrapper contextWrapper = (VersioningContextWrapper)context;
          String name = contextWrapper.getGroupName();
          String suffix = " (filtered, " + group.getDynamicGroupId() + ")";
          // Example: id 12345 gives the 18-character suffix " (filtered, 12345)", leaving 46
          // characters of base name; a 50-character name is cut to 46, for a 64-character total.
          int maxLength = GROUP_NAME_MAXLENGTH - suffix.length();
          if (name.length() > maxLength)
             name = name.substring(0, maxLength);
          
          group.setName(name + suffix);
      } else {
          group.setName("Filtered set of users #" + group.getDynamicGroupId());
      }
      // The group row is inserted before its constraint rows, and users are assigned last, once
      // the mirroring user group exists. Any failure is rethrown as AlraNoException.
      try {
         insertGroup(group);
         insertConstraints(group.getConstraints());
         assignUsers(group, createXrefGroup(group), context);
      } catch (Exception e) {
         throw AlraNoException.asAlraNoException(e);
      }
   }

   /**
    * Joins the unit references of organization unit nodes with commas, skipping other node kinds
    * and nodes without a reference. An empty list gives "", which case 4 of createAssignUsersSql
    * reads as no references. Each entry is the reference's toString text, which that case parses
    * back with Reference.fromExternalString.
    */
   private static String createSetOfParticipantsValue(List<? extends OrganizationChartNode> children) {
      StringBuffer buf = new StringBuffer();
      for (OrganizationChartNode current : children) {
         if (current instanceof OrganizationUnitNode) {
            OrganizationUnitNode orgUnitNode = (OrganizationUnitNode)current;
            if (orgUnitNode.getOrganizationUnitRef() != null) {
               if (buf.length() > 0) {
                  buf.append(',');
               }
               buf.append(orgUnitNode.getOrganizationUnitRef());
            }
         }
      }
      return buf.toString();
   }

   /**
    * Six positional parameters: id, name, set operator, snapshot, branch and tip flag. Snapshot
    * and branch are written as their database values; tip is converted to a character flag by
    * DAOHelper.
    */
   private static void insertGroup(final DynamicGroup group) throws SQLException
   {
      final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
      jdbc.getJdbcOperations().update(getDynamicGroupConfig().getInsertDynamicGroupSql(),
                    new PreparedStatementSetter() {
                        public void setValues(PreparedStatement ps) throws SQLException {
                            ps.setObject(1, group.getDynamicGroupId(), Types.DECIMAL);
                            ps.setObject(2, group.getName(), Types.VARCHAR);
                            ps.setObject(3, Integer.valueOf(group.getConstraintsSetOperator()), Types.DECIMAL);
                            ps.setObject(4, ID.getDBValue(group.getSnapshotId()), Types.CHAR);
                            ps.setObject(5, ID.getDBValue(group.getBranchId()), Types.CHAR);
                            ps.setObject(6, DAOHelper.booleanToChar(group.isTip()), Types.CHAR);
                        }
      });
   }

   private static void insertConstraints(final List<DynamicGroupConstraint> constraints)
         throws AlraNoException {
       // One key is allocated per constraint, in list order, before the batch starts. The setter
       // then pairs key i with the i-th constraint from the iterator.
       int nConstraints = constraints.size();
       @SuppressWarnings("unchecked")
	List<BigDecimal>constraintIds = CollectionsFactory.newArrayList(nConstraints);
       for (int i = 0; i < nConstraints; ++i) {
          constraintIds.add(PKGeneratorSingleton.getInstance().getNextPK("DYNAMIC_GROUP_CONSTRAINT_ID"));
       }
       final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
       final Iterator<DynamicGroupConstraint> constraintsIt = constraints.iterator();
       jdbc.getJdbcOperations().batchUpdate(getDynamicGroupConfig().getInsertDynamicGroupConstraintSql(), new AbstractInterruptibleBatchPreparedStatementSetter() {
           protected boolean setValuesIfAvailable(PreparedStatement ps, int i)
                   throws SQLException {
               // Returning false when the iterator is exhausted ends the interruptible batch after
               // the last constraint.
               if (!constraintsIt.hasNext()) {
                   return false;
               }
               DynamicGroupConstraint current = constraintsIt.next();
               ps.setBigDecimal(1, constraintIds.get(i));
               ps.setBigDecimal(2, current.getGroupId());
               ps.setInt(3, current.getMatchType());
               ps.setInt(4, current.getConstraintType());
               // Columns five to seven store the library element's type, its runtime reference id
               // and its UUID. Column eight stores the constraint value as is.
               ps.setObject(5, POType.getDBValue(current.getLibraryElementType()), Types.INTEGER);
               ps.setBigDecimal(6, ID.getBigDecimal(RTReferenceDAO.getId(current.getLibraryElementRef())));
               ps.setString(7, ID.getUUID(current.getLibraryElementId()));
               ps.setString(8, current.getValue());
               return true;
           }
       });
   }

   private static DynamicGroupConfig getDynamicGroupConfig()
   {
      // The configuration is read on every call rather than held in a field, so each query and
      // template comes from the current server configuration.
      return TWConfiguration.getInstance().getServer().getDynamicGroup();
   }

   /**
    * The user group mirroring a dynamic group has exactly the dynamic group's name, and SQL
    * membership clauses refer to dynamic groups only through that name. An existing group of that
    * name is reused. Only when GroupCore.getOrCreateGroup returns null is a new type 4 group saved
    * and added to the GroupInfoCache.
    */
   private static ID<POType.UserGroup> createXrefGroup(DynamicGroup group) throws AlraNoException
   {
      UserGroup ug = GroupCore.getOrCreateGroup(group.getName());
      if (ug == null) {
         ug = new UserGroup();
         ug.setName(group.getName());
         ug.setGroupType(4); // dynamic group
         ug.setDescription(group.getName());
         ug.setDisplayName(group.getName());
         UserGroupFactory.getInstance().save(ug);
         if (logger.isInfoEnabled())
         {
            logger.info("Created new dynamic groupId = " + ug.getId() + " for " + ug.getName());
         }
         GroupInfoCache.getInstance().addCacheData(ug);
      }
      return ug.getGroupId();
   }

   /**
    * Scans chart.getNodes() in order and returns the first node whose participant contains the
    * user, skipping nodes without a unit reference. If no node matches, it throws.
    */
   private static OrganizationUnitNode findOrganizationUnitNodeForUser(VersioningContext rootVersioningContext, DependencyPath dependencyPath, 
           OrganizationExpressionContext context, OrganizationChart chart, String userName) throws AlraNoException {
      // The user id is fetched, or created, up front, although only the group branch below uses
      // it.
      BigDecimal userId = UserCore.getOrCreateUserId(userName);
      for (OrganizationUnitNode node : chart.getNodes()) {
         if (node.getOrganizationUnitRef() == null) {
            continue;
         }
         Reference<POType.Participant> adjustedRef = Reference.prepend(dependencyPath, node.getOrganizationUnitRef());
         Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(rootVersioningContext, adjustedRef);
         if (participant.isDefinedAsOrganizationExpression()) {
            // A nested expression participant is found or created without a parent id. Membership
            // is then checked through the security delegate on the user group that carries the
            // nested group's name.
            DynamicGroup participantDG = resolveDynamicGroupImpl(rootVersioningContext, adjustedRef.getDependencyPath(), participant.getOrganizationExpression(), context, null);
            participantDG.getDynamicGroupId();
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            UserInfo user = securityDelegate.getUserByName(userName);
            UserGroup group = securityDelegate.getGroupByName(participantDG.getName());
            boolean isMemberOf = securityDelegate.isMemberOf(user.getUserId(), group.getGroupId());
            if (isMemberOf) {
               return node;
            }
         } else {
            Address address = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(rootVersioningContext, adjustedRef);
            if (address.isToGroup()) {
               String role = address.getName();
               UserGroup userGroup = GroupCore.getOrCreateGroup(role);
               // Group participants check membership against the member ids GroupCore reports for
               // the addressed group.
               if (isUserMemberOfGroup(userId, userGroup)) {
                  return node;
               }
            } else if (address.isToUser()) {
               String s = address.getName();
               // User participants match only on an exact, case-sensitive name comparison.
               if (s.equals(userName)) {
                  return node;
               }
            }
         }
      }
      throw new AlraNoException("The user " + userName + " is not member of any participants described in the org chart");
   }

   /**
    * Loads every member id of the group and tests list containment, so the cost grows with the
    * group's size.
    */
   private static boolean isUserMemberOfGroup(BigDecimal userId, UserGroup userGroup) {
      List<BigDecimal> groupMemberIds = GroupCore.getGroupMemberIds(ID.getBigDecimal(userGroup.getGroupId()));
      return groupMemberIds.contains(userId);
   }

   /**
    * Fixed translation from comparator codes to the match type codes behind
    * getMatchTypeAsSQLString: 0→0, 1→2, 2→4, 3→1, 4→5, 5→3. Any other code throws.
    */
   private static int userAttributecomparatorToMatchType(OrganizationExpressionUserAttributeRule rule)
   {
      switch (rule.getUserAttributeComparator())
      {
         case 0:
            return 0;
         case 1:
            return 2;
         case 2:
            return 4;
         case 3:
            return 1;
         case 4:
            return 5;
         case 5:
            return 3;
         default:
            throw new RuntimeException("Unknown user attribute comparator: " + rule.getMatchType());
      }
   }

   /**
    * Strips a leading comparison operator from the value.
    */
   private static String resolveScriptFromValue(String value)
   {
      // Two-character operators are tested before their one-character prefixes, so "<=5" gives "5"
      // rather than "=5". Only one leading operator is removed, and "=" is never stripped.
      if (value.startsWith("<="))
      {
         return value.substring("<=".length());
      }
      if (value.startsWith("<"))
      {
         return value.substring("<".length());
      }
      if (value.startsWith(">="))
      {
         return value.substring(">=".length());
      }
      if (value.startsWith(">"))
      {
         return value.substring(">".length());
      }
      if (value.startsWith("!="))
      {
         return value.substring("!=".length());
      }
      return value;
   }

   /**
    * Context used when resolving outside a BPD instance. It holds the versioning context that
    * scripts run in, two names that tag script errors, and a script cache owned by this instance.
    * Lane participant and last user are not available from it.
    */
   private static class VersioningContextWrapper implements OrganizationExpressionContext
   {
      private VersioningContext versioningContext;
      private String groupName;
      private String objectName;
      private ScriptCache<JSScript> scriptCache;

      /**
       * Read by createDynamicGroup as the base of the generated group name.
       */
      public String getGroupName() {
         return groupName;
      }

      public VersioningContextWrapper(VersioningContext versioningContext, String groupName, String objectName)
      {
         this.versioningContext = versioningContext;
         this.groupName = groupName;
         this.objectName = objectName;
         scriptCache = new ScriptCache<JSScript>();
      }

      /**
       * Chooses the evaluation path from the thread's JavaScript context. A BPD execution tree
       * node evaluates the expression itself, a plain ExecutionContext evaluates it with this
       * wrapper's cache, and anything else falls back to a fresh common-scope runner. Every
       * failure is rethrown as AlraNoException.
       */
      public Object evaluateExpression(final String expression, final String errorMessageLocation) throws AlraNoException
      {
         try {
            final JSExecutionContext jsExecCtx = JSExecutionContext.ThreadExecutionContext.getContext();
            if (jsExecCtx instanceof BPDExecutionTreeNode) {
               BPDExecutionTreeNode execTreeNode = (BPDExecutionTreeNode) jsExecCtx;
               return execTreeNode.evaluateExpression(expression, errorMessageLocation);
            } else if (jsExecCtx instanceof ExecutionContext) {
               return runJavaScript(new Callable<Object>() {
                  public Object call() throws Exception {
                     // The expression text serves as both the script source and its name; an
                     // Undefined result becomes null before mapping to a Java value.
                     Object jsObject = ((ExecutionContext)jsExecCtx).evaluateJSScript(scriptCache, expression, expression);
                     if (jsObject instanceof Undefined) {
                        jsObject = null;
                     }
                     return JSMapperHelperRegistry.fromJSScriptable(jsObject);
                  }
               }, errorMessageLocation);
            } else {
               return evaluateExpressionCommon(expression, errorMessageLocation);
            }
         } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
         }
      }

      /**
       * Creates a runner in COMMON scope bound to this wrapper's versioning context with an empty
       * dependency path, and disposes it in the finally block. An AlraNoJavaScriptException
       * becomes a null result, which user attribute rules then reject and custom rules skip.
       */
      private Object evaluateExpressionCommon(final String expression,
              final String errorMessageLocation)
      throws Exception
      {
         try {
             return runJavaScript(new Callable<Object>() {
                public Object call() throws Exception {
                   JavaScriptRunner jsRunner = null;
                   try {
                      Script compiledScript = getCompiledScript(scriptCache, expression);
                      jsRunner = new JavaScriptRunner(Scope.Type.COMMON);
                      JSExecutionContext jsExecCtx = new SimpleExecutionContext(
                         versioningContext, DependencyPath.EMPTY_PATH, versioningContext);
                      Object jsObject = jsRunner.evalExpression(compiledScript, expression, false, jsExecCtx);
                      if (jsObject instanceof Undefined) {
                         jsObject = null;
                      }
                      return JSMapperHelperRegistry.fromJSScriptable(jsObject);
                   } finally {
                      if (jsRunner != null) {
                         jsRunner.dispose();
                      }
                   }
                }
             }, errorMessageLocation);
         }
         catch (AlraNoJavaScriptException e) {
            return null;            
         }
       }

      /**
       * Runs the callable and tags any failure with this wrapper's group name, object name and the
       * given location text before rethrowing it.
       */
      private Object runJavaScript(Callable<Object> callable, String errorMessageLocation) throws Exception
      {
         JavaScriptRunner jsRunner = null;
         try
         {
            return callable.call();
         }
         catch (LocatableException e)
         {
            try
            {
               // A failure while setting the location is only logged, so the original exception
               // still propagates.
               e.setLocation(groupName, objectName, errorMessageLocation);
            }
            catch (Exception ignored)
            {
               logger.warn("Cannot update the location of LocatableException, reason: " + ignored, ignored);
            }
            throw e;
         }
         catch (RuntimeException re)
         {
            Throwable topLevel;
            Throwable throwable = re;
            // set the location on every locatable cause in the chain
            do
            {
               topLevel = throwable;
               throwable = throwable.getCause();
               if (throwable instanceof LocatableException) {
                  try
                  {
                     ((LocatableException)throwable).setLocation(groupName, objectName, errorMessageLocation);
                  }
                  catch (Exception ignored)
                  {
                     logger.warn("Cannot update the location of LocatableException, reason: " + ignored, ignored);
                  }
                  // When the throwable directly wrapping a locatable cause is a
                  // AlraNoJavaScriptException, its message is replaced by the internal-error
                  // text naming that cause.
                  if (topLevel instanceof AlraNoJavaScriptException) {
                     ((AlraNoJavaScriptException)topLevel).setMessage(
                        UtilityAllCore.formatMessage("com.alvilin.core.script.js.internal_error",
                           new String[] {throwable.toString()}));
                  }
               }
            }
            while (throwable != null);
            // The original runtime exception is rethrown with its type unchanged; only its causes
            // were updated.
            throw re;
         }
         finally
         {
            if (jsRunner != null)
            {
               jsRunner.dispose();
            }
         }
      }

      /**
       * Compiled scripts are cached by their source text, so repeating an expression within one
       * wrapper compiles it only once.
       */
      private Script getCompiledScript(ScriptCache scriptCache, String script) {
         Script compiledScript = scriptCache.get(script);
         if (compiledScript == null) {
            compiledScript = compileJSScript(script);
            scriptCache.put(script, compiledScript);
         }
         return compiledScript;
      }

      private Script compileJSScript(String script)
      {
         return new JSScript(script);
      }

      /**
       * Always throws. resolveDynamicGroup for a participant rejects lane-participant rules
       * through validate before this can be reached.
       */
      public Reference<POType.Participant> getLaneParticipant() {
         throw new RuntimeException("Unable to retrieve the lane participant outside of the execution context of a BPD");
      }

      /**
       * Always throws, so manager-of rules based on the last user work only in the BPD wrapper.
       */
      public ID<POType.User> getLastUser() {
         throw new RuntimeException("Unable to retrieve the last user outside of the execution context of a BPD");
      }

      public VersioningContext getVersioningContext() {
         return versioningContext;
      }
   }

   /**
    * Context used inside a BPD instance. It hands scripts to the worker context and takes the
    * versioning context and last user from the instance's execution tree node.
    */
   private static class BPDFlowComponentWorkerContextWrapper implements OrganizationExpressionContext {
      private BPDFlowComponentWorkerContext context;
      private Reference<POType.Participant> laneParticipant;

      public BPDFlowComponentWorkerContextWrapper(BPDFlowComponentWorkerContext context, Reference<POType.Participant> laneParticipant) {
         this.context = context;
         this.laneParticipant = laneParticipant;
      }

      public VersioningContext getVersioningContext() {
         return context.getBPDExecutionTreeNode().getVersioningContext();
      }

      public Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException {
         return context.evaluateExpression(expression, errorMessageLocation);
      }

      public ID<POType.User> getLastUser() {
         // The last user comes from the net state found from the execution tree node and is
         // wrapped as a user ID.
         return ID.get(POType.User, context.getBPDExecutionTreeNode().findNetState().getLastUser());
      }

      public Reference<POType.Participant> getLaneParticipant() {
         return laneParticipant;
      }
   }

   /**
    * Everything rule resolution needs from its surroundings: script evaluation, the lane
    * participant and the last user.
    */
   private static interface OrganizationExpressionContext {
      Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException;
      Reference<POType.Participant> getLaneParticipant();
      ID<POType.User> getLastUser();
   }
}
