/*
 * Saves the diagram of the active service editor as a JPEG file. run asks for a file name on the
 * workbench shell. If the user picks one, run schedules a background job that takes the service
 * editor's diagram image, writes it as JPEG and disposes the image. Exceptions in the dialog step
 * or inside the job go to the plugin's exception handler. setActiveEditor must have supplied an
 * MPServiceEditor before run.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

public class SaveServiceAsImageActionDelegate extends ActionDelegate implements IEditorActionDelegate
{
   private static final Category logger = Category.getInstance(SaveServiceAsImageActionDelegate.class);

   private MPServiceEditor editor;

   public void run(IAction action)
   {
      try
      {
         if(logger.isDebugEnabled()) logger.debug("BEGIN: run()");
         FileDialog dialog = new FileDialog(AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.SAVE);
         // The filter only limits which files are shown; the name the user types is used
         // unchanged, with no extension added.
         dialog.setFilterExtensions(new String[]{"*.jpg"});
         // Returns null when the dialog is cancelled, and then nothing is scheduled.
         final String fileName = dialog.open();
         if(logger.isDebugEnabled()) logger.debug("fileName = " + fileName);
         if (fileName != null)
         {
            // The job reads the editor field when it runs, not when it is scheduled.
            Job job = new Job(Messages.SaveServiceAsImageActionDelegate_jobName) {
               protected IStatus run(IProgressMonitor monitor) {
                  try {
                     Image image = editor.getServiceEditor().getDiagramImage();
                     try {
                        ImageLoader imageLoader = new ImageLoader();
                        // Writes a single frame taken from the diagram image.
                        imageLoader.data = new ImageData[]{image.getImageData()};
                        imageLoader.save(fileName, SWT.IMAGE_JPEG);
                     } finally {
                        // The image is disposed even when saving throws, so its native resources
                        // are released either way.
                        image.dispose();
                     }
                     return Status.OK_STATUS;
                  } catch (Exception e) {
                     AEPlugin.getAEPlugin().handleException(e);
                  }
                  // Reached only after an exception has been handled; the job then ends with the
                  // cancel status rather than an error status.
                  return Status.CANCEL_STATUS;
               }
            };
            job.schedule();
         }
      }
      catch(Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Casts the target directly, so any other editor type, or an editor switch while a job is
    * queued, affects which diagram is saved.
    */
   public void setActiveEditor(IAction action, IEditorPart targetEditor)
   {
      editor = (MPServiceEditor)targetEditor;
   }
}
