/* Stand-in for the agent platform's servlet service (the real platform is not available). */
package org.iids.aos.servlet.api;

import org.eclipse.jetty.util.security.Credential;

import jakarta.servlet.Servlet;

/** Serves one agent's servlets under its own context on the host's web server. */
public interface ServletService
{
    /** @return the absolute URL of the context, ending in a slash */
    String getBaseURI();

    /** @param name the context name (before the first servlet is published) */
    void setName(String name);

    /**
     * @param servlet the servlet
     * @param bindID path under the context, with or without a leading slash
     * @return the absolute URL of the servlet
     */
    String publishServlet(Servlet servlet, String bindID);

    /** @param path directory or jar URL whose files the context serves */
    void setResourceBase(String path);

    /**
     * Requires basic authentication of this user for the whole context.
     * @param user the user name
     * @param credential the password; {@code null} leaves the context open
     * @param roles the user's roles
     */
    void setUser(String user, Credential credential, String[] roles);
}
