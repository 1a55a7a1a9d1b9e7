package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

/**
 * Binds ticket detail rows, each labelled by its own ticket type, as OzetDetayAdapter labels them.
 */
public class SBADetayAdapter extends ArrayAdapter<ADPSBADetay> {
	Context context;
	int layoutResourceId;
	ADPSBADetay data[] = null;

	String tam_bilet, cocuk_bilet, yasli_bilet, aile_bilet, bebek_bilet, ogrenci_bilet;

	public SBADetayAdapter(Context context, int layoutResourceId,
			ADPSBADetay[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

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
		SBADetayHolder holder = null;

		if (row == null) {
			// The context must be an Activity, or this cast throws when the first row is inflated.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SBADetayHolder();
			holder.tv_bilet_adedi = (TextView) row
					.findViewById(R.id.tv_sba_detay_bilet_adedi);
			holder.tv_bilet_tipi = (TextView) row
					.findViewById(R.id.tv_sba_detay_bilet_tipi);
			holder.tv_birim_fiyat = (TextView) row
					.findViewById(R.id.tv_sba_detay_birim_fiyat);
			holder.tv_birim_currency = (TextView) row
					.findViewById(R.id.tv_sba_detay_birim_currency);
			holder.tv_toplam_fiyat = (TextView) row
					.findViewById(R.id.tv_sba_detay_toplam_fiyat);
			holder.tv_toplam_currency = (TextView) row
					.findViewById(R.id.tv_sba_detay_toplam_currency);
			row.setTag(holder);

		} else {
			holder = (SBADetayHolder) row.getTag();
		}

		ADPSBADetay data_item = data[position];

		// String.valueOf keeps the count from being taken as a string resource id by setText(int).
		holder.tv_bilet_adedi.setText(String.valueOf(data_item
				.get_ticketCount()));

		// Replace the ticket type names sent by the service with localized labels
		if (data_item.get_explanation().equals("Tam Bilet")) {
			holder.tv_bilet_tipi.setText(tam_bilet);
		}
		if (data_item.get_explanation().equals("Çocuk Bileti")) {
			holder.tv_bilet_tipi.setText(cocuk_bilet);
		}
		if (data_item.get_explanation().equals("60 yaş ve üzeri")) {
			holder.tv_bilet_tipi.setText(yasli_bilet);
		}
		if (data_item.get_explanation().equals("Aile Bileti")) {
			holder.tv_bilet_tipi.setText(aile_bilet);
		}
		if (data_item.get_explanation().equals("Bebek Bileti")) {
			holder.tv_bilet_tipi.setText(bebek_bilet);
		}
		if (data_item.get_explanation().equals("Öğrenci Grubu")) {
			holder.tv_bilet_tipi.setText(ogrenci_bilet);
		}

		holder.tv_birim_fiyat.setText(data_item.get_price());
		holder.tv_birim_currency.setText(data_item.get_currency());
		holder.tv_toplam_fiyat.setText(data_item.get_amount());
		holder.tv_toplam_currency.setText(data_item.get_currency());

		return row;

	}

	static class SBADetayHolder {
		TextView tv_bilet_adedi;
		TextView tv_bilet_tipi;
		TextView tv_birim_fiyat;
		TextView tv_birim_currency;
		TextView tv_toplam_fiyat;
		TextView tv_toplam_currency;

	}
}
