/*
 * Binds an array of ADPBiletSecim items to list rows with the view-holder pattern. Each row shows
 * the item's date, amount and currency, and two icons gated by isCampaign and campaignId. The
 * row's button carries the reservation id and campaign id as tags. The enable flag picks one of
 * two looks for the button and row background, and one of two resource strings for the explanation
 * line.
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

public class BiletSecimAdapter extends ArrayAdapter<ADPBiletSecim>{
	Context context;
	int layoutResourceId;
    ADPBiletSecim[] data = null;
    
    /**
     * Both strings are loaded once in the constructor, so getView does no resource lookup for them
     * per row.
     */
    String satis_yok;
    String eglence_aciklama;
    
    /**
     * Passes the same array to ArrayAdapter, so the row count comes from data.length and getView's
     * position indexes data directly.
     */
    public BiletSecimAdapter(final Context context, final int layoutResourceId, final ADPBiletSecim[] data) {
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
        final  BiletSecimHolder holder;        
        if(row == null) {
        	// The cast means the adapter must be built with an Activity context; any other context
        	// throws ClassCastException on the first new row.
        	final LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);            
            holder = new BiletSecimHolder();
            holder.date = (TextView) row.findViewById(R.id.tv_rbs_tarih);
            holder.explanation = (TextView) row.findViewById(R.id.tv_rbs_explantion);
            holder.amount = (TextView) row.findViewById(R.id.tv_rbs_amount);
            holder.currency = (TextView) row.findViewById(R.id.tv_rbs_currency);
            holder.isCampaign = (ImageView) row.findViewById(R.id.img_rbs_campaign);
            holder.btnChoose = (Button)row.findViewById(R.id.btn_rbs_choose);
            holder.isSecondSession = (ImageView) row.findViewById(R.id.img_rbs_second_session);
            // Storing the holder on the row lets recycled rows skip findViewById.
            row.setTag(holder);        
        } else {
            holder = (BiletSecimHolder)row.getTag();
        }
        final ADPBiletSecim adpBiletSecim = data[position];
        holder.date.setText(adpBiletSecim.get_date());
        holder.explanation.setText(adpBiletSecim.get_explanation());
        holder.amount.setText(adpBiletSecim.get_amount());
        holder.currency.setText(adpBiletSecim.get_currency());
        
        final int isCampaign = adpBiletSecim.get_isCampaign();
        // INVISIBLE keeps the icon's space so row content stays aligned. The second-session icon
        // below uses GONE and gives its space up.
        if (isCampaign > 0) holder.isCampaign.setVisibility(View.VISIBLE);
        else holder.isCampaign.setVisibility(View.INVISIBLE);
        
        // The default tag gets the reservation id as a Long and the keyed tag gets the campaign id
        // as an Integer, so code reading the button finds both without the item.
        holder.btnChoose.setTag(Long.valueOf((adpBiletSecim.get_reservationId())));
        holder.btnChoose.setTag(R.id.campaignId, Integer.valueOf(adpBiletSecim.get_campaignId()));
        
        final int campaignId = adpBiletSecim.get_campaignId();
        if (campaignId > 0) holder.isSecondSession.setVisibility(View.VISIBLE);
        else holder.isSecondSession.setVisibility(View.GONE);
        
        final int enable = adpBiletSecim.get_enable();
        // Each branch sets button style, enabled state, row background and explanation text, so a
        // recycled row never keeps the look of an earlier item. Any value other than 1, such as 0
        // or 2, takes the disabled branch.
        if (enable == 1) {	
        	holder.btnChoose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_row_choose_style_1));
        	holder.btnChoose.setEnabled(true);
        	
        	row.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bilet_secim));
        	
        	// Overwrites the explanation set from the item above, so the row shows one of the two
        	// resource strings, chosen by enable.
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
     * Caches the seven views of one row. It is attached as the row's tag and read back when the
     * row is recycled.
     */
    static class BiletSecimHolder {
        TextView date;
        TextView explanation;
        TextView amount;
        TextView currency;
        ImageView isCampaign;
        Button btnChoose;
        ImageView isSecondSession;
    }
}
