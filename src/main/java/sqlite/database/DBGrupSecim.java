/*
 * Holds one selection row like the ticket selection class, but without _aile and with _ogrencigrup
 * written as one word. All values except the record id are Strings that start null and are never
 * checked.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBGrupSecim {
	private int _rec_id;
	private String _date;
	private String _tam;
	private String _cocuk;
	private String _bebek;
	private String _yasli;
	/**
	 * The accessor names follow this spelling, get_ogrencigrup, not the underscored form used in
	 * the other class.
	 */
	private String _ogrencigrup;
	
	
	public int get_rec_id() {
		return _rec_id;
	}
	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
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
	public String get_ogrencigrup() {
		return _ogrencigrup;
	}
	public void set_ogrencigrup(String _ogrencigrup) {
		this._ogrencigrup = _ogrencigrup;
	}
}
