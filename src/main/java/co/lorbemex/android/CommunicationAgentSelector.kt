package co.lorbemex.android

import co.lorbemex.android.commons.domain.agent.Agent

class CommunicationAgentSelector : AgentProvider {
	val agents = HashMap<String, Agent>()
	val userStates = HashMap<String, Int>()
	val communications = ArrayList<CallParticipant>()

	object JoinTimeComparator : Comparator<Agent> {
		override fun compare(l: Agent, r: Agent): Int {
			return l.joinTime.compareTo(r.joinTime)
		}
	}

	/**
	 * Only communications whose status is "connected" contribute agents; events with a null agent
	 * are dropped, so the list may be empty.
	 */
	override fun getAgents(): ArrayList<Agent> {
		val activeAgents = communications
			.filter { it.getStatus() == "connected" }
			.mapNotNull { it.getAgent() }
		return ArrayList(activeAgents)
	}

	fun getSortedAgents(): List<Agent> {
		val enabledAgentByIds = linkedMapOf<String, Agent>()
		agents.forEach {
			val agentId = it.value.id
			// A user with no recorded state counts as state 0, so unknown agents stay eligible.
			val state = userStates["user-$agentId"] ?: 0
			// Agents in any state other than 0 or 1 are left out of the sorted list.
			if (state == 0 || state == 1) {
				enabledAgentByIds[it.key] = it.value
			}
		}
		val sortedAgents = enabledAgentByIds.values.toMutableList()
		// Ascending by joinTime, so the last element is the agent who joined most recently.
		sortedAgents.sortWith(JoinTimeComparator)
		return sortedAgents
	}

	/**
	 * Select the best candidate agent among connected agents.
	 *
	 * @return an agent who can handle request use case
	 */
	fun selectAgent(communication: Communication): Agent? {
		var selectedAgent: Agent? = communication.agent

		/* Check whether the last agent who treated the communication is available */
		if (selectedAgent != null) {
			// The previous agent is reused only when in state 1; an unknown state (0) falls
			// through to the join-time pick.
			val lastAgentState = userStates["user-${selectedAgent.id}"] ?: 0
			if (lastAgentState == 1) {
				return selectedAgent
			}
		}

		/* Select agent in the order which agent has joined last */
		val sortedAgents = getSortedAgents()
		if (sortedAgents.isNotEmpty()) {
			// Takes the latest joiner, e.g. join times 10, 20, 30 give the agent with 30.
			selectedAgent = sortedAgents[sortedAgents.size - 1]
		}

		// The virtual agent is used only when there is no previous agent and no eligible agent.
		return selectedAgent ?: communication.virtualAgent
	}

	override fun isAvailable(): Boolean {
		// Any connected agent makes this false; otherwise it is true while the end user is
		// connected.
		return if (getAgents().isEmpty()) {
			val endUserConnectedEvent = communications.find {
				it.getStatus() == "connected" &&
					it.getType() == "end_user"
			}
			endUserConnectedEvent != null
		} else {
			false
		}
	}

	/** A chat member (agent identity "user-<id>") joined: it counts as connected (state 1). */
	fun onMemberJoined(identity: String) {
		userStates[identity] = 1
	}

	/** A chat member left: state 2, which takes its agent out of [getSortedAgents]. */
	fun onMemberLeft(identity: String) {
		userStates[identity] = 2
	}

	/** The agent the chat is assigned to becomes a known agent, keyed by its chat identity. */
	fun onAgentAssigned(agent: Agent) {
		agents["user-${agent.id}"] = agent
	}
}
