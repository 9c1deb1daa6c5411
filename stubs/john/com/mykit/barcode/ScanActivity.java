// Stand-in screen for the QrScanner tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.barcode;

import john.com.mykit.standin.ToolStandInActivity;

public class ScanActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "QrScanner";
    }
}
