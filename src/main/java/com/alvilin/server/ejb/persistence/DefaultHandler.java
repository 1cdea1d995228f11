/*
 * Handles finds and saves for one persistent-object type by delegating to a
 * PersistenceServicesDAO. Every find passes its results through the subclass hook doAfterFind
 * along with the requesting user's id, and saves can first reject names already held by another
 * object. The DAO comes from the constructor or from setConfig, which builds one shared instance
 * by class name when the config marks the DAO thread safe; if none is set, getDAO builds a new
 * instance on every call. Record states 1, 2 and 3 stand for new, deleted and changed.
 */
package com.alvilin.server.ejb.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.server.PersistenceServiceHandlerConfig;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DefaultHandler<T extends POType<T>, P extends AbstractPO<T>>
  implements PersistenceServiceHandler<T, P>
{
  private PersistenceServiceHandlerConfig config;
  /**
   * Shared DAO; while null, getDAO creates a fresh instance for each operation.
   */
  private PersistenceServicesDAO<T, P> dao;
  /**
   * When true, save rejects a new or changed object whose name, as given by the DAO's getName,
   * already belongs to a different stored object.
   */
  private boolean isNameUnique;

  public DefaultHandler() {
  }

  public DefaultHandler(PersistenceServicesDAO<T, P> dao, boolean isNameUnique) {
    this.dao = dao;
    this.isNameUnique = isNameUnique;
  }

  /**
   * The default reports false; subclasses can override it.
   */
  public boolean handlesVersionedObjects() {
    return false;
  }

  public void setConfig(PersistenceServiceHandlerConfig config) throws AlraNoException {
    this.config = config;
    try {
      // For a DAO that is not thread safe the field is left as it is, so a DAO passed to the
      // constructor stays in use.
      if (!config.getDao().isIsThreadSafe()) {
        // Create new instance for each call
      }
      else {
        // Share dao
        this.dao = (PersistenceServicesDAO<T, P>)Class.forName(config.getDao().getClassName()).newInstance();
      }
    }
    catch (Exception e) {
      // Class lookup and instantiation failures are rethrown as AlraNoException.
      throw AlraNoException.asAlraNoException(e);
    }
    if (config.getProperty() != null) {
      for (int i = 0; i < config.getProperty().length; ++i) {
        // Only a property named exactly "isNameUnique" counts; Boolean.valueOf gives true only for
        // "true" in any case. If several match, the last wins; if none match, the earlier value is
        // kept.
        if ("isNameUnique".equals(config.getProperty()[i].getName())) {
          isNameUnique = Boolean.valueOf(config.getProperty()[i].getValue());
        }
      }
    }
    else {
      // With no properties at all, the flag is forced to false, overriding the constructor
      // argument.
      isNameUnique = false;
    }
  }

  private PersistenceServicesDAO<T, P> getDAO() throws AlraNoException {
    if (dao != null) {
      return dao;
    }
    try {
      return (PersistenceServicesDAO<T, P>)Class.forName(config.getDao().getClassName()).newInstance();
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Called once for each object a find returns, before it goes back to the caller.
   */
  protected abstract void doAfterFind(ID<POType.User> userId, P persistentObject) throws AlraNoException;

  public List<P> findAll(ID<POType.User> userId) throws AlraNoException {
    List<P> result = getDAO().findAll();
    if (result != null) {
      for (P po : result) {
        doAfterFind(userId, po);
      }
    }
    return result;
  }

  public P findByPrimaryKey(ID<POType.User> userId, ID<T> typedId) throws AlraNoException {
    P result = getDAO().findByPrimaryKey(typedId);
    // Unlike findQuietlyByPrimaryKey, the result goes to doAfterFind without a null check.
    doAfterFind(userId, result);
    return result;
  }

  public P findQuietlyByPrimaryKey(ID<POType.User> userId, ID<T> typedId) throws AlraNoException {
    P result = getDAO().findQuietlyByPrimaryKey(typedId);
    if (result != null) {
      doAfterFind(userId, result);
    }
    return result;
  }

  public Map<ID<T>, P> findByPrimaryKeys(ID<POType.User> userId, Collection<ID<T>> typedIds) throws AlraNoException {
    Map<ID<T>, P> result = getDAO().findByPrimaryKeys(typedIds);
    for (P po : result.values()) {
      doAfterFind(userId, po);
    }
    return result;
  }

  public List<P> findByFilter(ID<POType.User> userId, Filter filter) throws AlraNoException {
    List<P> result = getDAO().findByFilter(filter);
    if (result != null) {
      for (P po : result) {
        doAfterFind(userId, po);
      }
    }
    return result;
  }

  public Map save(ID<POType.User> userId, P persistentObject) throws AlraNoException {
    PersistenceServicesDAO<T, P> dao = getDAO();
    // Example: a new object named "A" while stored object 7 is named "A" is rejected; changed
    // object 7 keeping "A" passes, because the id found is its own.
    if (isNameUnique) {
      // record state 1: new
      if (persistentObject.getRecordState() == 1) {
        if (dao.getIdByName(dao.getName(persistentObject)) != null) {
          throw new AlraNoException(Messages.getMessage("server.ejb.persistence.DefaultHandler.name_must_be_unique",
                                                           new Object[] {dao.getPOName(), dao.getName(persistentObject)}));
        }
      }
      // record state 3: changed
      else if (persistentObject.getRecordState() == 3) {
        Object existingId = dao.getIdByName(dao.getName(persistentObject));
        if (existingId != null && !existingId.equals(persistentObject.getId())) {
          throw new AlraNoException(Messages.getMessage("server.ejb.persistence.DefaultHandler.name_must_be_unique",
                                                           new Object[] {dao.getPOName(), dao.getName(persistentObject)}));
        }
      }
    }
    // The DAO takes a list plus a map from each object to its current id, and returns one update
    // map per object; this object's map is the first entry.
    List<Map> allUpdates = dao.save(userId, Collections.<P>singletonList(persistentObject), Collections.singletonMap(persistentObject, persistentObject.getId()));
    return allUpdates.get(0);
  }

  private final UnaryFunction<P, String, AlraNoException> getObjectNameFunction = new com.gartaro.langutil.templates.UnaryFunction<P, String, AlraNoException>()
  {
    public String execute(P o) throws AlraNoException
    {
      return dao.getName(o);
    }
  };
  public List<Map> save(ID<POType.User> userId, List<P> objects) throws AlraNoException {
    PersistenceServicesDAO<T, P> dao = getDAO();
    int len = objects.size();
    List<P> newObjects = CollectionsFactory.newArrayList(len);
    List<P> changedObjects = CollectionsFactory.newArrayList(len);
    List<P> deletedObjects = CollectionsFactory.newArrayList(len);
    // Names are collected only when uniqueness is on, so that one getIdsByName call covers the
    // whole batch.
    List<String> newOrChangedNames = CollectionsFactory.newArrayList(len);
    for (P p : objects) {
      // An object with any other record state is put in no bucket and skips the name checks, but
      // it is still passed to dao.save below.
      switch (p.getRecordState()) {
        case 1: // new
          newObjects.add(p);
          if (isNameUnique)
            newOrChangedNames.add(dao.getName(p));
          break;
        case 2: // deleted
          deletedObjects.add(p); break;
        case 3: // changed
          changedObjects.add(p);
          if (isNameUnique)
            newOrChangedNames.add(dao.getName(p));
          break;
      }
    }
    if (isNameUnique) {
      Map<String, ID<T>> idsByName = dao.getIdsByName(newOrChangedNames);
      Set<String> newNames = new HashSet<String>();
      for (P p : newObjects) {
        String name = dao.getName(p);
        // newNames also catches clashes inside the batch: if two new objects are both named "B",
        // adding the second returns false and the save fails even when nothing stored is named
        // "B".
        if (idsByName.get(name) != null || !newNames.add(name)) {
          throw new AlraNoException(Messages.getMessage("server.ejb.persistence.DefaultHandler.name_must_be_unique",
                                                           new Object[] {dao.getPOName(), name}));
        }
      }
      // Changed objects are checked only against ids already stored under their names; a match on
      // the object's own id is allowed.
      for (P p : changedObjects) {
        String name = dao.getName(p);
        ID existingId = idsByName.get(name);
        if (existingId != null && !existingId.equals(p.getId())) {
          throw new AlraNoException(Messages.getMessage("server.ejb.persistence.DefaultHandler.name_must_be_unique",
                                                           new Object[] {dao.getPOName(), name}));
        }
      }
    }
    // Maps each object, including deleted ones, to the id it has before saving.
    Map<AbstractPO, ID> rootIds = CollectionsFactory.newHashMapToFit(objects.size());
    for (P po : objects)
      rootIds.put(po, po.getId());
    // The result is read by index below, so it must hold one entry per object, in the same order
    // as objects.
    List<Map> updates = dao.save(userId, objects, rootIds);
    List<Map> result = CollectionsFactory.newArrayList(len);
    for (int i = 0; i < len; ++i) {
      P p = objects.get(i);
      Map thisUpdates = updates.get(i);

      result.add(thisUpdates);
    }
    return result;
  }

  public void removePO(ID<POType.User> userId, ID<T> typedId) throws AlraNoException {
    // Wraps the id in a one-element list and uses the batch removal of the DAO.
    getDAO().removePOs(Collections.singletonList(typedId));
  }

  public void removePOs(ID<POType.User> userId, List<ID<T>> typedIds) throws AlraNoException {
    getDAO().removePOs(typedIds);
  }

  public BigDecimal getVersionNumber(ID<T> typedId) throws AlraNoException {
    return getDAO().getVersionNumber(typedId);
  }

  public Map<ID<T>, BigDecimal> getVersionNumbers(Collection<ID<T>> typedIds) throws AlraNoException {
    return getDAO().getVersionNumbers(typedIds);
  }

  public String getName(P persistentObject) throws AlraNoException {
    return getDAO().getName(persistentObject);
  }

  public String getPOName() throws AlraNoException {
    return getDAO().getPOName();
  }

  public Collection<PODependency> whereUsed(ID<T> typedId) throws AlraNoException {
    return getDAO().whereUsed(typedId);
  }

  protected PersistenceServiceHandlerConfig getConfig() {
    return config;
  }

  /**
   * Returns only the field, which is null while the DAO is created per call; getDAO always returns
   * a usable instance.
   */
  protected PersistenceServicesDAO<T, P> getDao() {
    return dao;
  }
}
