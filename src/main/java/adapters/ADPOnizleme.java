/*
 * Holds one ticket preview row shown by OnizlemeAdapter, including a Bitmap that goes into the
 * row's image view. Bitmap is not Serializable, so the field is transient. The private writeObject
 * and readObject pair carries the bitmap by hand after the default fields: first a length int,
 * then that many PNG bytes.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ADPOnizleme implements Serializable {

	private static final long serialVersionUID = 1L;
	private String _pnr;
	private String _channel;
	private String _date;
	private String _name;
	private String _age;
	private String _price;
	private String _currency;
	private transient Bitmap _bitmap;
	private String _ticketType;
	
	public String get_pnr() {
		return _pnr;
	}
	public void set_pnr(String _pnr) {
		this._pnr = _pnr;
	}
	public String get_channel() {
		return _channel;
	}
	public void set_channel(String _channel) {
		this._channel = _channel;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_age() {
		return _age;
	}
	public void set_age(String _age) {
		this._age = _age;
	}
	public String get_price() {
		return _price;
	}
	public void set_price(String _price) {
		this._price = _price;
	}
	public String get_currency() {
		return _currency;
	}
	public void set_currency(String _currency) {
		this._currency = _currency;
	}
	public String get_ticketType() {
		return _ticketType;
	}
	public void set_ticketType(String _ticketType) {
		this._ticketType = _ticketType;
	}
	public Bitmap get_bitmap() {
		return _bitmap;
	}
	public void set_bitmap(Bitmap _bitmap) {
		this._bitmap = _bitmap;
	}
	/**
	 * Writes -1 as the length when there is no bitmap, so readObject skips decoding. The reader
	 * must consume the default fields, the length and the bytes in this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		if (_bitmap == null) {
			out.writeInt(-1);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect. Example: a bitmap that compresses to 1500
		// bytes is written as the int 1500 followed by those 1500 bytes.
		_bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		byte[] data = bytes.toByteArray();
		out.writeInt(data.length);
		out.write(data);
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int length;
		// A stream that ends right after the default fields, with no length int, is accepted and
		// leaves the bitmap null.
		try {
			length = in.readInt();
		} catch (EOFException e) {
			return;
		}
		// A negative length, as written for a null bitmap, leaves _bitmap null. readFully waits
		// for exactly length bytes and throws EOFException if the stream ends first.
		// decodeByteArray returns null for bytes it cannot decode.
		if (length >= 0) {
			byte[] data = new byte[length];
			in.readFully(data);
			_bitmap = BitmapFactory.decodeByteArray(data, 0, length);
		}
	}
}
