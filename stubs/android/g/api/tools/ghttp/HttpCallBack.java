// Stand-in for the outside g.api HTTP tool (ghttp): the answer callback of a request.
package g.api.tools.ghttp;

/**
 * Receives one request's outcome on the main thread: onStart before sending, then onSuccess with
 * the answer body, or onFailure with a message when the server cannot be reached or answers an
 * HTTP error.
 */
public abstract class HttpCallBack {

    public void onStart() {
    }

    public abstract void onSuccess(String body);

    public abstract void onFailure(String msg);
}
