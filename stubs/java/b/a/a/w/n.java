// Stand-in for Volley's queue factory under its shrunk name b.a.a.w.n, as the feed fragments call
// it; it hands on to the real com.android.volley.toolbox.Volley. The setting feed.server (a Java
// system property such as http://127.0.0.1:8080) sends every request to that server instead of the
// URL's scheme and host, keeping the path: it points the app at a feed server on this machine.
package b.a.a.w;

import android.content.Context;
import android.net.Uri;

import b.a.a.o;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class n {
    public static o a(Context context) {
        final String server = System.getProperty("feed.server");
        HurlStack stack = server == null ? new HurlStack() : new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                return server + Uri.parse(url).getEncodedPath();
            }
        });
        return new o(Volley.newRequestQueue(context, stack));
    }
}
