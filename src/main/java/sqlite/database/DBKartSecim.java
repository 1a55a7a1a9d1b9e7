package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBKartSecim {
	private int _rec_id;
	private String _ticketType;
	private String _ticketCount;

	public int get_rec_id() {
		return _rec_id;
	}

	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}

	public String get_ticketCount() {
		return _ticketCount;
	}

	public void set_ticketCount(String _ticketCount) {
		this._ticketCount = _ticketCount;
	}

	public String get_ticketType() {
		return _ticketType;
	}

	public void set_ticketType(String _ticketType) {
		this._ticketType = _ticketType;
	}
}
