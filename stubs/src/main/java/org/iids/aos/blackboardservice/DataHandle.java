/* Stand-in for the agent platform's blackboard data handle (the real platform is not available). */
package org.iids.aos.blackboardservice;

import java.util.Objects;

/** Names a published item: domain and item id. */
public class DataHandle
{
    final String domainName;

    final String id;

    DataHandle(final String domainName, final String id)
    {
        this.domainName = domainName;
        this.id = id;
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof DataHandle && ((DataHandle) other).domainName.equals(this.domainName)
                && Objects.equals(((DataHandle) other).id, this.id);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.domainName, this.id);
    }
}
