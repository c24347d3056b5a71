// Stand-in for the outside g.api tools library: a tagged event posted on the de.greenrobot EventBus.
package g.api.tools.gevent;

import de.greenrobot.event.EventBus;

/**
 * Names a piece of work by its tag. Whoever does the work posts the event with its status
 * (postWithType); subscribers (onEventMainThread(GEvent) methods, GSubUIscriber) pick their tag.
 */
public class GEvent {

    private final String tag;
    private GEventStatus status;

    public GEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public GEventStatus getStatus() {
        return status;
    }

    /**
     * Sets the status and posts this event on EventBus.getDefault().
     */
    public void postWithType(GEventStatus status) {
        this.status = status;
        EventBus.getDefault().post(this);
    }
}
