package nl.tudelft.simulation.agents.http.template;

/**
 * Names the template file of a kind of page.
 */
public interface TemplateInfo
{
	/** @return the template's file name, relative to a template base path */
	String getTemplateFileName();
}
