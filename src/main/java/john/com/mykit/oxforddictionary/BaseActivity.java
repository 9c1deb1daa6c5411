package john.com.mykit.oxforddictionary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the dictionary screens. It opens the search history store (dbh) before the subclass
 * body of onCreate runs.
 */
public class BaseActivity extends AppCompatActivity {
    protected DatabaseHelper dbh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbh = new DatabaseHelper(this);
    }
}
