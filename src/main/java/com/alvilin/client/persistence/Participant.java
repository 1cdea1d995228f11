package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.math.BigDecimal;
import java.util.List;

/**
 * A participant of a process application (a library item): the role that a user group of the
 * server stands for in each snapshot (see the ParticipantGroups bean). A standard participant
 * (definition type 3) lists its members as addresses: "GROUP:" and a group's name, or "USER:"
 * and a user's name.
 */
public class Participant extends AbstractLibraryPO<POType.Participant> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer definitionType;
    private BigDecimal simulationGroupSize;
    private final List<String> standardMembers = CollectionsFactory.newArrayList();

    @Override
    public POType.Participant getPOType()
    {
        return POType.Participant;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public Integer getDefinitionType()
    {
        return definitionType;
    }

    public void setDefinitionType(Integer definitionType)
    {
        this.definitionType = definitionType;
    }

    /** Whether the participant is defined by an organization expression (definition type 2). */
    public boolean isDefinedAsOrganizationExpression()
    {
        return definitionType != null && definitionType.intValue() == 2;
    }

    /**
     * The organization expression of a participant of definition type 2: none, as no editor defines
     * a participant so and LSW_PARTICIPANT stores no expression.
     */
    public OrganizationExpression getOrganizationExpression()
    {
        return null;
    }

    public List<String> getStandardMembers()
    {
        return standardMembers;
    }

    /** How many users the participant stands for in a simulation; null when not told. */
    public BigDecimal getSimulationGroupSize()
    {
        return simulationGroupSize;
    }

    public void setSimulationGroupSize(BigDecimal simulationGroupSize)
    {
        this.simulationGroupSize = simulationGroupSize;
    }
}
