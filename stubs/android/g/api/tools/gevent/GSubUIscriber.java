// Stand-in for the outside g.api tools library: a subscriber for the GEvents of one tag, run on the main thread.
package g.api.tools.gevent;

import de.greenrobot.event.EventBus;

/**
 * Registers itself on EventBus.getDefault() when made and receives, on the main thread, the
 * GEvents whose tag equals its own, calling onWait, onSucc or onFail by their status. With once
 * set it unregisters after the first SUCC or FAIL.
 */
public abstract class GSubUIscriber {

    private final String tag;
    private final boolean once;

    public GSubUIscriber(String tag, boolean once) {
        this.tag = tag;
        this.once = once;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(GEvent event) {
        if (event == null || tag == null || !tag.equals(event.getTag()) || event.getStatus() == null) {
            return;
        }
        switch (event.getStatus()) {
            case WAIT:
                onWait(event);
                return;
            case SUCC:
                if (once) {
                    unregister();
                }
                onSucc(event);
                return;
            case FAIL:
                if (once) {
                    unregister();
                }
                onFail(event);
                return;
            default:
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onWait(GEvent event) {
    }

    protected void onSucc(GEvent event) {
    }

    protected void onFail(GEvent event) {
    }
}
