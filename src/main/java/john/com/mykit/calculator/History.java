/*
 * Shows the saved entries of the calculator named by the calcName extra as plain text rows, using
 * DBHelper to read them.
 */
package john.com.mykit.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import john.com.mykit.R;

/**
 * Lists the history entries of the calculator named by the "calcName" extra, oldest first.
 */
public class History extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        DBHelper dbHelper = new DBHelper(this);
        ListView listView = findViewById(R.id.history_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                dbHelper.getEntries(getIntent().getStringExtra("calcName"))));
        // Closing here leaves the list intact, because getEntries has already copied every row
        // into the list the adapter holds.
        dbHelper.close();
    }
}
