/*
 * Lists four titled groups of tools in a vertical RecyclerView and titles the action bar. Each
 * Tools_SingleItemModel here carries only a label and a drawable resource, with no link string,
 * and a Tools_SectionDataModel pairs a header with its list. onCreateView rebuilds allSampleData
 * through createDummyData. It then binds the list with a Tools_SectionRecyclerViewDataAdapter
 * under a vertical LinearLayoutManager. getActionBar requires a MainActivity host.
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
import john.com.mykit.fragments.Tools_section.Tools_SectionDataModel;
import john.com.mykit.fragments.Tools_section.Tools_SectionRecyclerViewDataAdapter;
import john.com.mykit.fragments.Tools_section.Tools_SingleItemModel;

public class ToolFragment extends Fragment {
    /**
     * Groups in display order; replaced on each onCreateView and passed by reference to the
     * adapter built there.
     */
    private ArrayList<Tools_SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);
        // Recreated before filling so a rebuilt view shows four groups, not eight.
        allSampleData = new ArrayList<>();
        // Must precede the adapter construction so the list is complete when the RecyclerView
        // first lays out.
        createDummyData();
        // The RecyclerView's own size is declared independent of its contents, so adapter changes
        // skip a full remeasure.
        my_recycler_view.setHasFixedSize(true);
        Tools_SectionRecyclerViewDataAdapter adapter = new Tools_SectionRecyclerViewDataAdapter(allSampleData, getContext());
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        my_recycler_view.setAdapter(adapter);
        // Throws through getActionBar unless the fragment is attached to a MainActivity.
        getActionBar().setTitle("Tools");

        return view;
    }

    /**
     * requireNonNull raises NullPointerException when getActivity() is null; the cast raises
     * ClassCastException for a host of another class.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    private void createDummyData() {
        // Four passes, one per case, in order: 10 entries under "Productivity and Utility", 4
        // under "Conversions", 11 under "Calculate and Measure" and 7 under "Games", 32 in all.
        for (int i = 1; i <=4; i++) {

            // A model is made on every pass but stored only in a case, so a new group needs both a
            // case and a higher loop bound.
            Tools_SectionDataModel dm = new Tools_SectionDataModel();

            switch (i) {
                case 1:
                    dm.setHeaderTitle("Productivity and Utility");

                    ArrayList<Tools_SingleItemModel> singleItem0 = new ArrayList<>();

                    // Entries keep the order in which they are added; the label is the only string
                    // passed for each.
                    singleItem0.add(new Tools_SingleItemModel("Watsapp",R.drawable.watsapp));

                    singleItem0.add(new Tools_SingleItemModel("Dictionary",R.drawable.dictionary));
                    singleItem0.add(new Tools_SingleItemModel("NotePad",R.drawable.notepad));
                    singleItem0.add(new Tools_SingleItemModel("CheckList",R.drawable.checklist));
                    singleItem0.add(new Tools_SingleItemModel("Magnifier",R.drawable.magnifier));
                    singleItem0.add(new Tools_SingleItemModel("Mirror",R.drawable.mirror));
                    singleItem0.add(new Tools_SingleItemModel("QrScanner",R.drawable.barcode));
                    singleItem0.add(new Tools_SingleItemModel("Qr Generator",R.drawable.qr_code));
                    singleItem0.add(new Tools_SingleItemModel("Tuner",R.drawable.tuner));
                    singleItem0.add(new Tools_SingleItemModel("Metronome",R.drawable.metronome));

                    dm.setAllItemInSection(singleItem0);

                    allSampleData.add(dm);


                    break;
                case 2:
                    dm.setHeaderTitle("Conversions");

                    ArrayList<Tools_SingleItemModel> singleItem1 = new ArrayList<>();

                    // Only four entries, so this group is the shortest of the four.
                    singleItem1.add(new Tools_SingleItemModel("Translator",R.drawable.translate1));
                    singleItem1.add(new Tools_SingleItemModel("Unit Converter",R.drawable.unitconverter));
                    singleItem1.add(new Tools_SingleItemModel("Number Converter",R.drawable.base_converter));
                    singleItem1.add(new Tools_SingleItemModel("Morse Converter",R.drawable.morsecode));


                    dm.setAllItemInSection(singleItem1);

                    allSampleData.add(dm);
                    break;
                case 3:
                    dm.setHeaderTitle("Calculate and Measure");

                    ArrayList<Tools_SingleItemModel> singleItem2 = new ArrayList<>();

                    singleItem2.add(new Tools_SingleItemModel("Light Measure",R.drawable.lightmeter));

                    singleItem2.add(new Tools_SingleItemModel("Sound Meter",R.drawable.sound_level));
                    singleItem2.add(new Tools_SingleItemModel("Calculator",R.drawable.calculator));
                    singleItem2.add(new Tools_SingleItemModel("Speedometer",R.drawable.speedometer));
                    singleItem2.add(new Tools_SingleItemModel("Heart Rate",R.drawable.heart));
                    singleItem2.add(new Tools_SingleItemModel("Age Calculator",R.drawable.age_calc));
                    singleItem2.add(new Tools_SingleItemModel("Compass",R.drawable.compass));
                    singleItem2.add(new Tools_SingleItemModel("Spirit Level",R.drawable.bubble));
                    singleItem2.add(new Tools_SingleItemModel("Body Mass Index",R.drawable.bmi));
                    singleItem2.add(new Tools_SingleItemModel("Sizes",R.drawable.cloth_sizes));
                    singleItem2.add(new Tools_SingleItemModel("Share Expenses",R.drawable.expense_share));

                    dm.setAllItemInSection(singleItem2);

                    allSampleData.add(dm);
                    break;
                case 4:
                    dm.setHeaderTitle("Games");

                    ArrayList<Tools_SingleItemModel> singleItem3 = new ArrayList<>();

                    // Last group added, so it comes after the other three in allSampleData.
                    singleItem3.add(new Tools_SingleItemModel("Roulette",R.drawable.roulette1));
                    singleItem3.add(new Tools_SingleItemModel("Sudoku",R.drawable.sudoku));
                    singleItem3.add(new Tools_SingleItemModel("Tic Tac Toe",R.drawable.tic_tac_toe1));
                    singleItem3.add(new Tools_SingleItemModel("2048",R.drawable.two_zero));
                    singleItem3.add(new Tools_SingleItemModel("Chess Timer",R.drawable.chess_timer));
                    singleItem3.add(new Tools_SingleItemModel("Score Board",R.drawable.scoreboard));
                    singleItem3.add(new Tools_SingleItemModel("Generate Team",R.drawable.team));

                    dm.setAllItemInSection(singleItem3);

                    allSampleData.add(dm);
                    break;

            }

        }
    }
}
