// Stand-in screen for the Body Mass Index tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.bmi;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Body Mass Index";
    }
}
