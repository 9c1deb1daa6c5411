// Stand-in screen for the Tuner tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.tunner;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Tuner";
    }
}
