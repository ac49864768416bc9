/* Stand-in (not the real service): part of StubServer. */
package stub;

public class GiftService {
    public GiftService(StubServer server) {
    }
}
