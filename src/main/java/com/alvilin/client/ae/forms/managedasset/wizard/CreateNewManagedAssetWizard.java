/*
 * Shares one model between the wizard and every page added to it. Finish is allowed only while the
 * picked path names something readable. performFinish schedules a CreateManagedAssetJob with that
 * path and the subclass's asset type, and the job's doUpdateUI reloads the repository server node
 * so the new assets appear.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.managedasset.job.CreateManagedAssetJob;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.File;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Makes managed assets of the type the subclass gives from a file (or each file of a folder) in
 * the library's branch; the library is read again once they are made.
 */
public abstract class CreateNewManagedAssetWizard extends Wizard implements INewWizard
{
    private final CreateNewManagedAssetModel model = new CreateNewManagedAssetModel();

    protected abstract ManagedAsset.AssetType getAssetType();

    public CreateNewManagedAssetModel getModel()
    {
        return model;
    }

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
    }

    @Override
    public void addPage(IWizardPage page)
    {
        super.addPage(page);
        ((CreateNewBasicWizardPage) page).setModel(model);
    }

    @Override
    public boolean canFinish()
    {
        // File.canRead is false for a missing path, so a mistyped path keeps Finish disabled.
        return model.getAssetFilePath() != null && new File(model.getAssetFilePath()).canRead();
    }

    @Override
    public boolean performFinish()
    {
        new CreateManagedAssetJob(model.getAssetFilePath(), getAssetType())
        {
            @Override
            protected void doUpdateUI(List<ID<POType.ManagedAsset>> ids)
            {
                try
                {
                    // Runs once the job has made the assets, and is handed their ids, which this
                    // reload does not use.
                    AlraNoLibraryModel.getRepositoryServerNode().reload();
                }
                catch (Exception e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        }.schedule();
        // Returns true at once, so the wizard closes before the job finishes; failures of the
        // reload go to the plugin's handler.
        return true;
    }
}
