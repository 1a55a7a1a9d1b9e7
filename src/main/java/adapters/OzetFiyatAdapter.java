/*
 * Binds an array of price summary items to list rows, each showing an explanation, an amount and a
 * currency. getView recycles rows through an OzetFiyatHolder stored as the row tag, so the three
 * TextViews are looked up only when a row is first inflated.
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

public class OzetFiyatAdapter extends ArrayAdapter<ADPOzetFiyat> {
	Context context;
	int layoutResourceId;
	ADPOzetFiyat data[] = null;
	
	String eglence_aciklama;
	
	public OzetFiyatAdapter(Context context, int layoutResourceId, ADPOzetFiyat[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;
		
		eglence_aciklama = this.context.getResources().getString(R.string.eglence_aciklama);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		OzetFiyatHolder holder = null;
		
		// Casting context to Activity requires the adapter to be built with an Activity.
		if (row == null) {
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new OzetFiyatHolder();
			holder.tv_explanation = (TextView)row.findViewById(R.id.tv_rof_explantion);
			holder.tv_amount = (TextView)row.findViewById(R.id.tv_rof_amount);
			holder.tv_currency = (TextView)row.findViewById(R.id.tv_rof_currency);

			row.setTag(holder);

			
		} else {
			holder = (OzetFiyatHolder)row.getTag();
		}
		
		// Every field is rewritten on each bind, so a recycled row never keeps text from its
		// previous item.
		ADPOzetFiyat data_item = data[position];		
		holder.tv_explanation.setText(data_item.get_explanation());
		holder.tv_amount.setText(data_item.get_amount());
		holder.tv_currency.setText(data_item.get_currency());
		
		return row;
		
	}
	
	static class OzetFiyatHolder {
		TextView tv_explanation;
		TextView tv_amount;
		TextView tv_currency;		

	}
}
