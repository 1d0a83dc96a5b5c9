/*
 * Renders one Freemarker template, fixed at construction from the page's TemplateInfo, for every
 * GET. The constructor builds one loader per base path: a disk loader when the path is an existing
 * directory, a class path loader otherwise. The loaders are chained, so earlier paths win. Each
 * request gets a copy of the default data plus its request parameters under "parameters". Render
 * errors are logged on the agent and answered with status 500.
 */
package nl.tudelft.simulation.agents.http.template.freemarker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.http.servlet.Servlet;
import nl.tudelft.simulation.agents.http.template.TemplateInfo;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Renders the HTML page of an agent from its Freemarker template, with the default data the agent adds; the template
 * is looked up in each base path in turn, as a directory on disk or else on the class path.
 */
public class JettyFreemarkerTemplateHtmlServlet extends Servlet
{
	private static final long serialVersionUID = 1L;

	/**
	 * The version constant fixes which Freemarker defaults this configuration uses.
	 */
	private final transient Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);

	private final String templateFileName;

	/**
	 * A concurrent map, so adding data while requests copy it does not throw
	 * ConcurrentModificationException.
	 */
	private final transient Map<String, Object> defaultData = new ConcurrentHashMap<>();

	public JettyFreemarkerTemplateHtmlServlet(final Loggable agent, final TemplateInfo info,
			final String[] templateBasePaths) throws Failure
	{
		super(agent);
		this.templateFileName = info.getTemplateFileName();
		try
		{
			List<TemplateLoader> loaders = new ArrayList<>();
			for (String basePath : templateBasePaths)
			{
				// For example, "templates" that exists as a directory is read from disk, while
				// "/templates" with no such directory is resolved on the class path relative to
				// this class.
				loaders.add(new File(basePath).isDirectory() ? new FileTemplateLoader(new File(basePath))
						: new ClassTemplateLoader(getClass(), basePath));
			}
			this.configuration.setTemplateLoader(new MultiTemplateLoader(loaders.toArray(new TemplateLoader[0])));
		}
		catch (IOException e)
		{
			// Only the directory loader throws here, when its directory cannot be used.
			throw new Failure("Problem with template base paths", e);
		}
		this.configuration.setDefaultEncoding("UTF-8");
	}

	public void addDefaultData(final String key, final Object value)
	{
		this.defaultData.put(key, value);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try
		{
			// Copied for each request, so "parameters" never enters the shared defaults; a default
			// keyed "parameters" is shadowed.
			Map<String, Object> data = new ConcurrentHashMap<>(this.defaultData);
			data.put("parameters", request.getParameterMap());
			// A template that cannot be found raises an IOException, which leaves doGet instead of
			// being logged here.
			this.configuration.getTemplate(this.templateFileName).process(data, response.getWriter());
		}
		catch (TemplateException e)
		{
			this.agent.log(Level.WARNING, "Problem rendering " + this.templateFileName, e);
			// When part of the page has already been committed, sendError throws
			// IllegalStateException instead of sending status 500.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
}
