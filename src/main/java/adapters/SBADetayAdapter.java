/*
 * Uses the parent's constructor for the context, layout id and six type labels, and keeps its own
 * typed array. getView fully replaces the parent's, so the parent's row ids are never looked up
 * here. It inflates or recycles rows through an SBADetayHolder and calls the inherited
 * setTypeLabel for the type text.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

/**
 * Binds ticket detail rows in their own row layout, each labelled by its own ticket type with
 * OzetDetayAdapter's labels.
 */
public class SBADetayAdapter extends OzetDetayAdapter {
	/**
	 * Hides the parent's data field. Both point to the same array, but this one is typed so
	 * getView reads ADPSBADetay items without a cast.
	 */
	ADPSBADetay data[] = null;

	public SBADetayAdapter(Context context, int layoutResourceId,
			ADPSBADetay[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		// Must follow super(), which has already stored the same array in the parent's field.
		this.data = dataPacks;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SBADetayHolder holder = null;

		if (row == null) {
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
			// A recycled row is taken to come from this adapter, so its tag is cast to
			// SBADetayHolder.
			holder = (SBADetayHolder) row.getTag();
		}

		ADPSBADetay data_item = data[position];

		holder.tv_bilet_adedi.setText(String.valueOf(data_item
				.get_ticketCount()));

		setTypeLabel(holder.tv_bilet_tipi, data_item.get_explanation());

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
