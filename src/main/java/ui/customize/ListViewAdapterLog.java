/*
 * Adapter that shows a list of MLogs entries in a ListView, inflating one row per entry with its
 * name, date, status, body and deleted text. getView reuses recycled rows by caching their text
 * views in a ViewLogHolder stored as the row tag. This way findViewById runs only when a row is
 * first inflated.
 */
package ui.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.dodata.messagecleanup.R;

import java.util.List;

import model.MLogs;

public class ListViewAdapterLog extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MLogs> mListLogs;

    public ListViewAdapterLog(Context context, List<MLogs> listLogs) {

        mListLogs = listLogs;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list passed to the constructor, which is held
        // without a copy.
        return mListLogs.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int position) {
        //position 为item的序号
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewLogHolder holder = null;
        if (convertView == null) {
            holder = new ViewLogHolder();
            convertView = mInflater.inflate(
                    R.layout.my_listview_adapter_log, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvBody = (TextView) convertView.findViewById(R.id.tvBody);
            holder.tvDeleted = (TextView) convertView.findViewById(R.id.tvDeleted);

            convertView.setTag(holder);
        } else {
            holder = (ViewLogHolder) convertView.getTag();
        }

        holder.id = position;

        // The status field fills the type view. Every field is set on each call, so a recycled row
        // never keeps the text of the entry it showed before.
        holder.tvName.setText(mListLogs.get(position).name);
        holder.tvDate.setText(mListLogs.get(position).date);
        holder.tvType.setText(mListLogs.get(position).status);
        holder.tvBody.setText(mListLogs.get(position).body);
        holder.tvDeleted.setText(mListLogs.get(position).deleted);

        return convertView;
    }
}
