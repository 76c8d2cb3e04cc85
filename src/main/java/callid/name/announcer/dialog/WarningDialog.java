/*
 * Shows a dialog with a message and, unless hidden, Cancel and OK buttons; OK calls the confirm
 * listener and then closes, while Cancel only closes. The constructor only stores its arguments,
 * and the views are looked up and wired in onCreate. The message and button choice therefore take
 * effect when the dialog is first created.
 */
package callid.name.announcer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import callid.name.announcer.R;

public class WarningDialog extends Dialog {
    private String message;
    private Context context;
    private ConfirmListener listener;
    private TextView bodyView;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * When true, both buttons are removed from the layout and no click handlers are set, so the
     * dialog offers no button to close it.
     */
    private boolean hideButtons;

    public WarningDialog(Context context, String message, boolean hideButtons, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.message = message;
        this.hideButtons = hideButtons;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warning_dialog);
        bodyView = findViewById(R.id.warning_body);
        bodyView.setText(message);

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        if(hideButtons){
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }else{
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss, so the dialog is still showing during the
                    // callback; the listener must be non-null whenever buttons are shown.
                    listener.onConfirm();
                    dismiss();
                }
            });
        }

    }

    /**
     * Callback for the OK button only; it is never called on Cancel or when buttons are hidden.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

}
