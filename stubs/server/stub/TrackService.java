/* Stand-in (not the real service): part of StubServer. */
package stub;

public class TrackService {
    public TrackService(StubServer server) {
    }
}
