// Stand-in screen for the Watsapp status downloader tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.whatsapp.activity;

import john.com.mykit.standin.ToolStandInActivity;

public class StatusActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Watsapp status downloader";
    }
}
