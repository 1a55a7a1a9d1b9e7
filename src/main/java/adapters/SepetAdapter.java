/*
 * Binds each element of an ADPSepet array to one list row, showing its date, amount and currency
 * next to one shared text read from resources. getView keeps a SepetHolder in each row's tag, so
 * the child views are looked up only when a row is first inflated and are reused after that.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class SepetAdapter extends ArrayAdapter<ADPSepet> {
	Context context;
	int layoutResourceId;
	ADPSepet data[] = null;
	String eglence_aciklama;

	public SepetAdapter(Context context, int layoutResourceId, ADPSepet[] data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		// Read once here, so every row shows the same text and the resource is not looked up on
		// each bind.
		eglence_aciklama = this.context.getResources().getString(R.string.eglence_aciklama);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SepetHolder holder = null;

		if (row == null) {
			// The context must be an Activity, since any other Context type fails this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SepetHolder();
			holder.date = (TextView) row.findViewById(R.id.tv_ds_tarih);
			holder.explanation = (TextView) row.findViewById(R.id.tv_ds_explantion);
			holder.amount = (TextView) row.findViewById(R.id.tv_ds_amount);
			holder.currency = (TextView) row.findViewById(R.id.tv_ds_currency);
			holder.btnSingleDelete = (ImageButton) row.findViewById(R.id.btn_ds_single_delete);

			row.setTag(holder);
		}
		else {
			holder = (SepetHolder) row.getTag();
		}

		ADPSepet adpSepet = data[position];
		holder.date.setText(adpSepet.get_date());
		holder.explanation.setText(eglence_aciklama);
		holder.amount.setText(adpSepet.get_amount());
		holder.currency.setText(adpSepet.get_currency());
		// The delete button carries the row's reservation id as its tag. It is rewritten on every
		// bind because a recycled button still holds the id of the row it showed before.
		holder.btnSingleDelete.setTag(adpSepet.get_reservationId());

		return row;
	}

	static class SepetHolder {
		TextView date;
		TextView explanation;
		TextView amount;
		TextView currency;
		ImageButton btnSingleDelete;
	}
}
