/*
 * Launches the supply-chain launcher agent and opens a local browser on its web page. After base
 * initialization it binds JSON-RPC handlers "agent" and "launch" to itself and builds an HTML
 * servlet with the same two names as template data. It then picks a static resource base and sets
 * it before publishing both servlets. Finally it opens the desktop browser at the URI returned
 * when the HTML servlet is published. The static inject method deploys this launcher class, with
 * its containing jar and the default infrastructure class path, onto an AOS host.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgentService;
import nl.tudelft.simulation.agents.aos.AosLauncherAgent;
import nl.tudelft.simulation.agents.aos.AosUtil;
import nl.tudelft.simulation.agents.http.rpc.json.JettyJsonRpcServiceServlet;
import nl.tudelft.simulation.agents.http.template.freemarker.JettyFreemarkerTemplateHtmlServlet;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.service.LauncherService;
import nl.tudelft.simulation.agents.supplychain.http.SCTemplateFileInfo;
import nl.tudelft.simulation.agents.util.Util;

import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.util.Class2Jar;

public class AosSCLauncherAgent extends AosLauncherAgent<AosSCLauncherAgentFactoryProps>
{
    private static final long serialVersionUID = 1L;

    /** possible locations of resource base for debug purposes. */
    private static final String[] DEBUG_FILE_BASES = new String[] { "C:\\Data\\Eclipse\\DSOL-AOS-1.0\\sc-http-common\\src\\main\\resources" };

    /**
     * Supplies the launcher factory properties; its template base paths are read below when the
     * HTML servlet is built.
     */
    @Override
    protected AosSCLauncherAgentFactoryProps constructFactory(String agentName) throws Failure
    {
        return new AosSCLauncherAgentFactoryProps(agentName);
    }

    @Override
    public void initialize() throws Failure
    {
        super.initialize();

        /// JsonRpc Service Servlet

        JettyJsonRpcServiceServlet serviceServlet = new JettyJsonRpcServiceServlet(this);
        // If the first addHandler fails, the second is not attempted; the Failure is only logged,
        // and the servlet is still published afterwards.
        try
        {
            serviceServlet.getExecutor().addHandler("agent", this, AosAgentService.class);
            serviceServlet.getExecutor().addHandler("launch", this, LauncherService.class);
        }
        catch (Failure f)
        {
            log("Problem binding service", f);
        }

        /// HTML Browser Servlet

        JettyFreemarkerTemplateHtmlServlet htmlServlet =
                new JettyFreemarkerTemplateHtmlServlet(this, SCTemplateFileInfo.LAUNCHER, getFactory().getTemplateBasePaths());
        htmlServlet.addDefaultData("admin", this);
        htmlServlet.addDefaultData("launch", this);

        /// Path for resource base
        /// (for static resources such as JS files and image)

        String resourceBase = null;
        // The first existing directory wins and stops the loop, so earlier entries take priority.
        for (String fileBase : DEBUG_FILE_BASES)
        {
            if (new File(fileBase).exists())
            {
                resourceBase = fileBase;
                log(Level.CONFIG, "Using resource base: " + fileBase);
                break;
            }
        }
        // This fallback runs only when no listed directory exists, and it derives the base from
        // the jar containing the HTML servlet class.
        if (resourceBase == null)
            resourceBase = Util.getContainerJarURLBase(htmlServlet.getClass());

        setServletResourceBase(resourceBase);

        /// Publish Servlets

        publishServlet("JsonRpc", serviceServlet);
        // publishServlet returns the servlet's URI as a string; that value is passed on to the
        // browser step.
        String launcherURI = publishServlet("/Html", htmlServlet);

        /// Open a Browser

        browseTo(this, launcherURI);

    }

    /**
     * Open a URL in the web browser.
     * @param loggable where to log progress and problems
     * @param url String url to open the browser to
     * @return whether the operation is successful
     */
    protected boolean browseTo(Loggable loggable, String url)
    {
        // Both checks are needed: isDesktopSupported guards getDesktop(), and the BROWSE action
        // can still be unsupported on a desktop that exists. A headless host, for example, logs
        // "Desktop is not supported" and returns false.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            try
            {
                loggable.log("Opening URL: " + url);
                Desktop.getDesktop().browse(new URI(url));
                return true;
            }
            catch (Exception e)
            {
                // This catches a malformed URL from the URI constructor as well as any failure
                // from browse itself, so the method reports false instead of throwing.
                loggable.log("Problem browsing to uri: " + url, e);
                return false;
            }
        }
        else
        {
            loggable.log("Desktop is not supported");
            return false;
        }
    }

    /**
     * Injects the jar containing this class together with the default infrastructure jars, and
     * passes args through unchanged; the AgentInfo comes from AosUtil.inject.
     */
    public static final AgentInfo inject(final String aosHost, final String location, final String... args) throws Failure
    {
        return AosUtil.inject(aosHost, location, Class2Jar.getContainingJar(AosSCLauncherAgent.class),
                AosSCLauncherAgentFactoryProps.DEFAULT_INFRA_CLASS_PATH, AosSCLauncherAgent.class, args);
    }
}
