// Stand-in for the bank's card-payment gateway (virtual POS), a billing service that is not
// rebuilt: it reads the posted CC5Request and answers a CC5Response for its OrderId that is
// declined. Only a test's own call to approve() makes it answer ProcReturnCode 00.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;

public class PosStandIn {

	public static final String PATH = "/servlet/cc5ApiServer";
	static final Charset CHARSET = Charset.forName("ISO-8859-9");

	private volatile boolean approve;
	private int transactions;
	/** The requests received, each as the CC5Request's Total and OrderId. */
	public final List<String[]> requests = new ArrayList<String[]>();

	/** For tests only: every later payment is approved. */
	public void approve() {
		approve = true;
	}

	/** Back to declining every payment. */
	public void decline() {
		approve = false;
	}

	void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), CHARSET);
		String xml = body.startsWith("DATA=") ? body.substring(5) : body;
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-9\"?><CC5Response>");
		try {
			Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(CHARSET))).getDocumentElement();
			String orderId = text(request, "OrderId");
			boolean approved = approve;
			int transaction;
			synchronized (this) {
				requests.add(new String[] { text(request, "Total"), orderId });
				transaction = ++transactions;
			}
			reply.append("<OrderId>").append(orderId).append("</OrderId><GroupId>").append(orderId).append("</GroupId>");
			if (approved)
				reply.append("<Response>Approved</Response><AuthCode>").append(String.format("%06d", transaction))
						.append("</AuthCode><HostRefNum>").append(transaction).append("</HostRefNum><ProcReturnCode>00</ProcReturnCode>")
						.append("<TransId>T").append(transaction).append("</TransId><ErrMsg></ErrMsg>");
			else
				reply.append("<Response>Declined</Response><AuthCode></AuthCode><HostRefNum></HostRefNum>")
						.append("<ProcReturnCode>05</ProcReturnCode><TransId>T").append(transaction)
						.append("</TransId><ErrMsg>Red-Onaylanmadı</ErrMsg>");
			reply.append("<Extra><SETTLEID></SETTLEID><TRXDATE>").append(new java.text.SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new java.util.Date()))
					.append("</TRXDATE><ERRORCODE>").append(approved ? "" : "CORE-2008").append("</ERRORCODE><HOSTDATE></HOSTDATE><NUMCODE>")
					.append(approved ? "00" : "05").append("</NUMCODE></Extra>");
		} catch (Exception e) {
			reply.append("<Response>Error</Response><ProcReturnCode>99</ProcReturnCode><ErrMsg>").append(e.getMessage()).append("</ErrMsg>");
		}
		byte[] bytes = reply.append("</CC5Response>").toString().getBytes(CHARSET);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-9");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String text(Element parent, String name) {
		return parent.getElementsByTagName(name).item(0).getTextContent();
	}
}
