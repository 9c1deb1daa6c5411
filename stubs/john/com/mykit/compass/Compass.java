// Stand-in screen for the Compass tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.compass;

import john.com.mykit.standin.ToolStandInActivity;

public class Compass extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Compass";
    }
}
