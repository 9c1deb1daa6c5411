// Stand-in screen for the Tic Tac Toe tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.tictactoe_game.splash_screen;

import john.com.mykit.standin.ToolStandInActivity;

public class Splashscreen extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Tic Tac Toe";
    }
}
