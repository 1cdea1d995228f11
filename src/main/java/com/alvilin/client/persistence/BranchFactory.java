package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.List;
import java.util.Set;

/**
 * Finds, creates and saves the branches (workspaces) of process apps and toolkits through the
 * persistence services.
 */
public class BranchFactory extends AbstractUnversionedPOFactory<POType.Branch, Branch>
{
    private static final BranchFactory instance = new BranchFactory();

    public static BranchFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.Branch getPOType()
    {
        return POType.Branch;
    }

    @Override
    public Branch create()
    {
        return createBranch();
    }

    /** A new branch with a new id, not yet saved: versioned access opens its tip before saving it. */
    public Branch createBranch()
    {
        Branch branch = new Branch();
        branch.setId(TWUUID.newID(POType.Branch));
        return branch;
    }

    public Branch findByBranchId(ID<POType.Branch> branchId) throws AlraNoException
    {
        return findByPrimaryKey(branchId);
    }

    /** The unarchived branches of the project. */
    public List<Branch> findByProject(ID<POType.Project> projectId) throws AlraNoException
    {
        SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByProjectIdFilter(projectId));
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }

    /** The default branch of the project with that short name; null when there is none. */
    public Branch findDefaultBranchInProject(String projectShortName) throws AlraNoException
    {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if (project != null)
        {
            for (Branch branch : findByProject(project.getId()))
            {
                if (branch.getIsDefault())
                {
                    return branch;
                }
            }
        }
        return null;
    }

    /** The unarchived branch of the project with that name; null when there is none. */
    public Branch findByBranchNameProjectId(ID<POType.Project> projectId, String branchName) throws AlraNoException
    {
        for (Branch branch : findByProject(projectId))
        {
            if (branchName.equals(branch.getName()))
            {
                return branch;
            }
        }
        return null;
    }

    public void internalSave(Branch branch) throws AlraNoException
    {
        save(branch);
    }

    /** An acronym for a new branch of the project, unique among its branches' acronyms. */
    public String genUniqueBranchAcronym(ID<POType.Project> projectId, String name) throws AlraNoException
    {
        Set<String> taken = CollectionsFactory.newHashSet();
        for (Branch branch : findByProject(projectId))
        {
            taken.add(branch.getAcronym());
        }
        return uniqueAcronym(name, taken);
    }

    /**
     * The letters and digits of the name in upper case, at most 7 of them ("S" when there are none),
     * followed by the first number from 2 that makes it differ from the taken acronyms.
     */
    static String uniqueAcronym(String name, Set<String> taken)
    {
        StringBuilder base = new StringBuilder();
        for (char c : String.valueOf(name).toCharArray())
        {
            if (Character.isLetterOrDigit(c) && base.length() < 7)
            {
                base.append(Character.toUpperCase(c));
            }
        }
        if (base.length() == 0)
        {
            base.append('S');
        }
        String acronym = base.toString();
        for (int n = 2; taken.contains(acronym); n++)
        {
            acronym = base.toString() + n;
        }
        return acronym;
    }
}
