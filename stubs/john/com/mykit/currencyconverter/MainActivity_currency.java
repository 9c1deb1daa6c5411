// Stand-in screen for the Currency Converter tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.currencyconverter;

import john.com.mykit.standin.ToolStandInActivity;

public class MainActivity_currency extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Currency Converter";
    }
}
