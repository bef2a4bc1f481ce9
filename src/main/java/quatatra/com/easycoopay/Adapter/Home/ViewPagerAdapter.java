package quatatra.com.easycoopay.Adapter.Home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import quatatra.com.easycoopay.Class.SliderImageInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

/**
 * Pages a list of SliderImageInfo into a ViewPager, with one custom_layout page per entry and its
 * image loaded by Picasso from the entry's URL. instantiateItem inflates a fresh page for each
 * request, adds it to the pager and returns the page view itself as the key. isViewFromObject
 * matches by identity against that key, and destroyItem removes the same view, so all three
 * methods depend on the key being the view.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    ArrayList<SliderImageInfo> infos =new ArrayList<>();


    public  ViewPagerAdapter(Context context, ArrayList<SliderImageInfo> info)
    {this.infos=info;
        this.context=context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);


        // With an empty list getCount is 0, so this only stops a load when the list has no
        // entries.
        if (infos.size()>0) {
            // String.valueOf turns a null URL into the text "null" rather than passing null to
            // Picasso.
            Picasso.with(context).load(String.valueOf(infos.get(position).getImageurl())).into(imageView);
        }

        // Each page build logs every slider URL under the slider_log tag, not just the URL for
        // this position.
        for(SliderImageInfo image : infos) {
            Log.i("slider_log", image.getImageurl());
        }

        ViewPager vp = (ViewPager) container;
        // The page has to be attached to the pager before it is returned as the key.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
