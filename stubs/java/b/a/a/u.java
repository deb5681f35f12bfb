// Stand-in for Volley's error under its shrunk name b.a.a.u, as the feed fragments' error listeners
// receive it; it carries the real com.android.volley.VolleyError as its cause.
package b.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError cause) {
        super(cause);
    }
}
