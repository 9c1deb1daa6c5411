// Stand-in screen for the Share Expenses tool, whose code is not part of this source: it only shows the tool's name.
package john.com.mykit.expense_share;

import john.com.mykit.standin.ToolStandInActivity;

public class TransactionSetsActivity extends ToolStandInActivity {
    @Override
    protected String toolName() {
        return "Share Expenses";
    }
}
