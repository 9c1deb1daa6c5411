// Stand-in screen for the Score Board tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.score_board;

import john.com.mykit.standin.ToolStandInActivity;

public class Two_Player extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Score Board";
    }
}
