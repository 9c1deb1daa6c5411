// Shared base of the stand-in screens for tools whose code is not part of this source:
// a plain screen that shows the tool's name as its title and its only text.
package john.com.mykit.standin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public abstract class ToolStandInActivity extends Activity {
    protected abstract String toolName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(toolName());
        TextView name = new TextView(this);
        name.setText(toolName());
        name.setTextSize(24);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
    }
}
