/* Stand-in server (stubs/server): bill payment, gateways, receipts and payment history. */
package stub;

class BillsApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
    }
}
