// Stand-in for Volley's JSON array GET request under its shrunk name b.a.a.w.k, as the feed
// fragments build it; it is the real com.android.volley.toolbox.JsonArrayRequest, with the
// fragments' listeners joined to it.
package b.a.a.w;

import b.a.a.p;
import b.a.a.u;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class k extends JsonArrayRequest {
    public k(String url, final p.b_2<JSONArray> listener, final p.a_2 errorListener) {
        super(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new u(error));
            }
        });
    }
}
