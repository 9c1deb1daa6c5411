// Stand-in screen for the Energy tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.unitconvert;

import john.com.mykit.standin.ToolStandInActivity;

public class Energy extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Energy";
    }
}
