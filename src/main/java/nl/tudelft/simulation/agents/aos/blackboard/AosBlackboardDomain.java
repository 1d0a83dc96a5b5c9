/*
 * Each constant builds a dotted blackboard domain name from a fixed prefix and a caller-supplied
 * infix.
 */
package nl.tudelft.simulation.agents.aos.blackboard;

public enum AosBlackboardDomain {
    BROADCASTS, YELLOWPAGES, MAS_INFO;

    private static final String DOMAIN_PREFIX = "App.Global.GSCG";

    public String domainName(final String infix) {
        // For infix "X", BROADCASTS yields "App.Global.GSCG.X.BROADCASTS".
        return String.format("%s.%s.%s", DOMAIN_PREFIX, infix, name());
    }
}
