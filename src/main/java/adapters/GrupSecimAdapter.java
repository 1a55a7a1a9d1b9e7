/*
 * Binds an array of ADPGrupSecim items to list rows with the view-holder pattern. Each row shows
 * the item's date, amount and currency, and a campaign icon when isCampaign is above zero. The
 * row's button is tagged with the reservation id. The enable flag picks one of two button styles,
 * row backgrounds and explanation strings. It follows BiletSecimAdapter but has no campaign id tag
 * and no second-session icon.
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

public class GrupSecimAdapter extends ArrayAdapter<ADPGrupSecim> {
	Context context;
	int layoutResourceId;
	ADPGrupSecim[] data = null;
    
	/**
	 * Loaded once in the constructor and reused by every getView call.
	 */
	String satis_yok;
	String eglence_aciklama;
	
    /**
     * The same array backs ArrayAdapter, so getCount matches data.length and position indexes
     * data.
     */
    public GrupSecimAdapter(final Context context, final int layoutResourceId, final ADPGrupSecim[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.satis_yok = this.context.getResources().getString(R.string.satis_yok);
        this.eglence_aciklama = this.context.getResources().getString(R.string.eglence_aciklama);
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        final BiletSecimHolder holder;
        
        if(row == null) {
        	// Requires the adapter to be created with an Activity; another context type fails this
        	// cast with ClassCastException.
        	final LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);            
            holder = new BiletSecimHolder();
            holder.date = (TextView)row.findViewById(R.id.tv_rgbs_tarih);
            holder.explanation = (TextView)row.findViewById(R.id.tv_rgbs_explantion);
            holder.amount = (TextView)row.findViewById(R.id.tv_rgbs_amount);
            holder.currency = (TextView)row.findViewById(R.id.tv_rgbs_currency);
            holder.isCampaign = (ImageView) row.findViewById(R.id.img_rgbs_campaign);
            holder.btnChoose = (Button)row.findViewById(R.id.btn_rgbs_choose);
            // The holder rides on the row so a recycled row reuses its looked-up views.
            row.setTag(holder);        
        } else {
            holder = (BiletSecimHolder)row.getTag();
        }
        final ADPGrupSecim adpGrupSecim = data[position];
        holder.date.setText(adpGrupSecim.get_date());
        holder.explanation.setText(adpGrupSecim.get_explanation());
        holder.amount.setText(adpGrupSecim.get_amount());
        holder.currency.setText(adpGrupSecim.get_currency());
        
        final int isCampaign = adpGrupSecim.get_isCampaign();
        // INVISIBLE rather than GONE keeps the icon's space, so columns stay aligned whether or
        // not an item is a campaign.
        if (isCampaign > 0) holder.isCampaign.setVisibility(View.VISIBLE);
        else holder.isCampaign.setVisibility(View.INVISIBLE);
        
        // Only the reservation id is tagged here, as a Long, with no keyed campaign tag.
        holder.btnChoose.setTag(Long.valueOf(adpGrupSecim.get_reservationId()));
        
        final int enable = adpGrupSecim.get_enable();
        
        // Both branches set all four visual properties, so a recycled row cannot keep the enabled
        // or disabled look of its previous item. Any enable value other than 1 counts as disabled.
        if (enable == 1) {
        	holder.btnChoose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_row_choose_style_1));
        	holder.btnChoose.setEnabled(true);
        	row.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bilet_secim));
        	// Replaces the item's explanation set above with a resource string chosen by enable.
        	holder.explanation.setText(eglence_aciklama);
        } else {
        	holder.btnChoose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_row_choose_style_2));
        	holder.btnChoose.setEnabled(false);
        	row.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bilet_secim_hover));
        	holder.explanation.setText(satis_yok);
        }
        return row;    
    }
    
    /**
     * This is a separate nested class from BiletSecimAdapter's holder of the same name. It has no
     * second-session field.
     */
    static class BiletSecimHolder {
        TextView date;
        TextView explanation;
        TextView amount;
        TextView currency;
        ImageView isCampaign;
        Button btnChoose;
    }
}
