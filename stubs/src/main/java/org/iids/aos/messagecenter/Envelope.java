/* Stand-in for the agent platform's message envelope (the real platform is not available). */
package org.iids.aos.messagecenter;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.iids.aos.systemservices.communicator.structs.AgentHandle;

/** A message: receivers, sender and data. */
public class Envelope implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<AgentHandle> to;

    private final AgentHandle from;

    private final Serializable data;

    /**
     * @param to the receiver
     * @param from the sender
     * @param data the content
     */
    public Envelope(final AgentHandle to, final AgentHandle from, final Serializable data)
    {
        this(Collections.singletonList(to), from, data);
    }

    /**
     * @param to the receivers
     * @param from the sender
     * @param data the content
     */
    public Envelope(final List<AgentHandle> to, final AgentHandle from, final Serializable data)
    {
        this.to = to;
        this.from = from;
        this.data = data;
    }

    /** @return the receivers */
    public List<AgentHandle> getTo()
    {
        return this.to;
    }

    /** @return the content */
    public Serializable getData()
    {
        return this.data;
    }
}
