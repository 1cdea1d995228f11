/*
 * Stand-in for the exception of the source-control/work-item server's client library, which no
 * registry serves: thrown when the server (here a local data directory) cannot answer.
 */
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
