// Stand-in screen for the Mirror tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.mirror;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Mirror";
    }
}
