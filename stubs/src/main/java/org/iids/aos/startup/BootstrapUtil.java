/* Stand-in for the agent platform's spec reader (the real platform is not available). */
package org.iids.aos.startup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.agentscape.config.AgentscapeDocument;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an application spec, with root {@code agentscape} and at most one {@code application} naming the agents to
 * start, in order, each with its class and arguments:
 *
 * <pre>
 * &lt;agentscape&gt;
 *   &lt;application&gt;
 *     &lt;agent class="nl.example.FirstAgent"&gt;&lt;arg&gt;first&lt;/arg&gt;&lt;arg&gt;second&lt;/arg&gt;&lt;/agent&gt;
 *   &lt;/application&gt;
 * &lt;/agentscape&gt;
 * </pre>
 */
public final class BootstrapUtil
{
    private BootstrapUtil()
    {
        // utility class
    }

    /**
     * @param in the application spec
     * @return the document
     * @throws XmlException when the spec is not well-formed or not of the form above
     * @throws IOException when it cannot be read
     */
    public static AgentscapeDocument readAndValidate(final InputStream in) throws XmlException, IOException
    {
        final Element root = parse(in, "agentscape");
        final NodeList applications = root.getElementsByTagName("application");
        if (applications.getLength() == 0)
        {
            return new AgentscapeDocument(null);
        }
        final List<String[]> agents = new ArrayList<>();
        final NodeList agentElements = ((Element) applications.item(0)).getElementsByTagName("agent");
        for (int i = 0; i < agentElements.getLength(); i++)
        {
            final Element agent = (Element) agentElements.item(i);
            final NodeList args = agent.getElementsByTagName("arg");
            final String[] entry = new String[args.getLength() + 1];
            entry[0] = agent.getAttribute("class");
            if (entry[0].isEmpty())
            {
                throw new XmlException("An <agent> has no class attribute");
            }
            for (int j = 0; j < args.getLength(); j++)
            {
                entry[j + 1] = args.item(j).getTextContent().trim();
            }
            agents.add(entry);
        }
        return new AgentscapeDocument(new AgentscapeDocument.Application(agents));
    }

    /**
     * @param in an XML document
     * @param rootName the name its root element must have
     * @return the root element
     * @throws XmlException when the document is not well-formed or has another root
     * @throws IOException when it cannot be read
     */
    static Element parse(final InputStream in, final String rootName) throws XmlException, IOException
    {
        try (in)
        {
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            if (!root.getTagName().equals(rootName))
            {
                throw new XmlException("Root element is <" + root.getTagName() + ">, not <" + rootName + ">");
            }
            return root;
        }
        catch (SAXException | ParserConfigurationException exception)
        {
            throw new XmlException(exception.getMessage(), exception);
        }
    }
}
