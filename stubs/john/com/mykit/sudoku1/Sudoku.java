// Stand-in screen for the Sudoku tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.sudoku1;

import john.com.mykit.standin.ToolStandInActivity;

public class Sudoku extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Sudoku";
    }
}
