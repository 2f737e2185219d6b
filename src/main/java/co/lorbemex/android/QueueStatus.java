package co.lorbemex.android;

import co.lorbemex.android.commons.domain.agent.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * QueueStatus holds information of waiting situation.
 * And provides information about status waitTime, paused, agent list.
 */
public class QueueStatus {

    public final AgentProvider provider;
    public long waitTime;
    public boolean ready;
    public boolean busy;
    public boolean paused;
    public boolean priority;

    /**
     * With no provider, the agent list is empty and hasOnlineAgents is false.
     */
    public QueueStatus() {
        this.provider = null;
    }

    /**
     * Same as the no-argument constructor. The int is ignored, and this is what the delegating
     * subclass calls.
     */
    public QueueStatus(int ignored) {
        this();
    }

    public QueueStatus(CommunicationAgentSelector provider) {
        this.provider = provider;
        this.ready = false;
        this.busy = false;
        this.waitTime = 0;
        this.paused = false;
    }

    /**
     * @return the estimated waittime for this queue.
     */
    public long getWaitTime() {
        return waitTime;
    }

    /**
     * @return a List of agents in this queue with metadata
     */
    public List<Agent> getAgents() {
        // A new list is returned each time there is no provider.
        if (provider == null) {
            return new ArrayList<>();
        } else {
            return provider.getAgents();
        }
    }

    /**
     * @return queue paused state
     */
    public boolean isPaused() {
        return paused;
    }

    public boolean isPriority() {
        return priority;
    }

    /**
     * @return the whether or not the agent is ready for the channel
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * @return the whether or not agent is busy for this channel
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * @return true if there are online agents for this channel
     */
    public boolean hasOnlineAgents() {
        return provider != null && provider.isAvailable();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Forwards most reads and setPaused to the delegate. isPaused reads the delegate's field
     * directly, while isPriority reads the enclosing instance, not the delegate.
     */
    public final class DelegatingQueueStatus extends QueueStatus {
        public final QueueStatus delegate;

        public DelegatingQueueStatus(QueueStatus status) {
            super(0);
            this.delegate = status;
        }

        @Override
        public final long getWaitTime() {
            return delegate.getWaitTime();
        }

        @Override
        public final List<Agent> getAgents() {
            return delegate.getAgents();
        }

        @Override
        public final boolean isPaused() {
            return delegate.paused;
        }

        @Override
        public final boolean isPriority() {
            return QueueStatus.this.priority;
        }

        @Override
        public final boolean isReady() {
            return delegate.isReady();
        }

        @Override
        public final boolean isBusy() {
            return delegate.isBusy();
        }

        @Override
        public final boolean hasOnlineAgents() {
            return delegate.hasOnlineAgents();
        }

        @Override
        public final void setPaused(boolean paused) {
            delegate.setPaused(paused);
        }
    }

}
