/*
 * Builds an AlertDialog from values collected in a nested Builder. The Builder's setters fill
 * fields, and build() hands the Builder to the constructor, which sets the title, message, cancel
 * rules and buttons. onCreate then styles the message view and the negative button once the
 * platform layout exists. Each button gets a ButtonListener that forwards the click, together with
 * the pressed action, to the callback stored in the Builder. The dialog keeps the Builder and
 * reads its gravity and color again at creation time.
 */
package com.peldadex.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two action buttons, built on the platform AlertDialog.
 * A button click runs its callback and then dismisses the dialog.
 */
public class MaterialDialog extends AlertDialog {

	/**
	 * Kept so onCreate can apply the content gravity and negative color, which need views that
	 * exist only after creation.
	 */
	private final Builder mBuilder;

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		mBuilder = builder;
		if (builder.title != null) {
			TextView titleView = new TextView(builder.context);
			// Converts 20 dp to pixels; for example, density 3.0 gives 60 px, truncated to int.
			int padding = (int) (20 * builder.context.getResources().getDisplayMetrics().density);
			titleView.setPadding(padding, padding, padding, 0);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setTextColor(0xDE000000);
			// The enum supplies the horizontal part, and vertical centering is added with a
			// bitwise OR. For example, CENTER becomes CENTER_HORIZONTAL plus CENTER_VERTICAL.
			titleView.setGravity(builder.titleGravity.gravity | Gravity.CENTER_VERTICAL);
			titleView.setText(builder.title);
			// A custom title view is used so padding, size and alignment can be set. Without a
			// title, no title view is installed.
			setCustomTitle(titleView);
		}
		setMessage(builder.content);
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		setCancelable(builder.cancelable);
		// A button is added only when its text was set. A callback given without button text is
		// never reached.
		if (builder.positiveText != null) {
			setButton(BUTTON_POSITIVE, builder.positiveText, new ButtonListener(DialogAction.POSITIVE, builder.onPositive));
		}
		if (builder.negativeText != null) {
			setButton(BUTTON_NEGATIVE, builder.negativeText, new ButtonListener(DialogAction.NEGATIVE, builder.onNegative));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message view is looked up here rather than in the constructor, because
		// super.onCreate is what installs the dialog layout. The null check covers a layout
		// without it.
		TextView contentView = (TextView) findViewById(android.R.id.message);
		if (contentView != null) {
			contentView.setGravity(mBuilder.contentGravity.gravity);
		}
		// A color of 0 means negativeColorRes was never called. getButton is checked because no
		// negative button exists when no negative text was set.
		if (mBuilder.negativeColor != 0 && getButton(BUTTON_NEGATIVE) != null) {
			getButton(BUTTON_NEGATIVE).setTextColor(mBuilder.negativeColor);
		}
	}

	/**
	 * Binds one DialogAction to one callback, so a single callback type can serve both buttons.
	 */
	private class ButtonListener implements DialogInterface.OnClickListener {
		private final DialogAction action;
		private final SingleButtonCallback callback;

		ButtonListener(DialogAction action, SingleButtonCallback callback) {
			this.action = action;
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no callback, a click does nothing in this listener.
			if (callback != null) {
				// Passes the outer dialog rather than the DialogInterface argument, so callbacks
				// receive the MaterialDialog type.
				callback.onClick(MaterialDialog.this, action);
			}
		}
	}

	public interface SingleButtonCallback {
		void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
	}

	/**
	 * Collects settings; nothing is applied until build() constructs the dialog, so setter order
	 * does not matter. Because the dialog keeps this Builder, changing contentGravity or
	 * negativeColor after build() but before the first show still takes effect.
	 */
	public static class Builder {
		protected final Context context;
		protected CharSequence title;
		protected CharSequence content;
		/**
		 * Both gravities default to START when not set.
		 */
		protected GravityEnum titleGravity = GravityEnum.START;
		protected GravityEnum contentGravity = GravityEnum.START;
		protected CharSequence positiveText;
		protected CharSequence negativeText;
		/**
		 * Holds a resolved color int; 0 means unset.
		 */
		protected int negativeColor;
		protected SingleButtonCallback onPositive;
		protected SingleButtonCallback onNegative;
		/**
		 * Both cancel flags default to true, so the back key and taps outside close the dialog
		 * unless they are turned off.
		 */
		protected boolean cancelable = true;
		protected boolean canceledOnTouchOutside = true;

		public Builder(@NonNull Context context) {
			this.context = context;
		}

		public Builder title(@StringRes int titleRes) {
			// The resource overloads resolve through getText, which keeps styled text, and then
			// reuse the CharSequence setter.
			return title(context.getText(titleRes));
		}

		public Builder title(@NonNull CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder titleGravity(@NonNull GravityEnum gravity) {
			this.titleGravity = gravity;
			return this;
		}

		public Builder content(@StringRes int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder content(@NonNull CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder contentGravity(@NonNull GravityEnum gravity) {
			this.contentGravity = gravity;
			return this;
		}

		public Builder positiveText(@StringRes int positiveRes) {
			return positiveText(context.getText(positiveRes));
		}

		public Builder positiveText(@NonNull CharSequence message) {
			this.positiveText = message;
			return this;
		}

		public Builder negativeText(@StringRes int negativeRes) {
			return negativeText(context.getText(negativeRes));
		}

		public Builder negativeText(@NonNull CharSequence message) {
			this.negativeText = message;
			return this;
		}

		public Builder negativeColorRes(@ColorRes int colorRes) {
			// The color is resolved right away to an int through ContextCompat against the
			// Builder's context.
			this.negativeColor = ContextCompat.getColor(context, colorRes);
			return this;
		}

		public Builder onPositive(@NonNull SingleButtonCallback callback) {
			this.onPositive = callback;
			return this;
		}

		public Builder onNegative(@NonNull SingleButtonCallback callback) {
			this.onNegative = callback;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public MaterialDialog build() {
			// Each call creates a new dialog that shares this Builder.
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			// Builds and shows the dialog, then returns it so the caller can dismiss it later.
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}
}
