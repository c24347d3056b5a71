// Stand-in for the outside g.api HTTP tool (ghttp): one request ready to send.
package g.api.tools.ghttp;

import java.nio.charset.Charset;

/**
 * A POST to url with a body of the given content type.
 */
public class GHttpRequest {
    public final String url;
    public final String contentType;
    public final byte[] body;

    public GHttpRequest(String url, String contentType, byte[] body) {
        this.url = url;
        this.contentType = contentType;
        this.body = body;
    }

    public static GHttpRequest json(String url, String json) {
        return new GHttpRequest(url, "application/json; charset=utf-8",
                json.getBytes(Charset.forName("UTF-8")));
    }
}
