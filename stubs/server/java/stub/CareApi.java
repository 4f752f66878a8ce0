/* Stand-in server (stubs/server): customer care: complaints, grievances, feedback, supply position. */
package stub;

class CareApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
