/*
 * Stand-in for the platform entry point of the source-control/work-item server's client
 * library, which no registry serves. The stand-in client (com.ibm.teamcity.rtc.RTCChangeBuilder)
 * reads a local data directory, so there is no platform to start.
 */
package com.ibm.team.repository.client;

public class TeamPlatform {

	public static void startup() {
		// nothing to start for the local stand-in
	}

	public static void shutdown() {
		// nothing to stop for the local stand-in
	}
}
