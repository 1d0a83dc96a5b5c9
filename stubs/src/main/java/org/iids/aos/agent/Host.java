/* Stand-in for the agent platform's host (the real platform is not available). */
package org.iids.aos.agent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.iids.aos.blackboardservice.Blackboard;
import org.iids.aos.exception.AgentStartupException;
import org.iids.aos.exception.AgentUnknownException;
import org.iids.aos.exception.LocationUnknownException;
import org.iids.aos.exception.MessageException;
import org.iids.aos.exception.StartupException;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.servlet.WebServer;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;

/**
 * A host in this JVM, known by name: its locations, its agents (each on a daemon thread) by handle, one blackboard and
 * one web server.
 */
public final class Host
{
    private static final Map<String, Host> HOSTS = new ConcurrentHashMap<>();

    private final String name;

    private final AtomicLong ids = new AtomicLong();

    private final List<AgentScapeID> locations = new CopyOnWriteArrayList<>();

    private final Map<AgentHandle, Agent> agents = new ConcurrentHashMap<>();

    /** Handles of clients: messages to them are dropped. */
    private final Set<AgentHandle> clients = ConcurrentHashMap.newKeySet();

    final Blackboard blackboard = new Blackboard();

    final WebServer web = new WebServer();

    private final CountDownLatch down = new CountDownLatch(1);

    private Host(final String name)
    {
        this.name = name;
    }

    /**
     * Starts a host, or with join adds the locations to the running host of that name.
     * @param name the host name
     * @param locationNames its locations
     * @param join whether to join a running host
     * @throws StartupException when a host of that name runs and join is false
     */
    public static synchronized void boot(final String name, final List<String> locationNames, final boolean join)
            throws StartupException
    {
        if (HOSTS.containsKey(name) && !join)
        {
            throw new StartupException("Host already runs: " + name);
        }
        final Host host = HOSTS.computeIfAbsent(name, Host::new);
        for (String location : locationNames)
        {
            if (!host.locations.contains(new AgentScapeID(location)))
            {
                host.locations.add(new AgentScapeID(location));
            }
        }
    }

    /**
     * @param name the host name
     * @return the running host, or {@code null}
     */
    public static Host get(final String name)
    {
        return HOSTS.get(name);
    }

    /**
     * @param location a location name
     * @return a running host with that location, or {@code null}
     */
    public static Host withLocation(final String location)
    {
        return HOSTS.values().stream().filter(h -> h.locations.contains(new AgentScapeID(location))).findFirst()
                .orElse(null);
    }

    /** @return a copy of the locations */
    public List<AgentScapeID> getLocations()
    {
        return new ArrayList<>(this.locations);
    }

    /** @return a new handle of a client; messages to it are dropped */
    public AgentHandle newClientHandle()
    {
        final AgentHandle handle = new AgentHandle(this.name + "/c" + this.ids.incrementAndGet());
        this.clients.add(handle);
        return handle;
    }

    /**
     * Makes an agent with the no-argument constructor of the class (loaded by this program's class loader) and runs it on
     * a daemon thread of its own.
     * @param location where it runs
     * @param mainClass a subclass of {@link Agent}
     * @param args its arguments
     * @param owner handle of the starter
     * @return the handles of the starter and the new agent
     * @throws LocationUnknownException when the location is not on this host
     * @throws AgentStartupException when the class cannot be made into an agent
     */
    public AgentInfo start(final AgentScapeID location, final String mainClass, final String[] args, final AgentHandle owner)
            throws LocationUnknownException, AgentStartupException
    {
        checkLocation(location);
        final Agent agent;
        try
        {
            agent = Class.forName(mainClass, true, Agent.class.getClassLoader()).asSubclass(Agent.class)
                    .getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException | LinkageError exception)
        {
            throw new AgentStartupException("Cannot make agent " + mainClass, exception);
        }
        final AgentHandle handle = new AgentHandle(this.name + "/a" + this.ids.incrementAndGet());
        agent.attach(this, args == null ? new String[0] : args, handle, location);
        this.agents.put(handle, agent);
        final Thread thread = new Thread(agent::live, handle.toString());
        thread.setDaemon(true);
        thread.start();
        return new AgentInfo(owner, handle);
    }

    /**
     * Delivers a copy of the envelope to each receiver.
     * @param envelope the message
     * @throws MessageException when a receiver is not on this host
     */
    public void send(final Envelope envelope) throws MessageException
    {
        if (envelope == null || envelope.getTo() == null || envelope.getTo().isEmpty())
        {
            throw new MessageException("No receiver");
        }
        for (AgentHandle to : envelope.getTo())
        {
            if (to == null || !this.agents.containsKey(to) && !this.clients.contains(to))
            {
                throw new MessageException("Unknown receiver: " + to);
            }
        }
        for (AgentHandle to : envelope.getTo())
        {
            final Agent agent = this.agents.get(to);
            if (agent != null)
            {
                agent.deliver(copy(envelope));
            }
        }
    }

    /**
     * Stops every agent, waits for them to leave, stops the web server and forgets this host.
     * @param timeoutMillis longest wait for the agents
     * @return whether all agents left in time
     * @throws InterruptedException when interrupted while waiting
     */
    public boolean shutdown(final long timeoutMillis) throws InterruptedException
    {
        this.agents.values().forEach(Agent::stopRunning);
        final long end = System.currentTimeMillis() + timeoutMillis;
        while (!this.agents.isEmpty() && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
        this.web.stop();
        HOSTS.remove(this.name, this);
        this.down.countDown();
        return this.agents.isEmpty();
    }

    /** Waits until the host is shut down: the host runs as long as the thread that waits here. */
    public void awaitShutdown()
    {
        try
        {
            this.down.await();
        }
        catch (InterruptedException exception)
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param location a location
     * @throws LocationUnknownException when it is not on this host
     */
    void checkLocation(final AgentScapeID location) throws LocationUnknownException
    {
        if (!this.locations.contains(location))
        {
            throw new LocationUnknownException("No location " + location + " on host " + this.name);
        }
    }

    /**
     * @param agent an agent of this host
     * @return a new handle whose messages go to the agent
     * @throws AgentUnknownException when the agent is not (or no longer) on this host
     */
    AgentHandle newHandle(final Agent agent) throws AgentUnknownException
    {
        if (this.agents.values().stream().noneMatch(a -> a == agent))
        {
            throw new AgentUnknownException("Agent not on host " + this.name);
        }
        final AgentHandle handle = new AgentHandle(this.name + "/a" + this.ids.incrementAndGet());
        this.agents.put(handle, agent);
        return handle;
    }

    /** @param agent removes all its handles */
    void unregister(final Agent agent)
    {
        this.agents.values().removeIf(a -> a == agent);
    }

    /**
     * Copies through serialization, as a message between hosts would be; gives the object itself when it cannot.
     * @param object what to copy
     * @param <T> its type
     * @return the copy
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(final T object)
    {
        try
        {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
            {
                return (T) in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException exception)
        {
            return object;
        }
    }
}
