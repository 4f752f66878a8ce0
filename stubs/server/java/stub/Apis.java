/* Stand-in server (stubs/server): the areas it answers for. */
package stub;

import java.util.List;

final class Apis {
    static final List<StubServer.Api> ALL = List.of(new AdminApi(), new CoreApi(), new AccountsApi(), new HomeApi(), new BillsApi(),
            new UsageApi(), new SmartMeterApi(), new CareApi(), new NewConnectionApi());

    private Apis() {
    }
}
