// Stand-in screen for the 2048 tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.twozerogame;

import john.com.mykit.standin.ToolStandInActivity;

public class Twozero_MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "2048";
    }
}
