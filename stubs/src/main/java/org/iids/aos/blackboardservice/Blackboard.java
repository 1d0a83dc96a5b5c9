/* Stand-in for the agent platform's blackboard (the real platform is not available). */
package org.iids.aos.blackboardservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.iids.aos.agent.Host;

/** The blackboard of one host; items and deliveries are copies, so agents share no objects. */
public class Blackboard implements BlackboardService
{
    private final Map<String, Map<String, BlackboardItem>> items = new HashMap<>();

    private final Map<String, Map<String, IBlackboardNotification>> subscribers = new HashMap<>();

    @Override
    public DataHandle publish(final String domainName, final BlackboardItem item) throws BlackboardException
    {
        check(domainName);
        if (item == null)
        {
            throw new BlackboardException("No item to publish in " + domainName);
        }
        final BlackboardItem stored = Host.copy(item);
        final List<IBlackboardNotification> listeners;
        synchronized (this)
        {
            this.items.computeIfAbsent(domainName, d -> new LinkedHashMap<>()).put(item.id, stored);
            listeners = new ArrayList<>(this.subscribers.getOrDefault(domainName, Map.of()).values());
        }
        for (IBlackboardNotification listener : listeners)
        {
            listener.onData(Host.copy(stored));
        }
        return new DataHandle(domainName, item.id);
    }

    @Override
    public synchronized void remove(final DataHandle handle)
    {
        final Map<String, BlackboardItem> domain = handle == null ? null : this.items.get(handle.domainName);
        if (domain != null)
        {
            domain.remove(handle.id);
        }
    }

    @Override
    public List<BlackboardItem> query(final BlackboardQuery query) throws BlackboardException
    {
        check(query == null ? null : query.domainName);
        final List<BlackboardItem> result = new ArrayList<>();
        synchronized (this)
        {
            result.addAll(this.items.getOrDefault(query.domainName, Map.of()).values());
        }
        result.replaceAll(Host::copy);
        return result;
    }

    @Override
    public synchronized String subscribe(final BlackboardQuery query, final IBlackboardNotification listener)
            throws BlackboardException
    {
        check(query == null ? null : query.domainName);
        final String id = UUID.randomUUID().toString();
        this.subscribers.computeIfAbsent(query.domainName, d -> new LinkedHashMap<>()).put(id, listener);
        return id;
    }

    @Override
    public synchronized void unsubscribe(final String domainName, final String subscriptionId)
    {
        final Map<String, IBlackboardNotification> domain = this.subscribers.get(domainName);
        if (domain != null)
        {
            domain.remove(subscriptionId);
        }
    }

    private static void check(final String domainName) throws BlackboardException
    {
        if (domainName == null || domainName.isEmpty())
        {
            throw new BlackboardException("No blackboard domain given");
        }
    }
}
