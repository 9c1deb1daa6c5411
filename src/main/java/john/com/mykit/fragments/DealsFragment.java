/*
 * Lists seven shopping sites' deal pages and opens the chosen one in Web. name, sub_text and image
 * are parallel arrays read by the same index. DealsAdapter fills each row from all three, and the
 * click listener uses the clicked position for the title extra and, through its switch, for the
 * url extra. onCreateView also sets the action bar title through the host MainActivity.
 */
package john.com.mykit.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Objects;

import john.com.mykit.MainActivity;
import john.com.mykit.R;
import john.com.mykit.web.Web;

public class DealsFragment extends Fragment {
 
    int position;

    /**
     * All three arrays and the switch cases must keep the same order and length. The adapter
     * counts rows from name, so a shorter sub_text or image makes getView throw
     * ArrayIndexOutOfBoundsException for the missing index.
     */
    String[] name = {"Amazon Deals of the day","Flipkart Deals of the day", "Snapdeal Deals of the day", "Shopclues Deals of the day",
     "Jabong Deals of the day","Ajio Deals of the day","Myntra Deals of the day"};
    private String sub_text[] = {"Lightning Deals with great Savings everyday ", "Get Best Discounts on Mobiles, Electronics, Fashion & Home etc..", "Snapdeal Offers of the Day: UP TO 80% OFF on Electronics, Mobiles, Fashion & more.", "Exclusive deals & offers on fashion, appliances, sports, Mobile, electronics at best prices ", "Big discount on shirts, shoes, tshirts, tops & tunics, dresses, Denim and casual wear for men & women.free shipping","AJIO Online Shopping AppUse code FIRSTAPP to get extra 33% off on your first purchase","Enjoy huge discounts and best deals online today on clothing, accessories, footwear & home decor products for men, women & kids"};
    int[] image = {R.drawable.amazon, R.drawable.flipkart, R.drawable.snapdeal, R.drawable.shopclues, R.drawable.jabong, R.drawable.ajio, R.drawable.myntra};

    /**
     * This throws NullPointerException when the fragment is not attached, and ClassCastException
     * when the host is not MainActivity.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deals_layout, container, false);
        getActionBar().setTitle("Deals");
        final ListView lv = v.findViewById(R.id.deals_listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                final Intent intent = new Intent(getContext(), Web.class);
                intent.putExtra("title",name[position]);
                // Each case number is the row index in name, so a click on row 2 pairs case 2's
                // link with the title name[2]. A position with no case leaves the url extra unset.
                switch (position){
                    case 0 :
                        intent.putExtra("url", "https://amzn.clnk.in/Qi");
                        break;
                    case 1 :
                        intent.putExtra("url", "https://clnk.in/jWDG");
                        break;
                    case 2 :
                        intent.putExtra("url", "https://www.snapdeal.com/offers/deal-of-the-day");
                        break;
                    case 3 :
                        intent.putExtra("url", "https://clnk.in/jWDE");
                        break;
                    case 4 :
                        intent.putExtra("url", "https://clnk.in/jWDR");
                        break;
                    case 5 :
                        intent.putExtra("url", "https://clnk.in/jWDQ");
                        break;
                    case 6 :
                        intent.putExtra("url", "https://clnk.in/jWDH");
                        break;
                }
                             getContext().startActivity(intent);
            }
         });

        // The adapter is built from name, so the list shows seven rows.
        lv.setAdapter(new DealsAdapter(getActivity(), R.layout.deals, name));
        return v;

    }

 
    class DealsAdapter extends ArrayAdapter {

        public DealsAdapter(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because onCreateView passes getActivity() as the adapter's context.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            // Every call inflates a fresh row and does not reuse convertView. position indexes the
            // outer fragment's arrays directly.
            View row = inflater.inflate(R.layout.deals, null);
            ((TextView) row.findViewById(R.id.txt)).setText(name[position]);
            ((TextView) row.findViewById(R.id.sub_txt)).setText(sub_text[position]);
            ((ImageView) row.findViewById(R.id.icon)).setBackgroundResource(image[position]);
            return row;
        }

    }


}
