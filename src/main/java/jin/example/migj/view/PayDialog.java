/*
 * Builder that stores a title, a message and two button labels with their listeners; create()
 * builds a new PayDialog and applies them through AlertDialog's setTitle, setMessage and
 * setButton. create does not show the dialog, so the caller still calls show(). The setters return
 * the builder so calls can be chained, and each create call yields a separate dialog from the same
 * stored values.
 */
package jin.example.migj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容和确定、取消两个按钮
 */
public class PayDialog extends AlertDialog {

	public PayDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public PayDialog create() {
			PayDialog dialog = new PayDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// BUTTON_POSITIVE and BUTTON_NEGATIVE come from DialogInterface; each listener
			// receives the dialog and the button that was pressed.
			dialog.setButton(BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
			dialog.setButton(BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
			return dialog;
		}
	}
}
