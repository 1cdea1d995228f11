/*
 * Synchronizes stored tracking records with a parsed tracking definition. A walker calls the visit
 * methods node by node, and each entity visit takes the stored object passed in, or creates one,
 * copies over every property that differs, and saves only when something changed. State is shared
 * in call order. The system definition chosen in visit(SystemDef) is read by the group, point and
 * interval visits, the group from visit(Group) receives fields, the current tracking point
 * receives field uses, and the current timing interval receives bounds. visit(Field),
 * visit(FieldRef) and the bound visit only raise a flag, and afterVariables, postVisit(Point) and
 * postVisit(Interval) save the parent when that flag is set. Save failures are logged and rethrown
 * as AlraNoException with the cause attached.
 */
package com.alvilin.server.tracking.definitionloader;

import com.gartaro.langutil.StringUtilities;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.ExternallyIdentifiedType;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Interval;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.PointRef;
import com.alvilin.api.tracking.definition.SnapshotDef;
import com.alvilin.api.tracking.definition.Start;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Snapshot;
import com.alvilin.client.persistence.tracking.SnapshotFactory;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.client.persistence.tracking.TimingIntervalFactory;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.client.persistence.tracking.TrackingPointFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.loader.LoadVisitorBase;
import com.alvilin.server.tracking.loader.LoaderException;
import com.alvilin.server.tracking.loader.LockHolder;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * The currentSystemDefinition, currentGroup and currentTrackingPoint fields used below are
 * inherited from LoadVisitorBase; this class declares only the current interval, the change flags
 * and the remembered group.
 */
public class LoadVisitor extends LoadVisitorBase implements TrackingDefinitionVisitor
{
  private static final Logger log      = Logger.getLogger( LoadVisitor.class );
  private static final String CLASS_NAME = LoadVisitor.class.getName();
  
  private BigDecimal userid;
  /**
   * Set by visit(Interval) and read by the bound visit, which appends new bounds to it, so an
   * interval visit must come before its bounds.
   */
  private TimingInterval currentTimingInterval;  
  /**
   * Set by visit(Field) when any field of the current group changed, reset at the end of
   * visit(Group), and read by afterVariables to decide whether the group is saved again.
   */
  private boolean fieldsModified;
  /**
   * Set by visit(FieldRef) when a field use changed, reset at the end of visit(Point), and read by
   * postVisit(Point).
   */
  private boolean fieldUsesModified;
  /**
   * Set by the bound visit when any bound changed, and read by postVisit(Interval) to decide
   * whether the interval is saved again.
   */
  private boolean boundsModified;
  /**
   * The stored group passed to visit(Group), kept so it can become the current group again when
   * the working clone ends up unchanged; null when the group came from LockHolder.
   */
  private TrackingGroup oldTrackingGroup;
  private ID<POType.Snapshot> snapshotId;
  
  // descriptions longer than this are truncated
  private static final int MAX_DESCRIPTION_LENGTH = 174762; 
  
  public LoadVisitor( BigDecimal userid, ID<POType.Snapshot> snapshotId)
  {
    super();
    this.userid = userid;
    this.snapshotId = snapshotId;
  }

  /**
   * Only logs the start of a load; the root node itself creates or changes no records.
   */
  public void visit( TrackingDefinition _definition )
      throws AlraNoException, LoaderException
  {
    if (log.isDebugEnabled())
      log.debug("visit()");
  }

  public void postVisit( TrackingDefinition _definition )
      throws AlraNoException, LoaderException
  {
  }

  /**
   * Returns the stored snapshot updated from the definition, or a new one when none is passed in.
   * It is saved only when its id was set or its name, description or short name differed.
   */
  public Snapshot visit( SnapshotDef snapshotDef, Snapshot snapshot )
      throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "visit(SnapshotDef,Snapshot)";
    
    boolean modified = false; 
        
    if (snapshot == null)
    {
      snapshot = SnapshotFactory.getInstance().create();
      // The new id is built from the definition's external snapshot id string, which is parsed,
      // cast to the snapshot type, reduced to its UUID and wrapped again as a POType.Perf.Snapshot
      // id.
      snapshot.setId(ID.get(POType.Perf.Snapshot, ID.getUUID( POType.Snapshot.cast(ID.fromExternalString(snapshotDef.getSnapshotId())))));
      modified = true; 
    }
    
    String oldName = snapshot.getName();
    // Each property is compared with the stored value and copied only on a difference; a null
    // stored value always counts as different.
    if (oldName == null || !oldName.equals(snapshotDef.getName()))
    {
      snapshot.setName(snapshotDef.getName());
      modified = true;
    }
    
    String oldDescription = snapshot.getDescription();
    if (oldDescription == null || !oldDescription.equals(snapshotDef.getDescription()))
    {
      // Unlike the other entities, the snapshot description is copied without adjustDescription,
      // so it is never truncated here.
      snapshot.setDescription(snapshotDef.getDescription());
      modified = true;
    }
    
    String oldShortName = snapshot.getShortName();
    if (oldShortName == null || !oldShortName.equals(snapshotDef.getShortName()))
    {
      snapshot.setShortName(snapshotDef.getShortName());
      modified = true;
    }
    
    // Reloading an unchanged definition leaves modified false, so nothing is written for the
    // snapshot.
    if (modified)
    {
      if (log.isDebugEnabled()) 
        log.debug("LoadVisitor " + snapshot.toString());
      
      try
      {
        SnapshotFactory.getInstance().save(snapshot);
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + snapshot.toString());
        throw new AlraNoException("Error PDW Snapshot definition to database:" + snapshot.toString(), ex);
      }
    }
    
    return snapshot;
  }

  /**
   * Makes the stored system definition match the definition node and publishes it in
   * currentSystemDefinition, which the group, point and interval visits read afterwards.
   */
  public SystemDefinition visit( SystemDef system, SystemDefinition systemDefinition )
      throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "visit(SystemDef,SystemDefinition)";
    if (log.isDebugEnabled()) 
      log.debug("visit(" + system + ", " + systemDefinition + ")");

    if ( systemDefinition == null )
    {
      // A missing definition is obtained from LockHolder by system name, with a freshly created
      // SystemDefinition handed in; an existing one is locked by its system id instead.
      currentSystemDefinition = LockHolder.getSystemDefinition( system.getName(),
                                                                 SystemDefinitionFactory.getInstance().createSystemDefinition() );
    }
    else
    {
      currentSystemDefinition = systemDefinition;
      LockHolder.lockSystemDefinition(currentSystemDefinition.getSystemId());
    }

    boolean modified = false;
    String oldName = currentSystemDefinition.getName();
    if (oldName == null || !oldName.equals(system.getName()))
    {
      currentSystemDefinition.setName(system.getName());
      modified = true;
    }
    
    String oldDescription = currentSystemDefinition.getDescription();
    if (oldDescription == null || !oldDescription.equals(system.getDescription()))
    {
      currentSystemDefinition.setDescription(adjustDescription(system.getDescription()));
      modified = true;
    }    
    
    // Any archived marker is cleared, so a system present in the loaded definition is active
    // again.
    if (currentSystemDefinition.getArchived() != null)
    {
      currentSystemDefinition.setArchived(null);
      modified = true;
    }
    
    if (modified)
    {
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + currentSystemDefinition.toString());
      
      try
      {
        SystemDefinitionFactory.getInstance().save(currentSystemDefinition);
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + currentSystemDefinition.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + currentSystemDefinition, ex);
      }
    }

    // Returns the object held in currentSystemDefinition whether or not a save happened.
    return currentSystemDefinition;
  }

  public SystemDefinition postVisit( SystemDef _system, SystemDefinition systemDefinition )
      throws AlraNoException, LoaderException
  {
    return systemDefinition;
  }

  /**
   * Brings a tracking group in line with the group node and sets currentGroup, which the following
   * field visits add to and the point visits take their group id from.
   */
  public TrackingGroup visit( Group group, TrackingGroup trackingGroup )
      throws AlraNoException, LoaderException
      {
        String METHOD_NAME = "visit(Group,TrackingGroup)";
        
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(group);
        if ( trackingGroup == null )
        {
          // A missing group is obtained from LockHolder by the current system id and the group's
          // external unique id, with a freshly created group and the node's snapshot id handed in.
          currentGroup = LockHolder.getTrackingGroup( currentSystemDefinition.getSystemId(),
                                                      group.getEuid(),
                                                      TrackingGroupFactory.getInstance().createTrackingGroup(),
                                                      newSnapshotId);
          oldTrackingGroup = null;
        }
        else
        {
          // An existing group is cloned, so changes are made on the copy while the original stays
          // untouched in oldTrackingGroup.
          currentGroup = (TrackingGroup) trackingGroup.clonePO();
          oldTrackingGroup = trackingGroup;
        }
    
        boolean modified = false;
        
        ID<POType.Snapshot> oldSnapshotId = currentGroup.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) 
        {
          currentGroup.setSnapshotId(newSnapshotId);
          modified = true;
        }
        
        ID<POType.Perf.SystemDefinition> oldSystemId = currentGroup.getSystemId();
        if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId()))
        {
          currentGroup.setSystemId(currentSystemDefinition.getSystemId());
          modified = true;
        }        
      
        String oldExternalUniqueId = currentGroup.getExternalUniqueId(); 
        if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(group.getEuid()))
        {
          currentGroup.setExternalUniqueId(group.getEuid());
          modified = true;
        }    
        
        String oldName = currentGroup.getName();
        if (oldName == null || !oldName.equals(group.getName()))
        {
          currentGroup.setName(group.getName());
          modified = true;
        }
        
        String oldDescription = currentGroup.getDescription();
        // don't remove description if it was filled before
        if (!StringUtilities.isEmpty(group.getDescription()) 
            && (StringUtilities.isEmpty(oldDescription) || !oldDescription.equals(group.getDescription())))
        {
          currentGroup.setDescription(adjustDescription(group.getDescription()));
          modified = true;
        }
        
        if (currentGroup.getArchived() != null)
        {
          currentGroup.setArchived(null);
          modified = true;
        }
        
        if (modified)
        { 
          if (log.isDebugEnabled())
            log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + currentGroup.toString());
          
          try
          {
            // After saving, the group is reloaded by primary key, so currentGroup holds the
            // persisted state, including the tracking group id later read by visit(Point).
            PersistenceServicesDelegate persistenceServices = PersistenceServicesDelegateFactory.getInstance().newInstance();
            persistenceServices.save(VersioningContext.none(), currentGroup);
            currentGroup = (TrackingGroup) persistenceServices.findByPrimaryKey(VersioningContext.none(), currentGroup.getTrackingGroupId());
            
          }
          catch (Exception ex)
          {
            log.error(CLASS_NAME + ":" + METHOD_NAME + " " + currentGroup.toString());
            throw new AlraNoException("Error PDW SystemDefinition to database:" + currentGroup, ex);
          }  
        }
        else
          currentGroup = oldTrackingGroup;

        // Cleared per group so that afterVariables for this group reacts only to changes made by
        // this group's field visits.
        fieldsModified = false;        
        
        return currentGroup;
      }

  /**
   * Saves the tracking group once its tracked variables have been visited, if any of them changed,
   * and returns the group reloaded from the database.
   */
  public TrackingGroup afterVariables( Group _group, TrackingGroup trackingGroup ) throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "afterVariables(Group,TrackingGroup)";
    
    // Tracked fields are not saved by visit(Field); they ride along with this save of the group
    // that holds them, and with no change the argument is returned as is.
    if (fieldsModified) 
    {
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + trackingGroup.toString());
      
      try
      {
        // The reload key is taken from currentGroup rather than from the argument, so both must
        // refer to the same group.
        PersistenceServicesDelegate persistenceServices = PersistenceServicesDelegateFactory.getInstance().newInstance();
        persistenceServices.save(VersioningContext.none(), trackingGroup);
        
        // reload the saved group
        return (TrackingGroup) persistenceServices.findByPrimaryKey(VersioningContext.none(), currentGroup.getTrackingGroupId());
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + trackingGroup.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + trackingGroup, ex);
      }
    }
    
    return trackingGroup;
  }
  
  /**
   * Does nothing; this visitor only creates or updates records, and delete calls leave them
   * untouched.
   */
  public void delete( TrackingGroup _trackingGroup ) throws AlraNoException, LoaderException
  {
  }

  public TrackingGroup postVisit( Group _group, TrackingGroup trackingGroup )
      throws AlraNoException, LoaderException
  {
    return trackingGroup;
  }

  /**
   * Returns the tracked field updated from the node without saving it; a change only sets
   * fieldsModified so afterVariables saves the group with its fields.
   */
  public TrackedField visit( Field field, TrackedField trackedField )
      throws AlraNoException, LoaderException
  {
    TrackedField currentField;
    TrackedField newField;
    // For an existing field, currentField is the original and only supplies old values, while
    // newField is the copy that receives changes.
    if (trackedField != null)
    {
      currentField  = trackedField;
      newField = (TrackedField) trackedField.clonePO();
    
      // The copy is swapped for the group's own instance with the same external unique id, when
      // one exists, so changes land on the object the group will save.
      for(int index = 0; index < currentGroup.getTrackedFields().size(); index++ )      
      {
        TrackedField oldField = (TrackedField)currentGroup.getTrackedFields().get( index );
        if( oldField.getExternalUniqueId().equals( newField.getExternalUniqueId() ) )
        {
          newField = oldField;
          break;
        }
      }
    }
    else
    {
      // A new field is appended to the current group; the blank currentField only supplies old
      // values for the comparisons below.
      currentField = new TrackedField();
      newField = currentGroup.addTrackedField();
    }
    
    boolean modified = false;

    ID<POType.Snapshot> newSnapshotId = getSnapshotID(field);
    ID<POType.Snapshot> oldSnapshotId = currentField.getSnapshotId();
    if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId))
    {
      newField.setSnapshotId(newSnapshotId);
      modified = true;
    }
    
    String oldExternalUniqueId = currentField.getExternalUniqueId(); 
    if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(field.getEuid()) )
    {
      newField.setExternalUniqueId(field.getEuid());
      modified = true;
    }
    
    String oldName = currentField.getName();
    if (oldName == null || !oldName.equals(field.getName()) )
    {
      newField.setName(field.getName());
      modified = true;
    }
    
    String oldDescription = currentField.getDescription();
    // A null incoming description keeps the stored one instead of clearing it.
    if (field.getDescription() != null
        && (oldDescription == null || !oldDescription.equals(field.getDescription())) )
    {
      newField.setDescription(adjustDescription(field.getDescription()));
      modified = true;
    }

    Integer oldVariableType = currentField.getFieldType();
    // The definition's type text is mapped to an integer code by TrackedField.getVariableType and
    // compared with the stored code.
    if (oldVariableType == null || !oldVariableType.equals(TrackedField.getVariableType(field.getType())))
    {
      newField.setFieldType(TrackedField.getVariableType(field.getType()));
      modified = true;
      if (log.isDebugEnabled())
      {
        // Variable type changed, print this out.
        String type = null;
        // The stored code is mapped back to a type name only for the log line; it stays null when
        // no type was stored.
        if (oldVariableType != null)
          type = TrackedField.getVariableType(oldVariableType);
        log.debug("Field type changed for field " + currentField.getName() + " on group " + currentGroup.getName() +
            ", was " + type + ", now " + field.getType() + ".");
      }
    }

    if (currentField.getArchived() != null)
    {
      newField.setArchived(null);
      modified = true;
    }

    // Without a change the object passed in is returned and newField is discarded.
    if (modified)
    {
      fieldsModified = true;
    }
    else
    {
      newField = trackedField;
    }

    return newField;
  }

  public void delete( TrackedField _field ) throws AlraNoException, LoaderException
  {

  }

  public void postDelete( Field _field, TrackedField _trackedField ) throws AlraNoException, LoaderException
  {
  }

  /**
   * Brings a tracking point in line with the point node, saves it when changed, and sets
   * currentTrackingPoint, which the following field references attach their uses to.
   */
  public TrackingPoint visit( Point point, TrackingPoint trackingPoint )
      throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "visit(Point,TrackingPoint)";
    
    ID<POType.Snapshot> newSnapshotId = getSnapshotID(point);
    if (log.isDebugEnabled())
      log.debug("visit(" + point + ", " + trackingPoint + ") point.getEuid() "+point.getEuid());
    
    if ( trackingPoint == null )
    {
        // A missing point is obtained from LockHolder by the current system id and the point's
        // external unique id, with a freshly created point and the node's snapshot id handed in.
        currentTrackingPoint = LockHolder.getTrackingPoint( currentSystemDefinition.getSystemId(),
                                                            point.getEuid(),
                                                            TrackingPointFactory.getInstance().createTrackingPoint(),
                                                            newSnapshotId);
    }
    else
      currentTrackingPoint = trackingPoint;
                                                              
    boolean modified = false;

    ID<POType.Snapshot> oldSnapshotId = currentTrackingPoint.getSnapshotId();
    if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId))
    {
      currentTrackingPoint.setSnapshotId(newSnapshotId);
      modified = true;
    }
    
    ID<POType.Perf.TrackingGroup> oldGroupId = currentTrackingPoint.getTrackingGroupId();
    // The group id is copied only when the current group already has one; a null group id leaves
    // the stored value as it is.
    if (currentGroup.getTrackingGroupId() != null && (oldGroupId == null || !oldGroupId.equals(currentGroup.getTrackingGroupId())))
    {
      currentTrackingPoint.setTrackingGroupId(currentGroup.getTrackingGroupId());
      modified = true;
    }
    
    ID<POType.Perf.SystemDefinition> oldSystemId = currentTrackingPoint.getSystemId();
    if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId()))
    {
      currentTrackingPoint.setSystemId(currentSystemDefinition.getSystemId());
      modified = true;
    }
    
    String oldExternalUniqueId = currentTrackingPoint.getExternalUniqueId(); 
    if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(point.getEuid()))
    {
      currentTrackingPoint.setExternalUniqueId(point.getEuid());
      modified = true;
    }
        
    String oldName = currentTrackingPoint.getName();
    if (oldName == null || !oldName.equals(point.getName()))
    {
      currentTrackingPoint.setName(point.getName());
      modified = true;
    }
    
    String oldDescription = currentTrackingPoint.getDescription();
    if (oldDescription == null || !oldDescription.equals(point.getDescription()))
    {
      currentTrackingPoint.setDescription(adjustDescription(point.getDescription()));
      modified = true;
    }
    
    String oldType = currentTrackingPoint.getType();
    if (oldType == null || !oldType.equals(point.getType()))
    {
      currentTrackingPoint.setType(point.getType());
      modified = true;
    }
    
    String oldLocalProcessGuid = currentTrackingPoint.getLocalProcessGuid();
    if (oldLocalProcessGuid == null || !oldLocalProcessGuid.equals(point.getLocalProcessGuid()))
    {
      currentTrackingPoint.setLocalProcessGuid(point.getLocalProcessGuid());
      modified = true;
    }
    
    String oldProcessItemId = currentTrackingPoint.getProcessItemId();
    if (oldProcessItemId == null || !oldProcessItemId.equals(point.getProcessItemId()))
    {
      currentTrackingPoint.setProcessItemId(point.getProcessItemId());
      modified = true;
    }
    
    if (currentTrackingPoint.getArchived() != null)
    {
      currentTrackingPoint.setArchived(null);
      modified = true;
    }
    
    // The point is saved here, before its field references are visited; postVisit saves it a
    // second time only if one of those references changed.
    if (modified)
    {
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + currentTrackingPoint.toString());
      
      try
      {
        TrackingPointFactory.getInstance().save(currentTrackingPoint);
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + currentTrackingPoint.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + currentTrackingPoint, ex);
      }
    }
    
    // Cleared after the point's own save so postVisit(Point) reacts only to changes made by this
    // point's field references.
    fieldUsesModified = false;
           
    return currentTrackingPoint;
  }

  public void delete( TrackingPoint _trackingPoint ) throws AlraNoException, LoaderException
  {
  }

  /**
   * Field uses are not saved by visit(FieldRef), so the point that holds them is saved again when
   * any of them changed.
   */
  public TrackingPoint postVisit( Point _point, TrackingPoint trackingPoint ) throws AlraNoException, LoaderException
  {
    if (fieldUsesModified)
    {
      String METHOD_NAME = "postVisit(Point,TrackingPoint)";
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":postVisit " + trackingPoint.toString());
      
      try
      {
        TrackingPointFactory.getInstance().save(trackingPoint); 
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":postVisit " + trackingPoint.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + trackingPoint, ex);
      }
    }
    return trackingPoint;
  }

  public TrackedFieldUse visit( FieldRef fieldRef, TrackedFieldUse trackedFieldUse,
                                TrackedField trackedField )
      throws AlraNoException, LoaderException
  {
    // A reference whose field could not be resolved fails the load with a LoaderException carrying
    // the message key and the reference's external unique id.
    if (trackedField == null)
      throw new LoaderException("FIELD_REF_TO_NON_EXISTENT_FIELD",new String[] { fieldRef.getEuid() });
    
    TrackedFieldUse currentFieldUse;
    // A new use is appended to currentTrackingPoint, so the point visit must come before its
    // references.
    if ( trackedFieldUse == null )
      currentFieldUse = currentTrackingPoint.addTrackedFieldUse();
    else
      currentFieldUse = trackedFieldUse;
    
    boolean modified = false;

    ID<POType.Snapshot> newSnapshotId = getSnapshotID(fieldRef);
    ID<POType.Snapshot> oldSnapshotId = currentFieldUse.getSnapshotId();
    if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId))
    {
      currentFieldUse.setSnapshotId(newSnapshotId);
      modified = true;
    }
    
    ID<POType.Perf.TrackedField> oldFieldId = currentFieldUse.getTrackedFieldId();
    // The field id is copied only when the resolved field already has one; a null id leaves the
    // stored value unchanged.
    if (trackedField.getTrackedFieldId() != null && (oldFieldId == null || !oldFieldId.equals(trackedField.getTrackedFieldId())))
    {
      currentFieldUse.setTrackedFieldId(trackedField.getTrackedFieldId());
      modified = true;
    }
    
    ID<POType.Perf.TrackingGroup> oldTrackingGroupId = currentFieldUse.getTrackingGroupId();
    // The group id comes from the current tracking point, not from currentGroup, so a use always
    // matches the point it belongs to.
    if ( oldTrackingGroupId == null || !oldTrackingGroupId.equals(currentTrackingPoint.getTrackingGroupId()))
    {
      currentFieldUse.setTrackingGroupId(currentTrackingPoint.getTrackingGroupId());
      modified = true;
    }
    
    if (currentFieldUse.getArchived() != null)
    {
      currentFieldUse.setArchived(null);
      modified = true;
    }
    
    if (modified)
      fieldUsesModified = true;
        
    return currentFieldUse;
  }

  public void delete( TrackedFieldUse _fieldUse ) throws AlraNoException, LoaderException
  {
  }

  /**
   * Brings a timing interval in line with the interval node, saves it when changed, and sets
   * currentTimingInterval for the bound visits that follow.
   */
  public TimingInterval visit( Interval interval, TimingInterval timingInterval )
      throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "visit";
    if (log.isDebugEnabled())
      log.debug("visit(" + interval + ", " + timingInterval + ")");
    
    if ( timingInterval == null )
      currentTimingInterval = TimingIntervalFactory.getInstance().createTimingInterval();
    else
      currentTimingInterval = timingInterval;
        
    if (log.isDebugEnabled())
      log.debug("visit - currentTimingInterval " + currentTimingInterval);
    
    boolean modified = false;   
    ID<POType.Perf.SystemDefinition> oldSystemId = currentTimingInterval.getSystemId();
    if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId()))
    {
      currentTimingInterval.setSystemId(currentSystemDefinition.getSystemId());
      modified = true;
    }
    
    getSnapshotID(interval);
    
    String oldExternalUniqueId = currentTimingInterval.getExternalUniqueId(); 
    if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(interval.getEuid()))
    {
      currentTimingInterval.setExternalUniqueId(interval.getEuid());
      modified = true;
    }
        
    // getIsAuto returns a primitive with no null to mark a new interval, so the timingInterval ==
    // null test forces the flag to be written when the interval was just created.
    boolean oldIsAuto = currentTimingInterval.getIsAuto();
    if (timingInterval == null || oldIsAuto != interval.getIsAuto()) 
    {
      currentTimingInterval.setIsAuto(interval.getIsAuto());
      modified = true;
    }
    
    String oldName = currentTimingInterval.getName();
    if (oldName == null || !oldName.equals(interval.getName()))
    {
      currentTimingInterval.setName(interval.getName());
      modified = true;
    }
    
    String oldDescription = currentTimingInterval.getDescription();
    if (oldDescription == null || !oldDescription.equals(interval.getDescription()))
    {
      currentTimingInterval.setDescription(adjustDescription(interval.getDescription()));
      modified = true;
    }
    
    Integer oldStartBoundType = currentTimingInterval.getStartBound();
    // The start and end choices are trimmed before TimingInterval.getBoundType maps them to
    // integer codes, so surrounding whitespace in the definition yields the same code.
    if (oldStartBoundType == null || !oldStartBoundType.equals(TimingInterval.getBoundType(interval.getStart().getChoose().trim())))
    {
      currentTimingInterval.setStartBound(TimingInterval.getBoundType(interval.getStart().getChoose().trim()));
      modified = true;
    }
    
    Integer oldEndBoundType = currentTimingInterval.getEndBound();
    if (oldEndBoundType == null || !oldEndBoundType.equals(TimingInterval.getBoundType(interval.getEnd().getChoose().trim())))
    {
      currentTimingInterval.setEndBound(TimingInterval.getBoundType(interval.getEnd().getChoose().trim()));
      modified = true;
    }
  
    if (currentTimingInterval.getArchived() != null)
    {
      currentTimingInterval.setArchived(null);
      modified = true;
    }
    
    if (log.isDebugEnabled())
      log.debug("visit - currentTimingInterval now " + currentTimingInterval);
    
    if (modified)
    {
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + currentTimingInterval.toString());
      
      try
      {
        TimingIntervalFactory.getInstance().save(currentTimingInterval);
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + currentTimingInterval.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + currentTimingInterval, ex);
      }
    }
    
    return currentTimingInterval;
  }

  public void delete( TimingInterval _interval ) throws AlraNoException, LoaderException
  {
  }

  /**
   * Bounds are not saved by the bound visit, so the interval that holds them is saved again when
   * boundsModified is set.
   */
  public TimingInterval postVisit( Interval _interval, TimingInterval timingInterval )
      throws AlraNoException, LoaderException
  {
    String METHOD_NAME = "postVisit(Interval,TimingInterval)";
    if (boundsModified)
    {
      if (log.isDebugEnabled())
        log.debug(CLASS_NAME + ":" + METHOD_NAME + " " + timingInterval.toString());
      
      try
      {
        TimingIntervalFactory.getInstance().save(timingInterval); 
      }
      catch (Exception ex)
      {
        log.error(CLASS_NAME + ":" + METHOD_NAME + " " + timingInterval.toString());
        throw new AlraNoException("Error PDW SystemDefinition to database:" + timingInterval, ex);
      }
    }
    return timingInterval;
  }

  /**
   * Start and End need no work of their own; each bound is handled by the visit that takes a bound
   * code and a PointRef.
   */
  public void visit( Start _start, TimingInterval _timingInterval ) throws AlraNoException, LoaderException
  {
  }

  public void postVisit( Start _start, TimingInterval _timingInterval ) throws AlraNoException, LoaderException
  {
  }

  public void visit( End end, TimingInterval timingInterval ) throws AlraNoException, LoaderException
  {
  }

  public void postVisit( End _end, TimingInterval _timingInterval ) throws AlraNoException, LoaderException
  {
  }

  /**
   * Updates one bound of the current interval from a point reference; type is the bound code
   * supplied by the caller, and a change only sets boundsModified.
   */
  public TimingIntervalBound visit( Integer type, PointRef pointRef, 
                                    TimingIntervalBound timingIntervalBound, TrackingPoint trackingPoint )
      throws AlraNoException, LoaderException
  {
    if (log.isDebugEnabled())
      log.debug("visit(" + type + ", " + pointRef + ", " + timingIntervalBound + ", " + trackingPoint + ")");
    
    TimingIntervalBound currentTimingIntervalBound;
    if ( timingIntervalBound == null )
      currentTimingIntervalBound = currentTimingInterval.addTimingIntervalBound();
    else
      currentTimingIntervalBound = timingIntervalBound;
    
    boolean modified = false;   

    ID<POType.Snapshot> newSnapshotId = getSnapshotID(pointRef);
    ID<POType.Snapshot> oldSnapshotId = currentTimingIntervalBound.getSnapshotId();
    if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId))
    {
      currentTimingIntervalBound.setSnapshotId(newSnapshotId);
      modified = true;
    }
    
    ID<POType.Perf.TrackingPoint> oldTrackingPointId = currentTimingIntervalBound.getTrackingPointId();
    // trackingPoint is dereferenced without a check, so the caller must supply the resolved point
    // for the reference.
    if (oldTrackingPointId == null || !oldTrackingPointId.equals(trackingPoint.getTrackingPointId()))
    {
      currentTimingIntervalBound.setTrackingPointId(trackingPoint.getTrackingPointId());
      modified = true;
    }
    
    Integer oldType = currentTimingIntervalBound.getBound();
    if (oldType == null || !oldType.equals(type))
    {
      currentTimingIntervalBound.setBound(type);
      modified = true;
    }
    
    if (currentTimingIntervalBound.getArchived() != null)
    {
      currentTimingIntervalBound.setArchived(null);
      modified = true;
    }
    
    if (modified)
      boundsModified = true;
        
    return currentTimingIntervalBound;
  }

  /**
   * Does nothing, so bounds no longer in the definition are left in place by this visitor.
   */
  public void delete( Integer _integer, TimingIntervalBound _timingIntervalBound )
      throws AlraNoException, LoaderException
  {
  }
  
  /**
   * Parses the external snapshot id string of any definition node and casts it to a snapshot id,
   * so each record is tagged with the snapshot of its own node.
   */
  private ID<POType.Snapshot> getSnapshotID(ExternallyIdentifiedType obj)
  {
    return POType.Snapshot.cast(ID.fromExternalString(obj.getSnapshotId()));
  }
  
  /**
   * Null passes through unchanged; for example a 200000-character description is cut to its first
   * 174762 characters and a warning is logged, while one of exactly 174762 is returned as is.
   */
  private String adjustDescription(String description) {
      if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
          log.warn("Description is longer than " + MAX_DESCRIPTION_LENGTH + " symbols and will be truncated.");
          return description.substring(0, MAX_DESCRIPTION_LENGTH);
      } else {
          return description;
      }
  }  
}
