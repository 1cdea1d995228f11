/*
 * Helps the process monitor JSP pages read monitored processes and services and turn them into
 * display entries. Most reads and halts go straight to the ProcessMonitor singleton.
 * getProcessEntries and getServiceEntries build one entry per item through getProcessEntry or
 * getServiceEntry, which fill in running durations and workflow unit entries before calling
 * retrieveProcessEntryDetail or retrieveServiceEntryDetail to resolve localized diagram and unit
 * names. The resulting lists can then be flattened and paged. The diagram factories and the engine
 * delegate are fetched lazily and cached in the fields of one helper instance.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.processmonitor.ProcessMonitor;
import com.alvilin.server.processmonitor.data.Process;
import com.alvilin.server.processmonitor.data.Service;
import com.alvilin.server.processmonitor.data.WorkflowUnit;
import com.alvilin.server.processmonitor.tuple.Predicate;
import com.alvilin.server.processmonitor.tuple.Tuplable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessMonitorHelper
{
  public static ProcessMonitorHelper getInstance()
  {
    // Each call creates a fresh helper, so the lazily cached factories and engine delegate are
    // never shared between callers.
    return new ProcessMonitorHelper();
  }


  // ---------------------
  // PROCESS MONITOR PASSTHROUGH
  // ---------------------

  public boolean isEnabled()
  {
    return ProcessMonitor.getInstance().isEnabled();
  }

  public Collection<Process> getProcesses()
  {
    return ProcessMonitor.getInstance().getProcesses();
  }

  public Process getProcess(BigDecimal processId)
  {
    return ProcessMonitor.getInstance().getProcess(processId);
  }

  public Collection<Service> getServices()
  {
    return ProcessMonitor.getInstance().getServices();
  }

  public Service getService(String contextId)
  {
    return ProcessMonitor.getInstance().getService(contextId);
  }

  /**
   * Keeps only the services whose parent process id equals the given process's id, in the order
   * the input collection is iterated; services with no parent id are skipped. Returns a new list
   * rather than a view.
   */
  public Collection<Service> getProcessServices(Collection<Service> services, Process p)
  {
    List<Service> list = new ArrayList<Service>();

    for (Service s : services)
    {
      if ( (s.getParentProcessId() != null) &&
           (p.getProcessId().equals(s.getParentProcessId())) )
      {
        list.add(s);
      }
    }

    return list;
  }


  public void haltProcess(BigDecimal processId)
    throws AlraNoException
  {
    ProcessMonitor.getInstance().haltProcess(processId);
  }

  public void haltService(String contextId)
    throws AlraNoException
  {
    ProcessMonitor.getInstance().haltService(contextId);
  }

  /**
   * Issues the halt, then checks the process up to five times, sleeping 500, 1000, 1500, 2000 and
   * 2500 ms before each check, which is at most 7.5 s in all. Returns true as soon as the process
   * is no longer active. Returns false once the checks run out or the sleep is interrupted.
   */
  public boolean haltProcessAndWait(BigDecimal processId)
    throws AlraNoException
  {
    ProcessMonitor.getInstance().haltProcess(processId);

    int maxRetryCount = 5;
    int retryCount = 0;
    int interval = 500;

    while (retryCount < maxRetryCount)
    {
      // This branch is true when retryCount is 4, so the second halt goes out just before the
      // final 2500 ms wait.
      if (retryCount == maxRetryCount-1)
      {
        // re-issue the halt on the last attempt
        ProcessMonitor.getInstance().haltProcess(processId);
      }

      try { Thread.sleep(interval); } catch (InterruptedException ex) { return false; }

      Process p = ProcessMonitor.getInstance().getProcess(processId);

      if (!p.isActive())
      {
        return true;
      }

      retryCount++;
      interval += 500;  // wait longer on the next attempt
    }

    return false;
  }

  /**
   * Same wait-and-check loop as haltProcessAndWait, but for a service found by its context id:
   * five checks after waits of 500 ms up to 2500 ms.
   */
  public boolean haltServiceAndWait(String contextId)
    throws AlraNoException
  {
    ProcessMonitor.getInstance().haltService(contextId);

    int maxRetryCount = 5;
    int retryCount = 0;
    int interval = 500;

    while (retryCount < maxRetryCount)
    {
      if (retryCount == maxRetryCount-1)
      {
        // re-issue the halt on the last attempt
        ProcessMonitor.getInstance().haltService(contextId);
      }

      try { Thread.sleep(interval); } catch (InterruptedException ex) { return false; }

      Service s = ProcessMonitor.getInstance().getService(contextId);

      if (!s.isActive())
      {
        return true;
      }

      retryCount++;
      interval += 500;  // wait longer on the next attempt
    }

    return false;
  }


  // -----------
  // ENTRY UTILS
  // -----------

  public Map<BigDecimal, ProcessEntry> getProcessEntries(Collection<Process> processes)
    throws AlraNoException
  {
    // Entries are keyed by process id, so if two processes share an id, the later one replaces the
    // earlier.
    Map<BigDecimal, ProcessEntry> entries = new HashMap<BigDecimal, ProcessEntry>(processes.size());

    for (Process p : processes)
    {
      ProcessEntry entry = getProcessEntry(p);
      entries.put(p.getProcessId(), entry);
    }

    return entries;
  }

  public Map<String, ServiceEntry> getServiceEntries(Collection<Service> services)
    throws AlraNoException
  {
    // Keyed by context guid; a duplicate guid keeps only the last service's entry.
    Map<String, ServiceEntry> entries = new HashMap<String, ServiceEntry>(services.size());

    for (Service s : services)
    {
      ServiceEntry entry = getServiceEntry(s);
      entries.put(s.getContextGuid(), entry);
    }

    return entries;
  }

  /**
   * Builds the entry, then adds live timing. For an active process, the duration is now minus the
   * last enter time; an entry entered 10,000 ms ago gets 10000. Only the unit whose guid matches
   * the active unit guid gets such a live duration. Each unit's count is added to the entry's
   * total, so units with counts 3 and 4 add 7.
   */
  public ProcessEntry getProcessEntry(Process p)
    throws AlraNoException
  {
    ProcessEntry entry = new ProcessEntry(p);

    if (p.isActive())
    {
      entry.setDuration(System.currentTimeMillis() - entry.getLastEnterTimestamp());
    }

    if (p.getWorkflowUnits() != null)
    {
      Map<String, WorkflowUnit> wfuMap = p.getWorkflowUnits();
      Map<String, WorkflowUnitEntry<ProcessEntry>> wfuEntries = new HashMap<String, WorkflowUnitEntry<ProcessEntry>>(wfuMap.size());

      for (WorkflowUnit wfu : p.getWorkflowUnits().values())
      {
        WorkflowUnitEntry<ProcessEntry> wfuEntry = new WorkflowUnitEntry<ProcessEntry>(wfu);
        wfuEntry.setParentEntry(entry);

        if (wfu.getGuid().equals(p.getActiveUnitGuid()))
        {
          wfuEntry.setDuration(System.currentTimeMillis() - wfuEntry.getLastEnterTimestamp());
        }

        entry.setWorkflowUnitTotalCount(entry.getWorkflowUnitTotalCount() + wfuEntry.getCount());

        wfuEntries.put(wfu.getGuid(), wfuEntry);
      }

      entry.setWorkflowUnits(wfuEntries);
    }

    // Runs after the units are attached, because detail retrieval walks those units to name them.
    retrieveProcessEntryDetail(entry);

    return entry;
  }

  public ServiceEntry getServiceEntry(Service s)
    throws AlraNoException
  {
    ServiceEntry entry = new ServiceEntry(s);

    if (s.isActive())
    {
      entry.setDuration(System.currentTimeMillis() - entry.getLastEnterTimestamp());
    }

    if (s.getWorkflowUnits() != null)
    {
      Map<String, WorkflowUnit> wfuMap = s.getWorkflowUnits();
      Map<String, WorkflowUnitEntry<ServiceEntry>> wfuEntries = new HashMap<String, WorkflowUnitEntry<ServiceEntry>>(wfuMap.size());

      for (WorkflowUnit wfu : s.getWorkflowUnits().values())
      {
        WorkflowUnitEntry<ServiceEntry> wfuEntry = new WorkflowUnitEntry<ServiceEntry>(wfu);
        wfuEntry.setParentEntry(entry);

        if (wfu.getGuid().equals(s.getActiveUnitGuid()))
        {
          wfuEntry.setDuration(System.currentTimeMillis() - wfuEntry.getLastEnterTimestamp());
        }

        entry.setWorkflowUnitTotalCount(entry.getWorkflowUnitTotalCount() + wfuEntry.getCount());

        wfuEntries.put(wfu.getGuid(), wfuEntry);
      }

      entry.setWorkflowUnits(wfuEntries);
    }

    retrieveServiceEntryDetail(entry);

    return entry;
  }

  public void retrieveProcessEntryDetail(ProcessEntry entry)
    throws AlraNoException
  {
    // The BPD is looked up inside the try so that a failed lookup only changes the label. Unit
    // naming below runs only if the diagram was found.
    ResolvedID<POType.BPD> diagramId = entry.getDiagramId();
    BPDBusinessProcessDiagramImpl diagram = null;

    try
    {
      diagram = getBPDBusinessProcessDiagramFactory().findByPrimaryKey(diagramId.getVersioningContext(), diagramId.getId(), true);

      // first try the localized name property, fall back to the display name if it gets nothing
      String displayName = diagram.getPropertyValue("name", LocaleUtils.getCurrentUserLocale());

      if (displayName == null)
      {
        displayName = diagram.getDisplayName();
      }

      entry.setDiagramName(displayName);
    }
    catch (Exception e)
    {
      // Any exception in the block sets this label, including one thrown while reading the name.
      // The diagram stays null only when the lookup itself failed, and that skips unit naming
      // further down.
      entry.setDiagramName("[Deleted BPD]");
    }

    // Only entries in state 2 are cross-checked against the engine. They are moved to state 3 if
    // the engine returns no instance, or if the first returned instance's execution status is not
    // 1.
    if (entry.getState() == 2)
    {
      // check if the corresponding engine instance still exists and is still active to make sure
      // we aren't just looking at a zombie entry

      BPDInstanceSearchFilter instanceFilter = new BPDInstanceSearchFilter();
      instanceFilter.setBpdInstanceId(new BPDInstanceId(entry.getProcessId()));

      // Only the first result is consulted, even if the search returns several.
      List<BPDInstanceSearchResult> instanceResults = getBPDEngineServices().findBPDInstances(instanceFilter, 0, 0);

      if (instanceResults.isEmpty())
      {
        entry.setState(3);
      }
      else
      {
        BPDInstanceSearchResult instanceInfo = instanceResults.get(0);

        if (instanceInfo.getExecutionStatus() != 1)
        {
          entry.setState(3);
        }
      }
    }

    if ( (entry.getWorkflowUnits() != null) && (diagram != null) )
    {
      for (WorkflowUnitEntry<ProcessEntry> wfu : entry.getWorkflowUnits().values())
      {
        ResolvedID<?> wfuDiagramId = wfu.getDiagramId();

        // A unit that belongs to the entry's own diagram reuses the loaded diagram. Lookups for
        // other diagrams go through the static factory instance outside the try, so their
        // exceptions propagate to the caller.
        BPDBusinessProcessDiagram wfuDiagram = diagram;
        if (!diagramId.equals(wfuDiagramId))
        {
          // only retrieve if it's a different one
          wfuDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                         wfuDiagramId.getVersioningContext(), POType.BPD.cast(wfuDiagramId.getId()), true);
        }

        String wfuName = null;

        // The unit's name is the localized display name of the matching flow object, or the
        // object's own name when none is localized. It stays null when the diagram has no object
        // with that guid.
        BpmnFlowObject flowObject = wfuDiagram.findFlowObjectById(new BPDObjectIdImpl(wfu.getGuid()));
        if (flowObject != null)
        {
          wfuName = LibraryNLS.getDisplayName(flowObject.getBpmnId().getObjectId(), LocaleUtils.getCurrentUserLocale());
          if (wfuName == null)
          {
            wfuName = flowObject.getName();
          }
        }

        wfu.setName(wfuName);

        // The containing diagram's name resolves the same way: localized first, then the diagram's
        // display name.
        String wfuDiagramName = LibraryNLS.getDisplayName(wfuDiagram.getId(), LocaleUtils.getCurrentUserLocale());
        if (wfuDiagramName == null)
        {
          wfuDiagramName = wfuDiagram.getDisplayName();
        }

        wfu.setDiagramName(wfuDiagramName);
      }
    }
  }

  public void retrieveServiceEntryDetail(ServiceEntry entry)
    throws AlraNoException
  {
    // Mirrors retrieveProcessEntryDetail for services, using the TWProcess repository and the
    // displayName property. It has no engine state check.
    ResolvedID<POType.TWProcess> diagramId = entry.getDiagramId();
    TWProcess diagram = null;

    try
    {
      diagram = getTWProcessFactory().findByPrimaryKey(diagramId.getVersioningContext(), diagramId.getId(), true);

      // first try the localized display name property, fall back to the display name if it gets nothing
      String displayName = diagram.getPropertyValue("displayName", LocaleUtils.getCurrentUserLocale());

      if (displayName == null)
      {
        displayName = diagram.getDisplayName();
      }

      entry.setDiagramName(displayName);
    }
    catch (Exception e)
    {
      // Any exception in the block gives this label. Units are named only when the service diagram
      // was actually loaded.
      entry.setDiagramName("[Deleted service]");
    }

    if ( (entry.getWorkflowUnits() != null) && (diagram != null) )
    {
      for (WorkflowUnitEntry<ServiceEntry> wfu : entry.getWorkflowUnits().values())
      {
        ResolvedID<?> wfuDiagramId = wfu.getDiagramId();

        TWProcess wfuDiagram = diagram;
        if (!diagramId.equals(wfuDiagramId))
        {
          // only retrieve if it's a different one
          wfuDiagram = TWProcessFactory.getInstance().findByPrimaryKey(
                         wfuDiagramId.getVersioningContext(), POType.TWProcess.cast(wfuDiagramId.getId()), true);
        }

        String wfuName = null;

        // Items are located by the workflow unit's guid. A missing item leaves the unit's name
        // null.
        TWProcessItem processItem = wfuDiagram.getItemByGuid(wfu.getGuid());
        if (processItem != null)
        {
          wfuName = LibraryNLS.getDisplayName(processItem.getId(), LocaleUtils.getCurrentUserLocale());
          if (wfuName == null)
          {
            wfuName = processItem.getName();
          }
        }

        wfu.setName(wfuName);

        String wfuDiagramName = LibraryNLS.getDisplayName(wfuDiagram.getId(), LocaleUtils.getCurrentUserLocale());
        if (wfuDiagramName == null)
        {
          wfuDiagramName = wfuDiagram.getDisplayName();
        }

        wfu.setDiagramName(wfuDiagramName);
      }
    }
  }


  // --------------------
  // WORKFLOW UNIT ENTRIES
  // --------------------

  public List<WorkflowUnitEntry<ProcessEntry>> getProcessWorkflowUnitEntries(Collection<ProcessEntry> processes)
  {
    // Flattens the units of every entry into one list, skipping entries without units. The
    // capacity of ten per entry is only a presizing guess and does not limit the list.
    List<WorkflowUnitEntry<ProcessEntry>> entries = new ArrayList<WorkflowUnitEntry<ProcessEntry>>(processes.size() * 10);

    for (ProcessEntry p : processes)
    {
      if (p.getWorkflowUnits() != null)
      {
        for (WorkflowUnitEntry<ProcessEntry> wfu : p.getWorkflowUnits().values())
        {
          entries.add(wfu);
        }
      }
    }

    return entries;
  }

  public List<WorkflowUnitEntry<ServiceEntry>> getServiceWorkflowUnitEntries(Collection<ServiceEntry> services)
  {
    // Same flattening for service entries, in the iteration order of the input collection and of
    // each unit map.
    List<WorkflowUnitEntry<ServiceEntry>> entries = new ArrayList<WorkflowUnitEntry<ServiceEntry>>(services.size() * 10);

    for (ServiceEntry s : services)
    {
      if (s.getWorkflowUnits() != null)
      {
        for (WorkflowUnitEntry<ServiceEntry> wfu : s.getWorkflowUnits().values())
        {
          entries.add(wfu);
        }
      }
    }

    return entries;
  }


  // -----------
  // PAGING UTIL
  // -----------

  public int getPageCount(List<? extends Tuplable> entries, int pageSize)
  {
    // Rounds up: 25 entries with a page size of 10 give 2 full pages plus a remainder of 5, so 3
    // pages. An empty list gives 0. pageSize must be non-zero, or the modulo throws
    // ArithmeticException.
    int remainder = entries.size() % pageSize;
    int count = entries.size() / pageSize;

    return (remainder == 0) ? count : (count + 1);
  }

  public <T extends Tuplable> List<T> getPage(List<T> entries, int pageSize, int pageIndex)
  {
    // Example: 25 entries, pageSize 10, pageIndex 5 gives a start of 50. That is past the end, so
    // the start becomes (3-1)*10 = 20 and the end 30 is clamped to 25, which returns 5 entries.
    int startIndex = pageSize * pageIndex;

    // When everything fits on one page, the page index is ignored and the whole list is returned.
    // This also covers an empty list, which yields an empty page.
    if (entries.size() <= pageSize)
    {
      startIndex = 0;
    }
    else if (startIndex >= entries.size())
    {
      // past the end: show the last page
      startIndex = (getPageCount(entries, pageSize) - 1) * pageSize;
    }

    int endIndex = startIndex + pageSize;

    if (endIndex > entries.size())
    {
      endIndex = entries.size();
    }

    // Copies the selected range into a new list, so changes to the page do not affect the source
    // list.
    List<T> pageEntries = new ArrayList<T>(pageSize);

    for (int i = startIndex; i < endIndex; i++)
    {
      T t = entries.get(i);
      pageEntries.add(t);
    }

    return pageEntries;
  }


  // ------------
  // FACTORY UTIL
  // ------------

  public BPDBusinessProcessDiagramFactory getBPDBusinessProcessDiagramFactory()
  {
    // Cached after the first call for the life of this helper instance.
    if (bpdBusinessProcessDiagramFactory == null)
    {
      bpdBusinessProcessDiagramFactory = BPDBusinessProcessDiagramFactory.getInstance();
    }

    return bpdBusinessProcessDiagramFactory;
  }

  public TWProcessFactory getTWProcessFactory()
  {
    if (twProcessFactory == null)
    {
      twProcessFactory = TWProcessFactory.getInstance();
    }

    return twProcessFactory;
  }

  public BPDEngineServicesDelegate getBPDEngineServices()
  {
    if (bpdEngineServicesDelegate == null)
    {
      // A new delegate is requested from the delegate factory once per helper and then reused for
      // every engine search.
      bpdEngineServicesDelegate = BPDEngineServicesDelegateFactory.getInstance().newInstance();
    }

    return bpdEngineServicesDelegate;
  }


  // ---------
  // UTILITIES
  // ---------


  public static class ExpensiveExecutionUnitPredicate<T extends ExecutionUnitEntry> implements Predicate<T>
  {
    /**
     * The threshold is inclusive: an entry whose total duration equals it counts as expensive.
     */
    private long totalDurationMinThreshold;

    public ExpensiveExecutionUnitPredicate(long totalDurationMinThreshold)
    {
      this.totalDurationMinThreshold = totalDurationMinThreshold;
    }

    public boolean execute(T entry)
    {
      // The value stored under totalDuration must be a non-null Long, or the cast and unboxing
      // fail.
      long totalDuration = (Long)entry.getValue("totalDuration");

      return totalDuration >= totalDurationMinThreshold;
    }
  }

  public static class ProcessByExecutionStatePredicate<T extends AbstractProcessEntry> implements Predicate<T>
  {
    private int state;

    public ProcessByExecutionStatePredicate(int state)
    {
      this.state = state;
    }

    public boolean execute(T entry)
    {
      // Boxes the wanted state and compares it with equals, so only an Integer value with the same
      // number matches; a Long holding that number would not.
      return Integer.valueOf(state).equals(entry.getValue("state"));
    }
  }


  // ----------------
  // INSTANCE MEMBERS
  // ----------------

  private BPDBusinessProcessDiagramFactory bpdBusinessProcessDiagramFactory;
  /**
   * Filled on first use by its getter and null until then. Each helper instance holds its own
   * copy.
   */
  private TWProcessFactory twProcessFactory;

  private BPDEngineServicesDelegate bpdEngineServicesDelegate;
}
