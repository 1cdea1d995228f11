/*
 * String keys under which the process server looks its beans up in the registry. Because the
 * interface extends RegistryConstants, code that implements or references it gets the shared keys
 * and these server keys together.
 */
package com.alvilin.server;

/**
 * Names of the process server's beans in the registry, besides the shared ones.
 */
public interface PsRegistryConstants extends RegistryConstants
{
    /**
     * Takes the client-side constant's value rather than its own literal, so client and server
     * code look this bean up under the same name.
     */
    String CONTEXT_DEPENDENCIES_LOOKUP = com.alvilin.client.PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP;
    String DAO_DEPLOYMENT_PACKAGE = "deploymentPackageDAO";
    String DAO_ENVIRONMENT_VARIABLE = "environmentVariableDAO";
    String DAO_GROUP_GROUP_MEMBER = "groupGroupMemberDAO";
    String DAO_PARAMETER_MAPPING = "parameterMappingDAO";
    String DAO_PARTICIPANT_GROUP = "participantGroupDAO";
    String DAO_USER = "userDAO";
    String DAO_USER_GROUP = "userGroupDAO";
    String DAO_USER_GROUP_MEMBER = "userGroupMemberDAO";
    String MESSAGE_ROUTING_CACHE = "messageRoutingCache";
    String PROCESS_SEARCH_ENGINE_FACTORY = "processSearchEngineFactory";
    String SERVER_CACHE_MANAGER = "serverCacheManager";
    String WEB_SERVICE_CLASS_GENERATOR = "webServiceClassGenerator";
}
