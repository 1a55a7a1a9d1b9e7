/*
 * Binds update-choice items to rows with a date, explanation, amount, currency and a choose button
 * whose look and enabled state follow the item's enable flag. The constructor loads two
 * explanation strings once. getView inflates or recycles a row through an SBGuncellememHolder in
 * the row tag and fills the texts. It tags the button with the reservation and campaign ids, then
 * restyles the row for the enabled or disabled case.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class SBGuncellemeAdapter extends ArrayAdapter<ADPSBGuncelleme> {
	Context context;
	int layoutResourceId;
	ADPSBGuncelleme data[] = null;

	String satis_yok;
	String eglence_aciklama;

	public SBGuncellemeAdapter(Context context, int layoutResourceId,
			ADPSBGuncelleme[] dataPacks) {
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
		SBGuncellememHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new SBGuncellememHolder();
			holder.date = (TextView) row.findViewById(R.id.tv_sbg_tarih);
			holder.explanation = (TextView) row
					.findViewById(R.id.tv_sbg_explantion);
			holder.amount = (TextView) row.findViewById(R.id.tv_sbg_amount);
			holder.currency = (TextView) row.findViewById(R.id.tv_sbg_currency);

			holder.btnChoose = (Button) row.findViewById(R.id.btn_sbg_choose);

			row.setTag(holder);
		} else {
			holder = (SBGuncellememHolder) row.getTag();
		}

		ADPSBGuncelleme data_item = data[position];

		holder.date.setText(data_item.get_date());
		holder.explanation.setText(data_item.get_explanation());
		holder.amount.setText(data_item.get_amount());
		holder.currency.setText(data_item.get_currency());

		// The plain tag and the keyed tag are separate slots on the View, so the campaign id
		// stored under R.id.biletGuncellemeCampaignId does not replace the reservation id.
		holder.btnChoose.setTag(data_item.get_reservationId());
		holder.btnChoose.setTag(R.id.biletGuncellemeCampaignId, data_item.get_campaignId());

		// Only a value of exactly 1 enables the choice; 0 or any other value takes the disabled
		// branch. Both branches set the button background, enabled state, row background and
		// explanation, so a recycled row never keeps the other case's styling. The item's own
		// explanation set above is always replaced by one of the two strings.
		int enable = data_item.get_enable();
		if (enable == 1) {
			holder.btnChoose.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.selector_row_choose_style_1));
			holder.btnChoose.setEnabled(true);

			row.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_sbg));
			holder.explanation.setText(eglence_aciklama);
		} else {
			holder.btnChoose.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.selector_row_choose_style_2));
			holder.btnChoose.setEnabled(false);

			row.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_sbg_hover));
			holder.explanation.setText(satis_yok);
		}

		return row;

	}

	static class SBGuncellememHolder {
		TextView date;
		TextView explanation;
		TextView amount;
		TextView currency;
		Button btnChoose;
		ImageView isSecondSession;

	}
}
