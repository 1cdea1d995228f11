/*
 * Resolves, reads and writes named environment variables for versioning contexts and reports which
 * environment type (such as Development) the server runs as. Each context's variables come from
 * its EnvironmentVariableSet and are held in a name-sorted TreeMap built by buildEnvVarCache;
 * every dotted prefix of a name gets a synthetic intermediate entry, so a dotted name acts as a
 * path in a tree. retrieveMapForContext builds each map lazily and keeps it in a per-context FIFO
 * cache; all the lookup methods read through it, so they share the same variable objects.
 * Name-based lookups search the root context and its dependencies and turn a hit into a
 * dependency-path Reference. Reads and writes then go through that Reference to the stored
 * EnvironmentVariableValue, falling back to environment-specific and general defaults when no
 * value is stored.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.EnvironmentVariableValue;
import com.alvilin.client.persistence.EnvironmentVariableValueFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.ServerTypeUtil;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.spring.TransactionType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.environment.EnvironmentServicesBean")
public class EnvironmentServicesCore implements EnvironmentServicesDelegate {

  /**
   * Used when neither the system property nor the server configuration names an environment type
   * that EnvironmentType.getType recognises.
   */
  private static final EnvironmentType.Type DEFAULT_ENVIRONMENT = EnvironmentType.BasicType.Development;
  /**
   * Fetched from the Registry once, when the class is initialised, and shared by every instance;
   * it yields the ProjectDependency list of a context.
   */
  private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup)
    Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

  // Maintains a map from a context to a map from environment variable names to environment variables
  private Map<VersioningContext, TreeMap<String, EnvironmentVariable>> cache = FIFOCache.createFIFOCache(100, true);

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public EnvironmentType getServerEnvironment() throws AlraNoException {
	ThunderdomeMarker.todo("THU-2598: For now, we will retain the ability of setting environment type through system property for testing purpose only");

	// The system property, which setEnvironment writes, takes precedence over the configured
	// server environment type.
	String envType = System.getProperty("alrano.envType");
	if ( envType == null )
		envType = TWConfiguration.getInstance().getServer().getEnvironmentType();
	EnvironmentType.Type type = EnvironmentType.getType(envType);
    if (type == null) {
      type = DEFAULT_ENVIRONMENT;
    }
    // The environment type's BigDecimal form doubles as the primary key of the persisted
    // EnvironmentType row.
    return EnvironmentTypeFactory.getInstance().findByPrimaryKey(ID.get(POType.EnvironmentType, type.asBigDecimal()));
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(final VersioningContext rootContext,
                                                                                        final String envVarName) throws AlraNoException {
    // Breadth first search until a match is found
    final Set<Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable>> rc = CollectionsFactory.newHashSet();
    // The visitor reports each context it reaches along with the dependency path used to get
    // there; it returns true only after recording a match for the name.
    ReferenceHelper.breadthFirstVisit(rootContext, new ReferenceHelper.ContextPredicate() {
      public boolean visit(DependencyPath path, VersioningContext context) {
        try {
          EnvironmentVariable envVar = lookupVariableInContext(context, envVarName);
          if (envVar == null) {
            return false;
          }
          // An intermediate entry only means the name is a prefix of real variables, such as "a"
          // for "a.b". Callers that need a value, such as getNamedValue and setNamedValue, reject
          // it.
          if (envVar.isIntermediate()) {
            // if the envVar is an intermediate type, there is no meaningful entity id, so no reference is created
            rc.add(Pair.create((Reference<POType.EnvironmentVariable>)null, envVar));
          }
          else {
            // actual variable has an entity id, create a composite reference to it
            rc.add(Pair.create(Reference.prepend(path, Reference.<POType.EnvironmentVariable>getLocalReference(envVar.getId())), envVar));
          }
          return true;
        }
        catch (AlraNoException e) {
          // The visitor interface cannot throw checked exceptions, so failures are wrapped in a
          // runtime exception and leave the search that way.
          throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
      }
    }, true);
    // The first element of rc is returned when any match was recorded.
    if (rc.size() > 0) {
      return rc.iterator().next();
    }
    // "Not found" is a pair of two nulls, never a null pair.
    return Pair.create((Reference<POType.EnvironmentVariable>) null, (EnvironmentVariable)null);
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public EnvironmentVariable lookupVariableInContext(VersioningContext context, String envVarName) throws AlraNoException {
    // The map is shared through the cache; an intermediate entry is returned like any other, so
    // callers must check isIntermediate.
    TreeMap<String, EnvironmentVariable> map = retrieveMapForContext(context);
    if (map.containsKey(envVarName)) {
      return map.get(envVarName);
    }
    return null;
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(VersioningContext rootContext,
                                                                                                 String shortName,
                                                                                                 String envVarName) throws AlraNoException {
    // Only the direct dependencies of rootContext are examined; the search does not recurse into
    // their own dependencies.
    List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(rootContext);
    for (ProjectDependency dep : dependencies) {
      // determine if this dependency is for the given shortName
      ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(dep.getTarget()).getSnapshotId();
      Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
      if (snapshot == null) {
        // Every dependency is resolved before its short name is compared, so a dangling snapshot
        // or project aborts the lookup even when that dependency would not have matched.
        throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() + "' references invalid snapshot '" + snapshotId + "'");
      }
      Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
      if (project == null) {
        throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() + "' references invalid project '" + snapshot.getProjectId() + "'");
      }
      // Short names are compared exactly and case-sensitively.
      if (!project.getShortName().equals(shortName)) {
        // is not the snapshot we're looking for
        continue;
      }

      // now the correct dependency reference, see if the dependency contains the envVar
      VersioningContext depContext = dep.getTarget();
      // When several dependencies share the short name, the first in lookup order that defines the
      // variable wins; the others are not consulted.
      EnvironmentVariable envVar = lookupVariableInContext(depContext, envVarName);
      if (envVar != null) {
        // create reference to the variable
        List<ID<POType.ProjectDependency>> pathList = new ArrayList<ID<POType.ProjectDependency>>(1);
        pathList.add(dep.getId());
        // The path holds exactly one dependency id because the variable lives directly in that
        // dependency's context.
        Reference<POType.EnvironmentVariable> envVarRef = new Reference<POType.EnvironmentVariable>(new DependencyPath(pathList), envVar.getId());
        return new Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable>(envVarRef, envVar);
      }
    }
    return new Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable>(null, null);
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public EnvironmentVariable getParent(VersioningContext context, EnvironmentVariable envVar) throws AlraNoException {
    String name = envVar.getName();
    // For "a.b.c" the last dot gives the parent name "a.b"; a name with no dot has no parent.
    int index = name.lastIndexOf('.');
    if (index == -1) {
      // not a sub type
      return null;
    }
    String parentName = name.substring(0, index);
    // The parent is searched from the given context through its dependencies, so it may come from
    // a different context than the child. getSecond is null when no such name exists.
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = lookupVariable(context, parentName);
    if (pair != null) {
      return pair.getSecond();
    }
    return null;
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public Set<EnvironmentVariable> lookupChildrenInContext(VersioningContext context, String envVarName) throws AlraNoException {
    Set<EnvironmentVariable> result = new LinkedHashSet<EnvironmentVariable>();

    // Find variable by name
    TreeMap<String, EnvironmentVariable> map = retrieveMapForContext(context);
    // Unlike lookupVariableInContext, an unknown name here is an error rather than a null result.
    if (!map.containsKey(envVarName)) {
      throw new AlraNoException("Unrecognized variable name '" + envVarName + "'");
    }
    // only intermediate variables can have children
    EnvironmentVariable parent = map.get(envVarName);
    if (!parent.isIntermediate()) {
      return result;
    }
    // Because '/' is the character right after '.', this range holds every key that starts with
    // envVarName followed by a dot. For "a.b" it holds "a.b.c" and "a.b.c.d" but not "a.bc" or
    // "a.b" itself.
    SortedMap<String, EnvironmentVariable> subMap = map.subMap(envVarName + ".", envVarName + "/");
    if (subMap.size() > 0) {
      for (EnvironmentVariable variable : subMap.values()) {
        String name = variable.getName();
        // strip off parent prefix
        name = name.substring(envVarName.length() + 1);
        int dotindex = name.indexOf('.');
        if (dotindex == -1) {
          // immediate child
          result.add(variable);
        }
      }
    }
    // Children come out in the TreeMap's name order, which the LinkedHashSet preserves.
    return result;
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public String getNamedValue(VersioningContext context, String envVarName) throws AlraNoException {
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = lookupVariable(context, envVarName);
    if (pair == null) {
      return null;
    }
    EnvironmentVariable envVar = pair.getSecond();
    // A missing or intermediate variable is an error, because neither has a stored value that
    // could be read.
    if (envVar == null || envVar.isIntermediate()) {
      throw new AlraNoException("Unrecognized environment variable: " + envVarName);
    }
    return getVariableValue(context, pair.getFirst());
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public String getVariableValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException {
    // The reference is resolved against the same context it was built from, through its dependency
    // path.
    EnvironmentVariable envVar = EnvironmentVariableFactory.getInstance().findByPrimaryKey(context, envVarRef);
    // Now retrieve the value object where the value object is the direct child of envVar variable
    List<EnvironmentVariableValue> values = envVar.getEnvVarValues(context);
    // When several value objects exist, the first one in the returned list is used.
    if (values.size() > 0) {
      EnvironmentVariableValue value = values.get(0);
      return value.getValue();
    }
    else {
      EnvironmentType envType = getServerEnvironment();
      String result = envVar.getDefaultForEnvironment(envType);
      // An environment-specific default that is null or empty falls through to the general
      // default. For example, with no stored value and an empty Production default,
      // getDefaultValue is returned.
      if (null == result || result.equals("")) {
        result = envVar.getDefaultValue();
      }
      return result;
    }
  }

  @Override
  @TransactionType(propagation = Propagation.REQUIRED)
  public void setNamedValue(VersioningContext context, String envVarName, String value) throws AlraNoException {
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = lookupVariable(context, envVarName);
    if (pair == null) {
      throw new AlraNoException("Unrecognized environment variable: " + envVarName);
    }
    EnvironmentVariable envVar = pair.getSecond();
    // Intermediate entries have a null reference, so writing through them is refused before
    // setValue is reached.
    if (envVar == null || envVar.isIntermediate()) {
      throw new AlraNoException("Unrecognized environment variable: " + envVarName);
    }
    setValue(context, pair.getFirst(), value);
  }

  @Override
  @TransactionType(propagation = Propagation.REQUIRED)
  public void setValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef, String value) throws AlraNoException {
    EnvironmentVariable envVar = EnvironmentVariableFactory.getInstance().findByPrimaryKey(context, envVarRef);
    // Now retrieve the value object where the value object is the direct child of envVar variable
    List<EnvironmentVariableValue> values = envVar.getEnvVarValues(context);
    EnvironmentVariableValue target = null;
    // An existing value object is updated in place; otherwise a new one is created and attached to
    // the context's branch or snapshot.
    if (values.size() > 0) {
      target = values.get(0);
    }
    else {
      // Need to denote latest object as the root versioning context cannot be sufficient
      // to distinguish between different versions of the same snapshot/branch
      // The reference DOES reflect the specific parent version.
      target = EnvironmentVariableValueFactory.getInstance().create();
      // A tip context is tied to its branch and follows the branch's latest state. A non-tip
      // context is tied to a fixed snapshot, and only that id is set.
      boolean tip = context.isTip();
      target.setTip(tip);
      if (tip) {
        target.setBranchId(context.getBranchId());
      }
      else {
        target.setSnapshotId(context.getSnapshotId());
      }
      // The reference's target id is the variable's own id, without the dependency path, so the
      // value points at the variable row.
      target.setEnvVarId(Reference.getTargetId(envVarRef));
      target.setName(envVar.getName());
    }
    target.setValue(value);
    // Saving covers both the updated and the newly created value object.
    EnvironmentVariableValueFactory.getInstance().save(target);
  }

  /**
   * Builds the name-to-variable map for one context; an absent variable set yields an empty map.
   */
  protected TreeMap<String, EnvironmentVariable> buildEnvVarCache(VersioningContext context) {
    TreeMap<String, EnvironmentVariable> map = new TreeMap<String, EnvironmentVariable>();

    // Extract subsets of environment variable names so that children exist for all intermediate nodes
    EnvironmentVariableSet variableSet = EnvironmentVariableSetFactory.getInstance().find(context);
    if (null == variableSet) {
      return map;
    }
    for (EnvironmentVariable variable : variableSet.getEnvironmentVariables()) {
      String name = variable.getName();
      // The first real entry for a name wins. If an earlier variable such as "a.b" already created
      // "a" as an intermediate, a real variable named "a" replaces that intermediate in the map.
      if (map.containsKey(name) && !map.get(name).isIntermediate()) {
        // something must have gone wrong somewhere (double count)
        continue;
      }
      StringBuffer prefix = new StringBuffer();
      // StringTokenizer skips empty tokens, so "a..b" produces the prefix "a" but never an empty
      // segment.
      StringTokenizer tokenizer = new StringTokenizer(name, ".");
      int count = tokenizer.countTokens();
      // The last token is the variable itself, so only the first count-1 prefixes become
      // intermediates. For "a.b.c", "a" and "a.b" are added, and a dotless name adds none.
      for (int i = 0; i < count - 1; i++) {
        if (i > 0) {
          prefix.append(".");
        }
        prefix.append(tokenizer.nextToken());
        // check to ensure have not already populated the map with this entry (if shared
        // intermediate prefixes between child EVs)
        if (!map.containsKey(prefix.toString())) {
          // okay, this has not been added yet
          EnvironmentVariable intermediate = EnvironmentVariableFactory.getInstance().create();
          intermediate.setIntermediate(true);
          intermediate.setName(prefix.toString());
          // Intermediates are not persisted; they exist only in this map, carry no meaningful id,
          // and are tagged with the context they were derived for.
          intermediate.setRootVersioningContext(context);
          map.put(prefix.toString(), intermediate);
        }
      }
      // Both real and intermediate entries record the context whose map holds them; this mutates
      // the loaded variable objects.
      variable.setRootVersioningContext(context);
      map.put(name, variable);
    }
    return map;
  }

  /**
   * Once a context's map is built, later lookups for that context are served from the cache until
   * the FIFO cache drops it.
   */
  protected TreeMap<String, EnvironmentVariable> retrieveMapForContext(VersioningContext target) {
    if (!cache.containsKey(target)) {
      // cache the map for the context
      cache.put(target, buildEnvVarCache(target));
    }
    return cache.get(target);
  }

  @Override
  public List<AdminEnvironmentVariable> getAdminEnvironmentVariables(VersioningContext target) throws AlraNoException {
    List<AdminEnvironmentVariable> variableList = new ArrayList<AdminEnvironmentVariable>();
    // The empty path starts the walk at the root context itself.
    addAdminEnvironmentVariablesForDependency(target, DependencyPath.EMPTY_PATH, variableList);
    return variableList;
  }

  protected void addAdminEnvironmentVariablesForDependency(VersioningContext rootContext, DependencyPath depPath, List<AdminEnvironmentVariable> variableList) throws AlraNoException {
    // Each recursion level resolves its dependency path from the root to find the context whose
    // variables it lists.
    VersioningContext target = Reference.resolve(rootContext, depPath);
    TreeMap<String, EnvironmentVariable> map = retrieveMapForContext(target);
    for (EnvironmentVariable envVar : map.values()) {
      if (envVar.isIntermediate()) {
        // do not add prefix types to the list
        continue;
      }
      // The reference keeps the full path from the root, so getVariableValue, called with
      // rootContext, reads the value stored for that dependency's variable.
      Reference<POType.EnvironmentVariable> envVarRef = new Reference<POType.EnvironmentVariable>(depPath, envVar.getId());
      // Only the variable's dotted name is listed; the dependency it came from can be seen only
      // through the reference.
      variableList.add(new AdminEnvironmentVariable(envVar.getName(), getVariableValue(rootContext, envVarRef), envVarRef));
    }

    // The walk is depth first: a context's own variables come first in name order, then each
    // dependency's subtree in lookup order.
    List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(target);
    for (ProjectDependency dep : dependencies) {
      addAdminEnvironmentVariablesForDependency(rootContext, DependencyPath.combine(depPath, dep.getId()), variableList);
    }
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public boolean isRepository() throws AlraNoException {
    return ServerTypeUtil.isRepository();
  }

  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public void setEnvironment(EnvironmentType.BasicType type) throws AlraNoException {
	    // The type's numeric form is written to the same system property that getServerEnvironment
	    // reads first. This affects the whole JVM and overrides the configured environment type.
	    System.setProperty("alrano.envType", type.asBigDecimal().toString());
  }

}
