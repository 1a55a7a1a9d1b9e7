// Stand-in for the park's mobile SOAP service, which can't be had here: a small working
// replacement on 127.0.0.1 with in-memory state (sessions, log) and prices from standin.properties.
// It answers on both .asmx paths; PosStandIn serves the card gateway on its own path.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.evsaro.keylibrary.KeyFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceStandIn {

	public static final String MAIN_PATH = "/MobileService/Service.asmx";
	public static final String LOG_PATH = "/ExampleMobileService/ExampleService.asmx";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final Properties data = new Properties();
	public final Flows flows = new Flows(this);
	final AtomicLong ids = new AtomicLong(1000);
	private HttpServer server;
	public final PosStandIn pos = new PosStandIn();

	/** Sessions by number, each with its session code (Flows keeps their baskets). */
	public final Map<Long, Session> sessions = new LinkedHashMap<Long, Session>();
	/** SetLog entries by id: each a map of the posted fields. */
	public final Map<Long, Map<String, String>> log = new LinkedHashMap<Long, Map<String, String>>();
	/** UpdateSessionForDate calls: the session numbers sent. */
	public final List<String> keepAlive = new ArrayList<String>();
	/** Set by a test: CreateSession then answers session id -999. */
	public volatile boolean maintenance;

	public static class Session {
		public final long id;
		public final String code;

		Session(long id, String code) {
			this.id = id;
			this.code = code;
		}
	}

	public ServiceStandIn() {
		try (InputStream in = ServiceStandIn.class.getResourceAsStream("standin.properties")) {
			data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts on 127.0.0.1 at the port (0: a free one) and returns "127.0.0.1:port". */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(MAIN_PATH, this::handle);
		server.createContext(LOG_PATH, this::handle);
		server.createContext(PosStandIn.PATH, pos::handle);
		server.start();
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String at = new ServiceStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("service stand-in on " + at + " (-Dservice.host=" + at + ")");
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			Request request = new Request(in.readAllBytes());
			Reply answer;
			synchronized (this) {
				answer = dispatch(request);
			}
			reply = answer.envelope(request.method).getBytes(StandardCharsets.UTF_8);
		} catch (Exception | Error e) {
			e.printStackTrace();
			status = 500;
			reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
					+ "<faultcode>soap:Server</faultcode><faultstring>" + Reply.escape(String.valueOf(e))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	Reply dispatch(Request r) {
		switch (r.method) {
		case "SetLog":
			return setLog(r);
		case "UpdateSessionForDate":
			keepAlive.add(r.get("session_nbr"));
			return Reply.ok().value("intValue", sessions.containsKey(r.getLong("session_nbr")) ? 1 : 0);
		case "CreateSession":
			return createSession(r);
		}
		Session session = sessions.get(r.getLong("sessionId"));
		if (session == null || !valid(r, session.code))
			return Reply.of(115, "Servis izni yok.");
		return flows.answer(session, r).value("sessionCode", session.code);
	}

	private boolean valid(Request r, String sessionCode) {
		String key = sessionCode == null ? KeyFactory.GetCallKey(r.getLong("sessionId"), r.get("channelCd"))
				: KeyFactory.GetCallKey(r.getLong("sessionId"), r.get("channelCd"), sessionCode);
		return KeyFactory.GetHashValue(key).equals(r.get("validationCode"));
	}

	private Reply createSession(Request r) {
		if (!valid(r, null))
			return Reply.of(115, "Servis izni yok.");
		long id = maintenance ? -999 : ids.incrementAndGet();
		String code = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
		if (!maintenance)
			sessions.put(id, new Session(id, code));
		return Reply.ok().value("sessionCode", code).open("sessionArray").open("SRSession").value("state", 1)
				.value("session_id", id).value("version_code", data.getProperty("session.version"))
				.value("isAlive", data.getProperty("session.alive")).close().close();
	}

	/** Stores every row: the app logs before it has a session, and SetLog carries no validation code. */
	private Reply setLog(Request r) {
		long id = ids.incrementAndGet();
		log.put(id, r.params);
		return Reply.ok().value("longValue", id);
	}

	/** A parsed SOAP request: the method and its parameters by name (null for i:null). */
	public static class Request {
		public final String method;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(byte[] body) throws Exception {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = first(first(envelope, "Body"), null);
			method = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) {
					Element e = (Element) n;
					params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent());
				}
		}

		private static Element first(Element parent, String name) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
					return (Element) n;
			throw new IllegalArgumentException("no " + name + " in the request");
		}

		public String get(String name) {
			if (!params.containsKey(name))
				throw new IllegalArgumentException("parameter " + name + " missing");
			return params.get(name);
		}

		public long getLong(String name) {
			return Long.parseLong(get(name).trim());
		}

		public int getInt(String name) {
			return Integer.parseInt(get(name).trim());
		}
	}

	/** Builds a <Method>Result reply: result, description, then any nested values. */
	public static class Reply {
		private final StringBuilder body = new StringBuilder();

		public static Reply of(int result, String description) {
			Reply reply = new Reply();
			return reply.value("result", result).value("description", description);
		}

		public static Reply ok() {
			return of(100, "Public servisten veri gönderildi.");
		}

		public Reply value(String name, Object value) {
			body.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
			return this;
		}

		private final java.util.ArrayDeque<String> open = new java.util.ArrayDeque<String>();

		public Reply open(String name) {
			open.push(name);
			body.append('<').append(name).append('>');
			return this;
		}

		public Reply close() {
			body.append("</").append(open.pop()).append('>');
			return this;
		}

		String envelope(String method) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + body + "</" + method
					+ "Result></" + method + "Response></soap:Body></soap:Envelope>";
		}

		static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
}
