// Stand-in screen for the Roulette tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.roulette;

import john.com.mykit.standin.ToolStandInActivity;

public class Roulette_MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Roulette";
    }
}
