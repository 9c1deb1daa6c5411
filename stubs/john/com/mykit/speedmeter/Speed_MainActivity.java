// Stand-in screen for the Speedometer tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.speedmeter;

import john.com.mykit.standin.ToolStandInActivity;

public class Speed_MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Speedometer";
    }
}
