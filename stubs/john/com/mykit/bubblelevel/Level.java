// Stand-in screen for the Spirit Level tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.bubblelevel;

import john.com.mykit.standin.ToolStandInActivity;

public class Level extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Spirit Level";
    }
}
