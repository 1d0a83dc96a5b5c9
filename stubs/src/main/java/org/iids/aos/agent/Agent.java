/* Stand-in for the agent platform's agent base class (the real platform is not available). */
package org.iids.aos.agent;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.iids.aos.exception.AgentScapeException;
import org.iids.aos.exception.AgentStartupException;
import org.iids.aos.exception.AgentUnknownException;
import org.iids.aos.exception.LocationUnknownException;
import org.iids.aos.exception.MessageException;
import org.iids.aos.log.Log;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;

/**
 * An agent: the host runs {@link #run()} on a thread of its own and calls {@link #cleanUp()} when it returns.
 */
public abstract class Agent implements Serializable, Runnable
{
    private static final long serialVersionUID = 1L;

    /** Marks the inbox of a stopped agent. */
    private static final Envelope STOP = new Envelope((AgentHandle) null, null, null);

    private transient Host host;

    private transient String[] args;

    private transient AgentHandle primary;

    private transient AgentScapeID location;

    private transient ServiceBroker broker;

    private transient Log log;

    private transient BlockingQueue<Envelope> inbox;

    private transient volatile boolean running;

    private transient volatile boolean dead;

    /** Called by the host before the agent's thread starts. */
    final void attach(final Host h, final String[] arguments, final AgentHandle handle, final AgentScapeID loc)
    {
        this.host = h;
        this.args = arguments.clone();
        this.primary = handle;
        this.location = loc;
        this.broker = new ServiceBroker(h, handle.toString());
        this.log = new Log(handle.toString());
        this.inbox = new LinkedBlockingQueue<>();
        this.running = true;
    }

    /** Body of the agent's thread: run, then clean up and leave the host. */
    final void live()
    {
        try
        {
            run();
        }
        catch (Throwable exception)
        {
            Log.console("Agent " + this.primary + " failed", exception);
        }
        this.running = false;
        try
        {
            cleanUp();
        }
        catch (Throwable exception)
        {
            Log.console("Agent " + this.primary + " failed to clean up", exception);
        }
        this.broker.releaseAll();
        this.host.unregister(this);
        this.dead = true;
    }

    /** @param envelope puts it in the inbox */
    final void deliver(final Envelope envelope)
    {
        this.inbox.add(envelope);
    }

    @Override
    public abstract void run();

    /** Called by the host on the agent's thread after {@link #run()} returns. */
    public void cleanUp()
    {
        // nothing to clean up here
    }

    /** @return the arguments the agent was started with */
    public String[] getArgs()
    {
        return this.args;
    }

    /** @return whether the agent has not been stopped */
    protected boolean agentRunning()
    {
        return this.running;
    }

    /** Stops the agent: {@link #agentRunning()} turns false and a blocked {@link #receiveMessage(boolean)} throws. */
    protected void stopRunning()
    {
        if (this.running)
        {
            this.running = false;
            this.inbox.add(STOP);
        }
    }

    /**
     * @param block whether to wait for a message
     * @return the next message, or {@code null} when there is none and block is false
     * @throws MessageException when the agent is stopped (or interrupted) before a message comes
     */
    protected Envelope receiveMessage(final boolean block) throws MessageException
    {
        final Envelope envelope;
        try
        {
            envelope = block ? this.inbox.take() : this.inbox.poll();
        }
        catch (InterruptedException exception)
        {
            throw new MessageException("Interrupted while waiting for a message", exception);
        }
        if (envelope == STOP)
        {
            this.inbox.add(STOP);
            throw new MessageException("Agent stopped");
        }
        return envelope;
    }

    /**
     * @param envelope delivers a copy of it to each receiver
     * @throws MessageException when a receiver is not on the host
     */
    protected void sendMessage(final Envelope envelope) throws MessageException
    {
        if (this.dead)
        {
            throw new IllegalStateException("Agent already died: " + this.primary);
        }
        this.host.send(envelope);
    }

    /**
     * @return a new handle whose messages come to this agent
     * @throws AgentUnknownException when the agent has left the host
     */
    protected AgentHandle createAgentHandle() throws AgentUnknownException
    {
        return this.host.newHandle(this);
    }

    /** @return the handle made when the agent started */
    protected AgentHandle getPrimaryHandle()
    {
        return this.primary;
    }

    /** @return the services of the host */
    protected ServiceBroker getServiceBroker()
    {
        return this.broker;
    }

    /** @return the agent's log */
    protected Log getLog()
    {
        return this.log;
    }

    /**
     * @return the locations of the host
     * @throws AgentScapeException not thrown here
     */
    protected List<AgentScapeID> listLocations() throws AgentScapeException
    {
        return this.host.getLocations();
    }

    /**
     * @param target another location of the host
     * @throws AgentScapeException when the location is not on the host
     */
    protected void move(final AgentScapeID target) throws AgentScapeException
    {
        this.host.checkLocation(target);
        this.location = target;
    }

    /** @return the agent's location */
    public AgentScapeID getCurrentLocation()
    {
        return this.location;
    }

    /**
     * Starts another agent, owned by this one.
     * @param target the location
     * @param archive the agent jar
     * @param arguments its arguments
     * @return the handles of the new agent and of this one
     * @throws LocationUnknownException when the location is not on the host
     * @throws AgentStartupException when the agent class cannot be made
     */
    public AgentInfo startAgent(final AgentScapeID target, final AgentArchive archive, final String[] arguments)
            throws LocationUnknownException, AgentStartupException
    {
        return this.host.start(target, archive.getMainClass(), arguments, this.primary);
    }
}
