/* Stand-in for the agent platform's blackboard item (the real platform is not available). */
package org.iids.aos.blackboardservice;

import java.io.Serializable;

/** An item on the blackboard. */
public class BlackboardItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String producerId;

    private final String contentType;

    final String id;

    private final Serializable data;

    /**
     * @param producerId who published it
     * @param contentType kind of content
     * @param id the id; publishing again with it replaces the item
     * @param data the content
     */
    public BlackboardItem(final String producerId, final String contentType, final String id, final Serializable data)
    {
        this.producerId = producerId;
        this.contentType = contentType;
        this.id = id;
        this.data = data;
    }

    /** @return who published it */
    public String getProducerId()
    {
        return this.producerId;
    }

    /** @return kind of content */
    public String getContentType()
    {
        return this.contentType;
    }

    /** @return the content */
    public Serializable getData()
    {
        return this.data;
    }
}
