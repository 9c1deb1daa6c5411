/*
 * Shows the underwear size table as a fixed layout, with no view lookups or click handling.
 */
package john.com.mykit.sizetable;

import android.app.Activity;
import android.os.Bundle;

import john.com.mykit.R;

public class UnderwearSize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underwear_size);
    }
}
