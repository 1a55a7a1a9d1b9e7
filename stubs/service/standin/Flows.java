// Part of the service stand-in (see ServiceStandIn): the methods of the sales flows.
package standin;

import standin.ServiceStandIn.Reply;
import standin.ServiceStandIn.Request;
import standin.ServiceStandIn.Session;

class Flows {

	static Reply answer(ServiceStandIn service, Session session, Request r) {
		switch (r.method) {
		default:
			return Reply.of(110, "Bilinmeyen metot: " + r.method);
		}
	}
}
