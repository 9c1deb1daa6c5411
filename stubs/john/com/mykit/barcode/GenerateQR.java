// Stand-in screen for the Qr Generator tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.barcode;

import john.com.mykit.standin.ToolStandInActivity;

public class GenerateQR extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Qr Generator";
    }
}
