/* Stand-in for the agent platform's blackboard query (the real platform is not available). */
package org.iids.aos.blackboardservice;

/** Selects the items of one domain (exact name). */
public class BlackboardQuery
{
    final String domainName;

    /** @param domainName the domain */
    public BlackboardQuery(final String domainName)
    {
        this.domainName = domainName;
    }
}
