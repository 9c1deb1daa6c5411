// Stand-in screen for the Light Measure tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.lightmeter;

import john.com.mykit.standin.ToolStandInActivity;

public class LightMeter extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Light Measure";
    }
}
