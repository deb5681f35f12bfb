// Stand-in for Volley's Response listeners under their shrunk names b.a.a.p.b_2 (answer listener)
// and b.a.a.p.a_2 (error listener), as the feed fragments implement them.
package b.a.a;

public class p {
    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(u error);
    }
}
