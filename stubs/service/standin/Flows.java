// Part of the service stand-in (see ServiceStandIn): the methods of the sales flows, with their
// in-memory state. Prices, ticket types, campaign days, discount codes and season-card types come
// from standin.properties; every other value comes from the request or the state.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import standin.ServiceStandIn.Reply;
import standin.ServiceStandIn.Request;
import standin.ServiceStandIn.Session;

public class Flows {

	/** One line of a reservation: a number of tickets (or one card) of a type. */
	public static class Line {
		int detailId, typeId, count, minAge, maxAge;
		String explanation;
		double price;
	}

	/** A priced day for a session: offered, then held in its basket, then sold. */
	public static class Reservation {
		int id, campaignId, enable = 1;
		String date;
		final List<Line> lines = new ArrayList<Line>();

		double total() {
			double total = 0;
			for (Line line : lines)
				total += line.price * line.count;
			return total;
		}

		int ticketCount() {
			int count = 0;
			for (Line line : lines)
				count += line.count;
			return count;
		}
	}

	/** A ticket or season card issued to a guest. */
	public static class Ticket {
		public String code, name, surname, birth, type;
		public int reservationId, typeId;
		double price;
	}

	/** A payment started by an Ins...Transaction call; its code is the PNR, its tickets the sale. */
	public static class Transaction {
		public long id;
		public String code;
		public final List<Ticket> tickets = new ArrayList<Ticket>();
	}

	/** Transactions by id; a sold one has tickets. */
	public final Map<Long, Transaction> transactions = new LinkedHashMap<Long, Transaction>();
	/** PostSms calls, each the posted fields. */
	public final List<Map<String, String>> outbox = new ArrayList<Map<String, String>>();

	final Map<Integer, Reservation> reservations = new LinkedHashMap<Integer, Reservation>();
	/** Each session's basket: the ids of the days it holds. */
	public final Map<Long, List<Integer>> baskets = new LinkedHashMap<Long, List<Integer>>();
	final Map<Long, List<Reservation>> lastOffer = new LinkedHashMap<Long, List<Reservation>>();

	private final ServiceStandIn service;
	private final Properties data;

	Flows(ServiceStandIn service) {
		this.service = service;
		this.data = service.data;
	}

	Reply answer(Session session, Request r) {
		List<Integer> basket = baskets.computeIfAbsent(session.id, k -> new ArrayList<Integer>());
		switch (r.method) {
		case "GetTicketPrices":
		case "GetTicketPricesWithDiscount":
			return offer(session, prices(r.get("biletSecim"), r.get("date"), "ticket"));
		case "GetGroupCardPrices":
			return offer(session, prices(r.get("biletSecim"), r.get("date"), "group"));
		case "InsReservation":
		case "InsCampaignReservation": {
			Reservation chosen = reservations.get(r.getInt("reservationId"));
			if (chosen == null)
				return Reply.of(105, "Rezervasyon bulunamadı.");
			if (!basket.contains(chosen.id))
				basket.add(chosen.id);
			return basket(Reply.ok(), basket);
		}
		case "DelReservationById":
			basket.remove((Integer) r.getInt("reservationId"));
			return basket(Reply.ok(), basket);
		case "DelReservationBySession":
			basket.clear();
			return basket(Reply.ok(), basket);
		case "GetDiscountCodesByCode":
			return discountCode(r.get("code"));
		case "InsTicketTransaction":
		case "InsSeasonCardTransaction": {
			Transaction transaction = transaction();
			return Reply.ok().open("ticketTranArray").open("SRTicketTran").value("state", 1).value("code", transaction.code)
					.value("crypted", Integer.toHexString(transaction.code.hashCode()).toUpperCase())
					.value("transactionId", transaction.id).close().close();
		}
		case "InsTicket":
		case "InsTicketCampaign":
			return sell(r, basket, ticketVisitors(r.get("visitors")), r.get("ProcReturnCode"));
		case "InsSeasonCard":
			return sell(r, basket, cardVisitors(r.get("visitors")), r.get("procReturnCode"));
		case "PostSms":
			outbox.add(r.params);
			return Reply.ok().value("intValue", 1);
		case "SelSeasonCardType":
			return cardTypes();
		case "GetSeasonCardPrices":
			basket.clear();
			basket.add(seasonCards(r.get("ticketTypeAndCount")).id);
			return basket(durum(Reply.ok(), "0", ""), basket);
		case "DelSeasonCardByDetailId":
			for (int id : basket)
				reservations.get(id).lines.removeIf(line -> line.detailId == r.getInt("reservationDetailId"));
			if (!basket.isEmpty())
				repriceCards(reservations.get(basket.get(0)));
			return basket(Reply.ok(), basket);
		case "GetTicketByPnr":
			return ticketByPnr(r.get("pnr"), r.get("lastname"));
		case "GetTicketForPrint":
			return ticketsForPrint(r.get("pnr"), r.get("channelCd"));
		case "GetRenewedTicketPrice": {
			Reservation old = reservations.get(r.getInt("reservationId"));
			if (old == null)
				return Reply.of(105, "Rezervasyon bulunamadı.");
			StringBuilder counts = new StringBuilder();
			for (Line line : old.lines)
				counts.append(line.count).append(':').append(line.typeId).append(';');
			return offer(session, prices(counts.toString(), r.get("date"), "ticket"));
		}
		case "InsRenewedReservation":
		case "InsRenewedCampaignReservation": {
			Reservation chosen = reservations.get(r.getInt("reservationId"));
			if (chosen == null)
				return Reply.of(105, "Rezervasyon bulunamadı.");
			Reply reply = onbes(Reply.ok(), lastOffer.get(session.id));
			return paket(reply.open("paketArray"), chosen).close();
		}
		case "InsRenewedTicketTransaction": {
			Transaction transaction = transaction();
			return Reply.ok().open("reNewTicketTranArray").open("SRReNewTicketTran").value("state", 1)
					.value("transactionDetailId", transaction.id).value("transactionId", transaction.id).close().close();
		}
		case "InsRenewedTicket":
			return renew(r);
		}
		return Reply.of(110, "Bilinmeyen metot: " + r.method);
	}

	// ---- prices and baskets

	/** One reservation a day for 15 days from the date (yyyyMMdd), for the counts "n:type;...". */
	List<Reservation> prices(String counts, String date, String kind) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("date " + date);
		}
		List<Reservation> offer = new ArrayList<Reservation>();
		for (int i = 0; i < 15; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			Reservation reservation = new Reservation();
			reservation.id = (int) service.ids.incrementAndGet();
			reservation.date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
			String weekday = String.valueOf(day.get(Calendar.DAY_OF_WEEK));
			if (("," + data.getProperty("closed.days") + ",").contains("," + weekday + ","))
				reservation.enable = 0;
			boolean campaign = ("," + data.getProperty("campaign.days") + ",").contains("," + weekday + ",");
			if (campaign)
				reservation.campaignId = Integer.parseInt(data.getProperty("campaign.id"));
			for (String pair : counts.split(";")) {
				if (pair.trim().isEmpty())
					continue;
				String[] countAndType = pair.split(":");
				String[] type = data.getProperty("ticket." + countAndType[1].trim()).split(";");
				Line line = new Line();
				line.detailId = (int) service.ids.incrementAndGet();
				line.count = Integer.parseInt(countAndType[0].trim());
				line.typeId = Integer.parseInt(countAndType[1].trim());
				line.explanation = type[0];
				line.price = Double.parseDouble(kind.equals("group") ? data.getProperty("group." + line.typeId) : type[1]);
				if (campaign)
					line.price = line.price * (100 - Integer.parseInt(data.getProperty("campaign.percent"))) / 100;
				line.minAge = Integer.parseInt(type[2]);
				line.maxAge = Integer.parseInt(type[3]);
				reservation.lines.add(line);
			}
			reservations.put(reservation.id, reservation);
			offer.add(reservation);
		}
		return offer;
	}

	private Reply offer(Session session, List<Reservation> offer) {
		lastOffer.put(session.id, offer);
		return onbes(Reply.ok(), offer);
	}

	private Reply onbes(Reply reply, List<Reservation> offer) {
		reply.open("onbesArray");
		for (Reservation r : offer)
			common(reply.open("SROnbes"), r).value("isCampaign", r.campaignId > 0 ? 1 : 0).value("campaignId", r.campaignId).close();
		return reply.close();
	}

	private Reply basket(Reply reply, List<Integer> basket) {
		reply.open("paketArray");
		for (int id : basket)
			paket(reply, reservations.get(id));
		reply.close().open("biletArray");
		for (int id : basket)
			bilet(reply, reservations.get(id));
		return reply.close();
	}

	private Reply paket(Reply reply, Reservation r) {
		return common(reply.open("SRPaket"), r).value("status", 1).close();
	}

	private Reply common(Reply reply, Reservation r) {
		return reply.value("state", 1).value("reservationId", r.id).value("explanation", data.getProperty("package.name"))
				.value("reservationDT", r.date + " 00:00:00").value("totalTicketCount", r.ticketCount())
				.value("totalAmount", amount(r.total())).value("discountType", "").value("discountAmount", "0")
				.value("maxPrice", amount(r.total())).value("currency", data.getProperty("currency"))
				.value("packageId", r.campaignId > 0 ? 2 : 1).value("session_nbr", 0).value("enable", r.enable)
				.value("channelCd", "ANDROID").value("priceTypeId", 1);
	}

	private Reply bilet(Reply reply, Reservation r) {
		for (Line line : r.lines)
			reply.open("SRBilet").value("state", 1).value("reservationDetailId", line.detailId).value("reservationId", r.id)
					.value("explanation", line.explanation).value("reservationDT", r.date + " 00:00:00")
					.value("ticketTypeId", line.typeId).value("ticketCount", line.count).value("price", amount(line.price))
					.value("amount", amount(line.price * line.count)).value("discountType", "").value("discountAmount", "0")
					.value("maxPrice", amount(line.price)).value("currency", data.getProperty("currency")).value("priceTypeId", 1)
					.value("packageId", r.campaignId > 0 ? 2 : 1).value("minAge", line.minAge).value("maxAge", line.maxAge).close();
		return reply;
	}

	private Reply discountCode(String code) {
		Reply reply = Reply.ok().open("disCodeArray");
		String value = data.getProperty("discount." + code);
		if (value != null) {
			String[] d = value.split(";");
			reply.open("SRDisCode").value("state", 1).value("discountType", d[0]).value("discountAmount", d[1])
					.value("ticketCount", d[2]).value("ticketTypes", d[3]).close();
		}
		return reply.close();
	}

	// ---- payments and sales

	private Transaction transaction() {
		Transaction transaction = new Transaction();
		transaction.id = service.ids.incrementAndGet();
		transaction.code = String.format("%06d", new java.util.Random().nextInt(1000000));
		transactions.put(transaction.id, transaction);
		return transaction;
	}

	/** Issues the guests' tickets (or cards) once the payment was approved, and takes them out of the basket. */
	private Reply sell(Request r, List<Integer> basket, List<Ticket> visitors, String procReturnCode) {
		Transaction transaction = transactions.get(r.getLong("transactionId"));
		if (transaction == null || !"00".equals(procReturnCode))
			return durum(Reply.ok(), "1", "Ödeme onaylanmadı.");
		for (Ticket ticket : visitors) {
			Reservation reservation = reservations.get(ticket.reservationId);
			if (reservation == null)
				return durum(Reply.ok(), "1", "Rezervasyon bulunamadı.");
			for (Line line : reservation.lines)
				if (line.typeId == ticket.typeId) {
					ticket.price = line.price;
					if (ticket.type == null)
						ticket.type = line.explanation;
				}
			ticket.code = transaction.code + "-" + (transaction.tickets.size() + 1);
			transaction.tickets.add(ticket);
			basket.remove((Integer) ticket.reservationId);
		}
		return durum(Reply.ok(), "0", "");
	}

	/** name:surname:yyyyMMdd:ticketType:reservationId:ticketTypeId:minAge:maxAge; */
	private static List<Ticket> ticketVisitors(String visitors) {
		List<Ticket> tickets = new ArrayList<Ticket>();
		for (String visitor : visitors.split(";")) {
			String[] f = visitor.split(":", -1);
			if (f.length < 6 || f[0].isEmpty())
				continue;
			Ticket ticket = guest(f);
			ticket.type = f[3];
			ticket.reservationId = Integer.parseInt(f[4]);
			ticket.typeId = Integer.parseInt(f[5]);
			tickets.add(ticket);
		}
		return tickets;
	}

	/** name:surname:yyyyMMdd:gsm:email:cardTypeId:reservationId:reservationDetailId:counter:byteImg:entryLimit; */
	private static List<Ticket> cardVisitors(String visitors) {
		List<Ticket> cards = new ArrayList<Ticket>();
		for (String visitor : visitors.split(";")) {
			String[] f = visitor.split(":", -1);
			if (f.length < 8 || f[0].isEmpty())
				continue;
			Ticket card = guest(f);
			card.typeId = Integer.parseInt(f[5]);
			card.reservationId = Integer.parseInt(f[6]);
			cards.add(card);
		}
		return cards;
	}

	private static Ticket guest(String[] f) {
		Ticket ticket = new Ticket();
		ticket.name = f[0].replace('#', ' ').trim();
		ticket.surname = f[1].replace('#', ' ').trim();
		ticket.birth = f[2];
		return ticket;
	}

	private static Reply durum(Reply reply, String errorCode, String errorMsg) {
		return reply.open("durum").value("state", 1).value("errorCode", errorCode).value("errorMsg", errorMsg).close();
	}

	private Transaction sale(String pnr, String lastname) {
		for (Transaction transaction : transactions.values())
			if (transaction.code.equals(pnr) && !transaction.tickets.isEmpty())
				for (Ticket ticket : transaction.tickets)
					if (ticket.surname.equalsIgnoreCase(lastname.trim()))
						return transaction;
		return null;
	}

	private Reply ticketByPnr(String pnr, String lastname) {
		Transaction sale = sale(pnr, lastname);
		Reply reply = durum(Reply.ok(), sale == null ? "1" : "0", sale == null ? "Bilet bulunamadı." : "");
		List<Integer> ids = new ArrayList<Integer>();
		if (sale != null)
			for (Ticket ticket : sale.tickets)
				if (!ids.contains(ticket.reservationId))
					ids.add(ticket.reservationId);
		return basket(reply, ids);
	}

	private Reply ticketsForPrint(String pnr, String channel) {
		Reply reply = Reply.ok().open("ticketArray");
		for (Transaction sale : transactions.values())
			if (sale.code.equals(pnr))
				for (Ticket ticket : sale.tickets) {
					String date = reservations.get(ticket.reservationId).date;
					reply.open("SRTicket").value("state", 1).value("ticketCode", ticket.code)
							.value("ticket", "PNR:" + pnr + ";BILET:" + ticket.code + ";TARIH:" + date)
							.value("channel", channel).value("date", date + " 00:00:00")
							.value("name", ticket.name + " " + ticket.surname).value("age", age(ticket.birth, date))
							.value("price", amount(ticket.price)).value("currency", data.getProperty("currency"))
							.value("ticketType", ticket.type).close();
				}
		return reply.close();
	}

	/** Moves a sold reservation's tickets to the new day. */
	private Reply renew(Request r) {
		int oldId = r.getInt("oldReservationId"), newId = r.getInt("newReservationId");
		Reservation renewed = reservations.get(newId);
		if (!"00".equals(r.get("ProcReturnCode")) || renewed == null)
			return durum(Reply.ok(), "1", "Tarih değiştirilemedi.");
		boolean moved = false;
		for (Transaction sale : transactions.values())
			for (Ticket ticket : sale.tickets)
				if (ticket.reservationId == oldId) {
					ticket.reservationId = newId;
					moved = true;
				}
		return moved ? durum(Reply.ok(), "0", "") : durum(Reply.ok(), "1", "Satış bulunamadı.");
	}

	// ---- season cards

	private Reply cardTypes() {
		Reply reply = Reply.ok().open("cardTypeArray");
		for (String key : new java.util.TreeSet<String>(data.stringPropertyNames()))
			if (key.startsWith("card.")) {
				String[] c = data.getProperty(key).split(";");
				reply.open("SRCardType").value("state", 1).value("rec_Id", key.split("\\.")[1]).value("explanation", c[0])
						.value("price", c[1]).value("currency", data.getProperty("currency")).value("minAge", c[2])
						.value("maxAge", c[3]).value("minTicketCount", 1).value("maxTicketCount", 9)
						.value("salesStartDate", "01.01.2014 00:00:00").value("salesEndDate", "31.12.2099 00:00:00")
						.value("status", 1).value("insUserId", 0).value("insDT", "01.01.2014 00:00:00").value("editUserId", 0)
						.value("editDT", "01.01.2014 00:00:00").value("entryLimit", c[6]).value("minCardCount", c[4])
						.value("maxCardCount", c[5]).close();
			}
		return reply.close();
	}

	/** A reservation of one line a card type, for "entryLimit:cardTypeId;" pairs (one a card), priced by the cards' tier. */
	private Reservation seasonCards(String ticketTypeAndCount) {
		Reservation reservation = new Reservation();
		reservation.id = (int) service.ids.incrementAndGet();
		reservation.date = new SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
		Map<Integer, Line> byType = new LinkedHashMap<Integer, Line>();
		for (String pair : ticketTypeAndCount.split(";")) {
			if (pair.trim().isEmpty())
				continue;
			int typeId = Integer.parseInt(pair.split(":")[1].trim());
			Line line = byType.computeIfAbsent(typeId, type -> new Line());
			if (line.count++ == 0) {
				line.detailId = (int) service.ids.incrementAndGet();
				line.typeId = typeId;
				reservation.lines.add(line);
			}
		}
		repriceCards(reservation);
		reservations.put(reservation.id, reservation);
		return reservation;
	}

	private void repriceCards(Reservation reservation) {
		int cards = reservation.ticketCount();
		for (Line line : reservation.lines)
			for (String key : data.stringPropertyNames())
				if (key.startsWith("card." + line.typeId + ".")) {
					String[] c = data.getProperty(key).split(";");
					if (cards >= Integer.parseInt(c[4]) && cards <= Integer.parseInt(c[5])) {
						line.explanation = c[0];
						line.price = Double.parseDouble(c[1]);
						line.minAge = Integer.parseInt(c[2]);
						line.maxAge = Integer.parseInt(c[3]);
					}
				}
	}

	static String amount(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	static int age(String birth, String on) {
		try {
			Calendar b = Calendar.getInstance(), d = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyyMMdd").parse(birth));
			d.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(on));
			int age = d.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (d.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR))
				age--;
			return age;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
