/* Stand-in for the agent platform's service broker (the real platform is not available). */
package org.iids.aos.agent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.iids.aos.blackboardservice.BlackboardService;
import org.iids.aos.exception.AgentScapeException;
import org.iids.aos.servlet.api.ServletService;

/** One agent's access to the host's services: the shared blackboard and servlet contexts of its own. */
public class ServiceBroker
{
    private final Host host;

    private final String name;

    private final List<Object> contexts = new CopyOnWriteArrayList<>();

    ServiceBroker(final Host host, final String name)
    {
        this.host = host;
        this.name = name;
    }

    /**
     * @param type {@link BlackboardService} or {@link ServletService}
     * @return the service
     * @throws AgentScapeException for another type, or when the web server does not start
     */
    public Object bind(final Class<?> type) throws AgentScapeException
    {
        if (type == BlackboardService.class)
        {
            return this.host.blackboard;
        }
        if (type != ServletService.class)
        {
            throw new AgentScapeException("No such service: " + type);
        }
        try
        {
            final ServletService service = this.host.web.open(this.name);
            this.contexts.add(service);
            return service;
        }
        catch (Exception exception)
        {
            throw new AgentScapeException("Web server did not start", exception);
        }
    }

    /** @param service a bound service; a servlet service's context is removed */
    public void release(final Object service)
    {
        if (this.contexts.remove(service))
        {
            this.host.web.release(service);
        }
    }

    /** Releases the servlet services still bound. */
    void releaseAll()
    {
        this.contexts.forEach(this::release);
    }
}
