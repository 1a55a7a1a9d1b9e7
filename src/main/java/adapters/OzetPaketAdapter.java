/*
 * Binds package summary items to rows showing identity, date and a fixed explanation, with detail,
 * guest and delete buttons. getView inflates or recycles a row and caches its views in an
 * OzetPaketHolder held in the row tag. It then fills the texts and tags all three buttons with the
 * item's reservation id.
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

public class OzetPaketAdapter extends ArrayAdapter<ADPOzetPaket> {
	Context context;
	int layoutResourceId;
	ADPOzetPaket data[] = null;

	String eglence_aciklama;

	public OzetPaketAdapter(Context context, int layoutResourceId,
			ADPOzetPaket[] dataPacks) {
		super(context, layoutResourceId, dataPacks);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = dataPacks;

		// The explanation is one resource string shared by every row, not a per-item value.
		eglence_aciklama = this.context.getResources().getString(
				R.string.eglence_aciklama);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		OzetPaketHolder holder = null;

		// Views are found once per inflated row, and context must be an Activity for the inflater
		// cast.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new OzetPaketHolder();
			holder.tv_identity = (TextView) row
					.findViewById(R.id.tv_rop_idenditity);
			holder.tv_date = (TextView) row.findViewById(R.id.tv_rop_tarih);
			holder.tv_explanation = (TextView) row
					.findViewById(R.id.tv_rop_explantion);
			holder.btn_detay = (Button) row.findViewById(R.id.btn_rop_detay);
			holder.btn_misafir = (Button) row
					.findViewById(R.id.btn_rop_misafir);
			holder.btn_sil = (Button) row.findViewById(R.id.btn_rop_delete);

			row.setTag(holder);

		} else {
			holder = (OzetPaketHolder) row.getTag();
		}

		ADPOzetPaket data_item = data[position];
		holder.tv_identity.setText(data_item.get_identity());
		holder.tv_date.setText(data_item.get_date());
		holder.tv_explanation.setText(eglence_aciklama);
		// All three buttons carry the same reservation id. The tags are reset on each bind because
		// a recycled row still holds the previous item's id.
		holder.btn_detay.setTag(data_item.get_reservationId());
		holder.btn_misafir.setTag(data_item.get_reservationId());
		holder.btn_sil.setTag(data_item.get_reservationId());

		return row;

	}

	static class OzetPaketHolder {
		TextView tv_identity;
		TextView tv_date;
		TextView tv_explanation;
		Button btn_detay;
		Button btn_misafir;
		Button btn_sil;

	}
}
