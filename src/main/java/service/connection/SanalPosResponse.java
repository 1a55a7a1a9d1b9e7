/*
 * Turns an XML string into a SanalPosResponse. Parse builds a DOM from the text, finds the
 * CC5Response elements and copies the text of their child elements, plus the children of Extra,
 * into the instance through its setters. resultState comes out true only when the last CC5Response
 * processed has a ProcReturnCode text of exactly "00". getCharacterDataFromElement supplies every
 * text value, so an empty element yields an empty string. For parse and I/O errors Parse prints
 * the stack trace and returns the object with resultState false instead of throwing.
 */
package service.connection;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Instances are normally obtained from Parse; the no-argument constructor leaves every string
 * field null and resultState false.
 */
public class SanalPosResponse {

		/**
		 * Tag names that Parse looks up on each call; they are public static but not final, so
		 * code that reassigns one changes which element every later Parse call reads.
		 */
		public static String NODE_CC5Response = "CC5Response";
		public static String NODE_OrderId = "OrderId";
		public static String NODE_GroupId = "GroupId";
		public static String NODE_Response = "Response";
		public static String NODE_AuthCode = "AuthCode";
		public static String NODE_HostRefNum = "HostRefNum";
		public static String NODE_ProcReturnCode = "ProcReturnCode";
		public static String NODE_TransId = "TransId";
		public static String NODE_ErrMsg = "ErrMsg";

		/**
		 * Parse searches for the five tags below only inside the first Extra element found within
		 * a CC5Response element.
		 */
		public static String NODE_Extra = "Extra";

		public static String NODE_SETTLEID = "SETTLEID";
		public static String NODE_TRXDATE = "TRXDATE";
		public static String NODE_ERRORCODE = "ERRORCODE";
		public static String NODE_HOSTDATE = "HOSTDATE";
		public static String NODE_NUMCODE = "NUMCODE";
		
	/**
	 * Starts false; Parse sets it true only in the "00" branch, and a later CC5Response element
	 * with another code sets it back to false.
	 */
	private boolean _resultState;
	private String _orderId;
	private String _groupId;
	private String _response;
	private String _authCode;
	private String _hostRefNum;
	private String _ProcReturnCode;
	private String _transId;
	private String _errMsg;

	/**
	 * These five stay null unless the matched CC5Response contains an Extra element, because Parse
	 * assigns them only inside that check; the fields above are assigned, possibly to "", whenever
	 * any CC5Response element is processed.
	 */
	private String _settleId;
	private String _trxDate;
	private String _errorCode;
	private String _hostDate;
	private String _numCode;

	/**
	 * Builds a new response on every call, so calls share no state except the NODE_ tag names.
	 * Input "<CC5Response><ProcReturnCode>00</ProcReturnCode><OrderId>A1</OrderId></CC5Response>"
	 * gives resultState true, orderId "A1", "" for the other top-level fields and null for the
	 * five Extra fields. A null argument makes StringReader throw NullPointerException, which none
	 * of the catch clauses handle.
	 */
	public static SanalPosResponse Parse(String serviceResultString) {
		SanalPosResponse spResponse = new SanalPosResponse();
		// Failure is the default, so any path that never reaches a "00" code reports false,
		// including the exception paths.
		spResponse.set_resultState(false);
		
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
			try {
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			// The string is read as characters, so no byte decoding takes place and an encoding
			// named in an XML declaration has no effect on the text.
			is.setCharacterStream(new StringReader(serviceResultString));

			Document doc = docBuilder.parse(is);
			// getElementsByTagName searches the whole tree in document order, so a CC5Response
			// element at any depth is found, not only the root element.
			NodeList nodes = doc.getElementsByTagName(NODE_CC5Response);

			// With no CC5Response element the loop below does nothing, so the result keeps
			// resultState false and every string field null.
			if (nodes.getLength() == 0) {
				spResponse.set_resultState(false);
			}

			// Every matching element writes into the same fields, so with two CC5Response elements
			// the later one's values replace the earlier one's and its code alone decides
			// resultState.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				
				// The code is read first because it selects the branch; an element without
				// ProcReturnCode gets "", which is not "00", so get_ProcReturnCode() below is
				// never null here.
				NodeList ProcReturnCodeNode = element.getElementsByTagName(NODE_ProcReturnCode);
				if(ProcReturnCodeNode.getLength() > 0)
					spResponse.set_ProcReturnCode(getCharacterDataFromElement((Element) ProcReturnCodeNode.item(0)));
				else
					spResponse.set_ProcReturnCode("");
				// Only the exact text "00" counts as success; "<ProcReturnCode>
				// 00</ProcReturnCode>" gives " 00" and falls to the else branch, as do "0" and
				// "000".
				if(spResponse.get_ProcReturnCode().equals("00"))
				{
					spResponse.set_resultState(true);
					
					// Each lookup takes item(0), the first match in document order among all
					// descendants, so a tag of the same name nested deeper, for example inside
					// Extra, is used when no earlier one exists.
					NodeList OrderIdNode = element.getElementsByTagName(NODE_OrderId);
					
					if(OrderIdNode.getLength() > 0)
						spResponse.set_orderId(getCharacterDataFromElement((Element) OrderIdNode.item(0)));
					else
						spResponse.set_orderId("");
					
					NodeList GroupIdNode = element.getElementsByTagName(NODE_GroupId);
					
					if(GroupIdNode.getLength() > 0)
						spResponse.set_groupId(getCharacterDataFromElement((Element) GroupIdNode.item(0)));
					else
						spResponse.set_groupId("");
					
					NodeList ResponseNode = element.getElementsByTagName(NODE_Response);
					
					if(ResponseNode.getLength() > 0)
						spResponse.set_response(getCharacterDataFromElement((Element) ResponseNode.item(0)));
					else
						spResponse.set_response("");
					
					NodeList AuthCodeNode = element.getElementsByTagName(NODE_AuthCode);
					
					if(AuthCodeNode.getLength() > 0)
						spResponse.set_authCode(getCharacterDataFromElement((Element) AuthCodeNode.item(0)));
					else
						spResponse.set_authCode("");
					
					NodeList HostRefNumNode = element.getElementsByTagName(NODE_HostRefNum);
					
					if(HostRefNumNode.getLength() > 0)
						spResponse.set_hostRefNum(getCharacterDataFromElement((Element) HostRefNumNode.item(0)));
					else
						spResponse.set_hostRefNum("");
					
					NodeList TransIdNode = element.getElementsByTagName(NODE_TransId);
					
					if(TransIdNode.getLength() > 0)
						spResponse.set_transId(getCharacterDataFromElement((Element) TransIdNode.item(0)));
					else
						spResponse.set_transId("");
					
					NodeList ErrMsgNode = element.getElementsByTagName(NODE_ErrMsg);
					
					if(ErrMsgNode.getLength() > 0)
						spResponse.set_errMsg(getCharacterDataFromElement((Element) ErrMsgNode.item(0)));
					else
						spResponse.set_errMsg("");
					
					// Only the first Extra element is read; when there is none, the five Extra
					// fields keep their previous values, which are null on a fresh response.
					NodeList extraNodes = element.getElementsByTagName(NODE_Extra);
					
					if(extraNodes.getLength() > 0)
					{
						Element extraElements = (Element)extraNodes.item(0);
						
						NodeList SETTLEID_Node = extraElements.getElementsByTagName(NODE_SETTLEID);
						
						if(SETTLEID_Node.getLength() > 0)
							spResponse.set_settleId(getCharacterDataFromElement((Element) SETTLEID_Node.item(0)));
						else
							spResponse.set_settleId("");
						
						NodeList TRXDATE_Node = extraElements.getElementsByTagName(NODE_TRXDATE);
						
						if(TRXDATE_Node.getLength() > 0)
							spResponse.set_trxDate(getCharacterDataFromElement((Element) TRXDATE_Node.item(0)));
						else
							spResponse.set_trxDate("");
						
						
						NodeList ERRORCODE_Node = extraElements.getElementsByTagName(NODE_ERRORCODE);
						
						if(ERRORCODE_Node.getLength() > 0)
							spResponse.set_errorCode(getCharacterDataFromElement((Element) ERRORCODE_Node.item(0)));
						else
							spResponse.set_errorCode("");
						
						NodeList HOSTDATE_Node = extraElements.getElementsByTagName(NODE_HOSTDATE);
						
						if(HOSTDATE_Node.getLength() > 0)
							spResponse.set_hostDate(getCharacterDataFromElement((Element) HOSTDATE_Node.item(0)));
						else
							spResponse.set_hostDate("");
						
						NodeList NUMCODE_Node = extraElements.getElementsByTagName(NODE_NUMCODE);
						
						if(NUMCODE_Node.getLength() > 0)
							spResponse.set_numCode(getCharacterDataFromElement((Element) NUMCODE_Node.item(0)));
						else
							spResponse.set_numCode("");
					}
				}
				else
				{
					// Reads exactly the same tags into the same fields as the "00" branch, so
					// order and error details are available whatever the code; only resultState
					// differs.
					spResponse.set_resultState(false);
					
					NodeList OrderIdNode = element.getElementsByTagName(NODE_OrderId);
					
					if(OrderIdNode.getLength() > 0)
						spResponse.set_orderId(getCharacterDataFromElement((Element) OrderIdNode.item(0)));
					else
						spResponse.set_orderId("");
					
					NodeList GroupIdNode = element.getElementsByTagName(NODE_GroupId);
					
					if(GroupIdNode.getLength() > 0)
						spResponse.set_groupId(getCharacterDataFromElement((Element) GroupIdNode.item(0)));
					else
						spResponse.set_groupId("");
					
					NodeList ResponseNode = element.getElementsByTagName(NODE_Response);
					
					if(ResponseNode.getLength() > 0)
						spResponse.set_response(getCharacterDataFromElement((Element) ResponseNode.item(0)));
					else
						spResponse.set_response("");
					
					NodeList AuthCodeNode = element.getElementsByTagName(NODE_AuthCode);
					
					if(AuthCodeNode.getLength() > 0)
						spResponse.set_authCode(getCharacterDataFromElement((Element) AuthCodeNode.item(0)));
					else
						spResponse.set_authCode("");
					
					NodeList HostRefNumNode = element.getElementsByTagName(NODE_HostRefNum);
					
					if(HostRefNumNode.getLength() > 0)
						spResponse.set_hostRefNum(getCharacterDataFromElement((Element) HostRefNumNode.item(0)));
					else
						spResponse.set_hostRefNum("");
					
					NodeList TransIdNode = element.getElementsByTagName(NODE_TransId);
					
					if(TransIdNode.getLength() > 0)
						spResponse.set_transId(getCharacterDataFromElement((Element) TransIdNode.item(0)));
					else
						spResponse.set_transId("");
					
					NodeList ErrMsgNode = element.getElementsByTagName(NODE_ErrMsg);
					
					if(ErrMsgNode.getLength() > 0)
						spResponse.set_errMsg(getCharacterDataFromElement((Element) ErrMsgNode.item(0)));
					else
						spResponse.set_errMsg("");
					
					NodeList extraNodes = element.getElementsByTagName(NODE_Extra);
					
					if(extraNodes.getLength() > 0)
					{
						Element extraElements = (Element)extraNodes.item(0);
						
						NodeList SETTLEID_Node = extraElements.getElementsByTagName(NODE_SETTLEID);
						
						if(SETTLEID_Node.getLength() > 0)
							spResponse.set_settleId(getCharacterDataFromElement((Element) SETTLEID_Node.item(0)));
						else
							spResponse.set_settleId("");
						
						NodeList TRXDATE_Node = extraElements.getElementsByTagName(NODE_TRXDATE);
						
						if(TRXDATE_Node.getLength() > 0)
							spResponse.set_trxDate(getCharacterDataFromElement((Element) TRXDATE_Node.item(0)));
						else
							spResponse.set_trxDate("");
						
						
						NodeList ERRORCODE_Node = extraElements.getElementsByTagName(NODE_ERRORCODE);
						
						if(ERRORCODE_Node.getLength() > 0)
							spResponse.set_errorCode(getCharacterDataFromElement((Element) ERRORCODE_Node.item(0)));
						else
							spResponse.set_errorCode("");
						
						NodeList HOSTDATE_Node = extraElements.getElementsByTagName(NODE_HOSTDATE);
						
						if(HOSTDATE_Node.getLength() > 0)
							spResponse.set_hostDate(getCharacterDataFromElement((Element) HOSTDATE_Node.item(0)));
						else
							spResponse.set_hostDate("");
						
						NodeList NUMCODE_Node = extraElements.getElementsByTagName(NODE_NUMCODE);
						
						if(NUMCODE_Node.getLength() > 0)
							spResponse.set_numCode(getCharacterDataFromElement((Element) NUMCODE_Node.item(0)));
						else
							spResponse.set_numCode("");
					}
				}
			}
			return spResponse;
		} catch (UnsupportedEncodingException e) {
			// Errors are only printed to standard error; a caller can tell this case from a
			// non-"00" reply by get_ProcReturnCode() being null.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; all checked exceptions arise in building or
		// parsing, before the loop assigns anything, so the object returned has resultState false
		// and every string field null.
		return spResponse;
	}

	/**
	 * Returns the data of the element's first child only when that child is a CharacterData node
	 * (text, CDATA section or comment); an empty element, or one whose first child is an element,
	 * yields "". Text split over several child nodes is cut to the first node, e.g.
	 * "<A>x<!--c-->y</A>" gives "x", and surrounding whitespace is kept.
	 */
	public static String getCharacterDataFromElement(Element e) {

		Node child = e.getFirstChild();
		String data="";
		
		
		// instanceof is false for null, so an element with no children falls through to the empty
		// default.
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
			
		}
		return data;
	}

	/**
	 * True only when the last CC5Response processed had ProcReturnCode "00"; false after a parse
	 * error or when no CC5Response element was found.
	 */
	public boolean is_resultState() {
		return _resultState;
	}

	public void set_resultState(boolean _resultState) {
		this._resultState = _resultState;
	}

	public String get_orderId() {
		return _orderId;
	}

	public void set_orderId(String _orderId) {
		this._orderId = _orderId;
	}

	public String get_groupId() {
		return _groupId;
	}

	public void set_groupId(String _groupId) {
		this._groupId = _groupId;
	}

	public String get_response() {
		return _response;
	}

	public void set_response(String _response) {
		this._response = _response;
	}

	public String get_authCode() {
		return _authCode;
	}

	public void set_authCode(String _authCode) {
		this._authCode = _authCode;
	}

	public String get_hostRefNum() {
		return _hostRefNum;
	}

	public void set_hostRefNum(String _hostRefNum) {
		this._hostRefNum = _hostRefNum;
	}

	public String get_ProcReturnCode() {
		return _ProcReturnCode;
	}

	public void set_ProcReturnCode(String _ProcReturnCode) {
		this._ProcReturnCode = _ProcReturnCode;
	}

	public String get_transId() {
		return _transId;
	}

	public void set_transId(String _transId) {
		this._transId = _transId;
	}
	
	public String get_errMsg() {
		return _errMsg;
	}

	public void set_errMsg(String _errMsg) {
		this._errMsg = _errMsg;
	}

	public String get_settleId() {
		return _settleId;
	}

	public void set_settleId(String _settleId) {
		this._settleId = _settleId;
	}
	
	public String get_trxDate() {
		return _trxDate;
	}

	public void set_trxDate(String _trxDate) {
		this._trxDate = _trxDate;
	}

	public String get_errorCode() {
		return _errorCode;
	}

	public void set_errorCode(String _errorCode) {
		this._errorCode = _errorCode;
	}

	public String get_hostDate() {
		return _hostDate;
	}

	public void set_hostDate(String _hostDate) {
		this._hostDate = _hostDate;
	}

	public String get_numCode() {
		return _numCode;
	}

	public void set_numCode(String _numCode) {
		this._numCode = _numCode;
	}
}
