/*
 * Binds price summary items to rows with an explanation, amount and currency, using the rskof row
 * ids. getView inflates a row only when none is recycled and caches its three TextViews in a
 * SKOzetFiyatHolder kept as the row tag. It rewrites all three on each bind.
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

public class SKOzetFiyatAdapter extends ArrayAdapter<ADPSKOzetFiyat> {
	Context context;
	int layoutResourceId;
	ADPSKOzetFiyat data[] = null;

	public SKOzetFiyatAdapter(Context context, int layoutResourceId, ADPSKOzetFiyat[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SKOzetFiyatHolder holder = null;

		if (row == null) {
			// The inflater comes from the Activity, so context must be one; attachToRoot is false
			// because the list attaches the row.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SKOzetFiyatHolder();
			holder.tv_explanation = (TextView) row.findViewById(R.id.tv_rskof_explantion);
			holder.tv_amount = (TextView) row.findViewById(R.id.tv_rskof_amount);
			holder.tv_currency = (TextView) row.findViewById(R.id.tv_rskof_currency);

			row.setTag(holder);

		} else {
			holder = (SKOzetFiyatHolder) row.getTag();
		}

		ADPSKOzetFiyat data_item = data[position];
		holder.tv_explanation.setText(data_item.get_explanation());
		holder.tv_amount.setText(data_item.get_amount());
		holder.tv_currency.setText(data_item.get_currency());

		return row;

	}

	static class SKOzetFiyatHolder {
		TextView tv_explanation;
		TextView tv_amount;
		TextView tv_currency;

	}
}
