/*
 * Binds sold-ticket search results to rows with date, explanation, amount, currency, and detail
 * and change buttons. The constructor loads two explanation strings. getView inflates or recycles
 * a row through a SatilanBiletAramaHolder in the row tag, fills the texts and tags both buttons
 * with the reservation id. It then sets the change button and the explanation from the item's
 * enable flag.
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

public class SatilanBiletAramaAdapter extends ArrayAdapter<ADPSatilanBiletArama> {
	Context context;
	int layoutResourceId;
	ADPSatilanBiletArama data[] = null;

	String satis_yok;
	String eglence_aciklama;

	public SatilanBiletAramaAdapter(Context context, int layoutResourceId,
			ADPSatilanBiletArama[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

		satis_yok = this.context.getResources().getString(R.string.satis_yok);
		eglence_aciklama = this.context.getResources().getString(
				R.string.eglence_aciklama);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SatilanBiletAramaHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SatilanBiletAramaHolder();
			holder.tv_date = (TextView) row.findViewById(R.id.tv_rsba_tarih);
			holder.tv_explanation = (TextView) row
					.findViewById(R.id.tv_rsba_explantion);
			holder.tv_amount = (TextView) row.findViewById(R.id.tv_rsba_amount);
			holder.tv_currency = (TextView) row
					.findViewById(R.id.tv_rsba_currency);
			holder.btn_detay = (Button) row.findViewById(R.id.btn_rsba_detay);
			holder.btn_degistir = (Button) row
					.findViewById(R.id.btn_rsba_degistir);

			row.setTag(holder);

		} else {
			holder = (SatilanBiletAramaHolder) row.getTag();
		}

		ADPSatilanBiletArama data_item = data[position];
		holder.tv_date.setText(data_item.get_date());
		holder.tv_explanation.setText(data_item.get_explanation());
		holder.tv_amount.setText(data_item.get_amount());
		holder.tv_currency.setText(data_item.get_currency());

		// Both buttons get the reservation id whatever the enable flag; only the change button's
		// state depends on it.
		holder.btn_detay.setTag(data_item.get_reservationId());
		holder.btn_degistir.setTag(data_item.get_reservationId());

		// Only enable == 1 allows changing; any other value greys and disables the change button.
		// Each branch sets the background, enabled state and explanation, so a recycled row cannot
		// keep the other case's state. The enabled branch uses a drawable selector, the disabled
		// one a plain color. The explanation read from the item above is always replaced.
		int enable = data_item.get_enable();
		if (enable == 1) {
			holder.btn_degistir.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.selector_button_style_1));
			holder.btn_degistir.setEnabled(true);

			holder.tv_explanation.setText(eglence_aciklama);
		} else {
			holder.btn_degistir.setBackgroundColor(context.getResources()
					.getColor(R.color.gray));
			holder.btn_degistir.setEnabled(false);

			holder.tv_explanation.setText(satis_yok);
		}

		return row;

	}

	static class SatilanBiletAramaHolder {
		TextView tv_date;
		TextView tv_explanation;
		TextView tv_amount;
		TextView tv_currency;
		Button btn_detay;
		Button btn_degistir;

	}
}
