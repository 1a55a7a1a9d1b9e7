/*
 * Binds card package items to rows showing identity, explanation, amount and currency, with guest
 * and delete buttons. getView inflates or recycles a row through a SKOzetPaketHolder in the row
 * tag and fills the four texts from the item. It then tags both buttons with the item's
 * reservation detail id.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class SKOzetPaketAdapter extends ArrayAdapter<ADPSKOzetPaket> {
	Context context;
	int layoutResourceId;
	ADPSKOzetPaket data[] = null;

	String sk_card;

	public SKOzetPaketAdapter(Context context, int layoutResourceId, ADPSKOzetPaket[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

		sk_card = this.context.getResources().getString(R.string.sks_park);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SKOzetPaketHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SKOzetPaketHolder();
			holder.tv_identity = (TextView) row.findViewById(R.id.tv_rskop_idenditity);
			holder.tv_explanation = (TextView) row.findViewById(R.id.tv_rskop_exp);
			holder.tv_amount = (TextView) row.findViewById(R.id.tv_rskop_amount);
			holder.tv_currency = (TextView) row.findViewById(R.id.tv_rskop_currency);
			holder.btn_misafir = (Button) row.findViewById(R.id.btn_rskop_misafir);
			holder.btn_sil = (Button) row.findViewById(R.id.btn_rskop_delete);

			row.setTag(holder);

		} else {
			// A recycled row's tag is the holder set when it was inflated, so no findViewById runs
			// here.
			holder = (SKOzetPaketHolder) row.getTag();
		}

		ADPSKOzetPaket data_item = data[position];
		holder.tv_identity.setText(data_item.get_identity());
		holder.tv_explanation.setText(data_item.get_explanation());
		holder.tv_amount.setText(data_item.get_amount());
		holder.tv_currency.setText(data_item.get_currency());
		// Unlike the other summary adapters, these tags hold the reservation detail id, not the
		// reservation id. They are reset on every bind so a recycled row points at the current
		// item.
		holder.btn_misafir.setTag(data_item.get_reservationDetailId());
		holder.btn_sil.setTag(data_item.get_reservationDetailId());

		return row;

	}

	static class SKOzetPaketHolder {
		TextView tv_identity;
		TextView tv_explanation;
		TextView tv_amount;
		TextView tv_currency;
		Button btn_misafir;
		Button btn_sil;
	}
}
