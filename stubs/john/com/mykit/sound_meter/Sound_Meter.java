// Stand-in screen for the Sound Meter tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.sound_meter;

import john.com.mykit.standin.ToolStandInActivity;

public class Sound_Meter extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Sound Meter";
    }
}
