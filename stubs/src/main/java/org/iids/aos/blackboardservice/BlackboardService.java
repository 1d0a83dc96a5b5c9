/* Stand-in for the agent platform's blackboard service (the real platform is not available). */
package org.iids.aos.blackboardservice;

import java.util.List;

/** Items by domain name, shared by the agents of a host. */
public interface BlackboardService
{
    /**
     * Stores the item in the domain, replacing an item with the same id, and hands a copy to each subscriber.
     * @param domainName the domain
     * @param item the item
     * @return handle to remove the item with
     * @throws BlackboardException when the domain or item is missing
     */
    DataHandle publish(String domainName, BlackboardItem item) throws BlackboardException;

    /**
     * @param handle the item to remove; an unknown handle is ignored
     * @throws BlackboardException not thrown here
     */
    void remove(DataHandle handle) throws BlackboardException;

    /**
     * @param query the domain
     * @return copies of its items, in order of first publication
     * @throws BlackboardException when the domain is missing
     */
    List<BlackboardItem> query(BlackboardQuery query) throws BlackboardException;

    /**
     * @param query the domain
     * @param listener told of each item published in the domain from now on
     * @return the subscription id
     * @throws BlackboardException when the domain is missing
     */
    String subscribe(BlackboardQuery query, IBlackboardNotification listener) throws BlackboardException;

    /**
     * @param domainName the domain
     * @param subscriptionId the subscription; an unknown one is ignored
     * @throws BlackboardException not thrown here
     */
    void unsubscribe(String domainName, String subscriptionId) throws BlackboardException;

    /** Listener of a subscription. */
    interface IBlackboardNotification
    {
        /** @param item a copy of the published item */
        void onData(BlackboardItem item);
    }
}
