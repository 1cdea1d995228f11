/*
 * Asks the user for a folder, then runs a server job that fetches report XML for the current
 * diagram, writes each report to that folder as a .xml file plus an XSLT-rendered .html file, and
 * loads the diagram each report names. The job's doUpdateUI step saves a JPEG of each loaded
 * diagram, taken from an open multi-page editor when there is one and from a newly built editor
 * input otherwise, and then opens the current diagram's HTML page in a browser. The stylesheet is
 * copied into the folder only when no file of that name is already there. ServerOperationObject
 * carries the page path and the loaded diagrams from doServerOperation to doUpdateUI.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.FileUtilities;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.XSLTransformations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.ui.IEditorInput;
import org.jdom.Document;
import org.jdom.Element;

public class GenerateReportActionDelegate extends AbstractBPDAction
   {

/**
 * Log4J category.
 */
   private static final Logger logger = Logger.getLogger(GenerateReportActionDelegate.class);

   /**
    * Charset used for both the .xml and the .html file written for each report.
    */
   private static final String OUTPUT_ENCODING = "UTF-8";

   /**
    * Used twice: appended to "/xslt/" to find the plugin's stylesheet, and appended to the chosen
    * folder to name the copy that the transform reads.
    */
   private static final String GENERATEPROCESSREPORT_XSLT             = "/generateProcessReport.xslt";

   /*
    * (non-Javadoc)
    * 
    * @see com.alvilin.client.ae.forms.bpd.actions.AbstractBPDAction#run(org.eclipse.jface.action.IAction)
    */
   @Override
   public void run(IAction action)
      {
      // Holds only the current diagram's id, but basicReport may return several reports, so the
      // loop below handles any number of them.
      final List<ID<POType.BPD>> list = CollectionsFactory.newArrayList();

      list.add(getBPDAEModel().getDiagram().getId());
      try
         {
            // The folder dialog is parented to the shell of the parent editor's site.
            final DirectoryDialog dialog = new DirectoryDialog(this.getEditor().getParentEditor().getSite()
               .getShell());

            dialog.setMessage(Messages.GenerateReportActionDelegate_message_1);
            dialog.setText(Messages.GenerateReportActionDelegate_text_1);
            // open() returns null when the dialog is cancelled, and then no job is created or
            // scheduled.
            final String directory = dialog.open();
            if (directory == null)
               return;
            if (logger.isDebugEnabled())
               logger.debug("Selected directory is " + directory); //$NON-NLS-1$
            // The job title is built from the current diagram's name, and the anonymous job reads
            // the final locals directory and list.
            TWServerJob<ServerOperationObject> job = new TWServerJob<ServerOperationObject>(
               NLS.bind(Messages.GenerateReportActionDelegate_jobName, this.getBPDAEModel().getDiagram().getName()))
            {

               @Override
               protected ServerOperationObject doServerOperation(IProgressMonitor monitor) throws Exception
                  {
                     // Keyed by diagram id, so when two reports carry the same id the later
                     // diagram replaces the earlier one and doUpdateUI makes one image for that
                     // id.
                     Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpdIds = CollectionsFactory.newHashMap();
                     final File source = AEPlugin.getAEPlugin()
                        .getExternalResource("/xslt/" + GENERATEPROCESSREPORT_XSLT);
                     final File dest = new File(directory + GENERATEPROCESSREPORT_XSLT);
                     // Creates the folder chain for the stylesheet copy in case the chosen path
                     // does not yet exist.
                     dest.getParentFile().mkdirs();
                     // A stylesheet already in the folder is kept and used for every transform in
                     // this run.
                     if (!dest.exists())
                        FileUtilities.copyFile(source, dest);
                     else if (logger.isDebugEnabled())
                        logger.debug("Ignore moving report xslt.."); //$NON-NLS-1$
                     String returningFileName = StringUtilities.replaceString(directory + "/bpd_" //$NON-NLS-1$
                        + GenerateReportActionDelegate.this.getEditor().getModel().getDiagram().getName() + ".html", " ", "%20", false); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                     monitor.subTask(Messages.GenerateReportActionDelegate_subtaskName_1);
                     // Returns a raw list whose elements are cast to String below, one XML report
                     // per entry, built in the current diagram's versioning context.
                     List reports = ExportImportServiceDelegateFactory.getInstance().newInstance().basicReport(
                        GenerateReportActionDelegate.this.getBPDAEModel().getDiagram().getVersioningContext(), list);
                     monitor.subTask(Messages.GenerateReportActionDelegate_subtaskName_2);
                     Iterator iter = reports.iterator();
                     while (iter.hasNext())
                        {
                           String content = (String) iter.next();
                           // Each report is expected to have root/bpd/BusinessProcessDiagram/name
                           // and root/bpd/bpdId. A missing element causes a NullPointerException,
                           // which the IOException catch below does not handle, so the server
                           // operation ends there.
                           Document doc = XMLUtilities.stringToDocument(content);
                           Element bpdName = doc.getRootElement().getChild("bpd").getChild("BusinessProcessDiagram") //$NON-NLS-1$ //$NON-NLS-2$
                              .getChild("name"); //$NON-NLS-1$
                           Element bpdId = doc.getRootElement().getChild("bpd").getChild("bpdId"); //$NON-NLS-1$ //$NON-NLS-2$
                           // Base path without an extension, for example "/tmp/out/bpd_Order
                           // Flow", shared by the .xml and .html files of this report.
                           String filename = directory + "/bpd_" + bpdName.getText(); //$NON-NLS-1$
                           // Parses the id from its external string form and casts it to a BPD id,
                           // to use as both the lookup key and the map key.
                           ID<POType.BPD> bpdIdPk = POType.BPD.cast(ID.fromExternalString(bpdId.getText()));
                           // Loads the diagram in the current diagram's versioning context so
                           // doUpdateUI can render an image of it.
                           BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory
                              .getInstance().findByPrimaryKey(
                                 GenerateReportActionDelegate.this.getBPDAEModel().getDiagram().getVersioningContext(),
                                 bpdIdPk);
                           bpdIds.put(bpdIdPk, diagram);
                           // An IOException on one report is handed to the plugin, and the loop
                           // moves on to the next report.
                           try
                              {
                                 java.io.File fle = new java.io.File(filename + ".xml"); //$NON-NLS-1$
                                 // If the file already exists, createNewFile just returns false,
                                 // and the FileOutputStream below overwrites the file's contents.
                                 fle.createNewFile();
                                 // Writes the report string exactly as the service returned it,
                                 // not the parsed document.
                                 Writer writer = new OutputStreamWriter(new FileOutputStream(fle), OUTPUT_ENCODING);
                                 try
                                    {
                                       writer.write(content);
                                    }
                                 finally
                                    {
                                       // Closing in finally releases the file handle even when the
                                       // write fails.
                                       writer.close();
                                    }

                                 // Transforms the parsed document with the stylesheet copy in the
                                 // output folder, not the plugin resource.
                                 String html = XSLTransformations.transform(doc, dest.getAbsolutePath());
                                 fle = new java.io.File(filename + ".html"); //$NON-NLS-1$
                                 fle.createNewFile();
                                 writer = new OutputStreamWriter(new FileOutputStream(fle), OUTPUT_ENCODING);
                                 try
                                    {
                                       writer.write(html);
                                    }
                                 finally
                                    {
                                       writer.close();
                                    }
                              }
                           catch (IOException e)
                              {
                                 com.alvilin.client.ae.AEPlugin.getAEPlugin().handleException(e);
                              }

                        }
                     // The file name is never null here, but bpdIds can be empty when the service
                     // returns no reports.
                     return new ServerOperationObject(returningFileName, bpdIds);

                  }

               @Override
               protected void doUpdateUI(ServerOperationObject serverOperationObject)
                  {
                     // generate an image at the same time.
                     String filename = serverOperationObject.filename;
                     if (logger.isDebugEnabled())
                        logger.debug("file: " + filename);
                     // With a null name, neither images nor the browser page are produced.
                     if (filename != null)
                        {
                           Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> diagrams = serverOperationObject.bpds;
                           for (BPDBusinessProcessDiagramImpl diagram : diagrams.values())
                              {
                                 TWEditor editor = null;
                                 // Looks up the library item in the versioning context of the
                                 // loaded diagram.
                                 TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                                    diagram.getVersioningContext(), diagram.getId());
                                 if (item != null)
                                    {
                                       // Finds the editor, if any, that is open on this library
                                       // item; editor stays null when no item is found.
                                       editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
                                    }
                                 // An open multi-page BPD editor supplies the image from the
                                 // BPDEditor it contains.
                                 if ((editor != null) && (editor instanceof MPBPDEditor))
                                    {
                                       BPDEditor bpdEditor = ((MPBPDEditor) editor).getBPDEditor();
                                       if (bpdEditor != null)
                                          createImage(bpdEditor);
                                       else
                                          GenerateReportActionDelegate.logger
                                             .error("Could not create image, because BPD editor instance is null. Editor: " + editor //$NON-NLS-1$
                                                + "; " + "Diagram: " + diagram); //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                 else if (editor == null)
                                    {
                                       // With no open editor, builds an input from a new model
                                       // that wraps the loaded diagram. Unlike the lookup above,
                                       // this one uses the current diagram's versioning context.
                                       TWEditorInput editorInput = new TWEditorInput(
                                          new TWBPDAEModel(diagram), AlraNoLibraryModel.getRepositoryServerNode()
                                             .findLibraryItem(
                                                GenerateReportActionDelegate.this.getBPDAEModel().getDiagram()
                                                   .getVersioningContext(), diagram.getId()));
                                       // Renders the image from that input rather than from an
                                       // open editor.
                                       createImage(editorInput);
                                    }
                                 else
                                    GenerateReportActionDelegate.logger
                                       .error("Could not create image, because editor doesn't instance of BPDEditor. Editor: " //$NON-NLS-1$
                                          + editor + "; " + "Diagram: " + diagram); //$NON-NLS-1$ //$NON-NLS-2$
                              }
                        }
                     if (filename != null)
                        BrowserControl.displayURL("file:///" + filename);
                  }

               // Saves the editor's process image as bpd_<diagram name>.jpg in the chosen folder,
               // the same prefix the report files use.
               private void createImage(BPDEditor editor)
                  {
                     Image img = editor.getProcessImage();
                     ImageLoader imageLoader = new ImageLoader();
                     // ImageLoader saves from ImageData, so the pixel data is copied out of the
                     // Image before it is saved.
                     imageLoader.data = new ImageData[] { img.getImageData() };
                     imageLoader.save(directory + "/bpd_" + editor.getModel().getDiagram().getName() + ".jpg", //$NON-NLS-1$ //$NON-NLS-2$
                        SWT.IMAGE_JPEG);
                     // Disposing frees the image's native resources once the JPEG has been
                     // written.
                     img.dispose();
                  }

               // The input must be a TWEditorInput whose model is a TWBPDAEModel, or the casts
               // below throw ClassCastException. The image is named from that model's getName().
               private void createImage(IEditorInput input)
                  {
                     TWBPDAEModel twbpdaeModel = (TWBPDAEModel) ((TWEditorInput) input).getModel();
                     // Builds the editor under this action's own viewer control and returns the
                     // rendered image, which this method then disposes.
                     Image img = BPDEditor.createBPDEditorAndProcessImage((Composite) GenerateReportActionDelegate.this.getEditor()
                        .getRooteditPart().getViewer().getControl(), input);
                     ImageLoader imageLoader = new ImageLoader();
                     imageLoader.data = new ImageData[] { img.getImageData() };
                     imageLoader.save(directory + "/bpd_" + twbpdaeModel.getName() + ".jpg", //$NON-NLS-1$ //$NON-NLS-2$
                        SWT.IMAGE_JPEG);
                     img.dispose();
                  }

            };

            job.schedule();

         }
      catch (Exception e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }

   /**
    * Inner holder that passes the page path and the id-to-diagram map to doUpdateUI.
    */
   class ServerOperationObject
      {
         public String                                                     filename;
         public Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpds;

         public ServerOperationObject(String filename,
            Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpdIds)
            {
               super();
               this.filename = filename;
               this.bpds = bpdIds;
            }
      }

   }
