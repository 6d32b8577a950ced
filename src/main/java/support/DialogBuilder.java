/*
 * Collects a dialog's title, buttons and choice list in a DialogParams, which callers may also
 * fill in directly, then builds and shows the AppCompat dialog. Nothing appears until show(). Each
 * show() builds a new dialog from the field values as they stand at that moment.
 */
package support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects a dialog's parts in params, then shows them as an AppCompat AlertDialog.
 */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public final void setTitle(CharSequence title) {
        params.title = title;
    }

    public final void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.checkedItem = checkedItem;
        params.itemsListener = listener;
    }

    public final void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
    }

    public final AlertDialog show() {
        // Fields left unset add nothing: a null button text leaves that button out, a null
        // listener just closes the dialog, and an icon id of 0 shows no icon.
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setIcon(params.iconId)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        // The choice list is added only when items were given, so a plain message dialog gets no
        // list.
        if (params.items != null) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemsListener);
        }
        return builder.show();
    }
}
