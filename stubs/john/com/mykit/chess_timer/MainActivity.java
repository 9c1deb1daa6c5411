// Stand-in screen for the Chess Timer tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.chess_timer;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Chess Timer";
    }
}
