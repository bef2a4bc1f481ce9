package quatatra.com.easycoopay.Adapter.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

/**
 * Fills a grid with icon and label cells, where position n shows icons[n] and letters[n] in a
 * sample_gridlayout cell. The count comes from letters alone, so icons needs at least as many
 * entries, or getView throws ArrayIndexOutOfBoundsException. A cell is inflated only when no
 * recycled cell is passed in.
 */
public class CustomGridViewAdapter extends BaseAdapter {
    private Context context;
    private final String[] letters;
    private final int[] icons;
    LayoutInflater inflater;

    public CustomGridViewAdapter(Context context, int[] icons, String[] letters) {
        this.context = context;
        this.icons = icons;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    @Override
    public Object getItem(int position) {
        // The item for a position is its label string, not the icon.
        return letters[position];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sample_gridlayout, null);
        }
        // The cell's views are looked up again on each call, because no holder is cached.
        ImageView icon=(ImageView) convertView.findViewById(R.id.icon);
        TextView lable=(TextView) convertView.findViewById(R.id.lable);

        icon.setImageResource(icons[position]);
        lable.setText(letters[position]);



        return convertView;
    }

}
