/*
 * Supplies Note rows to a list view, reading straight from the list it was given, so later changes
 * to that list show once the view refreshes. getView inflates layout_item_note only when no
 * recycled row is offered, caches the two text views in a ViewHolder stored as the row's tag, and
 * on every call rebinds them to the note text and timestamp at the given position.
 */
package quatatra.com.easycoopay.Adapter.Note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.Notepad.Note;
import quatatra.com.easycoopay.R;

import java.util.List;

public class Adapter_note extends BaseAdapter {

    private Context context;
    private List<Note> appreciationlist;


    public Adapter_note(List<Note> appreciationlist, Context context){
        this.appreciationlist = appreciationlist;
        this.context = context;

    }

    @Override
    public int getCount() {
        return appreciationlist.size();
    }

    @Override
    public Object getItem(int position) {
        return appreciationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Adapter_note.ViewHolder mViewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_note,null);
            mViewHolder = new Adapter_note.ViewHolder();
            mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            // The date text goes into the view with id artist; looking views up only here lets
            // reused rows skip the lookups.
            mViewHolder.date = (TextView) convertView.findViewById(R.id.artist);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (Adapter_note.ViewHolder) convertView.getTag();
        }
        // Rebinding runs for new and recycled rows alike, so a reused row never keeps a previous
        // note.
        Note stu = appreciationlist.get(position);
        mViewHolder.title.setText(stu.getNote());
        mViewHolder.date.setText(stu.getTimestamp());


        return convertView;
    }

    public static class ViewHolder {
        public TextView title,date;
    }
}
