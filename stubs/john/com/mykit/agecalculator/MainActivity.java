// Stand-in screen for the Age Calculator tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.agecalculator;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Age Calculator";
    }
}
