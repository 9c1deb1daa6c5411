// Stand-in screen for the Settings tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.speedmeter;

import john.com.mykit.standin.ToolStandInActivity;

public class SettingsActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Settings";
    }
}
