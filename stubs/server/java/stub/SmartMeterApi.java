/* Stand-in server (stubs/server): smart and solar meter readings. */
package stub;

class SmartMeterApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
