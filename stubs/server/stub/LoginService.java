/* Stand-in (not the real service): part of StubServer. */
package stub;

public class LoginService {
    public LoginService(StubServer server) {
    }
}
