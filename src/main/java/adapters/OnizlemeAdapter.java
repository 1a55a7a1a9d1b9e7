/*
 * Binds an array of ADPOnizleme ticket previews to list rows with the view-holder pattern. Each
 * row shows eight text fields from the item, and the item's bitmap in the row's image view.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class OnizlemeAdapter extends ArrayAdapter<ADPOnizleme>{
	Context context;
	int layoutResourceId;
    ADPOnizleme[] data = null;
    /**
     * The array given to ArrayAdapter is the one indexed by getView, so row count and positions
     * match data.
     */
    public OnizlemeAdapter(Context context, int layoutResourceId, ADPOnizleme[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OnizlemeHolder holder = null;               
        if(row == null) {
            // The context must be an Activity, or this cast throws ClassCastException when the
            // first row is created.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);            
            holder = new OnizlemeHolder();
            holder.tv_pnr = (TextView)row.findViewById(R.id.tv_boi_confirmation_code);
            holder.tv_channel = (TextView)row.findViewById(R.id.tv_boi_created);           
            holder.tv_date = (TextView)row.findViewById(R.id.tv_boi_date);           
            holder.tv_name = (TextView)row.findViewById(R.id.tv_boi_name);           
            holder.tv_age = (TextView)row.findViewById(R.id.tv_boi_age);           
            holder.tv_price = (TextView)row.findViewById(R.id.tv_boi_ticket_price);           
            holder.tv_currency = (TextView)row.findViewById(R.id.tv_boi_ticket_currency);           
            holder.tv_ticketType = (TextView)row.findViewById(R.id.tv_boi_ticket_class);           
            holder.img_qr_code = (ImageView)row.findViewById(R.id.img_qr_code);           
            // The tagged holder lets a recycled row skip the nine findViewById calls.
            row.setTag(holder);        
        } else {
            holder = (OnizlemeHolder)row.getTag();
        }
        ADPOnizleme adpOnizleme = data[position];
        // Every view is set on every call, so a recycled row shows only the current item's values.
        holder.tv_pnr.setText(adpOnizleme.get_pnr());
        holder.tv_channel.setText(adpOnizleme.get_channel());
        holder.tv_date.setText(adpOnizleme.get_date());
        holder.tv_name.setText(adpOnizleme.get_name());
        holder.tv_age.setText(adpOnizleme.get_age());
        holder.tv_price.setText(adpOnizleme.get_price());
        holder.tv_currency.setText(adpOnizleme.get_currency());
        holder.tv_ticketType.setText(adpOnizleme.get_ticketType());
        // A null bitmap clears the image view, so a recycled row does not keep the previous row's
        // image. The bitmap is null, for example, after readObject reads a -1 length.
        holder.img_qr_code.setImageBitmap(adpOnizleme.get_bitmap());
        return row;    
    }    
    /**
     * Caches the nine views of one preview row. It is stored as the row's tag and read back on
     * reuse.
     */
    static class OnizlemeHolder {
        TextView tv_pnr;
        TextView tv_channel;
        TextView tv_date;
        TextView tv_name;
        TextView tv_age;
        TextView tv_price;
        TextView tv_currency;
        TextView tv_ticketType;
        ImageView img_qr_code;
    }
}
