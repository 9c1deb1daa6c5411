// Stand-in screen for the CheckList Help tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.checklist;

import john.com.mykit.standin.ToolStandInActivity;

public class Help_checklist extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "CheckList Help";
    }
}
