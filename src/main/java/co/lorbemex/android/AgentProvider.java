package co.lorbemex.android;

import java.util.ArrayList;

/**
 * An interface to provide agent list and its availability.
 */
public interface AgentProvider {

    /**
     * Agent provider availability to provide the list.
     *
     * @return Whether or not we have the information.
     */
    boolean isAvailable();

    /**
     * @return List of agents.
     */
    ArrayList getAgents();

}
