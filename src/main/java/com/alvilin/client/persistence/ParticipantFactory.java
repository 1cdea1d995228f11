package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

/**
 * Finds and saves the participants through the persistence services.
 */
public class ParticipantFactory extends AbstractVersionedPOFactory<POType.Participant, Participant>
{
    private static final ParticipantFactory instance = new ParticipantFactory();

    private ParticipantFactory()
    {
        super(POType.Participant);
    }

    public static ParticipantFactory getInstance()
    {
        return instance;
    }

    @Override
    public Participant create()
    {
        return new Participant();
    }

    /** A new participant (record state 1), with its id given here when asked, so that it can be referred to once saved. */
    public Participant createParticipant(boolean withNewId)
    {
        Participant participant = new Participant();
        participant.setRecordState(1);
        if (withNewId)
        {
            participant.setId(TWUUID.newID(POType.Participant));
        }
        return participant;
    }

    /** The participant the reference leads to from the context; throws when there is none. */
    public Participant findByPrimaryKey(VersioningContext context, Reference<POType.Participant> reference) throws AlraNoException
    {
        ResolvedID<POType.Participant> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }
}
