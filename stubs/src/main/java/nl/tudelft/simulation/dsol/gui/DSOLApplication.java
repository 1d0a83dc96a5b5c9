/* Stand-in for the simulation library's application window (the real library is not available). */
package nl.tudelft.simulation.dsol.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.animation.D2.GisRenderable2D;
import nl.tudelft.simulation.dsol.animation.D2.Renderable2D;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulator;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.xml.dsol.ExperimentParser;

/**
 * A window that lists the models of a navigation file &lt;navigation&gt; of &lt;model name class experiment/&gt;.
 * The chosen model is built on a new simulator, initialized with the first replication of its experiment, and drawn
 * in an animation panel; Start runs the simulator on a background thread. The panel reads the keys
 * "dsol-gui.animation.panel.extent" (x;y;width;height in the world) and "dsol-gui.animation.panel.size"
 * (width;height in pixels) from properties when it is made.
 */
public class DSOLApplication
{
    /** the settings of the window. */
    protected Properties properties = new Properties();

    /** name, class and experiment of each model. */
    private final List<String[]> models = new ArrayList<String[]>();

    private final JLabel status = new JLabel("Choose a model");

    private final JButton start = new JButton("Start");

    private JFrame frame;

    private JPanel panel;

    private DEVSSimulator simulator;

    /** @param navigation the navigation file */
    public DSOLApplication(final URL navigation)
    {
        try (InputStream stream = navigation.openStream())
        {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                    .getElementsByTagName("model");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Element e = (Element) nodes.item(i);
                this.models.add(
                        new String[] {e.getAttribute("name"), e.getAttribute("class"), e.getAttribute("experiment")});
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        SwingUtilities.invokeLater(this::open);
    }

    private void open()
    {
        this.frame = new JFrame("DSOL");
        JList<String> list = new JList<String>(this.models.stream().map(m -> m[0]).toArray(String[]::new));
        list.addListSelectionListener(e ->
        {
            if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0)
            {
                load(this.models.get(list.getSelectedIndex()));
            }
        });
        this.start.setEnabled(false);
        this.start.addActionListener(e -> startSimulator());
        JPanel south = new JPanel();
        south.add(this.start);
        south.add(this.status);
        this.frame.add(list, BorderLayout.WEST);
        this.frame.add(south, BorderLayout.SOUTH);
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.frame.pack();
        this.frame.setVisible(true);
    }

    private void load(final String[] model)
    {
        if (this.simulator != null)
        {
            this.simulator.stop();
        }
        try
        {
            DEVSSimulator sim = new DEVSSimulator();
            URL experiment = URLResource.getResource(model[2]);
            sim.initialize(ExperimentParser.parseExperiment(experiment).getReplications().get(0));
            ((ModelInterface) Class.forName(model[1]).getDeclaredConstructor().newInstance()).constructModel(sim);
            this.simulator = sim;
            if (this.panel != null)
            {
                this.frame.remove(this.panel);
            }
            this.panel = new AnimationPanel(sim);
            this.frame.add(this.panel, BorderLayout.CENTER);
            this.status.setText(model[0] + " built");
            this.start.setEnabled(true);
            this.frame.pack();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            this.status.setText(model[0] + " failed: " + exception);
        }
    }

    private void startSimulator()
    {
        DEVSSimulator sim = this.simulator;
        this.start.setEnabled(false);
        this.status.setText("running");
        new Thread(() ->
        {
            try
            {
                sim.start();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            SwingUtilities.invokeLater(() ->
            {
                this.status.setText("stopped at time " + sim.getSimulatorTime());
                this.start.setEnabled(true);
            });
        }).start();
    }

    private static double[] numbers(final String text)
    {
        return Arrays.stream(text.split(";")).mapToDouble(Double::parseDouble).toArray();
    }

    /** draws the renderables of a simulator, the maps first, with the world extent fitted into the panel. */
    private final class AnimationPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final double[] extent =
                numbers(DSOLApplication.this.properties.getProperty("dsol-gui.animation.panel.extent"));

        private final transient DEVSSimulator sim;

        AnimationPanel(final DEVSSimulator sim)
        {
            this.sim = sim;
            double[] size = numbers(DSOLApplication.this.properties.getProperty("dsol-gui.animation.panel.size"));
            setPreferredSize(new Dimension((int) size[0], (int) size[1]));
            setBackground(Color.WHITE);
        }

        @Override
        protected void paintComponent(final Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            double scale = Math.min(getWidth() / this.extent[2], getHeight() / this.extent[3]);
            AffineTransform world = new AffineTransform(scale, 0, 0, -scale, -this.extent[0] * scale,
                    (this.extent[1] + this.extent[3]) * scale);
            Renderable2D.getRenderables(this.sim).stream()
                    .sorted(Comparator.comparing((Renderable2D r) -> !(r instanceof GisRenderable2D)))
                    .forEach(r -> r.paint(g2, world));
        }
    }
}
