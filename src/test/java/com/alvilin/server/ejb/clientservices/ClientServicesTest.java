package com.alvilin.server.ejb.clientservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The designer's library calls through the client services delegate: the library tree of a
 * process app, rename and delete of an item, the org management licence check.
 */
public class ClientServicesTest
{
    @Test
    public void libraryTreeListsTheItemsOfAProcessApp() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("libraryTest");
        TestPackages.asUser("libraryTest", () -> {
            ClientServicesDelegate delegate = ClientServicesDelegateFactory.getInstance().newInstance();
            assertFalse(delegate.isOrgManagementSKUEnabled());

            ID<POType.Branch> app = TestPackages.newProject("Library App " + n, "LIB" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("notes.txt");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
            ManagedAssetFactory.getInstance().save(tip, asset);

            TWTreeElement element = find(delegate.getLibrary(tip), "notes.txt");
            assertEquals(POType.ManagedAsset, element.getElementType());
            assertEquals(tip, element.getVersioningContext());

            delegate.libraryRename(element, "readme.txt");
            assertEquals(null, find(delegate.getTWTreeElements(tip, POType.ManagedAsset), "notes.txt"));
            TWTreeElement renamed = find(delegate.getTWTreeElements(tip, POType.ManagedAsset), "readme.txt");

            List<TWTreeNode> nodes = new ArrayList<TWTreeNode>(Collections.singletonList(renamed));
            assertEquals(1, delegate.libraryDelete(tip, nodes, false).size());
            assertTrue(delegate.getTWTreeElements(tip, POType.ManagedAsset).isEmpty());
        });
    }

    private static TWTreeElement find(Iterable<? extends TWTreeElement> elements, String name)
    {
        for (TWTreeElement element : elements)
        {
            if (name.equals(element.getName()))
            {
                return element;
            }
        }
        return null;
    }
}
