/*
 * Shows a rendered chart preview for a layout reference inside a property editor, on an SWT
 * canvas. setValue stores the reference and calls updateImage, which schedules a background Job.
 * The job calls getImage to resolve the reference and have the server evaluate the chart
 * definition. It then decodes the returned bytes into an Image sized to the canvas and queues
 * redraws around that work. paintControl draws the current image, stretched when the canvas was
 * resized since it was built, or a placeholder text when there is none. Resize events mark the
 * image size wrong and request a new render, and dispose releases the image.
 */
package com.alvilin.client.ae.forms.common.editors;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class ChartDisplayEditor extends LabelPropertyEditor implements PaintListener
{
	private static final Logger logger = Logger.getLogger(ChartDisplayEditor.class);
	private Canvas canvas;
	/**
	 * Current chart image, owned by this editor: getImage replaces it, the dispose listener
	 * releases it, and null makes paint show placeholder text.
	 */
	private Image image = null;
	private Reference<POType.Layout> layoutRef;

	/**
	 * Canvas size in pixels, refreshed on each resize; getImage sizes the rendered chart from it.
	 */
	protected Point size;
	/**
	 * True from the moment a render job is scheduled until it finishes; read and set inside the
	 * synchronized updateImage.
	 */
	private boolean isUpdatingImage;
	/**
	 * Set when updateImage is called while a job is pending, so the job runs one more update at
	 * its end and the latest request is not lost.
	 */
	private boolean updateImageAgain;
	/**
	 * True after a resize until a new image is built; paint then stretches the old image to the
	 * new bounds.
	 */
	protected boolean imageSizeWrong;

	/**
	 * Total pixel margin around the chart; half goes on each side, so 6 gives a 3-pixel inset.
	 */
	private static int MARGIN = 6;

	protected void createEditorWidget (Composite parent, Map settings)
	{
		editorWidget = canvas = new Canvas(parent, SWT.NONE);

		// A newly created SWT control has zero size until laid out; the resize listener below
		// keeps this current.
		size = canvas.getSize();

		editorWidget.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed (DisposeEvent e)
				{
					if (image != null)
					{
						image.dispose();
						image = null;
					}
				}
			});

		canvas.addControlListener(new ControlListener()
			{
				public void controlResized (ControlEvent e)
				{
					size = canvas.getSize();
					// Lets paint stretch the existing image to the new size until the re-render
					// completes.
					imageSizeWrong = true;
					updateImage();
				}

				public void controlMoved (ControlEvent e)
				{
					// nothing
				}
			});

		GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalSpan = 3;

		editorWidget.setLayoutData(gd);

		canvas.addPaintListener(this);
	}

	/**
	 * At most one render job is scheduled at a time; a call while one is pending only sets
	 * updateImageAgain, so a burst of resizes yields one extra render rather than one per event.
	 */
	public synchronized void updateImage ()
	{
		if (!isUpdatingImage)
		{
			isUpdatingImage = true;
			updateImageAgain = false;

			Job job = new Job(Messages.ChartDisplayEditor_jobName)
			{
				protected IStatus run (IProgressMonitor monitor)
				{
					// The job runs off the UI thread, so every canvas access goes through
					// asyncExec and is rechecked for disposal inside the runnable.
					if (canvas != null && !canvas.isDisposed())
					{
						canvas.getDisplay().asyncExec(new Runnable()
						{
							@Override
							@UIThread
							public void run ()
							{
								if (canvas != null && !canvas.isDisposed())
									canvas.redraw();
							}
						});

						// Rendering runs here on the job thread; getImage holds this editor's
						// monitor, so an updateImage call from another thread waits until the
						// render finishes.
						getImage();

						if (canvas != null && !canvas.isDisposed())
						{
							// Second redraw shows the new image, or the updating text if getImage
							// returned null.
							canvas.getDisplay().asyncExec(new Runnable()
								{
									@Override
									@UIThread
									public void run ()
									{
										if (canvas != null && !canvas.isDisposed())
											canvas.redraw();
									}
								});
						}

						// Cleared before the check so the recursive updateImage call can schedule
						// a fresh job instead of only setting the flag again.
						isUpdatingImage = false;
						if (updateImageAgain)
							updateImage();
					}

					return Status.OK_STATUS;
				}
			};

			job.schedule();
		}
		else
		{
			updateImageAgain = true;
		}
	}

	/**
	 * Subclasses can optionally implement this method to update the chart image with new values.
	 */
	protected void updateChartImage ()
	{
		// nothing
	}

	@Override
	public void setValue (Object value)
	{
		// The value must be a layout reference or null; null makes paint show the prompt to choose
		// a chart.
		layoutRef = (Reference<POType.Layout>)value;
		updateImage();
	}

	/**
	 * Releases the previous image first, disposing it on the UI thread. Any early return therefore leaves image null and paint
	 * shows the placeholder text. Returns null when there is no reference, the reference does not
	 * resolve, the layout is not of type "chart", or loading fails.
	 */
	protected synchronized Image getImage ()
	{
		if (image != null)
		{
			final Image oldImage = image;
			image = null;
			// Disposed on the UI thread, so a paint in progress never draws a disposed image.
			canvas.getDisplay().asyncExec(new Runnable()
				{
					@Override
					@UIThread
					public void run ()
					{
						oldImage.dispose();
					}
				});
		}

		if (layoutRef != null)
		{
			try
			{
				VersioningContext context;
				// The versioning context comes from the edited data when it is a persisted object,
				// otherwise from the library's repository server node.
				if (getData() instanceof AbstractPO)
					context = ((AbstractPO)getData()).getVersioningContext();
				else
					context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

				ResolvedID<POType.Layout> resolvedLayoutId = Reference.resolveQuietly(context, layoutRef);
				Layout layout = null;
				// An unresolvable reference leaves layout null, which returns null below.
				if (resolvedLayoutId != null)
					layout = LayoutFactory.getInstance().findByPrimaryKey(resolvedLayoutId);

				if (layout != null && "chart".equals(layout.getDocumentType()))
				{
					// Cleared before rendering because the new image is built from the current
					// size.
					imageSizeWrong = false;
					return image = getImage(context, layout);
				}

				return null;
			}
			catch (AlraNoException e)
			{
				logger.warn("Failed to load layout", e);
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Evaluates the chart definition's scripts through a client services delegate, builds a chart
	 * object, lets subclasses adjust it, renders it at the canvas size less the margin, and
	 * decodes the bytes into an SWT Image; any exception is logged and gives null.
	 */
	private Image getImage (VersioningContext context, Layout chartLayout)
	{
		try
		{
			ChartFactory cf = ChartFactory.getInstance();

			// Evaluate the scripts in the chart definition on the server
			String chartData = chartLayout.getLayoutData();
			chartData = ClientServicesDelegateFactory.getInstance().newInstance().evaluateChartDefScript(context, chartData);

			ChartObject cobject = cf.getChartObject(new ChartDef(chartLayout.getName(), null, chartData));
			setupChartObject(cobject);

			// Each side is at least 25 pixels: a 100x10 canvas with margin 6 renders at 94x25.
			ChartDisplayData cdata = cobject.displayImage(new Dimension(Math.max(size.x - MARGIN, 25), Math.max(size.y - MARGIN, 25)), 0, true);
			byte[] imageData = cdata.getImageData();

			ByteArrayInputStream inStream = new ByteArrayInputStream(imageData);
			try
			{
				// The caller owns the new Image; getImage stores it in the image field.
				return new Image(canvas.getDisplay(), inStream);
			}
			finally
			{
				inStream.close();
			}
		}
		catch (Exception e)
		{
			logger.error("Exception getting image for layout", e);
			return null;
		}
	}

	/**
	 * Subclasses can optionally implement this method to be called on the
	 * ChartObject before creating the image.
	 * 
	 * @param cobject
	 */
	protected void setupChartObject (ChartObject cobject)
	{
		// nothing
	}

	@Override
	public void updateValue ()
	{
		// nothing
	}

	public void paintControl (PaintEvent e)
	{
		GC gc = e.gc;
		// Read once into a local so that a concurrent getImage setting the field to null cannot
		// switch images mid-paint.
		Image image = this.image;
		if (image != null)
		{
			if (imageSizeWrong)
			{
				Rectangle b = canvas.getBounds();
				// Stretches the whole source image into the bounds less the margin: a 200x100
				// image on a 306x156 canvas is drawn at (3,3) with size 300x150.
				gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, MARGIN/2, MARGIN/2, (b.width-MARGIN), (b.height-MARGIN));
			}
			else
			{
				// Drawn unscaled at a 3-pixel inset, since it was rendered for the current size.
				gc.drawImage(image, MARGIN/2, MARGIN/2);
			}	
		}
		else
		{
			Rectangle b = canvas.getBounds();
			// With no reference the prompt is shown; with a reference but no image, including
			// after a failed load, the updating text is shown, placed 50 pixels left of centre.
			if (layoutRef == null)
				gc.drawText(Messages.Graphics_draw_chartToSeePreview, (b.width / 2) - 50, b.height / 2);
			else
				gc.drawText(Messages.Graphics_draw_updatingChartPreview, (b.width / 2) - 50, b.height / 2);
		}
	}
}
