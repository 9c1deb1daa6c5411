// Stand-in screen for the Heart Rate tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.heartrate;

import john.com.mykit.standin.ToolStandInActivity;

public class CameraActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Heart Rate";
    }
}
