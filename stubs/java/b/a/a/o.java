// Stand-in for Volley's request queue under its shrunk name b.a.a.o, as the feed fragments call it;
// it hands each request on to the real com.android.volley.RequestQueue.
package b.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o {
    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    /** Adds the request to the queue, which sends it and delivers the answer on the main thread. */
    public void a(Request<?> request) {
        queue.add(request);
    }
}
