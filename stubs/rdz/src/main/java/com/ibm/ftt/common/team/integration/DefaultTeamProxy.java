/*
 * Stand-in for com.ibm.ftt.common.team.integration.DefaultTeamProxy of IBM Developer for z/OS: the base
 * class of the team proxies.
 */
package com.ibm.ftt.common.team.integration;

/**
 * The base of a team proxy.
 */
public abstract class DefaultTeamProxy implements ITeamProxy {
}
