package nl.tudelft.simulation.traffic.htm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.logger.Logger;
import nl.tudelft.simulation.traffic.animation.ArcTrackAnimation;
import nl.tudelft.simulation.traffic.animation.StraightTrackAnimation;
import nl.tudelft.simulation.traffic.track.ArcTrack;
import nl.tudelft.simulation.traffic.track.SimpleTrackLink;
import nl.tudelft.simulation.traffic.track.StraightTrack;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/**
 * Parser for HTM text infra files.
 */
public class ParseHTMInfraTextFile
{
    /** Creates an instance. */
    private ParseHTMInfraTextFile()
    {
    }

    /**
     * Parse a line.
     * @param line String; the line to parse
     * @return Item; the item on this line
     */
    private static Item parse(String line)
    {
        // These are fixed columns. Stationary is 0-9, length 10-22, x 23-34, y 35-45, radius
        // 46-56, the type char is at 60 and direction runs from 63 to the end. A line shorter than
        // 64 characters throws StringIndexOutOfBoundsException. parseStream only passes
        // 71-character lines.
        String sStationary = line.substring(0, 10);
        String sLength = line.substring(10, 23);
        String sX = line.substring(23, 35);
        String sY = line.substring(35, 46);
        String sRadius = line.substring(46, 57);
        char sAR = line.charAt(60);
        String sDirection = line.substring(63);

        double stationary = Double.valueOf(sStationary).doubleValue();
        double length = Double.valueOf(sLength).doubleValue();
        double x = Double.valueOf(sX).doubleValue();
        double y = Double.valueOf(sY).doubleValue();
        double radius = 0;
        // The radius column is read only for 'A' and 'R' items. For any other type it may hold
        // text, and the radius stays 0.
        if (sAR == 'A' || sAR == 'R')
        {
            radius = Double.valueOf(sRadius).doubleValue();
        }
        // Double.valueOf ignores leading and trailing whitespace, so padded columns parse. Text
        // that is not a number throws NumberFormatException, which parseStream does not catch.
        double direction = Double.valueOf(sDirection).doubleValue();

        return new Item(stationary, length, x, y, radius, sAR, direction);
    }

    /**
     * Parse a file and put the contents in the given simulator via the given link and track maps.
     * @param fileName String; the file to parse
     * @param name String; an artificial, unique, name of the track
     * @param simulator SimulatorInterface; the simulator to current simulator
     * @param linkMap HashMap; the map of links to use
     * @param trackMap HashMap; the map of tracks to use
     */
    public static void parseFile(String fileName, String name, SimulatorInterface simulator, HashMap linkMap, HashMap trackMap)
    {
        InputStream stream = URLResource.getResourceAsStream(fileName);
        parseStream(stream, name, simulator, linkMap, trackMap);
    }

    /**
     * Parse a url and put the contents in the given simulator via the given link and track maps.
     * @param url URL; the URL to parse
     * @param name String; an artificial, unique, name of the track
     * @param simulator SimulatorInterface; the simulator to current simulator
     * @param linkMap HashMap; the map of links to use
     * @param trackMap HashMap; the map of tracks to use
     */
    public static void parseURL(URL url, String name, SimulatorInterface simulator, HashMap linkMap, HashMap trackMap)
    {
        InputStream stream = URLResource.getResourceAsStream(url.toExternalForm());
        parseStream(stream, name, simulator, linkMap, trackMap);
    }

    /**
     * Parse a stream and put the contents in the given simulator via the given link and track maps.
     * @param stream InputStream; the stream to parse
     * @param name String; an artificial, unique, name of the track
     * @param simulator SimulatorInterface; the simulator to current simulator
     * @param linkMap HashMap; the map of links to use
     * @param trackMap HashMap; the map of tracks to use
     */
    public static void parseStream(InputStream stream, String name, SimulatorInterface simulator, HashMap linkMap, HashMap trackMap)
    {
        Logger.setLogLevel(Level.WARNING);

        BufferedReader input = null;
        try
        {
            InputStreamReader file = new InputStreamReader(stream);
            input = new BufferedReader(file);
        }
        catch (Exception e)
        {
            System.err.println("File not found: " + stream);
            return;
        }

        // parse
        String line1;

        List items = new ArrayList();
        try (BufferedReader reader = input)
        {
            while ((line1 = reader.readLine()) != null)
            {
                // A record starts with a 71-character line ending in two digits. It is completed
                // by the next line when that line has '.' at column 15.
                if (line1.length() == 71 && Character.isDigit(line1.charAt(70)) && Character.isDigit(line1.charAt(69)))
                {
                    // The next line is consumed even when it does not match, so it is never tested
                    // as the start of a record itself.
                    String line2 = reader.readLine();
                    if (line2 != null && line2.length() >= 19 && line2.charAt(15) == '.')
                    {
                        // Columns 11-18 come from the second line and the rest from the first, so
                        // the merged line stays 71 characters; a shorter second line does not
                        // complete a record.
                        line1 = line1.substring(0, 11) + line2.substring(11, 19) + line1.substring(19);
                        Item item = parse(line1);
                        if (item != null)
                        {
                            items.add(item);
                        }
                    }
                }
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }

        // At least two items are needed, because every track joins two consecutive links.
        if (items.size() < 2)
        {
            return;
        }

        // plugin
        double railwidth = 1.48;    // this should be taken from the track itself!
        // Each item becomes a link at its start point. Track i runs from link i-1 to link i, and
        // its shape comes from the earlier item's type.
        Item prevItem = (Item) items.get(0);
        SimpleTrackLink prevLink = new SimpleTrackLink("link_" + name + "_" + 0, prevItem.getX(), prevItem.getY(), 0.0);
        linkMap.put("link_" + name + "_" + 0, prevLink);
        for (int i = 1; i < items.size(); i++)
        {
            Item item = (Item) items.get(i);
            SimpleTrackLink link = new SimpleTrackLink("link_" + name + "_" + i, item.getX(), item.getY(), 0.0);
            linkMap.put("link_" + name + "_" + i, link);
            Object track = null;
            // An 'R' item gives an arc with that item's radius. If the arc or its animation fails,
            // it is printed and the track is left out of trackMap, but the chain still advances.
            if (prevItem.getSAR() == 'R')
            {
                try
                {
                    track = new ArcTrack("arc_" + name + "_" + i, prevLink, link, prevItem.getRadius());
                    new ArcTrackAnimation((ArcTrack)track, simulator, railwidth);
                    trackMap.put("arc_" + name + "_" + i, track);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            else if (prevItem.getSAR() == 'A')
            {
                // 'A' items are built as straight tracks and only carry the "spline_" name.
                track = new StraightTrack("spline_" + name + "_" + i, prevLink, link);
                new StraightTrackAnimation((TrackInterface) track, simulator, railwidth);
                trackMap.put("spline_" + name + "_" + i, track);
            }
            else
            {
                track = new StraightTrack("straight_" + name + "_" + i, prevLink, link);
                new StraightTrackAnimation((TrackInterface) track, simulator, railwidth);
                trackMap.put("straight_" + name + "_" + i, track);
            }
            if (track != null)
            {
                // This prints the computed length next to the file's length for the same item, to
                // check the geometry against the source.
                System.out.println(track + ", len=" + ((TrackInterface) track).getLength() + " -- given length="
                        + prevItem.getLength());
            }
            // Both values advance together, so consecutive tracks share the link between them.
            prevItem = item;
            prevLink = link;
        }
    }

    /**
     * Usage: [filename] [postfix]
     * @param args String[]; filename and postfix. 
     */
    public static void main(String[] args)
    {
        if (args.length != 2)
        {
            System.err.println("Usage: java ParseHTMInfraTextFile filename short_descriptor");
            System.exit(1);
        }
        // The maps passed here are discarded once parsing ends.
        parseFile(args[0], args[1], null, new HashMap(), new HashMap());
    }
    
    /** 
     * The item object. 
     */
    private static class Item
    {

        /** the previous item total length. */
        private double stationary;

        /** the length. */
        private double length;

        /** the X-coordinate of the beginning of this item. */
        private double x;

        /** the Y-coordinate of the beginning of this item. */
        private double y;

        /** the radius (if this is an arc). */
        private double radius;

        /** the type ('R' for an arc, 'A' for a spline, otherwise straight). */
        private char sAR;

        /** the direction of this item (if it is a straight track). */
        private double direction;

        /**
         * constructs an item specified by the arguments.
         * @param stationary double specified
         * @param length double specified
         * @param x double specified
         * @param y double specified
         * @param radius double specified
         * @param sAR char specified
         * @param direction double specfied
         */
        public Item(double stationary, double length, double x, double y, double radius, char sAR, double direction)
        {
            super();
            this.stationary = stationary;
            this.length = length;
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.sAR = sAR;
            this.direction = direction;
        }

        /**
         * returns the direction.
         * @return the direction
         */
        public double getDirection()
        {
            return this.direction;
        }

        /**
         * returns the length.
         * @return the length
         */
        public double getLength()
        {
            return this.length;
        }

        /**
         * returns the radius.
         * @return the radius
         */
        public double getRadius()
        {
            return this.radius;
        }

        /**
         * returns the sAR.
         * @return the sAR
         */
        public char getSAR()
        {
            return this.sAR;
        }

        /**
         * returns the stationary.
         * @return the stationary
         */
        public double getStationary()
        {
            return this.stationary;
        }

        /**
         * returns the X coordinate of the beginning of this item.
         * @return the x
         */
        public double getX()
        {
            return this.x;
        }

        /**
         * returns the Y coordinate of the beginning of this item.
         * @return the y
         */
        public double getY()
        {
            return this.y;
        }
    }

}
