/* Stand-in (not the real service): part of StubServer. */
package stub;

public class InitService {
    public InitService(StubServer server) {
    }
}
