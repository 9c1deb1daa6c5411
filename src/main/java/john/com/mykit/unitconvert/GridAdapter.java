/*
 * Shows a list of GridItem entries as grid cells, each with a name and an image, and opens a
 * screen when a cell is tapped. The caller's list is kept by reference. getItemCount and
 * onBindViewHolder read it by position, and each holder's click listener reads it again at tap
 * time. On a tap the listener first runs the network check. If it passes, the item's name is
 * matched against fixed keys to build one Intent, which is then started; if it fails, only a toast
 * is shown, whatever the item.
 */
package john.com.mykit.unitconvert;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import john.com.mykit.R;
import john.com.mykit.calculator.EvenOdd;
import john.com.mykit.calculator.Factorialcalc;
import john.com.mykit.calculator.FibanocciCalc;
import john.com.mykit.calculator.MultiplicationTable;
import john.com.mykit.calculator.ScientificCal;
import john.com.mykit.calculator.StandardCalc;
import john.com.mykit.web.NetworkAvailablity;

/**
 * RecyclerViewHolders is an inner, non-static class, so its click listener can read allItems from
 * this adapter instance.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.RecyclerViewHolders> {

    /**
     * Indexed by adapter position: the cell at position p shows allItems.get(p), and the list's
     * size is the item count.
     */
    private ArrayList<GridItem> allItems;
    Context mContext;

    //Provide a constructor to pass data to adapter such as an integer, array string, or arraylist...
    public GridAdapter(Context contextPassed, ArrayList<GridItem> allItemsPassed) {
        // Keeps the caller's list object itself, so items the caller later adds or removes are
        // what binding and clicks see.
        allItems = allItemsPassed;

    }

    @NonNull
    @Override
    public RecyclerViewHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root of grid_single gets no layout params from
        // viewGroup, so layout_width and layout_height set on that root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_single, null);
        return new RecyclerViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolders recyclerViewHolder, int i) {
        //Set the view-object's data according to position (i) in the Array
        GridItem gridItem = allItems.get(i);
        // Only text and image are set here. The click behaviour is attached in the holder, so
        // reusing a holder for another position needs nothing extra.
        recyclerViewHolder.Name.setText(gridItem.getName());
        // getPhoto is used as a drawable resource id, so it must be a valid resource int.
        recyclerViewHolder.Photo.setImageResource(gridItem.getPhoto());
    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * One holder is created per inflated cell and reused across positions. The listener is
     * attached in the constructor, not on bind, so it must look up its position at tap time
     * instead of capturing one.
     */
    class RecyclerViewHolders extends RecyclerView.ViewHolder {
        TextView Name;
        ImageView Photo;

        RecyclerViewHolders(View itemView) {
            super(itemView);

            // Both ids must exist in grid_single; otherwise findViewById returns null and the
            // setText and setImageResource calls in onBindViewHolder fail.
            Name = itemView.findViewById(R.id.grid_text);
            Photo = itemView.findViewById(R.id.grid_image);

            //Set the sub-view-object's onClickListener.
            itemView.setOnClickListener((View view) -> {

                // Reads the holder's current position at tap time, so a recycled holder looks up
                // the item it now shows, not the one it was built for.
                int viewPosition = getAdapterPosition();
                //Obtain the clicked GridItem's name via the position
                String title_selected = allItems.get(viewPosition).getName();

                // Navigation for every tile, calculators included, is gated on this check.
                // requireNonNull throws NullPointerException if the view has no context.
                if (NetworkAvailablity.checkNetworkStatus(Objects.requireNonNull(view.getContext()))) {
                    // Every check below runs in turn, and each is a case-sensitive substring test
                    // (exact for "Mass" and "Volume", which the flow-rate titles also contain).
                    // When a title contains several keys, the last matching block decides the
                    // activity, so reordering these blocks changes navigation.
                    Intent intent = null;
                    if (title_selected.contains("Acceleration")) {
                        intent = new Intent(view.getContext(), Acceleration.class);
                    }
                    if (title_selected.contains("Angles")) {
                        intent = new Intent(view.getContext(), Angle.class);
                    }
                    if (title_selected.contains("Area")) {
                        intent = new Intent(view.getContext(), Area.class);
                    }
                    if (title_selected.contains("Circular Measure")) {
                        intent = new Intent(view.getContext(), CircularMeasure.class);
                    }
                    if (title_selected.contains("Data Transfer")) {
                        intent = new Intent(view.getContext(), DataTransfer.class);
                    }
                    if (title_selected.contains("Density")) {
                        intent = new Intent(view.getContext(), Density.class);
                    }
                    if (title_selected.contains("Digital Storage")) {
                        intent = new Intent(view.getContext(), DigitalStorage.class);
                    }
                    if (title_selected.contains("Energy")) {
                        intent = new Intent(view.getContext(), Energy.class);
                    }
                    // Example: "Volume Flow Rate" sets FlowVolume here. The later equals("Volume")
                    // test fails for that title, so FlowVolume is what gets started.
                    if (title_selected.contains("Volume Flow Rate")) {
                        intent = new Intent(view.getContext(), FlowVolume.class);
                    }
                    if (title_selected.contains("Mass Flow Rate")) {
                        intent = new Intent(view.getContext(), FlowMass.class);
                    }
                    if (title_selected.contains("Force")) {
                        intent = new Intent(view.getContext(), Force.class);
                    }
                    if (title_selected.contains("Frequency")) {
                        intent = new Intent(view.getContext(), Frequency.class);
                    }
                    if (title_selected.contains("Fuel Consumption")) {
                        intent = new Intent(view.getContext(), FuelConsuption.class);
                    }
                    if (title_selected.contains("Length")) {
                        intent = new Intent(view.getContext(), Length.class);
                    }
                    if (title_selected.contains("Lighting")) {
                        intent = new Intent(view.getContext(), Lighting.class);
                    }

                    if (title_selected.contains("Liquid Measure")) {
                        intent = new Intent(view.getContext(), LiquidMeasure.class);
                    }
                    // Uses equals, not contains, so only the exact title "Mass" lands here and
                    // "Mass Flow Rate" keeps the FlowMass intent set above.
                    if (title_selected.equals("Mass")) {
                        intent = new Intent(view.getContext(), Mass.class);
                    }
                    if (title_selected.contains("Power")) {
                        intent = new Intent(view.getContext(), Power.class);
                    }


                    if (title_selected.contains("Pressure")) {
                        intent = new Intent(view.getContext(), Pressure.class);
                    }
                    if (title_selected.contains("Torque")) {
                        intent = new Intent(view.getContext(), Torque.class);
                    }
                    if (title_selected.contains("Temperature")) {
                        intent = new Intent(view.getContext(), Temperature.class);
                    }
                    // Any title containing the substring "Time" anywhere selects Time_Convert,
                    // unless a later block also matches.
                    if (title_selected.contains("Time")) {
                        intent = new Intent(view.getContext(), Time_Convert.class);
                    }
                    if (title_selected.contains("Velocity")) {
                        intent = new Intent(view.getContext(), Velocity.class);
                    }
                    if (title_selected.contains("Viscosity Dynamic")) {
                        intent = new Intent(view.getContext(), Viscosity_Dynamic.class);
                    }
                    if (title_selected.contains("Viscosity Kinematic")) {
                        intent = new Intent(view.getContext(), Viscosity_Kinematic.class);
                    }
                    if (title_selected.equals("Volume")) {
                        intent = new Intent(view.getContext(), Volume.class);
                    }
                    // The calculator screens come from another package but go through the same
                    // substring matching and network gate as the unit screens.
                    if (title_selected.contains("Standard Calculator")) {
                        intent = new Intent(view.getContext(), StandardCalc.class);
                    }


                    if (title_selected.contains("Scientific Calculator")) {
                        intent = new Intent(view.getContext(), ScientificCal.class);
                    }
                    if (title_selected.contains("Factorial")) {
                        intent = new Intent(view.getContext(), Factorialcalc.class);

                    }
                    if (title_selected.contains("Fibonacci Calculator")) {
                        intent = new Intent(view.getContext(), FibanocciCalc.class);
                    }
                    if (title_selected.contains("Even/Odd Calculator")) {
                        intent = new Intent(view.getContext(), EvenOdd.class);
                    }
                    if (title_selected.contains("Multiplication Table")) {
                        intent = new Intent(view.getContext(), MultiplicationTable.class);
                    }
                    // Starts whichever intent was assigned last, using the tapped view's context.
                    // A title matching none of the keys leaves intent null at this point.
                    view.getContext().startActivity(intent);

                } else {
                    // No activity is started in this branch; the tap only shows this short
                    // message.
                    Toast.makeText(view.getContext(), "No network is available", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
