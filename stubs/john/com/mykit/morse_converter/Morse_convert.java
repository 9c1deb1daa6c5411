// Stand-in screen for the Morse Converter tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.morse_converter;

import john.com.mykit.standin.ToolStandInActivity;

public class Morse_convert extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Morse Converter";
    }
}
