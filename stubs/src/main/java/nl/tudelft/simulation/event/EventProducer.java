/* Stand-in for the simulation library's event producer (the real library is not available). */
package nl.tudelft.simulation.event;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends its events to the listeners of their type. */
public class EventProducer implements Serializable
{
    private static final long serialVersionUID = 1L;

    private transient Map<EventType, List<EventListenerInterface>> listeners;

    private Map<EventType, List<EventListenerInterface>> listeners()
    {
        if (this.listeners == null)
        {
            this.listeners = new ConcurrentHashMap<EventType, List<EventListenerInterface>>();
        }
        return this.listeners;
    }

    /**
     * @param listener the listener
     * @param eventType the type it listens to
     * @return whether it was added
     */
    public boolean addListener(final EventListenerInterface listener, final EventType eventType)
    {
        return listeners().computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<EventListenerInterface>())
                .add(listener);
    }

    /**
     * @param listener the listener
     * @param eventType the type it listened to
     * @return whether it was removed
     */
    public boolean removeListener(final EventListenerInterface listener, final EventType eventType)
    {
        List<EventListenerInterface> list = listeners().get(eventType);
        return list != null && list.remove(listener);
    }

    /**
     * @param ofType the class of the listeners to remove
     * @return the number removed
     */
    public int removeAllListeners(final Class<?> ofType)
    {
        int removed = 0;
        for (List<EventListenerInterface> list : listeners().values())
        {
            List<EventListenerInterface> gone = new ArrayList<EventListenerInterface>();
            for (Iterator<EventListenerInterface> i = list.iterator(); i.hasNext();)
            {
                EventListenerInterface listener = i.next();
                if (ofType.isInstance(listener))
                {
                    gone.add(listener);
                }
            }
            list.removeAll(gone);
            removed += gone.size();
        }
        return removed;
    }

    /**
     * sends the event to the listeners of its type.
     * @param event the event
     * @return the event
     */
    public EventInterface fireEvent(final EventInterface event)
    {
        List<EventListenerInterface> list = listeners().get(event.getType());
        if (list != null)
        {
            for (EventListenerInterface listener : list)
            {
                try
                {
                    listener.notify(event);
                }
                catch (RemoteException exception)
                {
                    list.remove(listener);
                }
            }
        }
        return event;
    }

    /**
     * @param eventType the type
     * @param value the content
     * @return the content
     */
    public Object fireEvent(final EventType eventType, final Object value)
    {
        fireEvent(new Event(eventType, this, value));
        return value;
    }

    /**
     * @param eventType the type
     * @param value the content
     * @param time the time of the event
     * @return the content
     */
    public Object fireEvent(final EventType eventType, final Object value, final double time)
    {
        fireEvent(new Event(eventType, this, value));
        return value;
    }

    /** A plain event. */
    private static class Event implements EventInterface
    {
        private static final long serialVersionUID = 1L;

        private final EventType type;

        private final transient Object source;

        private final transient Object content;

        Event(final EventType type, final Object source, final Object content)
        {
            this.type = type;
            this.source = source;
            this.content = content;
        }

        @Override
        public Object getContent()
        {
            return this.content;
        }

        @Override
        public Object getSource()
        {
            return this.source;
        }

        @Override
        public EventType getType()
        {
            return this.type;
        }
    }
}
