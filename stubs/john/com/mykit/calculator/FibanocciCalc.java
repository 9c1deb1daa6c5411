// Stand-in screen for the Fibonacci Calculator tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.calculator;

import john.com.mykit.standin.ToolStandInActivity;

public class FibanocciCalc extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Fibonacci Calculator";
    }
}
