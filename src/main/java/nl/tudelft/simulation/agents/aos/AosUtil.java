package nl.tudelft.simulation.agents.aos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import nl.tudelft.simulation.agents.Failure;

import org.agentscape.config.AgentscapeDocument;
import org.apache.xmlbeans.XmlException;
import org.iids.aos.AgentScapeSettings;
import org.iids.aos.agent.Agent;
import org.iids.aos.agent.AgentArchive;
import org.iids.aos.api.AgentScapeApi;
import org.iids.aos.api.AgentScapeClient;
import org.iids.aos.exception.AgentStartupException;
import org.iids.aos.exception.LocationUnknownException;
import org.iids.aos.exception.StartupException;
import org.iids.aos.startup.AppBootstrapper;
import org.iids.aos.startup.BootstrapUtil;
import org.iids.aos.startup.HostBootstrapper;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;
import org.iids.aos.util.Class2Jar;

/**
 * Utility class with convenience methods for injecting/booting/starting agents in AOS.
 */
public class AosUtil
{
    /**
     * Injects an agent into a running Agentscape environment that uses the same jar.
     * @param api A handle to invoke this (local) host with.
     * @param classPath A list of jars (or other files) to be included in the agent archive to be generated.
     * @param mainClass The main class of the agent
     * @param args Any command-line parameters that should be passed to the agent
     * @return Returns an instance of AgentInfo indicating which agent instance has been generated.
     * @throws Failure If something goes wrong in creating or configuring the agent.
     */
    public static final AgentInfo inject(AosAgent<?, ?> api, String[] classPath, Class<? extends AosAgent<?, ?>> mainClass, String... args) throws Failure
    {
        // Starts the agent at the caller's own location, using the jar that holds the caller's
        // class as the source.
        AgentScapeID target=api.getCurrentLocation();
        try
        {
            return api.startAgent(target, 
                    AgentArchive.fromJar(
                            rebuildJar(Class2Jar.getContainingJar(api.getClass()), classPath, mainClass)), 
                    args);
        } catch (LocationUnknownException e)
        {
            throw new Failure("Problem finding agent location: "+target,e);
        } catch (AgentStartupException e)
        {
            throw new Failure("Problem starting agent jar",e);
        } catch (IOException e)
        {
            throw new Failure("Problem loading agent jar",e);
        }
    }
    
    /**
     * Injects an agent into a running Agentscape environment from another jar.
     * @param hostName Host name of the (running) Agentscape host
     * @param locationName The location at which to start the agent
     * @param sourceJar Source jar (or other archive) containing the agent
     * @param classPath A list of jars (or other files) to be included in the agent archive to be generated.
     * @param mainClass The main class of the agent
     * @param args Any command-line parameters that should be passed to the agent
     * @return Returns an instance of AgentInfo indicating which agent instance has been generated.
     * @throws Failure If something goes wrong in creating or configuring the agent.
     */
    public static final AgentInfo inject(String hostName, String locationName, File sourceJar, String[] classPath, Class<? extends Agent> mainClass, String... args) throws Failure
    {
        // A null client means no host answered on hostName; this is reported as a Failure rather
        // than as a RemoteException.
        AgentScapeApi api=AgentScapeClient.getAgentScapeClient(hostName);
        if (api==null)
        {
            throw new Failure("No AgentScape host found on: "+hostName);
        }
        AgentScapeID target=new AgentScapeID(locationName);
        try
        {
            return api.startAgent(target, 
                    AgentArchive.fromJar(
                            rebuildJar(sourceJar, classPath, mainClass)), 
                    args);
        } catch (RemoteException e)
        {
            throw new Failure("Problem connecting to agent host: "+hostName,e);
        } catch (LocationUnknownException e)
        {
            throw new Failure("Problem finding agent location: "+locationName,e);
        } catch (AgentStartupException e)
        {
            throw new Failure("Problem starting agent jar",e);
        } catch (IOException e)
        {
            throw new Failure("Problem loading agent jar",e);
        }
    }

    /**
     * Clones an agent jar to a byte[], with a new set of jars on its classpath
     * @param sourceJar File containing an agent jar
     * @param classPath Resources (jars, etc.) to be included in the new agent classpath
     * @param mainClass The main class of the agent
     * @return A byte[] containing an AgentScape agent jar with the requested classpath
     * @throws IOException In case the jar cannot be opened.
     */
    public static byte[] rebuildJar(File sourceJar, String[] classPath, Class<? extends Agent> mainClass) throws IOException
    {
        // The manifest is written before any other entry, because JarInputStream finds it only
        // among the first entries. directories records every directory entry already written, so
        // each is written once.
        final Set<String> directories=new HashSet<String>();
        final ByteArrayOutputStream out=new ByteArrayOutputStream();
        final ZipOutputStream zip=new ZipOutputStream(out);
        final StringBuffer sbuf=new StringBuffer();
        sbuf.append("Manifest-Version: 1.0").append("\n");
        // An anonymous or local class has no canonical name and would be written as "null".
        sbuf.append("Main-Class: ").append(mainClass.getCanonicalName()).append("\n");
        if (classPath.length>0)
        {
            // Each jar name after the first goes on a continuation line of its own, so no line
            // reaches the parser's 512-byte limit; the value is still space-separated, so a name
            // containing a space becomes two entries. An empty classPath leaves out the attribute
            // altogether.
            sbuf.append("Class-Path: ").append(String.join("\n  ", classPath));
            sbuf.append("\n");
        }
        // Every line ends in "\n" because the Manifest parser rejects a final line without a line
        // end. A single line of 512 bytes or more is also rejected with an IOException.
        final InputStream manifestStream=new ByteArrayInputStream(sbuf.toString().getBytes("UTF-8"));
        putManifest(zip,new Manifest(manifestStream),directories);
        try (final JarFile jarfile=new JarFile(sourceJar))
        {
            Enumeration<JarEntry> entries=jarfile.entries();
            while (entries.hasMoreElements())
            {
                final JarEntry entry=entries.nextElement();
                // Directory entries from the source are not copied; putFile recreates the parents of
                // each file in order.
                if (entry.isDirectory())
                {
                    // skipped; directories are added on demand by putFile
                } else if (entry.getName().equals("META-INF/MANIFEST.MF"))
                {
                    continue;
                } else
                {
                    final ByteArrayOutputStream entryOut=new ByteArrayOutputStream();
                    byte[] entryBuffer=new byte[1024];
                    int len=0;
                    // len starts at 0, so the first write is empty. The loop ends when read returns
                    // -1, once the whole entry has been copied.
                    try (final InputStream entryIn=jarfile.getInputStream(entry))
                    {
                        while (len>=0)
                        {
                            entryOut.write(entryBuffer,0,len);
                            len=entryIn.read(entryBuffer,0,entryBuffer.length);
                        }
                    }
        
                    entryOut.flush();
                    byte[] data=entryOut.toByteArray();
                    entryOut.close();
                    putFile(zip, entry.getName(), data, directories);
                }
            }
        }
        // Closing writes the zip central directory; reading out before this would give a truncated
        // archive.
        zip.flush();
        zip.close();
        return out.toByteArray();
    }
    
    private static void putManifest(ZipOutputStream zip, Manifest manifest, final Set<String> directories) throws IOException
    {
        final String name="META-INF/MANIFEST.MF";
        // Creates the META-INF/ directory entry before the manifest itself.
        putDirectory(zip,getBaseName(name),directories);
        zip.putNextEntry(new ZipEntry(name));
        if (manifest!=null)
        {
            manifest.write(zip);
        }
        zip.closeEntry();
    }
    
    private static void putFile(ZipOutputStream zip, String name, byte[] data, final Set<String> directories) throws IOException
    {
        putDirectory(zip,getBaseName(name),directories);
        try {
            // A name already in the archive makes putNextEntry throw a ZipException, which is
            // swallowed, so the first copy wins.
            zip.putNextEntry(new ZipEntry(name));
            // Directory entries and empty files get an entry with no data.
            if (data != null && data.length > 0)
            {
                zip.write(data);
            }
            zip.closeEntry();
        } catch (ZipException e)
        {
            // ignore 'dup entry' errors
        }
    }
    
    private static void putDirectory(ZipOutputStream zip, String name, final Set<String> directories) throws IOException
    {
        // Parents are written before children. For "a/b/C.class" this gives "a/", then "a/b/".
        if (directories.contains(name))
        {
            return;
        }
        String base=getBaseName(name);
        if (base.length()>0)
        {
            putDirectory(zip,base,directories);
        }
        if (name.length()>0 && name.charAt(name.length()-1)=='/')
        {
            // Added before putFile, so that putFile's own call back into putDirectory for this
            // name returns at once.
            directories.add(name);
            putFile(zip,name,null,directories);
        }
    }
    
    /**
     * Returns the parent path with its trailing slash. For example "a/b/C.class" gives "a/b/",
     * "a/b/" gives "a/", and "C.class" gives "".
     */
    private static String getBaseName(String name)
    {
        StringBuffer buf=new StringBuffer(name);
        while (buf.length()>0 && buf.charAt(buf.length()-1)=='/')
        {
            buf.deleteCharAt(buf.length()-1);
        }
        while (buf.length()>0 && buf.charAt(buf.length()-1)!='/')
        {
            buf.deleteCharAt(buf.length()-1);
        }
        return buf.toString();
    }

    /**
     * Starts an AgentScape Host with an application defined in a separate host configuration, and just ONE location
     * assigned
     * @param args Array of Strings defining how to boot the host and application (four, or five with "-j" as second
     *            argument to join an existing host)
     * @throws StartupException If the arguments or the application specification are invalid
     * @throws IOException If a specification file cannot be read
     * @throws XmlException If the application specification cannot be parsed
     */
    public static void bootHostAndApp(final String[] args) throws XmlException, IOException, StartupException
    {
        // The layout is either [hostSpec, host, appSpec, location] or [hostSpec, -j, host,
        // appSpec, location]. In both, appSpec is at length-2 and location is last.
        if (args.length < 4 || args.length > 5)
        {
            throw new StartupException("Wrong number of arguments: " + args.length);
        }
        boolean join = false;
        String hostName;
        if (args.length == 4)
        {
            join = false;
            hostName = args[1];
        }
        else if (args.length == 5 && args[1].equals("-j"))
        {
            join = true;
            hostName = args[2];
        }
        else
        {
            throw new StartupException("Unable to interpret commandline: " + Arrays.toString(args));
        }

        AgentscapeDocument doc;
        try (InputStream appSpec = new FileInputStream(args[args.length - 2]))
        {
            doc = BootstrapUtil.readAndValidate(appSpec);
        }
        if (doc == null || !doc.getAgentscape().isSetApplication())
        {
            throw new StartupException("Requires XML input and a <location> specified");
        }
        final HostBootstrapper hbs = new HostBootstrapper();
        // join is assigned twice and so cannot be captured by the anonymous thread; this final
        // copy can.
        final boolean j = join;
        final AtomicReference<Exception> hostFailure = new AtomicReference<Exception>();
        Thread aosHostRunner = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Errors while starting the host are printed and handed to the loop below,
                    // which then stops polling.
                    try (InputStream hostSpec = new FileInputStream(args[0]))
                    {
                        hbs.startHost(hostSpec, hostName, j);
                    }
                }
                catch (Exception ex)
                {
                    System.err.println("Problem starting/running host " + hostName);
                    ex.printStackTrace();
                    hostFailure.set(ex);
                }
            }
        };
        aosHostRunner.setName("AgentScape Host Bootstrap");
        aosHostRunner.start();

        AgentScapeApi client = null;
        long T = System.currentTimeMillis();
        long endT = T + 5000;
        // There is no overall limit. The method returns only once a client is found that lists at
        // least one location, and throws once the host has failed to start.
        while (client == null || client.listLocations().size() == 0)
        {
            if (hostFailure.get() != null)
            {
                throw new StartupException("Problem starting/running host " + hostName, hostFailure.get());
            }
            // poll for the host and its locations every 5 seconds
            long delta = endT - System.currentTimeMillis();
            try
            {
                // Waits for the rest of the 5000 ms window; a notify on hbs ends the wait early.
                // wait() requires holding the hbs monitor.
                if (delta > 0)
                {
                    synchronized (hbs)
                    {
                        hbs.wait(delta);
                    }
                }
                if (client == null)
                {
                    client = AgentScapeClient.getAgentScapeClient(hostName);
                }
                if (client != null)
                {
                    for (AgentScapeID location : client.listLocations())
                    {
                        System.err.println("Found location: " + location);
                    }
                }
            }
            catch (Exception ex)
            {
            }
            // The window is restarted after every pass, with or without an exception.
            T = System.currentTimeMillis();
            endT = T + 5000;
        }

        System.err.println("Starting application agents...");
        System.err.println("AOS home dir: " + AgentScapeSettings.getAgentScapeHomeDir());

        // The application is given only the appSpec file and the location name.
        new AppBootstrapper()
            .startApplication(doc.getAgentscape().getApplication(), new String[] { args[args.length - 2], args[args.length - 1] });
    }

    /**
     * Main-class for starting AgentScape host bootstrapper.
     * @param args Array of strings defining at least:
     * <dl>
     * <dd>location Spec XML file;</dd>
     * <dd>host name;</dd>
     * <dd>application spec XML file;</dd>
     * <dd>host location</dd></dl>
     */
    public static void main(String[] args)
    {
        try
        {
            bootHostAndApp(args);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any failure prints the trace and this usage line, which shows only the four-argument
            // form.
            System.err.println("Usage: " + AosUtil.class.getSimpleName() + " <location-spec.xml> <host> <app-spec.xml> <location>");
        }
    }
}
