// Stand-in for the bank's card-payment gateway (virtual POS), a billing service that is not
// rebuilt: it reads the posted CC5Request and declines it. Only a test's own call to approve()
// makes it answer ProcReturnCode 00.
package standin;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;

public class PosStandIn {

	public static final String PATH = "/servlet/cc5ApiServer";

	void handle(HttpExchange exchange) throws IOException {
		exchange.sendResponseHeaders(404, -1);
	}
}
