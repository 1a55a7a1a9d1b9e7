/*
 * Binds an array of ticket detail items to list rows, one row per item showing count, ticket type,
 * unit price and total, with the currency beside each price. The constructor loads six localized
 * ticket type labels once. getView inflates or reuses a row, caches its TextViews in an
 * OzetDetayHolder kept as the row's tag, and fills them. The type text goes through setTypeLabel,
 * which is package-visible so subclasses binding their own row layouts can reuse it.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class OzetDetayAdapter extends ArrayAdapter<ADPOzetDetay> {
	Context context;
	int layoutResourceId;
	ADPOzetDetay data[] = null;

	String tam_bilet, cocuk_bilet, yasli_bilet, aile_bilet, bebek_bilet, ogrenci_bilet;

	public OzetDetayAdapter(Context context, int layoutResourceId,
			ADPOzetDetay[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

		// Labels are resolved once per adapter, so rows show the resource locale in effect when
		// the adapter was built.
		tam_bilet = this.context.getResources().getString(R.string.tam_bilet);
		cocuk_bilet = this.context.getResources().getString(R.string.ticket_kid);
		yasli_bilet = this.context.getResources().getString(R.string.ticket_old);
		aile_bilet = this.context.getResources().getString(R.string.ticket_family2);
		bebek_bilet = this.context.getResources().getString(R.string.ticket_baby);
		ogrenci_bilet = this.context.getResources().getString(R.string.ticket_student);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		OzetDetayHolder holder = null;

		// A null convertView means there is no row to recycle, so one is inflated with
		// attachToRoot false because the list attaches it. The child views are looked up only this
		// once, and context must be an Activity for the inflater cast.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new OzetDetayHolder();
			holder.tv_bilet_adedi = (TextView) row
					.findViewById(R.id.tv_rod_bilet_adedi);
			holder.tv_bilet_tipi = (TextView) row
					.findViewById(R.id.tv_rod_bilet_tipi);
			holder.tv_birim_fiyat = (TextView) row
					.findViewById(R.id.tv_rod_birim_fiyat);
			holder.tv_birim_currency = (TextView) row
					.findViewById(R.id.tv_rod_birim_currency);
			holder.tv_toplam_fiyat = (TextView) row
					.findViewById(R.id.tv_rod_toplam_fiyat);
			holder.tv_toplam_currency = (TextView) row
					.findViewById(R.id.tv_rod_toplam_currency);
			row.setTag(holder);

		} else {
			holder = (OzetDetayHolder) row.getTag();
		}

		ADPOzetDetay data_item = data[position];

		// String.valueOf is needed because TextView.setText(int) would treat the count as a string
		// resource id; a count of 3 is shown as "3".
		holder.tv_bilet_adedi.setText(String.valueOf(data_item.get_ticketCount()));
		setTypeLabel(holder.tv_bilet_tipi, data_item.get_explanation());

		holder.tv_birim_fiyat.setText(data_item.get_price());
		holder.tv_birim_currency.setText(data_item.get_currency());
		holder.tv_toplam_fiyat.setText(data_item.get_amount());
		holder.tv_toplam_currency.setText(data_item.get_currency());

		return row;

	}

	/** Replaces the ticket type name sent by the service with its localized label. */
	void setTypeLabel(TextView tv_bilet_tipi, String explanation) {
		// The raw text is set first so a type not matched below is still shown unchanged.
		// explanation must not be null, since equals is called on it.
		tv_bilet_tipi.setText(explanation);
		// Matches are exact and case-sensitive, and the six strings differ, so at most one
		// replaces the text; "Aile Bileti" ends as the aile_bilet label.
		if (explanation.equals("Tam Bilet")) {
			tv_bilet_tipi.setText(tam_bilet);
		}
		if (explanation.equals("Çocuk Bileti")) {
			tv_bilet_tipi.setText(cocuk_bilet);
		}
		if (explanation.equals("60 yaş ve üzeri")) {
			tv_bilet_tipi.setText(yasli_bilet);
		}
		if (explanation.equals("Aile Bileti")) {
			tv_bilet_tipi.setText(aile_bilet);
		}
		if (explanation.equals("Bebek Bileti")) {
			tv_bilet_tipi.setText(bebek_bilet);
		}
		if (explanation.equals("Öğrenci Grubu")) {
			tv_bilet_tipi.setText(ogrenci_bilet);
		}
	}

	static class OzetDetayHolder {
		TextView tv_bilet_adedi;
		TextView tv_bilet_tipi;
		TextView tv_birim_fiyat;
		TextView tv_birim_currency;
		TextView tv_toplam_fiyat;
		TextView tv_toplam_currency;

	}
}
