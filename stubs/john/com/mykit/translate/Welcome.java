// Stand-in screen for the Translator tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.translate;

import john.com.mykit.standin.ToolStandInActivity;

public class Welcome extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Translator";
    }
}
