/* Stand-in server (stubs/server): the areas it answers for. */
package stub;

import java.util.List;

final class Apis {
    static final List<StubServer.Api> ALL = List.of(new AdminApi());

    private Apis() {
    }
}
