/* Stand-in server (stubs/server): my usage, energy calculator and self billing. */
package stub;

class UsageApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
