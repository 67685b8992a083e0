// Stand-in for androidx.appcompat.app.AlertDialog (AndroidX AppCompat library), written from the app's calls.
// A framework AlertDialog; single-choice items are a ListView in single-choice mode set as the dialog's view.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Unlike AppCompat's AlertDialog, which derives from AppCompatDialog, this class is a framework
 * AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    private ListView listView;

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    public ListView getListView() {
        return listView != null ? listView : super.getListView();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private View view;
        private boolean cancelable = true;
        private ListAdapter items;
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                DialogInterface.OnClickListener listener) {
            items = adapter;
            this.checkedItem = checkedItem;
            itemListener = listener;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setCancelable(cancelable);
            if (items != null) {
                dialog.listView = new ListView(context);
                dialog.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                dialog.listView.setAdapter(items);
                if (checkedItem >= 0) {
                    dialog.listView.setItemChecked(checkedItem, true);
                }
                dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        }
                    }
                });
                // When items are set, a view given to setView is dropped. AppCompat's dialog shows
                // both, with the list in the content area and the custom view below it.
                dialog.setView(dialog.listView);
            } else if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
