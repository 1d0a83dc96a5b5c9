/* Stand-in for the simulation library's naming context (the real library is not available). */
package nl.tudelft.simulation.naming;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Binding;

/**
 * An in-memory naming context; each new instance is the root of a namespace of its own. Names are '/'-separated
 * (a leading '/' is ignored, any other character such as '|' belongs to a component); sub-contexts nest.
 */
public class InitialEventContext implements Context
{
    private final String nameInNamespace;

    private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

    private final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();

    /** @throws NamingException never; declared as for any initial context */
    public InitialEventContext() throws NamingException
    {
        this("");
    }

    private InitialEventContext(final String nameInNamespace)
    {
        this.nameInNamespace = nameInNamespace;
    }

    private static String[] parse(final String name) throws InvalidNameException
    {
        String[] parts = Arrays.stream(name.split("/")).filter(part -> !part.isEmpty()).toArray(String[]::new);
        if (parts.length == 0)
        {
            throw new InvalidNameException("Empty name: '" + name + "'");
        }
        return parts;
    }

    /** @return the context that holds the last part of the name */
    private InitialEventContext parent(final String[] parts) throws NamingException
    {
        InitialEventContext context = this;
        for (int i = 0; i < parts.length - 1; i++)
        {
            Object next = context.bindings.get(parts[i]);
            if (next == null)
            {
                throw new NameNotFoundException(parts[i]);
            }
            if (!(next instanceof InitialEventContext))
            {
                throw new NotContextException(parts[i]);
            }
            context = (InitialEventContext) next;
        }
        return context;
    }

    private static String last(final String[] parts)
    {
        return parts[parts.length - 1];
    }

    @Override
    public Object lookup(final String name) throws NamingException
    {
        // An empty name, or one made only of '/', returns this same instance, whereas the Context
        // interface asks for a new instance of the context that can change its environment on its
        // own.
        if (name.replace("/", "").isEmpty())
        {
            return this;
        }
        String[] parts = parse(name);
        Object result = parent(parts).bindings.get(last(parts));
        if (result == null)
        {
            throw new NameNotFoundException(name);
        }
        return result;
    }

    @Override
    public void bind(final String name, final Object object) throws NamingException
    {
        String[] parts = parse(name);
        if (parent(parts).bindings.putIfAbsent(last(parts), object) != null)
        {
            throw new NameAlreadyBoundException(name);
        }
    }

    @Override
    public void rebind(final String name, final Object object) throws NamingException
    {
        String[] parts = parse(name);
        parent(parts).bindings.put(last(parts), object);
    }

    @Override
    public void unbind(final String name) throws NamingException
    {
        String[] parts = parse(name);
        parent(parts).bindings.remove(last(parts));
    }

    @Override
    public void rename(final String oldName, final String newName) throws NamingException
    {
        Object object = lookup(oldName);
        bind(newName, object);
        unbind(oldName);
    }

    @Override
    public Context createSubcontext(final String name) throws NamingException
    {
        String[] parts = parse(name);
        InitialEventContext parent = parent(parts);
        String prefix = parent.nameInNamespace.isEmpty() ? "" : parent.nameInNamespace + "/";
        InitialEventContext context = new InitialEventContext(prefix + last(parts));
        if (parent.bindings.putIfAbsent(last(parts), context) != null)
        {
            throw new NameAlreadyBoundException(name);
        }
        return context;
    }

    @Override
    public void destroySubcontext(final String name) throws NamingException
    {
        // When the last part of the name is not bound, lookup throws NameNotFoundException,
        // whereas the Context interface makes destroySubcontext succeed in that case and throw
        // only for a missing intermediate context.
        if (!(lookup(name) instanceof InitialEventContext))
        {
            throw new NotContextException(name);
        }
        unbind(name);
    }

    @Override
    public String getNameInNamespace()
    {
        return this.nameInNamespace;
    }

    @Override
    public String composeName(final String name, final String prefix)
    {
        return prefix.isEmpty() ? name : prefix + "/" + name;
    }

    @Override
    public NameParser getNameParser(final String name)
    {
        return CompositeName::new;
    }

    @Override
    public Object lookupLink(final String name) throws NamingException
    {
        return lookup(name);
    }

    @Override
    public NamingEnumeration<NameClassPair> list(final String name) throws NamingException
    {
        // Listing is not supported in this stub, and list and listBindings throw for any name,
        // whereas the Context interface defines them to enumerate the bindings of the named
        // context.
        throw new OperationNotSupportedException("list");
    }

    @Override
    public NamingEnumeration<Binding> listBindings(final String name) throws NamingException
    {
        throw new OperationNotSupportedException("listBindings");
    }

    @Override
    public Object addToEnvironment(final String propName, final Object propVal)
    {
        return this.environment.put(propName, propVal);
    }

    @Override
    public Object removeFromEnvironment(final String propName)
    {
        return this.environment.remove(propName);
    }

    @Override
    public Hashtable<?, ?> getEnvironment()
    {
        return new Hashtable<Object, Object>(this.environment);
    }

    @Override
    public void close()
    {
        this.bindings.clear();
    }

    @Override
    public Object lookup(final Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    @Override
    public void bind(final Name name, final Object object) throws NamingException
    {
        bind(name.toString(), object);
    }

    @Override
    public void rebind(final Name name, final Object object) throws NamingException
    {
        rebind(name.toString(), object);
    }

    @Override
    public void unbind(final Name name) throws NamingException
    {
        unbind(name.toString());
    }

    @Override
    public void rename(final Name oldName, final Name newName) throws NamingException
    {
        rename(oldName.toString(), newName.toString());
    }

    @Override
    public NamingEnumeration<NameClassPair> list(final Name name) throws NamingException
    {
        return list(name.toString());
    }

    @Override
    public NamingEnumeration<Binding> listBindings(final Name name) throws NamingException
    {
        return listBindings(name.toString());
    }

    @Override
    public void destroySubcontext(final Name name) throws NamingException
    {
        destroySubcontext(name.toString());
    }

    @Override
    public Context createSubcontext(final Name name) throws NamingException
    {
        return createSubcontext(name.toString());
    }

    @Override
    public Object lookupLink(final Name name) throws NamingException
    {
        return lookupLink(name.toString());
    }

    @Override
    public NameParser getNameParser(final Name name)
    {
        return getNameParser(name.toString());
    }

    @Override
    public Name composeName(final Name name, final Name prefix) throws NamingException
    {
        return ((Name) prefix.clone()).addAll(name);
    }
}
