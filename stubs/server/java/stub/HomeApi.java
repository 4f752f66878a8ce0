/* Stand-in server (stubs/server): home dashboard, service numbers and mobile linking. */
package stub;

class HomeApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
