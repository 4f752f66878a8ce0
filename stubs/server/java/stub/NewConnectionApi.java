/* Stand-in server (stubs/server): new connections and online service requests. */
package stub;

class NewConnectionApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
