/*
 * Adds a pool to the diagram given through setDiagram, which must be called before execute.
 * Execute creates a 500 by 200 pool named from Messages.NextAvailableName_text and keeps it for
 * undo; a BpmnException goes to the plugin's handler.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.commands.Command;

/**
 * Creates a new Pool
 */
public class CreateNewPoolCommand extends Command {
  private BPDViewBusinessProcessDiagram diagram;
  private BPDViewPool newPool;

  public void execute() {
    try {
      newPool = diagram.createPool(Messages.NextAvailableName_text, new BPDSizeImpl(
              500, 200));
    }
    catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    // If creation failed before any pool was stored, newPool is still null and undo does nothing.
    if (newPool != null) {
      newPool.remove();
    }
  }

  public void setDiagram(BPDViewBusinessProcessDiagram diagram) {
    this.diagram = diagram;
  }


}
