/*
 * Shows one row per map in a label-picking popup, using each map's "TITLE" entry as the row text.
 * Inflated rows are reused: each row keeps a holder in its tag, so its TextView is looked up only
 * once per view.
 */
package com.dalvenex.mists.trainer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.HashMap;
import java.util.List;

public class SelectLabelFullAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> list;
    private int selectedPosition = -1;

    public SelectLabelFullAdapter(Context context, List<HashMap<String, String>> list, int selectedPosition) {
        super();
        this.context = context;
        this.list = list;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index itself, so a row's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // A new row is inflated with no parent and its TextView is kept in a holder on the tag. A
        // recycled row gets that holder back from its tag instead of calling findViewById again.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_pop_select_label_full, null);
            holder.txt_country = (TextView) view.findViewById(R.id.txt_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The only map key read is "TITLE"; any other entries in the map are ignored.
        holder.txt_country.setText(list.get(position).get("TITLE"));
        return view;
    }

    class ViewHolder {

        TextView txt_country;

    }

}
