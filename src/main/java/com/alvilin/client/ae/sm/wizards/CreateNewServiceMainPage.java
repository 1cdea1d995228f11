package com.alvilin.client.ae.sm.wizards;

/**
 * The name under which the main pages of the new-service wizards log.
 */
public final class CreateNewServiceMainPage
{
    private CreateNewServiceMainPage()
    {
    }
}
