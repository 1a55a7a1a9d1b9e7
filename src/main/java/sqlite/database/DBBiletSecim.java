/*
 * Holds one selection row: a record id, a date and six String fields. Each field is set and read
 * on its own, with no totals, defaults or checks. Any numeric meaning has to be parsed by the
 * caller.
 */
package sqlite.database;

public class DBBiletSecim {
	/**
	 * Starts at 0 until it is set.
	 */
	private int _rec_id;
	private String _date;
	private String _ogrenci_grup;
	private String _tam;
	private String _cocuk;
	private String _aile;
	private String _bebek;
	private String _yasli;

	public int get_rec_id() {
		return _rec_id;
	}

	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}

	public String get_ogrenci_grup() {
		return _ogrenci_grup;
	}

	public void set_ogrenci_grup(String _ogrenci_grup) {
		this._ogrenci_grup = _ogrenci_grup;
	}

	public String get_tam() {
		return _tam;
	}

	public void set_tam(String _tam) {
		this._tam = _tam;
	}

	public String get_cocuk() {
		return _cocuk;
	}

	public void set_cocuk(String _cocuk) {
		this._cocuk = _cocuk;
	}

	public String get_aile() {
		return _aile;
	}

	public void set_aile(String _aile) {
		this._aile = _aile;
	}

	public String get_bebek() {
		return _bebek;
	}

	public void set_bebek(String _bebek) {
		this._bebek = _bebek;
	}

	public String get_yasli() {
		return _yasli;
	}

	public void set_yasli(String _yasli) {
		this._yasli = _yasli;
	}

	public String get_date() {
		return _date;
	}

	public void set_date(String _date) {
		this._date = _date;
	}
}
