// Stand-in for the outside g.api tools library: the stage a GEvent reports.
package g.api.tools.gevent;

/**
 * WAIT: the work has started; SUCC: it ended well; FAIL: it failed or was cancelled.
 */
public enum GEventStatus {
    WAIT,
    SUCC,
    FAIL
}
