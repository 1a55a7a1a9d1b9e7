/*
 * Builds a dialog with no title that cannot be cancelled, whose layout depends on the type passed
 * in: INFORMATION_DIALOG loads a one-button layout and CONFIRMATION_DIALOG a two-button one.
 * onCreate, which runs when the dialog is first shown, sets the layout and fills the public view
 * fields, so callers can only set texts or listeners after that. A posted task then sizes the main
 * container to the stored height plus 100 dp, capped at 350 dp.
 */
package classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaro.vialandandroid.R;

public class CustomDialog extends Dialog {

    public static int INFORMATION_DIALOG = 1;

    public static int CONFIRMATION_DIALOG = 2;

    private Context context = null;

    private int dialogType = INFORMATION_DIALOG;

    /**
     * Height in dp before onCreate adds 100 to it; both constructors set it, 250 by default.
     */
    private int dialogHeight = 250;

    /**
     * Null until onCreate runs. btn_ok is set only for information dialogs and btn_yes and btn_no
     * only for confirmation dialogs. Any other type sets no layout and leaves all of these fields
     * null.
     */
    public Button btn_yes = null;
    public Button btn_no = null;
    public Button btn_ok = null;

    public ImageView img_title = null;
    public TextView tv_title = null;
    public TextView tv_message = null;

    public CustomDialog(Context context, int dialogType)
    {
        super(context);

        this.context = context;
        this.dialogType = dialogType;
        this.dialogHeight = 250;
    }

    public CustomDialog(Context context, int dialogType, int height)
    {
        super(context);

        this.context = context;
        this.dialogType = dialogType;
        this.dialogHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key and outside taps do not close it, so the layout's buttons have to dismiss
        // it.
        this.setCancelable(false);

        if (this.dialogType == INFORMATION_DIALOG)
        {
            setContentView(R.layout.dialog_custom_information);

            img_title = (ImageView)findViewById(R.id.img_dci_title);
            tv_title = (TextView)findViewById(R.id.tv_dci_title);
            tv_message = (TextView)findViewById(R.id.tv_dci_message);
            btn_ok = (Button)findViewById(R.id.btn_dci_ok);

            RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rl_dci_main);
            if (rl_main != null)
            {
                // Posting runs the resize later on the UI thread, once the view is attached.
                rl_main.post(new Runnable() {
                    public void run() {

                        RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rl_dci_main);

                        // Example: the default 250 becomes 350, a height of 200 gives 300, and any
                        // start above 250 is capped at 350.
                        dialogHeight = dialogHeight + 50 + 50;
                        if (dialogHeight > 350)
                            dialogHeight = 350;

                        FrameLayout.LayoutParams rl_main_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConvertToDip(dialogHeight));
                        rl_main.setLayoutParams(rl_main_params);
                    }
                });
            }
        }
        else if (this.dialogType == CONFIRMATION_DIALOG)
        {
            setContentView(R.layout.dialog_custom_confirmation);

            img_title = (ImageView)findViewById(R.id.img_dcc_title);
            tv_title = (TextView)findViewById(R.id.tv_dcc_title);
            tv_message = (TextView)findViewById(R.id.tv_dcc_message);
            btn_yes = (Button)findViewById(R.id.btn_dcc_yes);
            btn_no = (Button)findViewById(R.id.btn_dcc_no);

            RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rl_dcc_main);
            if (rl_main != null)
            {
                rl_main.post(new Runnable() {
                    public void run() {

                        RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rl_dcc_main);

                        dialogHeight = dialogHeight + 50 + 50;
                        if (dialogHeight > 350)
                            dialogHeight = 350;

                        FrameLayout.LayoutParams rl_main_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConvertToDip(dialogHeight));
                        rl_main.setLayoutParams(rl_main_params);
                    }
                });
            }
        }
    }

    /**
     * Converts dp to pixels for the display density; 350 at density 2.0 gives 700, and the int
     * cast drops any fraction.
     */
    private int ConvertToDip(int value)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
