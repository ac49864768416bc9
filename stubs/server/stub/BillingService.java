/* Stand-in (not the real service): part of StubServer. */
package stub;

public class BillingService {
    public BillingService(StubServer server) {
    }
}
