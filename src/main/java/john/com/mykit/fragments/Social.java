/*
 * Shows three titled sections of entries in a vertical RecyclerView and sets the action-bar title.
 * Each entry joins a label, a link string and a drawable resource in a SingleItemModel. Each
 * section groups a header and its entries in a SectionDataModel. onCreateView rebuilds
 * allSampleData with createDummyData before handing it to SectionRecyclerViewDataAdapter, so the
 * adapter starts from a complete list. getActionBar requires the fragment to be attached to a
 * MainActivity.
 */
package john.com.mykit.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import john.com.mykit.MainActivity;
import john.com.mykit.R;
import john.com.mykit.fragments.section_fragment.SectionDataModel;
import john.com.mykit.fragments.section_fragment.SectionRecyclerViewDataAdapter;
import john.com.mykit.fragments.section_fragment.SingleItemModel;

public class Social extends Fragment {

    /**
     * Section models in display order; shared by reference with the adapter created in
     * onCreateView and replaced on each view creation.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);

        // A fresh list per call, so rebuilding the view after it is destroyed yields three
        // sections rather than six.
        allSampleData = new ArrayList<>();

        // Fills the list before the adapter exists; sections added after setAdapter would require
        // notifying the adapter before they show.
        createDummyData();

        // Fixed size means adapter changes never trigger a remeasure of the RecyclerView itself.
        my_recycler_view.setHasFixedSize(true);

        // Built with getContext(), which is non-null here because onCreateView runs while the
        // fragment is attached.
        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());

        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        my_recycler_view.setAdapter(adapter);

        // Setting the title goes through getActionBar, which throws if the host is missing or is
        // not a MainActivity.
        getActionBar().setTitle("Social");

        return view;
    }

    /**
     * Throws NullPointerException when getActivity() returns null and ClassCastException when the
     * activity is of another type.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    private void createDummyData() {
        // One pass per case, in order: 10 entries under "Social Media", 8 under "Entertainment",
        // then 9 under "Mails", 27 entries in all.
        for (int i = 1; i <=3; i++) {

            // Created on every pass but added only inside a case, so a bound above 3 without a
            // matching case adds nothing.
            SectionDataModel dm = new SectionDataModel();

            switch (i) {
                case 1:
                    dm.setHeaderTitle("Social Media");

                    ArrayList<SingleItemModel> singleItem0 = new ArrayList<>();

                    // Within a section, entries stay in the order they are added to the list.
                    singleItem0.add(new SingleItemModel("Facebook", "http://www.facebook.com", R.drawable.fb));

                    singleItem0.add(new SingleItemModel("Twitter", "http://www.twitter.com", R.drawable.twitter));
                    singleItem0.add(new SingleItemModel("Linkedin", "http://www.linkedin.com/uas/login", R.drawable.linkedin));
                    singleItem0.add(new SingleItemModel("Instagram", "http://www.instagram.com", R.drawable.insta));
                    singleItem0.add(new SingleItemModel("Google+", "http://www.plus.google.com", R.drawable.gplus));
                    singleItem0.add(new SingleItemModel("Messenger", "https://www.messenger.com/login.php", R.drawable.messenger));
                    singleItem0.add(new SingleItemModel("Pinterest", "http://www.pinterest.com/login/", R.drawable.pinterest));
                    singleItem0.add(new SingleItemModel("Photobucket", "http://www.photobucket.com", R.drawable.photobucket));
                    singleItem0.add(new SingleItemModel("Quora", "http://www.quora.com", R.drawable.quora));
                    singleItem0.add(new SingleItemModel("Wikipedia", "http://www.wikipedia.org", R.drawable.wikip));

                    dm.setAllItemInSection(singleItem0);
                    allSampleData.add(dm);
                    break;
                case 2:
                    dm.setHeaderTitle("Entertainment");

                    ArrayList<SingleItemModel> singleItem = new ArrayList<>();

                    singleItem.add(new SingleItemModel("Amazon Pime", "http://www.primevideo.com", R.drawable.amazon_prime));

                    singleItem.add(new SingleItemModel("SoundCloud", "http://www.soundcloud.com/signin", R.drawable.sound_cloud));
                    singleItem.add(new SingleItemModel("Hungma", "https://www.hungama.com/", R.drawable.hungama));
                    singleItem.add(new SingleItemModel("Raaga", "https://www.raaga.com/", R.drawable.raaga));
                    singleItem.add(new SingleItemModel("Saavn", "https://www.jiosaavn.com/", R.drawable.jiosaavn));
                    singleItem.add(new SingleItemModel("YouTube", "http://www.youtube.com", R.drawable.youtube));
                    singleItem.add(new SingleItemModel("Netflix", "http://www.netflix.com", R.drawable.netflix));
                    singleItem.add(new SingleItemModel("Radio Garden", "http://www.radio.garden/", R.drawable.radio_garden));

                    dm.setAllItemInSection(singleItem);
                    allSampleData.add(dm);
                    break;
                case 3:
                    dm.setHeaderTitle("Mails");

                    ArrayList<SingleItemModel> singleItem1 = new ArrayList<>();

                    singleItem1.add(new SingleItemModel("Yahoo Mail", "http://www.mail.yahoo.com", R.drawable.yahoo));

                    singleItem1.add(new SingleItemModel("Gmail", "http://www.google.com/gmail/", R.drawable.gmail));
                    singleItem1.add(new SingleItemModel("Outlook", "http://www.outlook.com", R.drawable.outlook));
                    singleItem1.add(new SingleItemModel("Yandex", "http://www.yandex.com", R.drawable.yandexx));
                    singleItem1.add(new SingleItemModel("FastMail", "http://www.fastmail.com", R.drawable.fastmail));
                    singleItem1.add(new SingleItemModel("Hushmail", "http://www.hushmail.com/authentication/", R.drawable.hushmail));
                    singleItem1.add(new SingleItemModel("GMX Mail", "http://www.gmx.com", R.drawable.gmxmail));
                    singleItem1.add(new SingleItemModel("Mail.Ru", "http://www.mail.ru", R.drawable.mailru));
                    singleItem1.add(new SingleItemModel("Mail.com", "http://www.mail.com", R.drawable.mailcom));

                    dm.setAllItemInSection(singleItem1);
                    allSampleData.add(dm);
                    break;
            }
        }
    }
}
