// Stand-in screen for the NotePad tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.notepad;

import john.com.mykit.standin.ToolStandInActivity;

public class Note_MainActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "NotePad";
    }
}
