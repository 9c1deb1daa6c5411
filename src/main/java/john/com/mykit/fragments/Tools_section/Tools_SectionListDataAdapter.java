/*
 * Binds a list of tool items to grid cells, each showing a title and an icon, and turns a tap on a
 * cell into the launch of the screen whose key text appears in the tool's name. onBindViewHolder
 * reads the name and drawable from the model at each position. The click listener is set up once
 * per holder and looks the model up again through the holder's current adapter position, so it
 * follows whichever row the holder shows at tap time. A launch only happens when the network check
 * passes; otherwise a short toast is shown.
 */
package john.com.mykit.fragments.Tools_section;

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
import john.com.mykit.barcode.GenerateQR;
import john.com.mykit.barcode.ScanActivity;
import john.com.mykit.bubblelevel.Level;
import john.com.mykit.calculator.Calculator;
import john.com.mykit.checklist.MainActivity;
import john.com.mykit.compass.Compass;
import john.com.mykit.currencyconverter.MainActivity_currency;
import john.com.mykit.expense_share.TransactionSetsActivity;
import john.com.mykit.heartrate.CameraActivity;
import john.com.mykit.lightmeter.LightMeter;
import john.com.mykit.morse_converter.Morse_convert;
import john.com.mykit.notepad.Note_MainActivity;
import john.com.mykit.oxforddictionary.SearchActivity;
import john.com.mykit.protractor.Protractor;
import john.com.mykit.roulette.Roulette_MainActivity;
import john.com.mykit.score_board.Two_Player;
import john.com.mykit.sizetable.TableSize;
import john.com.mykit.sound_meter.Sound_Meter;
import john.com.mykit.speedmeter.Speed_MainActivity;
import john.com.mykit.sudoku1.Sudoku;
import john.com.mykit.tictactoe_game.splash_screen.Splashscreen;
import john.com.mykit.translate.Welcome;
import john.com.mykit.twozerogame.Twozero_MainActivity;
import john.com.mykit.unitconvert.UnitConverter;
import john.com.mykit.web.NetworkAvailablity;
import john.com.mykit.whatsapp.activity.Welcome_watsapp;

public class Tools_SectionListDataAdapter extends RecyclerView.Adapter<Tools_SectionListDataAdapter.SingleItemRowHolder>{

    /**
     * Read both by onBindViewHolder and by the holder's click listener, which index it by adapter
     * position; a null list counts as empty in getItemCount.
     */
    private ArrayList<Tools_SingleItemModel> itemModels;
    /**
     * Used for the network check and the no-network toast; the click path passes it through
     * Objects.requireNonNull, so a null context throws at tap time.
     */
    private Context mContext;

    public Tools_SectionListDataAdapter(ArrayList<Tools_SingleItemModel> itemModels, Context mContext) {
        this.itemModels = itemModels;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the card's root layout attributes are not resolved against
        // the grid it is placed in.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card_item,null);
        return new SingleItemRowHolder(v,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder viewHolder, int i) {
        // The list is held by reference, not copied, so each bind reads the caller's current list
        // at that position.
        final Tools_SingleItemModel singleItemModel = itemModels.get(i);
        viewHolder.tvTitle.setText(singleItemModel.getName());
        viewHolder.itemImage.setImageResource(singleItemModel.getDrawable());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells rather than a NullPointerException.
        return (itemModels != null? itemModels.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, which the outer adapter relies on when it turns stable
        // ids on; for example, the fourth tool always has id 3.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder built for position 2 is only reused for
        // position 2, here or at position 2 of another section through the shared pool.
        return position;
    }

    /**
     * Inner, non-static class so the click listener can reach the adapter's itemModels and
     * mContext.
     */
    class SingleItemRowHolder extends  RecyclerView.ViewHolder{

        TextView tvTitle;
        ImageView itemImage;

        SingleItemRowHolder(View itemView, int viewType) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemImage = itemView.findViewById(R.id.itemImage);
            // Attached once when the holder is created, not on every bind, so the item has to be
            // resolved at click time instead of being captured here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position at the moment of the tap, which can differ from the position the
                    // holder was first bound to.
                    int position = getAdapterPosition();
                    Tools_SingleItemModel tools_singleItemModel = itemModels.get(position);
                    String name = tools_singleItemModel.getName();
                    // Every launch is gated on this check, whatever the tool is.
                    if (NetworkAvailablity.checkNetworkStatus(Objects.requireNonNull(mContext)))  {
                        // The last matching name wins, e.g. "Age Calculator" over "Calculator".
                        Intent intent = null;
                        // Each check uses contains rather than equals, so a name only has to
                        // include the key text; for example, "Sudoku Classic" would still open
                        // Sudoku.
                        if (name.contains("Dictionary")) {
                            intent = new Intent(itemView.getContext(), SearchActivity.class);
                        }
                        if (name.contains("NotePad")) {
                            intent = new Intent(itemView.getContext(), Note_MainActivity.class);
                        }
                        if (name.contains("CheckList")) {
                            intent = new Intent(itemView.getContext(), MainActivity.class);
                        }
                        if (name.contains("Spirit Level")) {
                            intent = new Intent(itemView.getContext(), Level.class);
                        }
                        if(name.contains("QrScanner")){
                            intent = new Intent(itemView.getContext(), ScanActivity.class);
                        }
                        if(name.contains("Qr Generator")){
                            intent = new Intent(itemView.getContext(), GenerateQR.class);
                        }
                        if(name.contains("Unit Converter")){
                            intent = new Intent(itemView.getContext(), UnitConverter.class);
                        }
                        if(name.contains("Compass")){
                            intent = new Intent(itemView.getContext(), Compass.class);
                        }
                        if(name.contains("Number Converter")){
                            // Fully qualified because several feature packages each define a class
                            // called MainActivity, including the one imported for CheckList.
                            intent = new Intent(itemView.getContext(), john.com.mykit.baseconverter.MainActivity.class);
                        }
                        if(name.contains("Protractor")){
                            intent = new Intent(itemView.getContext(), Protractor.class);
                        }
                        if(name.contains("Morse Converter")){
                            intent = new Intent(itemView.getContext(), Morse_convert.class);
                        }
                        if(name.contains("Metronome")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.pulse.MainActivity.class);
                        }
                        // Must stay above the Age Calculator check, because statement order alone
                        // decides which of the two activities an age calculator name opens.
                        if(name.contains("Calculator")){
                            intent = new Intent(itemView.getContext(), Calculator.class);
                        }
                        if(name.contains("Speedometer")){
                            intent = new Intent(itemView.getContext(), Speed_MainActivity.class);
                        }
                        if(name.contains("Age Calculator")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.agecalculator.MainActivity.class);
                        }
                        if(name.contains("Body Mass Index")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.bmi.MainActivity.class);
                        }
                        if(name.contains("Translator")){
                            intent = new Intent(itemView.getContext(), Welcome.class);
                        }
                        if(name.contains("Sizes")){
                            intent = new Intent(itemView.getContext(), TableSize.class);
                        }
                        if(name.contains("Light Measure")){
                            intent = new Intent(itemView.getContext(), LightMeter.class);
                        }
                        if(name.contains("Currency Converter")){
                            intent = new Intent(itemView.getContext(), MainActivity_currency.class);
                        }
                        if(name.contains("Sound Meter")){
                            intent = new Intent(itemView.getContext(), Sound_Meter.class);
                        }
                        if(name.contains("Magnifier")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.magnifier.MainActivity.class);
                        }
                        if(name.contains("Mirror")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.mirror.MainActivity.class);
                        }
                        if(name.contains("Watsapp")){
                            intent = new Intent(itemView.getContext(), Welcome_watsapp.class);
                        }
                        if(name.contains("Share Expenses")){
                            intent = new Intent(itemView.getContext(), TransactionSetsActivity.class);
                        }
                        if(name.contains("Roulette")){
                            intent = new Intent(itemView.getContext(), Roulette_MainActivity.class);
                        }
                        if(name.contains("Sudoku")){
                            intent = new Intent(itemView.getContext(), Sudoku.class);
                        }
                        if(name.contains("Tic Tac Toe")){
                            intent = new Intent(itemView.getContext(), Splashscreen.class);
                        }
                        if(name.contains("2048")){
                            intent = new Intent(itemView.getContext(), Twozero_MainActivity.class);
                        }
                        if(name.contains("Chess Timer")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.chess_timer.MainActivity.class);
                        }
                        if(name.contains("Score Board")){
                            intent = new Intent(itemView.getContext(), Two_Player.class);
                        }
                        if(name.contains("Generate Team")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.randomteamcreator.MainActivity.class);
                        }
                        if(name.contains("Tuner")){
                            intent = new Intent(itemView.getContext(), john.com.mykit.tunner.MainActivity.class);
                        }
                        if(name.contains("Heart Rate")){
                            intent = new Intent(itemView.getContext(), CameraActivity.class);
                        }
                        // Started from the tapped view's context, while the check and the toast
                        // use mContext.
                        itemView.getContext().startActivity(intent);
                    }
                    else {
                        // Shown instead of any launch, so with no network a tap on any tool opens
                        // nothing.
                        Toast.makeText(mContext, "No network is available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
