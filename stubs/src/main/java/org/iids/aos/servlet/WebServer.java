/* Stand-in for the agent platform's web server (the real platform is not available). */
package org.iids.aos.servlet;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.security.Credential;
import org.iids.aos.servlet.api.ServletService;

import jakarta.servlet.Servlet;

/**
 * The embedded Jetty of one host, on 127.0.0.1 and the port of system property {@code aos.servlet.port} (default 0: any
 * free port), started on the first bind. Each bound {@link ServletService} is one context.
 */
public class WebServer
{
    private final ContextHandlerCollection contexts = new ContextHandlerCollection();

    private final Set<String> paths = new HashSet<>();

    private Server server;

    private int port;

    /**
     * @param name the context name
     * @return a new context on this server
     * @throws Exception when the server does not start
     */
    public synchronized ServletService open(final String name) throws Exception
    {
        if (this.server == null)
        {
            final Server s = new Server();
            final ServerConnector connector = new ServerConnector(s);
            connector.setHost("127.0.0.1");
            connector.setPort(Integer.getInteger("aos.servlet.port", 0));
            s.addConnector(connector);
            s.setHandler(this.contexts);
            s.start();
            this.port = connector.getLocalPort();
            this.server = s;
        }
        return new Context(name);
    }

    /** @param service a service from {@link #open}; removes its context */
    public synchronized void release(final Object service)
    {
        final Context context = (Context) service;
        try
        {
            context.ctx.stop();
        }
        catch (Exception exception)
        {
            throw new IllegalStateException(exception);
        }
        this.contexts.removeHandler(context.ctx);
        this.paths.remove(context.ctx.getContextPath());
    }

    /** Stops the server. */
    public synchronized void stop()
    {
        try
        {
            if (this.server != null)
            {
                this.server.stop();
            }
        }
        catch (Exception exception)
        {
            throw new IllegalStateException(exception);
        }
        this.server = null;
    }

    /** One agent's context. */
    private class Context implements ServletService
    {
        final ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS | ServletContextHandler.SECURITY);

        boolean deployed;

        Context(final String name)
        {
            setName(name);
        }

        @Override
        public String getBaseURI()
        {
            return "http://127.0.0.1:" + WebServer.this.port + this.ctx.getContextPath() + "/";
        }

        @Override
        public void setName(final String name)
        {
            synchronized (WebServer.this)
            {
                if (this.deployed)
                {
                    return;
                }
                // characters outside these would need escaping in a URL
                final String path = "/" + name.replaceAll("[^A-Za-z0-9._~-]", "_");
                String unique = path;
                WebServer.this.paths.remove(this.ctx.getContextPath());
                for (int i = 2; !WebServer.this.paths.add(unique); i++)
                {
                    unique = path + "-" + i;
                }
                this.ctx.setContextPath(unique);
            }
        }

        @Override
        public String publishServlet(final Servlet servlet, final String bindID)
        {
            final String id = bindID.replaceFirst("^/+", "");
            this.ctx.addServlet(new ServletHolder(servlet), "/" + id + "/*");
            deploy();
            return getBaseURI() + id;
        }

        @Override
        public void setResourceBase(final String path)
        {
            this.ctx.setResourceBase(path);
            this.ctx.addServlet(new ServletHolder("default", DefaultServlet.class), "/");
            deploy();
        }

        @Override
        public void setUser(final String user, final Credential credential, final String[] roles)
        {
            if (credential == null)
            {
                return;
            }
            final UserStore users = new UserStore();
            users.addUser(user, credential, roles);
            final HashLoginService login = new HashLoginService(user);
            login.setUserStore(users);
            final Constraint constraint = new Constraint(Constraint.__BASIC_AUTH, Constraint.ANY_AUTH);
            constraint.setAuthenticate(true);
            final ConstraintMapping mapping = new ConstraintMapping();
            mapping.setConstraint(constraint);
            mapping.setPathSpec("/*");
            final ConstraintSecurityHandler security = (ConstraintSecurityHandler) this.ctx.getSecurityHandler();
            synchronized (WebServer.this)
            {
                try
                {
                    final boolean started = this.ctx.isStarted();
                    this.ctx.stop();
                    security.setLoginService(login);
                    security.setAuthenticator(new BasicAuthenticator());
                    security.setConstraintMappings(new ConstraintMapping[] {mapping});
                    if (started)
                    {
                        this.ctx.start();
                    }
                }
                catch (Exception exception)
                {
                    throw new IllegalStateException(exception);
                }
            }
        }

        /** Adds the context to the server and starts it, when not yet done. */
        private void deploy()
        {
            synchronized (WebServer.this)
            {
                try
                {
                    if (!this.deployed)
                    {
                        WebServer.this.contexts.addHandler(this.ctx);
                        this.ctx.start();
                        this.deployed = true;
                    }
                }
                catch (Exception exception)
                {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }
}
